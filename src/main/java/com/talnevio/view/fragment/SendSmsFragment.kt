/*
 * Runs the SMS verification step of registration: it shows the user's formatted phone number,
 * counts down until the resend link appears, and tints the finish button according to whether a
 * code has been typed. Clicks and text changes arrive as RxBinding streams kept in a
 * CompositeDisposable that onDestroyView clears. The countdown is a separate interval stream whose
 * Disposable is captured in timerObserver.onSubscribe. onStop disposes it and onStart restarts it
 * from the recorded start time, so the seconds shown follow real elapsed time. Close and resend go
 * to the FragmentListener, and finish sends the code through the socket layer.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.listener.FragmentListener
import com.talnevio.logic.SocketManager
import com.talnevio.logic.ToolManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.RegisterFactory
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.utils.dialog.IDialogUtils
import com.talnevio.viewmodel.SendSmsViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SendSmsFragment : Fragment() {

    companion object {
        /**
         * Returns a fragment without arguments, so initBundle keeps the defaults unless a Bundle
         * is attached before the fragment is created.
         */
        fun newInstance(): SendSmsFragment {
            return SendSmsFragment()
        }
    }
    private lateinit var sendSmsViewModel: SendSmsViewModel
    private lateinit var binding: ViewDataBinding
    private var listener: FragmentListener? = null
    /**
     * Set in timerObserver.onSubscribe; onStart reads a disposed handle as a countdown that has to
     * be resumed.
     */
    private var timerDisposable: Disposable? = null
    private val disposables = CompositeDisposable()
    private var countryCode: String = ""
    /**
     * Number of one-second ticks in the countdown; the displayed value runs from smsTimer - 1 down
     * to 0.
     */
    private var smsTimer = 59L
    /**
     * Recorded once in onActivityCreated and not reset on restarts, so onStart always measures
     * from the first start.
     */
    private var timerStartTime = 0L

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        sendSmsViewModel = ViewModelProvider(this).get(SendSmsViewModel::class.java)
        // binding is already set here because onCreateView runs before onActivityCreated.
        binding.setVariable(9, sendSmsViewModel)

        // initBundle must run before the interval below so that take uses the smsTimer read from
        // the arguments.
        initBundle()
        initComponent()
        initListener()

        // The interval emits at once and then every second, so with smsTimer 59 it delivers ticks
        // 0 to 58 and completes; the returned Disposable is not kept because timerObserver stores
        // it, and observeOn moves delivery to the main thread where views are changed.
        timerStartTime = SystemClock.elapsedRealtime()
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(smsTimer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerObserver)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_send_sms, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Open and close transactions use popup_start when entering and popup_end when exiting; any
     * other transit falls back to the default.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                fragmentVisibilityAnimation(enter)
            }
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                fragmentVisibilityAnimation(enter)
            }
            else -> super.onCreateAnimation(transit, enter, nextAnim)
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
     * A missing key falls back to an empty country code or 59 ticks, and with no arguments at all
     * both fields keep their initial values.
     */
    private fun initBundle() {
        arguments?.let {
            countryCode = it.getString("countryCode", "")
            smsTimer = it.getLong("smsTimer", 59L)
        }
    }

    private fun initComponent() {
        requireView().findViewById<MaterialTextView>(R.id.tvFssCountryCodePhoneNumber).text =
                ToolManager.getInstance().getFormatCountryCodePhoneNumber(UserManager.getInstance().countryCode, UserManager.getInstance().phone)
    }

    /**
     * throttleFirst lets the first click through and drops further clicks for the window, 500 ms
     * for close and resend and 1000 ms for finish.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        // 닫기 버튼
        requireView().findViewById<AppCompatImageView>(R.id.ivFssCloseSend).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(closeClickConsumer).also { disposables.add(it) }

        // 회원가입 완료 버튼
        requireView().findViewById<MaterialButton>(R.id.bFssRegisterFinish).clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(finishClickConsumer).also { disposables.add(it) }
        
        // 인증번호 다시 받기
        requireView().findViewById<MaterialTextView>(R.id.tvFssNotReceiveVerificationCode).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(resendClickConsumer).also { disposables.add(it) }

        // Text is debounced 300 ms and passed through CommonUtils.observeMainSkip before reaching
        // codeTextConsumer as a String.
        requireView().findViewById<TextInputEditText>(R.id.etFssVerificationCodeEdit).textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .let { CommonUtils.observeMainSkip(it, 1) }
            .map { return@map it.toString() }
            .subscribe(codeTextConsumer).also { disposables.add(it) }
    }

    /**
     * Shared by the first countdown and every resumed one, so all of them update the same views
     * and store their handle in timerDisposable.
     */
    private val timerObserver = object : Observer<Long> {
        override fun onComplete() {
            timerDisposable?.dispose()
            requireView().findViewById<MaterialTextView>(R.id.tvFssGetSmsAboutText).visibility = View.INVISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvFssSecond).visibility = View.INVISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvFssSecondText).visibility = View.INVISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvFssNotReceiveVerificationCode).visibility = View.VISIBLE
        }

        override fun onSubscribe(d: Disposable) {
            timerDisposable = d
        }

        override fun onNext(t: Long) {
            // Example: with smsTimer 59, tick 0 shows 58 and tick 58 shows 0; resumed ticks arrive
            // already offset by the elapsed seconds from onStart.
            val second = smsTimer - t - 1
            requireView().findViewById<MaterialTextView>(R.id.tvFssSecond).text = second.toString()
        }

        override fun onError(e: Throwable) {
        }
    }

    /**
     * Resumes a stopped countdown from the time already elapsed since it first started.
     */
    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // True only after onStop or completion has disposed the countdown; on the first onStart
        // the countdown from onActivityCreated is still live, so nothing restarts.
        if (timerDisposable?.isDisposed == true) {
            // Integer division keeps whole seconds, so 20.9 s counts as 20.
            val elapsed = (SystemClock.elapsedRealtime() - timerStartTime) / 1000
            // Example: smsTimer 59 and elapsed 20 give take(39) with ticks 0 to 38 mapped to 20 to
            // 58, so onNext shows 38 down to 0; at 59 seconds or more take(0) completes at once.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(maxOf(0L, smsTimer - elapsed))
                    .map { it + elapsed }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timerObserver)
        }
    }

    /**
     * Stops the countdown so it no longer touches the view. onStart restarts it.
     */
    override fun onStop() {
        super.onStop()
        timerDisposable?.dispose()
    }

    private val finishClickConsumer = Consumer<Unit> {
        // Returns early while the button's tint compares equal to the grey list that
        // codeTextConsumer applies for empty text.
        if (requireView().findViewById<MaterialButton>(R.id.bFssRegisterFinish).backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)) return@Consumer
        val socketManager = SocketManager.getInstance()
        val verificationCode = requireView().findViewById<TextInputEditText>(R.id.etFssVerificationCodeEdit).text.toString().trim()
        val sendProduct = RegisterFactory(verificationCode).createSend
        CommonUtils.sendProductMessage(SocketManager, sendProduct, socketManager)
    }

    private val closeClickConsumer = Consumer<Unit> {
        // Asks for confirmation before leaving; only the positive button gets an action, which
        // asks the host to close this fragment.
        DialogUtils(context!!).CreateRequestDialog(
            null,
            getString(R.string.not_finish_regist_leave_page),
            getString(R.string.confirm),
            getString(R.string.cancel),
            object : IDialogUtils.PositiveButtonListener {
                override fun positiveCall() {
                    listener?.onCloseSendSmsFragment()
                }
            }
        )
    }

    private val resendClickConsumer = Consumer<Unit> {
        listener?.onOpenSendSmsBottomSheet()
    }

    /**
     * Any non-empty text, even spaces, gets the primary tint and empty text gets grey, which
     * finishClickConsumer reads back as the disabled state.
     */
    private val codeTextConsumer = Consumer<String> {
        if (it.isNotEmpty()) {
            CommonUtils.setButtonTint(BaseApplication, R.color.color_primary, requireView().findViewById(R.id.bFssRegisterFinish))
        } else {
            CommonUtils.setButtonTint(BaseApplication, R.color.color_aaaaaa, requireView().findViewById(R.id.bFssRegisterFinish))
        }
    }

    /**
     * Until this is called, listener is null and every listener?. call in this fragment does
     * nothing.
     */
    fun setOnFragmentListener(listener: FragmentListener) {
        this.listener = listener
    }
    override fun onDestroyView( )
    {
        // clear disposes the listener subscriptions but leaves the composite usable if this
        // instance creates a new view.
        disposables.clear()
        super.onDestroyView( );
    }
}
