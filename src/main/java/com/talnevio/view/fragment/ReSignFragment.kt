/*
 * Shows a sign-in screen for the stored user that switches between a password panel and an
 * SMS-code panel, and sends the chosen login message over the socket. onCreateView inflates the
 * data-binding layout; onActivityCreated then binds the view model and runs initComponent and
 * initListener, both of which need the view to exist. Click and text-change streams set up in
 * initListener feed the Consumer fields. A button tinted color_aaaaaa counts as disabled, so the
 * tint set by the length consumers and the SMS timer decides whether a click goes through.
 * Subscriptions are held in disposables and smsTimerDisposable, and both are released in
 * onDestroyView.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.listener.FragmentListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.ToolManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.LoginPhonePasswordMessageFactory
import com.talnevio.logic.factory.sendfactory.LoginPhoneSmsMessageFactory
import com.talnevio.logic.factory.sendfactory.SendLoginSmsMessageFactory
import com.talnevio.viewmodel.ReSignViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class ReSignFragment : Fragment() {

    companion object {

        fun newInstance(): ReSignFragment {
            return ReSignFragment()
        }
    }

    private var listener: FragmentListener? = null
    private lateinit var binding: ViewDataBinding
    private lateinit var viewModel: ReSignViewModel

    /**
     * Starts 1000 px to the right and slides to the resting position. One instance is shared by
     * whichever panel is entering, so both panels get the same settings from initComponent.
     */
    private val slideInAnimation = TranslateAnimation(1000f, 0f, 0f, 0f)
    /**
     * Moves from the resting position to 1000 px to the left, for whichever panel is leaving.
     */
    private val slideOutAnimation = TranslateAnimation(0f, -1000f, 0f, 0f)

    /**
     * Kept apart from disposables because it is set in sendSmsTimerSubscribe.onSubscribe and
     * disposed on its own when the countdown completes.
     */
    private var smsTimerDisposable: Disposable? = null
    /**
     * Collects every subscription made in initListener. onDestroyView clears it rather than
     * disposing it, so it can still accept subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()
    private var sendSmsTimer = 59L

    /**
     * Must run after the view exists, because every lookup here goes through requireView.
     */
    private fun initComponent(){
        slideInAnimation.duration = 250
        slideInAnimation.interpolator = DecelerateInterpolator()
        slideOutAnimation.duration = 250
        slideOutAnimation.interpolator = DecelerateInterpolator()

        Glide.with(this).load(R.drawable.password_visible_04a99d).into(requireView().findViewById<AppCompatImageView>(R.id.ivVpiPasswordEditIcon))//密碼明碼暗碼
        Glide.with(this).load(R.drawable.password_gone_04a99d).into(requireView().findViewById<AppCompatImageView>(R.id.ivVpiPasswordTextVisibleAsterisk))//密碼明碼暗碼

        // The avatar is loaded only when a URL is stored. The request carries avatarToken in a
        // "token" header, so the image request is sent with that token.
        if (UserManager.getInstance().avatarUrl.isNotEmpty()){
            val frsGlideUrl = GlideUrl(UserManager.getInstance().avatarUrl, LazyHeaders.Builder()
                    .addHeader("token", UserManager.getInstance().avatarToken)
                    .build())
            Glide.with(this).load(frsGlideUrl).transition(DrawableTransitionOptions.withCrossFade())
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivFrsHeadPicture))
        }
        requireView().findViewById<MaterialTextView>(R.id.tbFrsNickname).text = UserManager.getInstance().appIdValue
    }

    // 使用密碼登入 使用驗證碼登入 切換事件
    private val signInModeSwitchConsumer = Consumer<Unit> {
        // The visibility of the password panel is the only record of the current mode, so one
        // click always flips to the other mode. The header text shows the formatted country code
        // and phone in SMS mode and appIdValue in password mode.
        if (requireView().findViewById<View>(R.id.iFrsPasswordInput).visibility == VISIBLE){
            requireView().findViewById<View>(R.id.iFrsPasswordInput).visibility = GONE
            requireView().findViewById<View>(R.id.iFrsPasswordInput).startAnimation(slideOutAnimation)
            requireView().findViewById<View>(R.id.iFrsVerificationCodeInput).visibility = VISIBLE
            requireView().findViewById<View>(R.id.iFrsVerificationCodeInput).startAnimation(slideInAnimation)
            requireView().findViewById<MaterialButton>(R.id.bFrsPasswordSignIn).visibility = GONE
            requireView().findViewById<MaterialButton>(R.id.bFrsVerificationCodeSignIn).visibility = VISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvFrsReSignSelect).text = resources.getString(R.string.use_password_sign_in)
            requireView().findViewById<MaterialTextView>(R.id.tbFrsNickname).text = ToolManager.getInstance().getFormatCountryCodePhoneNumber(UserManager.getInstance().countryCode,UserManager.getInstance().phone)
        }else{
            requireView().findViewById<View>(R.id.iFrsPasswordInput).visibility = VISIBLE
            requireView().findViewById<View>(R.id.iFrsPasswordInput).startAnimation(slideInAnimation)
            requireView().findViewById<View>(R.id.iFrsVerificationCodeInput).visibility = GONE
            requireView().findViewById<View>(R.id.iFrsVerificationCodeInput).startAnimation(slideOutAnimation)
            requireView().findViewById<MaterialButton>(R.id.bFrsPasswordSignIn).visibility = VISIBLE
            requireView().findViewById<MaterialButton>(R.id.bFrsVerificationCodeSignIn).visibility = GONE
            requireView().findViewById<MaterialTextView>(R.id.tvFrsReSignSelect).text = resources.getString(R.string.use_sms_verification_code_sign_in)
            requireView().findViewById<MaterialTextView>(R.id.tbFrsNickname).text = UserManager.getInstance().appIdValue
        }
    }

    private val reSignSelectConsumer = Consumer<Unit> {
        // Does nothing if no listener was set through setOnFragmentListener.
        listener?.onSelectReSign()
    }

    // 密碼明碼 暗碼事件
    private val passwordVisibilityConsumer = Consumer<Unit> {
        // A visible asterisk icon means the password is masked. Hiding the icon switches the field
        // to HideReturnsTransformationMethod, which shows the text plainly, and showing it masks
        // the field again.
        if (requireView().findViewById<AppCompatImageView>(R.id.ivVpiPasswordTextVisibleAsterisk).visibility == VISIBLE){
            requireView().findViewById<AppCompatImageView>(R.id.ivVpiPasswordTextVisibleAsterisk).visibility = GONE
            requireView().findViewById<TextInputEditText>(R.id.etVpiPasswordEdit).transformationMethod = HideReturnsTransformationMethod.getInstance()
        }else{
            requireView().findViewById<AppCompatImageView>(R.id.ivVpiPasswordTextVisibleAsterisk).visibility = VISIBLE
            requireView().findViewById<TextInputEditText>(R.id.etVpiPasswordEdit).transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    // 密碼登入事件
    private val passwordSignInConsumer = Consumer<Unit> {
        // The gray tint set by passwordLengthConsumer is the enable check. Clicks while fewer than
        // 8 characters have been typed, or before any tint was applied, stop here when the tint
        // equals color_aaaaaa.
        if (requireView().findViewById<MaterialButton>(R.id.bFrsPasswordSignIn).backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa))return@Consumer
        val socketManager = SocketManager.getInstance()
        val sendProduct = LoginPhonePasswordMessageFactory(
                UserManager.getInstance().countryCode,
                UserManager.getInstance().phone,
                AesManager.md5(requireView().findViewById<TextInputEditText>(R.id.etVpiPasswordEdit).text.toString()),
                UserManager.getInstance().notificationCID
        ).createSend
        CommonUtils.sendProductMessage(
                SocketManager.Companion,
                sendProduct,
                socketManager)
        // The literal "A" marks the password path; the SMS path passes "B". It is reported right
        // after sending, whatever the reply turns out to be.
        listener?.onLastSignInMode("A")
    }

    // 驗證碼登入事件
    private val verificationCodeSignInConsumer = Consumer<Unit> {
        // Enabled only after verificationCodeLengthConsumer has seen a non-empty code.
        if (requireView().findViewById<MaterialButton>(R.id.bFrsVerificationCodeSignIn).backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa))return@Consumer
        val socketManager = SocketManager.getInstance()

        val sendProduct = LoginPhoneSmsMessageFactory(
                UserManager.getInstance().countryCode,
                UserManager.getInstance().phone,
                requireView().findViewById<TextInputEditText>(R.id.etVviVerificationCodeEdit).text.toString(),
                UserManager.getInstance().notificationCID
        ).createSend

        CommonUtils.sendProductMessage(
                SocketManager.Companion,
                sendProduct,
                socketManager)
        listener?.onLastSignInMode("B")
    }

    /**
     * Reads the field again instead of using the emitted string. For example, with 7 characters
     * the button stays gray, and with 8 or more it turns color_primary and passwordSignInConsumer
     * stops returning early.
     */
    private val passwordLengthConsumer = Consumer<String> {
        if (requireView().findViewById<TextInputEditText>(R.id.etVpiPasswordEdit).text?.length!! >= 8){
            CommonUtils.setButtonTint(BaseApplication.Companion, R.color.color_primary, requireView().findViewById<MaterialButton>(R.id.bFrsPasswordSignIn))
        }else{
            CommonUtils.setButtonTint(BaseApplication.Companion, R.color.color_aaaaaa, requireView().findViewById<MaterialButton>(R.id.bFrsPasswordSignIn))
        }
    }

    private val verificationCodeLengthConsumer = Consumer<String> {
        // Any non-empty code enables the SMS sign-in button, with no length check.
        if (it.isNotEmpty()){
            CommonUtils.setButtonTint(BaseApplication.Companion, R.color.color_primary, requireView().findViewById<MaterialButton>(R.id.bFrsVerificationCodeSignIn))
        }else{
            CommonUtils.setButtonTint(BaseApplication.Companion, R.color.color_aaaaaa, requireView().findViewById<MaterialButton>(R.id.bFrsVerificationCodeSignIn))
        }
    }

    private val getVerificationCodeConsumer = Consumer<Unit> {
        // The countdown tints this button gray, so repeated requests are dropped until the timer
        // completes. The request itself does not start the countdown; setSendSmsTimer does.
        if (requireView().findViewById<MaterialButton>(R.id.bVviGetVerificationCode).backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa))return@Consumer
        val socketManager = SocketManager.getInstance()
        val sendProduct = SendLoginSmsMessageFactory(
                UserManager.getInstance().countryCode,
                UserManager.getInstance().phone
        ).createSend
        CommonUtils.sendProductMessage(
                SocketManager.Companion,
                sendProduct,
                socketManager)
    }

    @SuppressLint("CheckResult")
    private fun initListener(){
        // throttleFirst lets only the first click in each window through. The sign-in and
        // send-code buttons use 1000 ms so a double tap sends one message.
        requireView().findViewById<MaterialTextView>(R.id.tvFrsReSignSelect).clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(signInModeSwitchConsumer).also { disposables.add(it) }
        requireView().findViewById<MaterialTextView>(R.id.tvFrsMoreOptions).clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(reSignSelectConsumer).also { disposables.add(it) }
        requireView().findViewById<AppCompatImageView>(R.id.ivVpiPasswordEditIcon).clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(passwordVisibilityConsumer).also { disposables.add(it) }
        requireView().findViewById<MaterialButton>(R.id.bFrsPasswordSignIn).clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(passwordSignInConsumer).also { disposables.add(it) }
        requireView().findViewById<MaterialButton>(R.id.bFrsVerificationCodeSignIn).clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(verificationCodeSignInConsumer).also { disposables.add(it) }
        // textChanges emits the field's current text on subscription. debounce waits for a 300 ms
        // pause in typing, so the length check runs once per pause rather than once per keystroke.
        CommonUtils.observeMainSkip(requireView().findViewById<TextInputEditText>(R.id.etVpiPasswordEdit).textChanges().debounce(300,
                TimeUnit.MILLISECONDS),1).map(CharSequence::toString).subscribe(passwordLengthConsumer).also { disposables.add(it) }
        CommonUtils.observeMainSkip(requireView().findViewById<TextInputEditText>(R.id.etVviVerificationCodeEdit).textChanges().debounce(300,
                TimeUnit.MILLISECONDS),1).map(CharSequence::toString).subscribe(verificationCodeLengthConsumer).also { disposables.add(it) }
        requireView().findViewById<MaterialButton>(R.id.bVviGetVerificationCode).clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(getVerificationCodeConsumer).also { disposables.add(it) }
    }

    /**
     * Ticks are ignored; only subscription and completion change the send-code button. Each
     * callback checks view first because the timer can outlive the fragment's view.
     */
    private val sendSmsTimerSubscribe = object : Observer<Any> {
        override fun onComplete() {
            smsTimerDisposable?.dispose()
            if (view?.findViewById<MaterialButton>(R.id.bVviGetVerificationCode) == null)return
            // color_e39c72 is not the disabled gray, so getVerificationCodeConsumer and
            // startSendSmsTimer accept clicks and restarts again.
            CommonUtils.setButtonTint(BaseApplication.Companion,R.color.color_e39c72,requireView().findViewById<MaterialButton>(R.id.bVviGetVerificationCode))
        }

        override fun onSubscribe(d: Disposable) {
            smsTimerDisposable = d
            if (view?.findViewById<MaterialButton>(R.id.bVviGetVerificationCode) == null)return
            CommonUtils.setButtonTint(BaseApplication.Companion,R.color.color_aaaaaa,requireView().findViewById<MaterialButton>(R.id.bVviGetVerificationCode))
        }

        override fun onError(e: Throwable) {
        }

        override fun onNext(t: Any) {
        }
    }

    /**
     * Returns if the view is gone, or if the button is already gray, which covers a countdown
     * still running. interval(0, 1 s).take(n) emits at 0, 1, … n−1 seconds and then completes.
     * With n = 59, the button stays gray for about 58 s. Ticks are delivered on the main thread so
     * the Observer can touch views.
     */
    private fun startSendSmsTimer(sendSmsTimer: Long){
        if (view?.findViewById<MaterialButton>(R.id.bVviGetVerificationCode) == null)return
        if (requireView().findViewById<MaterialButton>(R.id.bVviGetVerificationCode).backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa))return
        Observable.interval(0,1, TimeUnit.SECONDS)
                .take(sendSmsTimer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendSmsTimerSubscribe)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment. The binding assigned in
        // onCreateView already exists by this callback.
        viewModel = ViewModelProvider(this).get(ReSignViewModel::class.java)
        // data binding variable id of the layout's view model
        binding.setVariable(2, viewModel)
        initComponent()
        initListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to container, as Fragment.onCreateView requires. The
        // lifecycle owner lets LiveData bound in the layout update the views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_re_sign, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    fun setOnFragmentListener(listener: FragmentListener){
        this.listener = listener
    }

    /**
     * Stores the value and starts the countdown at once. The count given here, not the stored
     * field, sets the countdown length.
     */
    fun setSendSmsTimer(time: Long){
        this.sendSmsTimer = time
        startSendSmsTimer(time)
    }

    override fun onDestroyView() {
        // The timer is disposed first so its callbacks stop before the view goes away. clear()
        // then ends all of the view's click and text streams.
        smsTimerDisposable?.dispose()
        disposables.clear()
        super.onDestroyView()
    }
}
