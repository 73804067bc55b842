/*
 * Runs a verification-code screen. It draws the code passed in its arguments, lets the user type
 * an answer, and sends either the answer or a refresh request over the SocketManager connection.
 * onActivityCreated binds the ViewModel, then reads the arguments, sets up the refresh spin and
 * subscribes the click and text streams, in that order. The send button's tint doubles as state:
 * the text consumer sets it to primary for exactly four characters and grey otherwise, and the
 * send consumer will not send while it is grey. A host supplies new code text through
 * setSafetyVerificationRefreshPicture, and leaving goes through a confirm dialog before the
 * listener is told.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.listener.FragmentListener
import com.talnevio.logic.SocketManager
import com.talnevio.logic.factory.sendfactory.RefreshSecureCodeMessageFactory
import com.talnevio.logic.factory.sendfactory.SecurePassMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.utils.dialog.IDialogUtils
import com.talnevio.viewmodel.SafetyVerificationViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_safety_verification.*
import java.util.Random
import java.util.concurrent.TimeUnit

class SafetyVerificationFragment : Fragment() {

    lateinit var viewModel: SafetyVerificationViewModel

    lateinit var binding: ViewDataBinding

    /**
     * Null until setOnFragmentListener is called; every use is null-safe, so with no listener set,
     * close requests are silently dropped.
     */
    var listener: FragmentListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_safety_verification, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SafetyVerificationViewModel::class.java)
        // レイアウトのバインディング変数に ViewModel を設定
        binding.setVariable(17, viewModel)

        // Arguments are read first, so the picture shows the passed code before any listener is
        // subscribed.
        initBundle()
        initComponent()
        initListener()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> fragmentVisibilityAnimation(enter)
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> fragmentVisibilityAnimation(enter)
            else -> super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * Runs on every start, so returning to this screen always shows an empty input field.
     */
    override fun onStart() {
        super.onStart()
        //入力欄初期化
        etFsvSafetyVerificationInput.text?.clear()
    }

    private fun initBundle() {
        val bundle = arguments
        bundle?.apply {
            // A missing "code" entry yields an empty string rather than null; with no arguments at
            // all, the picture is left unset.
            val invite = getString("code", "")
            svvFsvSafetyVerificationPicture.setSafetyVerification(invite)
        }
    }

    private fun initComponent() {

        // Only the duration is set here; the field itself defines a full turn from 0 to 360
        // degrees about the icon's centre.
        rotateAnimation.duration = 500L
    }

    @SuppressLint("CheckResult")
    private fun initListener() {

        // Back uses a 500 ms throttle and refresh and send use 1000 ms; within each window only
        // the first tap passes, so a double tap on send sends one message.
        bFsvToolbarBack.clicks().throttleFirst(500L,
                TimeUnit.MILLISECONDS).subscribe(leaveConsumer)

        ivFsvSafetyVerificationRefresh.clicks().throttleFirst(1000L,
                TimeUnit.MILLISECONDS).subscribe(refreshConsumer)

        bFsvSafetyVerificationSend.clicks().throttleFirst(1000L,
                TimeUnit.MILLISECONDS).subscribe(sendConsumer)

        // Waits for typing to pause for 300 ms, then skip(1) drops the first settled value; when
        // nothing is typed in the first 300 ms, that value is the field's initial text.
        etFsvSafetyVerificationInput.run {
            this.textChanges().debounce(300L,
                    TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .skip(1).map(CharSequence::toString).subscribe(textLengthConsumer)
        }
    }

    /**
     * Length is checked without trimming: "ab12" tints the button primary, while "ab1" or "ab12 "
     * leave it grey.
     */
    private val textLengthConsumer = Consumer<String> { text ->

        if (4 == text.length) {
            CommonUtils.setButtonTint(BaseApplication, R.color.color_primary, bFsvSafetyVerificationSend)
        } else {
            CommonUtils.setButtonTint(BaseApplication, R.color.color_aaaaaa, bFsvSafetyVerificationSend)
        }
    }

    /**
     * The tint written by textLengthConsumer acts as the gate: a grey tint returns without
     * building or sending anything.
     */
    private val sendConsumer = Consumer<Unit> {

        // 無効色のときは送信しない
        if (bFsvSafetyVerificationSend.backgroundTintList ==
                ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)) {
            return@Consumer
        }

        val webSocket = SocketManager.instance
        // Trimmed before the message is built, so surrounding spaces are not sent.
        val text = etFsvSafetyVerificationInput.text.toString().trim()
        val securePass = SecurePassMessageFactory(text).createSend
        securePass.apply {

            // Handed to CommonUtils together with the SocketManager companion and its instance;
            // nothing here waits for a reply.
            CommonUtils.sendProductMessage(SocketManager, this, webSocket)
        }
    }

    private val refreshConsumer = Consumer<Unit> {

        val webSocket = SocketManager.instance
        RefreshSecureCodeMessageFactory().createSend.apply {

            CommonUtils.sendProductMessage(SocketManager, this, webSocket)

            // The spin starts right after the request is handed off, as feedback for the tap, and
            // does not follow the reply.
            ivFsvSafetyVerificationRefresh.startAnimation(rotateAnimation)
        }
    }

    /**
     * 確認ダイアログを表示し、承認されたらこの Fragment を閉じる
     */
    private val leaveConsumer = Consumer<Unit> {

        // Only the positive (confirm) choice has a callback here, and it asks the listener to
        // close this fragment.
        DialogUtils(context!!).CreateRequestDialog(null, getString(R.string.not_finish_safety_verification_leave_page),
                getString(R.string.confirm), getString(R.string.cancel),
                object: IDialogUtils.PositiveButtonListener {

                    override fun positiveCall() {
                        listener?.onCloseSafetyVerificationFragment()
                    }
                })
    }

    /**
     * 表示・非表示アニメーション
     */
    private fun fragmentVisibilityAnimation(fadeInOut: Boolean): Animation? {
        // Entering uses popup_start and leaving uses popup_end, for both open and close
        // transactions.
        return if (fadeInOut) {
            AnimationUtils.loadAnimation(context, R.anim.popup_start)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.popup_end)
        }
    }

    fun setOnFragmentListener(listener: FragmentListener) {
        this.listener = listener
    }

    /**
     * Shows new code text on a new random background and empties the input field.
     */
    fun setSafetyVerificationRefreshPicture(safetyVerificationRefresh: String) {

        // nextInt(0xFFFFFF) gives an RGB value from 0 to 0xFFFFFE, and OR-ing in 0xFF000000 sets
        // full alpha, so the colour is always opaque; for example, 0x123456 becomes 0xFF123456.
        svvFsvSafetyVerificationPicture.setBackgroundColor(
                Random().nextInt(0xFFFFFF) or 0xFF000000.toInt())
        svvFsvSafetyVerificationPicture.setSafetyVerification(safetyVerificationRefresh)
        // Requests a redraw so the picture shows the new background and code.
        svvFsvSafetyVerificationPicture.invalidate()

        //入力欄初期化
        etFsvSafetyVerificationInput.text?.clear()
    }

    /**
     * 更新アイコンの回転アニメーション
     */
    private val rotateAnimation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): SafetyVerificationFragment {
            return SafetyVerificationFragment()
        }
    }
}
