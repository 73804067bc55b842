/*
 * Runs a sign-in screen with two swappable input panels. The phone panel's next-step button passes
 * the country code and number to the host listener. The account panel's sign-in button builds a
 * login message and sends it over the socket. After onCreateView inflates the data-binding layout,
 * onActivityCreated attaches the view model, sets up animations and icons, and subscribes
 * RxBinding click and text streams into one CompositeDisposable that onDestroyView clears. Text
 * streams recolor the two buttons, and click handlers treat the grey tint as "not ready".
 * Navigation goes through a FragmentListener supplied by setOnFragmentListener.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.BR
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.listener.FragmentListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.LoginAppIdPasswordMessageFactory
import com.talnevio.viewmodel.SignInViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SignInFragment : Fragment() {

    /**
     * Set by both onAttach overloads to the Activity the fragment is attached to.
     */
    var hostActivity: Activity? = null

    lateinit var binding: ViewDataBinding
    /**
     * Stays null until setOnFragmentListener is called; every use goes through ?., so events
     * raised before then are dropped without error.
     */
    private var listener: FragmentListener? = null
    lateinit var viewModel: SignInViewModel

    /**
     * Flipped by passwordVisibilityClickConsumer on each tap; because it starts true, the first
     * tap takes the branch that reveals the password text.
     */
    private var passwordVisible = true
    private val disposables = CompositeDisposable()
    /**
     * Moves from 1000 px right of its place to its place, so the incoming panel slides in from the
     * right; the one below moves 1000 px left. Both are shared by the two panels and configured in
     * initComponent.
     */
    private val slideInAnimation = TranslateAnimation(1000f, 0f, 0f, 0f)
    private val slideOutAnimation = TranslateAnimation(0f, -1000f, 0f, 0f)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_sign_in, container, false)
        // Lets LiveData bound in the layout update while this fragment's lifecycle is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the view model survives configuration changes of the
        // fragment; it must exist before setVariable hands it to the layout.
        viewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        binding.setVariable(BR.signInViewModel, viewModel)
        // Both init methods call requireView, which throws IllegalStateException without a view;
        // running them here relies on onCreateView having returned the binding root.
        initComponent()
        initListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached with a Context that is not an
        // Activity.
        hostActivity = context as Activity
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return when (transit) {
            // Only open and close transits get the popup animations; any other transit, such as no
            // transit, falls back to the Fragment default.
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                fragmentVisibilityAnimation(enter)
            }
            else -> {
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
    }

    /**
     * Fragment頁面InOut動畫
     *
     * @param animationIn 頁面進入True/退出False
     */
    private fun fragmentVisibilityAnimation(animationIn: Boolean): Animation {
        return when (animationIn) {
            true -> {
                // Loading with context means a detached fragment passes null here.
                AnimationUtils.loadAnimation(context, R.anim.popup_start)
            }
            else -> {
                AnimationUtils.loadAnimation(context, R.anim.popup_end)
            }
        }
    }

    /**
     * 元件初始化
     */
    private fun initComponent() {
        // Both slides last 250 ms and decelerate. The rest of this method loads three icons with
        // Glide and fills the code header from plus_country_code with "86"; later checks compare
        // that header with "+86", so the resource's output decides which length rule applies
        // first.
        slideInAnimation.duration = 250L
        slideInAnimation.interpolator = DecelerateInterpolator()
        slideOutAnimation.duration = 250L
        slideOutAnimation.interpolator = DecelerateInterpolator()

        // 顯示密碼Icon
        Glide.with(this).load(R.drawable.password_visible_04a99d).into(requireView().findViewById<AppCompatImageView>(R.id.ivViiGetVerificationCode))
        // 隱藏密碼Icon
        Glide.with(this).load(R.drawable.password_gone_04a99d).into(requireView().findViewById<AppCompatImageView>(R.id.ivViiPasswordTextVisible))
        // 選擇區域Icon
        Glide.with(this).load(R.drawable.go_04a99d).into(requireView().findViewById<AppCompatImageView>(R.id.ivVpiCountrySelectIcon))

        // 預設電話國際碼
        requireView().findViewById<MaterialTextView>(R.id.tvVpiCountryCodeHeader).text = resources.getString(R.string.plus_country_code, "86")
    }

    /**
     * 監聽器初始化
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        // 關閉、返回登入頁面監聽
        requireView().findViewById<AppCompatImageView>(R.id.ivFsiCloseSignIn).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { listener?.onCloseSignInFragment() }.also { disposables.add(it) }

        // 國家選擇監聽(Text)
        requireView().findViewById<MaterialTextView>(R.id.tvVpiCountryNameSelect).clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe (countrySelectClickConsumer).also { disposables.add(it) }

        // 國家選擇監聽(Icon)
        requireView().findViewById<AppCompatImageView>(R.id.ivVpiCountrySelectIcon).clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe (countrySelectClickConsumer).also { disposables.add(it) }

        // 進入設定密碼頁面監聽
        requireView().findViewById<MaterialButton>(R.id.bFsiNextStep).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe (nextStepClickConsumer).also { disposables.add(it) }

        // 登入監聽
        requireView().findViewById<MaterialButton>(R.id.bFsiAppIdPasswordSignIn).clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe (signInClickConsumer).also { disposables.add(it) }

        // 使用應用空間ID登入/使用手機帳號登入選擇介面之間切換
        requireView().findViewById<MaterialTextView>(R.id.tvFsiSignInSelect).clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe (signInSelectClickConsumer).also { disposables.add(it) }

        // 密碼隱藏/顯示Icon監聽
        requireView().findViewById<AppCompatImageView>(R.id.ivViiGetVerificationCode).clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe (passwordVisibilityClickConsumer).also { disposables.add(it) }

        // 第一頁電話輸入框監聽
        CommonUtils.observeMainSkip(
            requireView().findViewById<TextInputEditText>(R.id.etVpiPhoneEdit).textChanges()
                .debounce(300, TimeUnit.MILLISECONDS), 1L)
            .map { s -> s.toString() }
            .subscribe (phoneTextChangedConsumer).also { disposables.add(it) }

        // 第二頁輸入帳號長度監聽
        CommonUtils.observeMainSkip(
            requireView().findViewById<TextInputEditText>(R.id.etViiAccountEdit).textChanges()
                .debounce(300, TimeUnit.MILLISECONDS), 1L)
            .map { s -> s.toString() }
            .subscribe {
                // The account stream is debounced 300 ms and wrapped by
                // CommonUtils.observeMainSkip with 1L; it only recolors, since
                // signInButtonBackgroundColorSetting reads both fields itself.
                signInButtonBackgroundColorSetting()
            }.also { disposables.add(it) }

        // 第二頁輸入密碼長度監聽
        CommonUtils.observeMainSkip(
            requireView().findViewById<TextInputEditText>(R.id.etViiPasswordEdit).textChanges()
                .debounce(300, TimeUnit.MILLISECONDS), 1L)
            .map { s -> s.toString() }
            .subscribe {
                // The password stream calls the same recolor method as the account stream, so
                // typing in either field re-evaluates both conditions.
                signInButtonBackgroundColorSetting()
            }.also { disposables.add(it) }
    }

    /*
        Consumer物件初始化
    */

    private val countrySelectClickConsumer = Consumer<Unit> {
        // Shared by the country name text and its icon, each throttled separately to one click per
        // second; the "signInFragment" tag is passed on to the listener.
        listener?.onOpenCountryCodeFragment("signInFragment")
    }

    private val nextStepClickConsumer = Consumer<Unit> {
        // Returns early while the button carries the grey list that
        // nextStepButtonBackgroundColorSetting applies for an invalid number, so the tint doubles
        // as the enabled state.
        if (this.requireView().findViewById<MaterialButton>(R.id.bFsiNextStep).backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)) return@Consumer
        // The header keeps the plus sign, so "+86" becomes "86" before it is passed to the
        // listener.
        val countryCode: String = this.requireView().findViewById<MaterialTextView>(R.id.tvVpiCountryCodeHeader).text.toString().replace("+", "")
        val phoneNumber: String = this.requireView().findViewById<TextInputEditText>(R.id.etVpiPhoneEdit).text.toString()
        listener?.onOpenPhonePasswordFragment(countryCode, phoneNumber)
    }

    private val signInClickConsumer = Consumer<Unit> {
        // The same grey-tint test as the next-step button, here reflecting
        // signInButtonBackgroundColorSetting's rule.
        if (this.requireView().findViewById<MaterialButton>(R.id.bFsiAppIdPasswordSignIn).backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)) return@Consumer
        val socketManager = SocketManager.getInstance()
        val applicationAccount = this.requireView().findViewById<TextInputEditText>(R.id.etViiAccountEdit).text.toString()
        // The account is sent as typed, but the password text first goes through AesManager.md5.
        val applicationPassword = AesManager.md5(this.requireView().findViewById<TextInputEditText>(R.id.etViiPasswordEdit).text.toString())
        val notificationCID = UserManager.getInstance().notificationCID
        // The notification CID from UserManager travels with the credentials in the same message.
        val sender = LoginAppIdPasswordMessageFactory(applicationAccount, applicationPassword, notificationCID).createSend
        // The message is sent through CommonUtils.sendProductMessage with the socket manager
        // instance fetched above.
        CommonUtils.sendProductMessage(SocketManager, sender, socketManager)

        // Reports the mode "C" right after handing off the message, without waiting for any reply.
        listener?.onLastSignInMode("C")
    }

    private val phoneTextChangedConsumer = Consumer<String> {
        nextStepButtonBackgroundColorSetting()
    }

    private val signInSelectClickConsumer = Consumer<Unit> {
        // The phone panel's visibility alone decides the direction; each panel is set visible or
        // gone before its slide starts, so the hidden one animates while already GONE.
        if (this.requireView().findViewById<View>(R.id.iFsiPhoneInput).visibility == View.VISIBLE) {
            this.requireView().findViewById<View>(R.id.iFsiPhoneInput).apply {
                visibility = View.GONE
                startAnimation(slideOutAnimation)
            }
            this.requireView().findViewById<View>(R.id.iFsiAppIdInput).apply {
                visibility = View.VISIBLE
                startAnimation(slideInAnimation)
            }
            // Only the button matching the shown panel stays visible, and the label switches to
            // offer the other mode.
            this.requireView().findViewById<MaterialButton>(R.id.bFsiNextStep).visibility = View.GONE
            this.requireView().findViewById<MaterialButton>(R.id.bFsiAppIdPasswordSignIn).visibility = View.VISIBLE
            this.requireView().findViewById<MaterialTextView>(R.id.tvFsiSignInSelect).text = resources.getString(R.string.use_phone_number_sign_in)
        } else {
            this.requireView().findViewById<View>(R.id.iFsiPhoneInput).apply {
                visibility = View.VISIBLE
                startAnimation(slideInAnimation)
            }
            this.requireView().findViewById<View>(R.id.iFsiAppIdInput).apply {
                visibility = View.GONE
                startAnimation(slideOutAnimation)
            }
            this.requireView().findViewById<MaterialButton>(R.id.bFsiNextStep).visibility = View.VISIBLE
            this.requireView().findViewById<MaterialButton>(R.id.bFsiAppIdPasswordSignIn).visibility = View.GONE
            this.requireView().findViewById<MaterialTextView>(R.id.tvFsiSignInSelect).text = resources.getString(R.string.use_app_space_id_sign_in)
        }
    }

    private val passwordVisibilityClickConsumer = Consumer<Unit> {
        // True leads to plain text via HideReturnsTransformationMethod and hides
        // ivViiPasswordTextVisible; false masks again with PasswordTransformationMethod and shows
        // that image.
        if (passwordVisible) {
            passwordVisible = false
            this.requireView().findViewById<AppCompatImageView>(R.id.ivViiPasswordTextVisible).visibility = View.GONE
            this.requireView().findViewById<TextInputEditText>(R.id.etViiPasswordEdit).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            passwordVisible = true
            this.requireView().findViewById<AppCompatImageView>(R.id.ivViiPasswordTextVisible).visibility = View.VISIBLE
            this.requireView().findViewById<TextInputEditText>(R.id.etViiPasswordEdit).transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * Matches the full header text, e.g. "+886" with "0912345678" (10 chars) gives true; any other
     * code, say "+852", needs exactly 8 characters. Only length is checked, not digits.
     */
    private fun isCorrectPhoneNumber(countryCode: String, phoneNumber: String): Boolean = when {
        countryCode == "+86" -> {
            phoneNumber.length == 11
        }
        countryCode == "+886" -> {
            phoneNumber.length == 10
        }
        else -> {
            phoneNumber.length == 8
        }
    }

    private fun nextStepButtonBackgroundColorSetting() {
        // Reads the header with its plus sign, as isCorrectPhoneNumber expects, unlike
        // nextStepClickConsumer which strips it.
        val countryCode: String = this.requireView().findViewById<MaterialTextView>(R.id.tvVpiCountryCodeHeader).text.toString()
        val phoneNumber: String = this.requireView().findViewById<TextInputEditText>(R.id.etVpiPhoneEdit).text.toString()
        if (isCorrectPhoneNumber(countryCode, phoneNumber)) {
            CommonUtils.setButtonTint(BaseApplication, R.color.color_primary, this.requireView().findViewById<MaterialButton>(R.id.bFsiNextStep))
        } else {
            CommonUtils.setButtonTint(BaseApplication, R.color.color_aaaaaa, this.requireView().findViewById<MaterialButton>(R.id.bFsiNextStep))
        }
    }

    private fun signInButtonBackgroundColorSetting() {
        // Both must hold, e.g. account "a" with a 7-character password stays grey and an
        // 8-character one turns primary; an empty account is grey whatever the password.
        if (this.requireView().findViewById<TextInputEditText>(R.id.etViiAccountEdit).text.toString().isNotEmpty() && this.requireView().findViewById<TextInputEditText>(R.id.etViiPasswordEdit).text.toString().length >= 8) {
            CommonUtils.setButtonTint(BaseApplication, R.color.color_primary, this.requireView().findViewById<MaterialButton>(R.id.bFsiAppIdPasswordSignIn))
        } else {
            CommonUtils.setButtonTint(BaseApplication, R.color.color_aaaaaa, this.requireView().findViewById<MaterialButton>(R.id.bFsiAppIdPasswordSignIn))
        }
    }

    fun setCountryCode(countryName: String, countryCode: String) {
        // The phone field is cleared before the new length filter is set, so no number longer than
        // the new limit is kept.
        this.requireView().findViewById<MaterialTextView>(R.id.tvVpiCountryCodeHeader).text = resources.getString(R.string.plus_country_code, countryCode)
        this.requireView().findViewById<MaterialTextView>(R.id.tvVpiCountryNameSelect).text = countryName
        this.requireView().findViewById<TextInputEditText>(R.id.etVpiPhoneEdit).text?.clear()
        // Closes the country picker before the button is recolored.
        listener?.onCloseCountryCodeFragment()
        // With the phone field just cleared, the length check sees 0 characters and fails for
        // every code, so this always leaves the next-step button grey.
        nextStepButtonBackgroundColorSetting()

        // Caps typing at the length isCorrectPhoneNumber requires for the same code, e.g. "+886"
        // stops input at 10 characters.
        when (this.requireView().findViewById<MaterialTextView>(R.id.tvVpiCountryCodeHeader).text) {
            "+86" -> {
                // 如果選擇區域是中國則以11位數為限制
                this.requireView().findViewById<TextInputEditText>(R.id.etVpiPhoneEdit).filters = arrayOf(InputFilter.LengthFilter(11))
            }
            "+886" -> {
                // 如果選擇區域是台灣則以10位數為限制
                this.requireView().findViewById<TextInputEditText>(R.id.etVpiPhoneEdit).filters = arrayOf(InputFilter.LengthFilter(10))
            }
            else -> {
                // 其餘選擇區域以8位數為限制
                this.requireView().findViewById<TextInputEditText>(R.id.etVpiPhoneEdit).filters = arrayOf(InputFilter.LengthFilter(8))
            }
        }
    }

    /**
     * The host must call this for close, country, next-step and sign-in-mode events to reach it.
     */
    fun setOnFragmentListener(listener: FragmentListener) { this.listener = listener }

    /**
     * The older Activity overload also sets hostActivity, so either attach path leaves it filled.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.hostActivity = activity
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the composite usable, so the subscriptions made again in
        // the next onActivityCreated can be added to it.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {

        /**
         * Takes no arguments; country and listener are supplied later through setCountryCode and
         * setOnFragmentListener.
         */
        fun newInstance(): SignInFragment {
            return SignInFragment()
        }
    }
}
