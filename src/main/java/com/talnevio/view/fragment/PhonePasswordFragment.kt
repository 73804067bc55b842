/*
 * Runs a phone sign-in screen with two modes, password and SMS code, and each mode sends a login
 * message over the shared SocketManager. Lifecycle callbacks inflate a data-binding layout, read
 * the phone number and country code from the arguments, then wire RxBinding click and text streams
 * whose subscriptions go into one CompositeDisposable that is cleared in onDestroyView. The text
 * streams tint the sign-in buttons primary or grey, and the click handlers read the grey tint back
 * as a disabled flag. Hosting code starts the SMS request through startSendSmsSocket and the
 * resend countdown through setSendSmsTimer, and the countdown's Observer toggles the timer views
 * and the get-code button.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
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
import com.bumptech.glide.Glide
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
import com.talnevio.logic.factory.sendproduct.SendProduct
import com.talnevio.viewmodel.PhonePasswordViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Results leave this fragment only as socket messages and FragmentListener callbacks. listener
 * stays null until setOnFragmentListener is called, and each call on it is null-safe, so an unset
 * listener silently drops close and sign-in-mode events.
 */
class PhonePasswordFragment : Fragment() {
    private lateinit var viewModel: PhonePasswordViewModel
    private lateinit var binding: ViewDataBinding
    /**
     * Set in onAttach and used as the AlertDialog context and for tint lookups; when it is null,
     * activity?.let yields null and the button tint is set to null.
     */
    private var activity: Activity? = null
    private var listener: FragmentListener? = null

    /**
     * Flipped by the edit-icon click; while true, the field uses PasswordTransformationMethod and
     * ivVppPasswordTextVisible is shown.
     */
    private var passwordVisible = true

    /**
     * These are absolute pixel offsets: showAnimation slides a panel in from 1000 px to the right,
     * and hideAnimation slides one out to 1000 px to the left; duration and interpolator are set
     * in initComponent.
     */
    private val showAnimation = TranslateAnimation(1000f, 0f, 0f, 0f)
    private val hideAnimation = TranslateAnimation(0f, -1000f, 0f, 0f)

    /**
     * Holds the countdown subscription, which sendSmsTimerObserver.onSubscribe stores; it sits
     * outside disposables, so onComplete and onDestroyView dispose it separately.
     */
    private var timerDisposable: Disposable? = null
    private val disposables = CompositeDisposable()

    /**
     * Filled by initBundle from the "phone" argument, or left empty when the argument is missing.
     */
    private var phoneNumber = ""

    private var countryCode = ""

    /**
     * Countdown length in seconds; onNext derives each displayed number from this field, so it has
     * to match the count passed to take.
     */
    private var sendSmsTimer: Long = 59

    companion object {
        /**
         * No arguments are set here, so the caller must supply a Bundle with "phone" and "country"
         * or both values stay empty.
         */
        fun newInstance(): PhonePasswordFragment =
            PhonePasswordFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    /**
     * Only open and close transitions get the popup animations; any other transit falls back to
     * the default.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                fragmentVisibilityAnimation(enter)
            }

            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                fragmentVisibilityAnimation(enter)
            }

            else -> {
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
    }

    private fun fragmentVisibilityAnimation(enter: Boolean): Animation {
        return if (enter) {
            AnimationUtils.loadAnimation(context, R.anim.popup_start)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.popup_end)
        }
    }

    /**
     * The order matters: binding exists only after onCreateView, and initBundle must fill
     * phoneNumber and countryCode before initComponent formats them for display.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PhonePasswordViewModel::class.java)
        // data binding variable id of the view model
        binding.setVariable(12, viewModel)
        initBundle()
        initComponent()
        initListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_phone_password, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun initBundle() {
        arguments?.apply {
            phoneNumber = getString("phone", "")
            countryCode = getString("country", "")
        }
    }

    private fun initComponent() {
        showAnimation.duration = 250
        showAnimation.interpolator = DecelerateInterpolator()

        hideAnimation.duration = 250
        hideAnimation.interpolator = DecelerateInterpolator()

        Glide.with(this)
            .load(R.drawable.password_visible_04a99d)
            .into(requireView().findViewById<AppCompatImageView>(R.id.ivVppPasswordEditIcon))

        Glide.with(this)
            .load(R.drawable.password_gone_04a99d)
            .into(requireView().findViewById<AppCompatImageView>(R.id.ivVppPasswordTextVisible))

        // The same formatted number appears in both the password panel and the SMS panel.
        val phoneNumberText = ToolManager.getInstance().getFormatCountryCodePhoneNumber(countryCode, phoneNumber)
        requireView().findViewById<MaterialTextView>(R.id.tvVppPhoneNumberText).text = phoneNumberText
        requireView().findViewById<MaterialTextView>(R.id.tvVpsPhoneNumberText).text = phoneNumberText
        // "0" means no countdown is showing; the mode switch and the countdown's last tick both
        // depend on this text.
        requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).text = "0"
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        //close sign in view
        requireView().findViewById<AppCompatImageView>(R.id.ivFppCloseSignIn).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(Consumer {
                listener?.onClosePhonePasswordFragment()
            }).also { disposables.add(it) }

        //change password visible
        requireView().findViewById<AppCompatImageView>(R.id.ivVppPasswordEditIcon).clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(Consumer {
                // Showing plain text hides the second icon, and masking the text shows it again.
                if (passwordVisible) {
                    passwordVisible = false
                    requireView().findViewById<AppCompatImageView>(R.id.ivVppPasswordTextVisible).visibility = View.GONE
                    requireView().findViewById<TextInputEditText>(R.id.etVppPasswordEdit).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    passwordVisible = true
                    requireView().findViewById<AppCompatImageView>(R.id.ivVppPasswordTextVisible).visibility = View.VISIBLE
                    requireView().findViewById<TextInputEditText>(R.id.etVppPasswordEdit).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
            }).also { disposables.add(it) }

        //change sign in & layout
        requireView().findViewById<MaterialTextView>(R.id.tvFppSignInSelect).clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(Consumer {
                // The password panel's visibility decides the direction of the switch: if it is
                // visible, move to SMS mode, otherwise move back to password mode.
                if (requireView().findViewById<View>(R.id.iFppPhonePasswordInput).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.iFppPhonePasswordInput).visibility = View.GONE
                    requireView().findViewById<View>(R.id.iFppPhonePasswordInput).startAnimation(hideAnimation)
                    requireView().findViewById<View>(R.id.iFppSmsInput).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.iFppSmsInput).startAnimation(showAnimation)

                    requireView().findViewById<MaterialButton>(R.id.bFppPhonePasswordSignIn).visibility = View.GONE
                    requireView().findViewById<MaterialButton>(R.id.bFppSmsSignIn).visibility = View.VISIBLE
                    // The timer views are hidden first and then shown only while a countdown is
                    // displaying a nonzero value, for example "42". Before any countdown, and
                    // after one ends on "0", they are removed with GONE.
                    requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).visibility = View.INVISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvFppResendAfterSecondText).visibility = View.INVISIBLE
                    if (requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).text != "0") {
                        requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).visibility = View.VISIBLE
                        requireView().findViewById<MaterialTextView>(R.id.tvFppResendAfterSecondText).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).visibility = View.GONE
                        requireView().findViewById<MaterialTextView>(R.id.tvFppResendAfterSecondText).visibility = View.GONE
                    }
                    requireView().findViewById<MaterialTextView>(R.id.tvFppSignInSelect).text =
                        resources.getString(R.string.use_password_sign_in)
                } else {
                    requireView().findViewById<View>(R.id.iFppPhonePasswordInput).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.iFppPhonePasswordInput).startAnimation(showAnimation)
                    requireView().findViewById<View>(R.id.iFppSmsInput).visibility = View.GONE
                    requireView().findViewById<View>(R.id.iFppSmsInput).startAnimation(hideAnimation)

                    requireView().findViewById<MaterialButton>(R.id.bFppPhonePasswordSignIn).visibility = View.VISIBLE
                    requireView().findViewById<MaterialButton>(R.id.bFppSmsSignIn).visibility = View.GONE
                    requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).visibility = View.GONE
                    requireView().findViewById<MaterialTextView>(R.id.tvFppResendAfterSecondText).visibility = View.GONE
                    requireView().findViewById<MaterialTextView>(R.id.tvFppSignInSelect).text =
                        resources.getString(R.string.use_sms_verification_code_sign_in)
                }
            }).also { disposables.add(it) }

        //get sms verification code
        requireView().findViewById<MaterialButton>(R.id.ivVpsGetVerificationCode).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(Consumer {
                // The grey tint acts as the disabled marker; onSubscribe sets it while a countdown
                // runs, so taps during the countdown do nothing.
                val colorAAAAAA =
                    ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
                if (requireView().findViewById<MaterialButton>(R.id.ivVpsGetVerificationCode).backgroundTintList == colorAAAAAA) {
                    return@Consumer
                }
                // Only the positive button calls startSendSms; the countdown is not started here
                // and has to come from setSendSmsTimer.
                AlertDialog.Builder(activity)
                    .setTitle(BaseApplication.context().getString(R.string.confirm_phone_number))
                    .setMessage(
                        BaseApplication.context()
                            .getString(R.string.confirm_phone_number_message, countryCode, phoneNumber)
                    )
                    .setPositiveButton(BaseApplication.context().getString(R.string.confirm)) { _, _ ->
                        startSendSms()
                    }
                    .setNegativeButton(BaseApplication.context().getString(R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }).also { disposables.add(it) }

        //sms sign in
        requireView().findViewById<MaterialButton>(R.id.bFppSmsSignIn).clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(Consumer {
                val colorAAAAAA =
                    ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
                if (requireView().findViewById<MaterialButton>(R.id.bFppSmsSignIn).backgroundTintList == colorAAAAAA) {
                    return@Consumer
                }
                val socket = SocketManager.getInstance()
                // The "+" is stripped from the country code, so "+44" is sent as "44". The code is
                // taken raw from the field along with UserManager's notificationCID.
                val signInMessage: SendProduct = LoginPhoneSmsMessageFactory(
                    countryCode.replace("+", ""),
                    phoneNumber,
                    requireView().findViewById<TextInputEditText>(R.id.etVpsVerificationCodeEdit).text.toString(),
                    UserManager.getInstance().notificationCID
                ).createSend
                socket.sendProductMessage(signInMessage)
                // The mode is reported as soon as the message is sent, without waiting for any
                // reply.
                listener?.onLastSignInMode("B")
            }).also { disposables.add(it) }

        //phone password sign in
        requireView().findViewById<MaterialButton>(R.id.bFppPhonePasswordSignIn).clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(Consumer {
                val colorAAAAAA =
                    ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
                // The same grey check applies here; the button stays grey until the password
                // listener sees at least 8 characters.
                if (requireView().findViewById<MaterialButton>(R.id.bFppPhonePasswordSignIn).backgroundTintList == colorAAAAAA) {
                    return@Consumer
                }
                val socket = SocketManager.getInstance()
                val signInMessage: SendProduct = LoginPhonePasswordMessageFactory(
                    countryCode.replace("+", ""),
                    phoneNumber,
                    AesManager.md5(requireView().findViewById<TextInputEditText>(R.id.etVppPasswordEdit).text.toString()),
                    UserManager.getInstance().notificationCID
                ).createSend
                socket.sendProductMessage(signInMessage)
                // Password sign-in reports mode "A", while SMS sign-in reports "B".
                listener?.onLastSignInMode("A")
            }).also { disposables.add(it) }

        // listen validate sms verification code
        requireView().findViewById<TextInputEditText>(R.id.etVpsVerificationCodeEdit)
            .textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .skip(1)
            .map {
                // textChanges emits the current text when subscribed, and skip(1) drops the first
                // debounced value, which normally is that initial text.
                it.toString()
            }
            .subscribe(Consumer {
                // Exactly 6 characters enables SMS sign-in; 5 or 7 leaves the button grey.
                if (requireView().findViewById<TextInputEditText>(R.id.etVpsVerificationCodeEdit).text?.length == 6) {
                    requireView().findViewById<MaterialButton>(R.id.bFppSmsSignIn).backgroundTintList =
                        activity?.let { ContextCompat.getColorStateList(it, R.color.color_primary) }
                } else {
                    requireView().findViewById<MaterialButton>(R.id.bFppSmsSignIn).backgroundTintList =
                        activity?.let { ContextCompat.getColorStateList(it, R.color.color_aaaaaa)
                    }
            }}).also { disposables.add(it) }

        // listen validate password
        requireView().findViewById<TextInputEditText>(R.id.etVppPasswordEdit)
            .textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .skip(1)
            .map {
                it.toString()
            }
            .subscribe(Consumer {
                var isLongEnough: Boolean
                with(requireView().findViewById<TextInputEditText>(R.id.etVppPasswordEdit).text?.length) {
                    // A length of 8 or more turns the button primary; 7 characters keeps it grey.
                    isLongEnough = this!! >= 8
                }
                if (isLongEnough) {
                    requireView().findViewById<MaterialButton>(R.id.bFppPhonePasswordSignIn).backgroundTintList =
                        activity?.let { ContextCompat.getColorStateList(it, R.color.color_primary) }
                } else {
                    requireView().findViewById<MaterialButton>(R.id.bFppPhonePasswordSignIn).backgroundTintList =
                        activity?.let { ContextCompat.getColorStateList(it, R.color.color_aaaaaa)
                    }
                }
            }).also { disposables.add(it) }
    }

    fun setOnFragmentListener(listener: FragmentListener) {
        this.listener = listener
    }

    /**
     * Sends only the request for an SMS code, using the same stripped country code as the sign-in
     * messages.
     */
    private fun startSendSms() {
        val socket = SocketManager.getInstance()
        val phoneSnsMessage: SendProduct = SendLoginSmsMessageFactory(countryCode.replace("+", ""), phoneNumber).createSend
        socket.sendProductMessage(phoneSnsMessage)
    }


    fun setSendSmsTimer(timer: Long) {
        // The field is assigned before startSendSmsTimer's early returns, so if a countdown is
        // already running, its remaining ticks are computed from the new value.
        sendSmsTimer = timer
        startSendSmsTimer(sendSmsTimer)
    }

    fun startSendSmsSocket() {
        startSendSms()
    }

    private fun startSendSmsTimer(timer: Long) {
        // the view may not exist yet or may already be destroyed
        if (view?.findViewById<MaterialButton>(R.id.ivVpsGetVerificationCode) == null) {
            return
        }
        val colorAAAAAA =
            ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
        // A grey button means a countdown is already running, so a second timer is not started.
        if (requireView().findViewById<MaterialButton>(R.id.ivVpsGetVerificationCode).backgroundTintList == colorAAAAAA) {
            return
        }
        // interval emits 0 at once and then once per second; with timer 59, take passes ticks 0
        // through 58.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(timer)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sendSmsTimerObserver)
    }

    /**
     * All callbacks check that the views still exist, because the countdown can outlive the
     * fragment's view.
     */
    private val sendSmsTimerObserver = object : Observer<Any> {
        override fun onComplete() {
            timerDisposable?.dispose()
            // Completion clears the timer views and gives the get-code button the color_e39c72
            // tint, which also lifts the grey-tint block in its click handler.
            if (view?.findViewById<MaterialTextView>(R.id.tvFppSecond) == null ||
                view?.findViewById<MaterialTextView>(R.id.tvFppResendAfterSecondText) == null ||
                view?.findViewById<MaterialButton>(R.id.ivVpsGetVerificationCode) == null
            ) {
                return
            }
            requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).visibility = View.GONE
            requireView().findViewById<MaterialTextView>(R.id.tvFppResendAfterSecondText).visibility =
                View.GONE
            requireView().findViewById<MaterialButton>(R.id.ivVpsGetVerificationCode).backgroundTintList =
                ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_e39c72)
        }

        override fun onSubscribe(d: Disposable) {
            // The disposable is kept before the view check, so onDestroyView can still stop a
            // timer that started without a view.
            timerDisposable = d
            if (view?.findViewById<MaterialTextView>(R.id.tvFppSecond) == null ||
                view?.findViewById<MaterialTextView>(R.id.tvFppResendAfterSecondText) == null ||
                view?.findViewById<MaterialButton>(R.id.ivVpsGetVerificationCode) == null ) {
                return
            }
            requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).visibility = View.VISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvFppResendAfterSecondText).visibility = View.VISIBLE
            requireView().findViewById<MaterialButton>(R.id.ivVpsGetVerificationCode).backgroundTintList =
                ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
        }

        override fun onNext(data: Any) {
            if (view?.findViewById<MaterialTextView>(R.id.tvFppSecond) == null) {
                return
            }
            // For sendSmsTimer 59, tick 0 shows 58 and tick 58 shows 0, so the last text is "0"
            // just before onComplete.
            val result: Long = sendSmsTimer - (data as Long) - 1
            requireView().findViewById<MaterialTextView>(R.id.tvFppSecond).text = result.toString()
        }

        override fun onError(e: Throwable) { }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is disposed separately because its subscription is not held in disposables.
        timerDisposable?.dispose()
        // clear rather than dispose keeps the container usable for the subscriptions that
        // initListener adds when a view is created again.
        disposables.clear()
    }
}
