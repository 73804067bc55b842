/*
 * Handles clicks for the exchange application dialog by view id, sharing the expanded and
 * selectedIndex Ref boxes with the item listener in DialogUtils. The spinner toggles expanded,
 * showing the banner list with the arrow at -180 or hiding it at -360. Close dismisses, while
 * submit hands the selected index and the entered cost text to the listener, which may be null,
 * then dismisses. The soft keyboard is hidden before each dismiss.
 */
package com.talnevio.utils.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.logic.Lcg
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.widget.MyTouchDialog
import kotlin.jvm.internal.Ref

class ExchangeDialogClickListener(
    private val dialog: MyTouchDialog,
    private var expanded: Ref.BooleanRef,
    private val bannerListBackground: MaterialCardView,
    private var spinnerControl: AppCompatImageView,
    private var listener: IDialogUtils.ExchangeApplicaionDialogListener?,
    private var selectedIndex: Ref.IntRef,
    private val costInput: TextInputEditText
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (view.id) {
            R.id.vVeadClose -> {
                KeyBoardUtils().hideSoftKeyBoard(BaseApplication.context(), view)
                dialog.dismiss()
            }
            R.id.vVeadBannerSpinnerControl -> {
                // Item clicks in DialogUtils set expanded to false, so after a pick the next tap
                // here opens the list again.
                expanded.element = !expanded.element
                if (expanded.element) {
                    bannerListBackground.visibility = View.VISIBLE
                    spinnerControl.animate().rotation(-180.0F)
                } else {
                    bannerListBackground.visibility = View.INVISIBLE
                    spinnerControl.animate().rotation(-360.0F)
                }
            }
            R.id.cvVeadBannerListBackground -> {
                Lcg.d("test", "cvVeadBannerListBackground")
            }
            R.id.vVeadSubmit -> {
                KeyBoardUtils().hideSoftKeyBoard(BaseApplication.context(), view)
                // The cost is passed as raw text, even when empty; nothing here parses or checks
                // it.
                listener?.confirm(selectedIndex.element ,costInput.text.toString())
                dialog.dismiss()
            }
        }
    }
}
