/*
 * Handles the sign-up form, where the user enters a nickname, a phone number with a country code,
 * a password and an invitation code, and ticks a privacy-policy box. Clicks and text edits come in
 * through throttled or debounced RxBinding streams held in one CompositeDisposable. Every edit,
 * tick or country change re-runs registerNextStepChangeColor, which tints the next-step button by
 * whether the form is complete. The next-step handler reads that tint to decide whether to hand
 * the trimmed values to the FragmentListener. Navigation to the picture picker, country list,
 * privacy policy and SMS step happens only through that listener, which the host must set with
 * setOnFragmentListener.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.listener.FragmentListener
import com.talnevio.logic.AesManager
import com.talnevio.viewmodel.RegisterUserViewModel
import com.yalantis.ucrop.UCrop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.fragment_register_user.*

@SuppressLint("CheckResult")
class RegisterUserFragment : Fragment() {
    private lateinit var viewModel: RegisterUserViewModel
    private lateinit var binding: ViewDataBinding
    private var listener: FragmentListener? = null
    private lateinit var activity: Activity
    // Mirrors the check image shown on ivFruPrivacyPolicyCheck, and is one of the conditions
    // registerNextStepChangeColor tests.
    private var privacyPolicyChecked = false
    // True while the password field uses PasswordTransformationMethod, with the visibility icon
    // shown.
    private var passwordMasked = true
    // Formatted code sent to the SMS step. It is set in onActivityCreated from "86" and replaced
    // by setCountryCode.
    private var countryCode = ""
    private val disposables = CompositeDisposable()

    private val closeClicked = Consumer<Unit> {
        listener?.onCloseRegisterUserFragment()
    }

    private val uploadPictureClicked = Consumer<Unit> {
        listener?.onOpenSelectUploadBottomSheet()
    }

    private val countryCodeClicked = Consumer<Unit> {
        listener?.onOpenCountryCodeFragment("RegisterUserFragment")
    }

    // Toggles the flag and swaps the image to match, then recomputes the button tint so the tick
    // alone can complete or un-complete the form.
    private val privacyPolicyCheckClicked = Consumer<Unit> {
        if (privacyPolicyChecked) {
            privacyPolicyChecked = false
            Glide.with(this)
                .load(R.drawable.oval_hollow_00a99d_width2)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivFruPrivacyPolicyCheck)
        } else {
            privacyPolicyChecked = true
            Glide.with(this)
                .load(R.drawable.confirm_ffffff_background_04a99d)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivFruPrivacyPolicyCheck)
        }

        registerNextStepChangeColor()
    }

    // Switches between masked and plain text. The visible icon is hidden while the text is plain.
    private val passwordVisibilityClicked = Consumer<Unit> {
        if (passwordMasked) {
            passwordMasked = false
            ivFruPasswordTextVisible.visibility = View.GONE
            etFruPasswordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            passwordMasked = true
            ivFruPasswordTextVisible.visibility = View.VISIBLE
            etFruPasswordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    private val privacyPolicyLinkClicked = Consumer<Unit> {
        listener?.onOpenPrivacyPolicyFragment()
    }

    private val nextStepClicked = Consumer<Unit> {
        // A grey button means the form is not complete yet
        if (bFruNextStep.backgroundTintList ==
            ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
        ) {
            return@Consumer
        }

        // Each text value is trimmed, and the password goes through AesManager.md5 before it is
        // passed on.
        listener?.onOpenSendSmsFragment(
            etFruNicknameEdit.text.toString().trim(),
            AesManager.md5(etFruPasswordEdit.text.toString().trim()),
            etFruInvitationCodeEdit.text.toString().trim(),
            countryCode,
            etFruPhoneEdit.text.toString().trim()
        )
    }

    private val nicknameChanged = Consumer<String> {
        registerNextStepChangeColor()
    }

    private val phoneChanged = Consumer<String> {
        registerNextStepChangeColor()
    }

    private val passwordChanged = Consumer<String> {
        registerNextStepChangeColor()
    }

    private val invitationCodeChanged = Consumer<String> {
        registerNextStepChangeColor()
    }

    // Empties the four fields and restores the default check and avatar images. The flags are
    // reset after the images, so a later tick starts from unchecked.
    private fun clearRegisterEdit() {
        etFruNicknameEdit.text?.clear()
        etFruPhoneEdit.text?.clear()
        etFruPasswordEdit.text?.clear()
        etFruInvitationCodeEdit.text?.clear()

        Glide.with(this)
            .load(R.drawable.oval_hollow_00a99d_width2)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(ivFruPrivacyPolicyCheck)

        Glide.with(this)
            .load(R.drawable.default_user_head_picture_cccccc)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(ivFruUserPicture)

        passwordMasked = true
        privacyPolicyChecked = false
    }

    private fun fragmentVisibilityAnimation(enter: Boolean): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(context, R.anim.popup_start)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.popup_end)
        }
    }

    // throttleFirst lets the first click through and drops the rest within the window. For
    // example, two taps on close 300 ms apart fire the handler once. Picture and country code each
    // have two tap targets that share one consumer.
    private fun initListener() {
        disposables.add(ivFruCloseRegister.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(closeClicked))
        disposables.add(ivFruUserPicture.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(uploadPictureClicked))
        disposables.add(ivFruUserPictureIcon.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(uploadPictureClicked))
        disposables.add(tvFruCountryCodeTitle.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(countryCodeClicked))
        disposables.add(ivFruCountryCodeIcon.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(countryCodeClicked))
        disposables.add(ivFruPrivacyPolicyCheck.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(privacyPolicyCheckClicked))
        disposables.add(ivFruPasswordEditIcon.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(passwordVisibilityClicked))
        disposables.add(tvFruReadAndAgreePrivacyPolicy.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(privacyPolicyLinkClicked))
        disposables.add(bFruNextStep.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(nextStepClicked))
        // textChanges emits the current text when subscribed, and skip(1) drops that first value.
        // debounce delivers on a background scheduler, so observeOn moves delivery to the main
        // thread before the consumers touch views.
        disposables.add(etFruNicknameEdit.textChanges().debounce(300, TimeUnit.MILLISECONDS).skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map(CharSequence::toString).subscribe(nicknameChanged))
        disposables.add(etFruPhoneEdit.textChanges().debounce(300, TimeUnit.MILLISECONDS).skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map(CharSequence::toString).subscribe(phoneChanged))
        disposables.add(etFruPasswordEdit.textChanges().debounce(300, TimeUnit.MILLISECONDS).skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map(CharSequence::toString).subscribe(passwordChanged))
        disposables.add(etFruInvitationCodeEdit.textChanges().debounce(300, TimeUnit.MILLISECONDS).skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map(CharSequence::toString).subscribe(invitationCodeChanged))
    }

    // Validates length only. For example, "+886" with "0912345678" (10 chars) passes, while any
    // code other than "+86" or "+886" needs exactly 8.
    private fun isCorrectPhoneNumber(country: String, phone: String): Boolean {
        return when (country) {
            "+86" -> phone.length == 11
            "+886" -> phone.length == 10
            else -> phone.length == 8
        }
    }

    // The form counts as complete when the untrimmed nickname is non-empty, the trimmed phone fits
    // the displayed country code, the password has at least 8 characters, the invitation code has
    // exactly 6, and the policy box is ticked. Otherwise the button gets the grey tint that
    // nextStepClicked treats as "not ready".
    private fun registerNextStepChangeColor() {
        if (etFruNicknameEdit.text.toString().isNotEmpty() &&
            isCorrectPhoneNumber(
                tvFruCountryCodeTitle.text.toString(),
                etFruPhoneEdit.text.toString().trim()
            ) &&
            etFruPasswordEdit.text.toString().length >= 8 &&
            etFruInvitationCodeEdit.length() == 6 &&
            privacyPolicyChecked
        ) {
            bFruNextStep.backgroundTintList =
                ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_primary)
        } else {
            bFruNextStep.backgroundTintList =
                ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated through data binding so the view model can be bound in
        // onActivityCreated.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_user, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment.
        viewModel = ViewModelProvider(this).get(RegisterUserViewModel::class.java)
        binding.setVariable(13, viewModel)
        countryCode = resources.getString(R.string.plus_country_code, "86")

        // Subscriptions are made here, once views and the view model exist, and are released in
        // onDestroyView.
        initListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        // clear disposes the current subscriptions but keeps the composite usable, so initListener
        // can add to it again when the view is recreated.
        disposables.clear()
        super.onDestroyView()
    }

    // Open and close transactions use the popup animations, and any other transit falls back to
    // the default.
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> fragmentVisibilityAnimation(enter)
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> fragmentVisibilityAnimation(enter)
            else -> super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    // Runs after the framework restores field contents, so the form always reappears empty and
    // unticked.
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        clearRegisterEdit()
    }

    // The host calls this with the picked code. The phone field is cleared and the tint recomputed
    // because the old number may not fit the new length rule. The listener then closes the picker.
    fun setCountryCode(countryName: String, countryCode: String) {
        this.countryCode = resources.getString(R.string.plus_country_code, countryCode)
        tvFruCountryCodeTitle.text = resources.getString(R.string.plus_country_code, countryCode)
        etFruPhoneEdit.text?.clear()
        registerNextStepChangeColor()
        listener?.onCloseCountryCodeFragment()

        // The input cap matches the length isCorrectPhoneNumber requires for the same code. For
        // example, "+86" allows 11 characters.
        when (tvFruCountryCodeTitle.text) {
            "+86" -> {
                etFruPhoneEdit.filters = arrayOf(InputFilter.LengthFilter(11))
            }
            "+886" -> {
                etFruPhoneEdit.filters = arrayOf(InputFilter.LengthFilter(10))
            }
            else -> {
                etFruPhoneEdit.filters = arrayOf(InputFilter.LengthFilter(8))
            }
        }
    }

    fun setOnFragmentListener(listener: FragmentListener) {
        this.listener = listener
    }

    // UCrop.getOutput reads the cropped image Uri from the result Intent. The image is shown with
    // 12-pixel rounded corners on all sides and no margin.
    fun setUserPicture(data: Intent?) {
        Glide.with(this)
            .load(data?.let { UCrop.getOutput(it) })
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.ALL)
                )
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(ivFruUserPicture)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    companion object {
        /**
         * The fragment takes no arguments, so its listener must be attached after construction.
         */
        fun newInstance() = RegisterUserFragment()
    }
}
