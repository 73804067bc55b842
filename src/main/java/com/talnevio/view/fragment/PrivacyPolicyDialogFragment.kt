/*
 * Shows a privacy consent dialog that cannot be dismissed without choosing accept or refuse, and
 * reports the choice through an optional listener. The body is built from four string resources,
 * and each section heading is enlarged and bolded by finding its text inside the joined string. A
 * separate tip line contains a tappable span that asks the listener to open the policy web page.
 * The listener should be set before the user taps, since a null listener makes both buttons merely
 * dismiss.
 */
package com.talnevio.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R

class PrivacyPolicyDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): PrivacyPolicyDialogFragment {
            return PrivacyPolicyDialogFragment()
        }
    }

    /**
     * Callbacks run on the main thread from the click handlers in initView.
     */
    interface PrivacyPolicyDialogListener {
        fun confirm()
        fun cancle()
        fun goPrivacyPolicyWeb()
    }

    /**
     * When null, accept and refuse only dismiss, and the tip link does nothing.
     */
    private var listener: PrivacyPolicyDialogListener? = null

    fun setListener(listener: PrivacyPolicyDialogListener?) {
        this.listener = listener
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.view_privacy_policy_dialog, container, false)

        initView(v)

        return v
    }

    private fun initView(v: View) {
        // Turns off back-press and outside-tap dismissal, so one of the two buttons must close the
        // dialog.
        isCancelable = false

        val tvContent = v.findViewById<MaterialTextView>(R.id.tvVppdScrollContent)
        val tvTip = v.findViewById<MaterialTextView>(R.id.tvVppdTip)
        val tvConfirm = v.findViewById<MaterialTextView>(R.id.tvVppdAccept)
        val tvCancle = v.findViewById<MaterialTextView>(R.id.tvVppdRefuse)

        tvConfirm.setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing.
            listener?.confirm()
            dismiss()
        }

        tvCancle.setOnClickListener {
            listener?.cancle()
            dismiss()
        }



        // Heading and content are joined by one newline, and the two sections are separated by a
        // blank line.
        val recordContent = StringBuilder().also {
            it.append(getContext()?.getString(R.string.privacy_policy_application_information))
            it.append("\n")
            it.append(getContext()?.getString(R.string.privacy_policy_application_information_content))
            it.append("\n")
            it.append("\n")
            it.append(getContext()?.getString(R.string.privacy_policy_message_push))
            it.append("\n")
            it.append(getContext()?.getString(R.string.privacy_policy_message_push_content))
        }

        val spannableString = SpannableString(recordContent.toString())

        val text1 = getContext()?.getString(R.string.privacy_policy_application_information)
        text1?.let {
            // indexOf finds the first match; the first heading starts the text, so its span runs
            // from 0 to its length.
            spannableString.setSpan(
                RelativeSizeSpan(1.4f),
                recordContent.indexOf(text1),
                recordContent.indexOf(text1) + text1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                recordContent.indexOf(text1),
                recordContent.indexOf(text1) + text1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val text2 = getContext()?.getString(R.string.privacy_policy_message_push)
        text2?.let {
            // The span lands on the first occurrence of this heading, so identical text earlier in
            // the first section would be styled instead.
            spannableString.setSpan(
                RelativeSizeSpan(1.4f),
                recordContent.indexOf(text2),
                recordContent.indexOf(text2) + text2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                recordContent.indexOf(text2),
                recordContent.indexOf(text2) + text2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tvContent.text = spannableString


        // The tip must contain 《 before 》; in "Read 《Policy》" 《 sits at index 5 and 》 at 12, so
        // the clickable span covers indices 6 to 12, which is "Policy".
        getContext()?.getString(R.string.privacy_policy_tip_content)?.let {

            // This local shadows the body's spannableString, which has already been assigned to
            // tvContent.
            val spannableString = SpannableString(it)

            // the text between 《 and 》 opens the privacy policy
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.goPrivacyPolicyWeb()
                    }
                },
                it.indexOf("《") + 1,
                it.indexOf("》"),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            tvTip.text = spannableString
        }

        // Without LinkMovementMethod, taps on the text view never reach the ClickableSpan.
        tvTip.movementMethod = LinkMovementMethod.getInstance()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
