/*
 * Builds and shows the app's dialogs from one Context: alert dialogs for a confirm request and for
 * server status codes, and custom full-screen dialogs for an exchange application, a failure
 * reason, and reporting a user. Each create method inflates its layout, finds views by id, wires
 * click, check or text listeners, and calls show last. State the listeners need after the method
 * returns (expanded flag, selected index, chosen message) lives in Ref boxes made per call and
 * handed to the listener classes in this package, so inline and separate listeners see the same
 * values. Results go back through IDialogUtils listener interfaces just before the dialog is
 * dismissed.
 */
package com.talnevio.utils.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.adapter.UtilAdapter
import com.talnevio.base.BaseApplication
import com.talnevio.bean.PlatformBannerInfo
import com.talnevio.bean.PlatformExchangeRecord
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketStatusCodeTextManager
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.widget.MyTouchDialog
import kotlin.jvm.internal.Ref

/**
 * Holds only the Context; every create call builds a new dialog, so no state carries over from one
 * dialog to the next.
 */
class DialogUtils (val context: Context) : IDialogUtils {
    override fun CreateRequestDialog(
        title: String?, msg: String, positiveBtnText: String,negativeBtnText: String?,
        listener: IDialogUtils.PositiveButtonListener
    ) {
        val builder = AlertDialog.Builder(context)
        // An empty or null title leaves the builder without a title rather than showing a blank
        // one.
        if (title != null && title.isNotEmpty())
            builder.setTitle(title)
        builder.setMessage(msg)
        // The positive button calls listener.positiveCall and then dismisses, through
        // PositiveButtonClickListener.
        builder.setPositiveButton(
            positiveBtnText,
            PositiveButtonClickListener(
                listener
            )
        )
        // The negative button is added only when text is given, and it just dismisses without any
        // callback.
        if (negativeBtnText != null && negativeBtnText.isNotEmpty())
            builder.setNegativeButton(
                negativeBtnText,
                DismissClickListener
            )
        builder.show()
    }

    override fun createErrorMessageDialog(eventCode: String, statusCode: String) {
        // The text is looked up from the event code and status code pair.
        val message = SocketStatusCodeTextManager.getInstance().getText(eventCode, statusCode)
        // When the lookup gives an empty string, no dialog is shown at all, so codes without text
        // fail silently.
        if (message.isNotEmpty()) {
            AlertDialog.Builder(context)
                .setMessage(
                    message
                )
                .setPositiveButton(
                    context.getString(R.string.confirm),
                    ErrorDismissClickListener
                )
                .show()
        }
    }

    override fun createExchangeApplicationDialog(
        banners: List<PlatformBannerInfo>?,
        listener: IDialogUtils.ExchangeApplicaionDialogListener?
    ) {
        val dialog = MyTouchDialog(context, R.style.FullTransparentDialog)
        // Not cancelable, so the back key and outside taps do not close it; only the close and
        // submit views do.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.view_exchange_application_dialog)
        val vClose = dialog.findViewById<AppCompatImageView>(R.id.vVeadClose)
        val vBannerNameSelected = dialog.findViewById<MaterialTextView>(R.id.vVeadBannerName)
        val vBannerList = dialog.findViewById<MaterialCardView>(R.id.cvVeadBannerListBackground)
        val vSpinnerController = dialog.findViewById<AppCompatImageView>(R.id.vVeadBannerSpinnerControl)
        val etPrice = dialog.findViewById<TextInputEditText>(R.id.etVrercdCost)
        val vSubmitExchangeApplication =
            dialog.findViewById<MaterialTextView>(R.id.vVeadSubmit)
        val rvBannerList = dialog.findViewById<RecyclerView>(R.id.rvVeadBannerList)
        // -360 is the collapsed arrow angle; ExchangeDialogClickListener turns it to -180 when the
        // list opens.
        vSpinnerController.rotation = -360.0F
        // shared with the item listener and the click listener
        val expanded = Ref.BooleanRef()
        expanded.element = false
        // Starts at 0 to match the first banner written into the name field just below, so banners
        // must be non-null and hold at least one item.
        val selectedIndex = Ref.IntRef()
        selectedIndex.element = 0
        //set initial selected data
        vBannerNameSelected.setText(banners!![0].name)
        //array list
        val mList = ArrayList<Any>()
        // Items go in banners order, so an adapter position indexes straight back into banners in
        // onItemClick.
        mList.addAll(banners)
        //set adapter
        val mAdapter = UtilAdapter(context, mList)
        rvBannerList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvBannerList.addItemDecoration(
            LinearSectionDecoration(
                context = context,
                gridCount = 0,
                backgroundColor = ContextCompat.getColor(
                    BaseApplication.context(),
                    R.color.color_white
                ),
                type = 0,
                headerTitle = null
            )
        )
        rvBannerList.setHasFixedSize(true)
        rvBannerList.adapter = mAdapter
        mAdapter.resetDatas(mList)
        //---------   Adapter onItemClick ------------
        val exchangeDialogClick = ExchangeDialogClickListener(
            dialog,
            expanded,
            vBannerList,
            vSpinnerController,
            listener,
            selectedIndex,
            etPrice
        )
        mAdapter.setOnAdapterItemListener(object : OnAdapterItemListener {
            // Picking a banner shows its name, collapses the list the same way the spinner's
            // collapse branch does, and stores the index that submit later passes to the listener.
            override fun onItemClick(v: View, viewPosition: Int, itemPosition: Int) {
                //set selected data
                vBannerNameSelected.setText(banners[itemPosition].name)
                // Resetting expanded here keeps the next spinner tap in step, so it opens the list
                // again instead of closing an already hidden one.
                expanded.element = false
                vBannerList.visibility = View.INVISIBLE
                vSpinnerController.animate().rotation(-360.0F)
                selectedIndex.element = itemPosition
            }
            // Long clicks and scroll positions are not used by this dialog.
            override fun onItemLongClick(v: View, viewPosition: Int, itemPosition: Int) {}
            override fun onItemPositionScroll(viewPosition: Int) {}
        })
        //---------   Adapter onItemClick ------------
        vBannerList.visibility = View.INVISIBLE
        //---------------------- Dialog's Listener ----------------------
        vClose.setOnClickListener(exchangeDialogClick)
        // One listener serves all four views and branches on view id.
        vSpinnerController.setOnClickListener(exchangeDialogClick)
        vSubmitExchangeApplication.setOnClickListener(exchangeDialogClick)
        vBannerList.setOnClickListener(exchangeDialogClick)
        dialog.show()
    }

    override fun createReasonsForApplicationFailureDialog(platformExchangeRecord: PlatformExchangeRecord) {
        // Not cancelable, so only the confirm view, via ReasonsDialogClickListener, closes it.
        val dialog = MyTouchDialog(context, R.style.FullTransparentDialog)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.view_reasons_for_application_failure)
        val vExplanationContent =
            dialog.findViewById<MaterialTextView>(R.id.vVrfafExplanationContent)
        val vConfirm = dialog.findViewById<MaterialTextView>(R.id.vVrfafSubmit)
        // The record's remark is shown as the explanation text as it stands.
        vExplanationContent.setText(platformExchangeRecord.remark)
        vConfirm.setOnClickListener(ReasonsDialogClickListener(dialog))
        dialog.show()
    }

    override fun createReportUserDialog(listener:IDialogUtils.ReportDialogListener){
        // Three checkboxes act as a single choice: checking one unchecks the previous one, and
        // confirm reports the index and label of the box left checked.
        val dialog = Dialog(
            context,
            R.style.FullTransparentDialog
        )
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.view_report_contact_dialog)

        val mConfirm = dialog.findViewById<MaterialTextView>(R.id.tvVrcdConfirm)
        val mCancel = dialog.findViewById<MaterialTextView>(R.id.tvVrcdCancel)
        val rbReason1 = dialog.findViewById<MaterialCheckBox>(R.id.rbVrcdReasonInappropriate)
        val rbReason2 = dialog.findViewById<MaterialCheckBox>(R.id.rbVrcdReasonMisappropriation)
        val rbReason3 = dialog.findViewById<MaterialCheckBox>(R.id.rbVrcdReasonEither)
        // shared with the check listener and the click listener
        val currentSelectIndex = Ref.IntRef()
        // -1 means no reason is selected; confirm passes -1 with an empty message if the user
        // never checks a box.
        currentSelectIndex.element = -1
        val currentMessage = Ref.ObjectRef<String>()
        currentMessage.element = ""
        // selectIndex is the box just checked; currentSelectIndex is the choice in effect, which
        // confirm reads.
        val selectIndex = Ref.IntRef()
        selectIndex.element = -1
        val cbReasonListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
                // An uncheck clears the choice. The programmatic uncheck below re-enters this
                // listener and clears it too, and the new choice is stored after it returns.
                if (isChecked) {
                    // An unmatched id leaves selectIndex at its previous value.
                    when (view?.id) {
                        R.id.rbVrcdReasonInappropriate -> selectIndex.element = 0
                        R.id.rbVrcdReasonMisappropriation -> selectIndex.element = 1
                        R.id.rbVrcdReasonEither -> selectIndex.element = 2
                    }
                    Lcg.d(
                        "onCheckedChanged", StringBuilder()
                            .append("currentSelectIndex : ")
                            .append(currentSelectIndex.element).append(" ").append(",")
                            .append("selectIndex : ").append(selectIndex.element).append(" , ")
                            .append("isChecked").append(" :").append(isChecked)
                            .toString()
                    )
                    if (currentSelectIndex.element != -1) {
                        if (currentSelectIndex.element != selectIndex.element) {
                            when (currentSelectIndex.element) {
                                0 -> {
                                    rbReason1.isChecked = false
                                }
                                1 -> {
                                    rbReason2.isChecked = false
                                }
                                2 -> {
                                    rbReason3.isChecked = false
                                }
                            }
                        }
                    }
                    currentSelectIndex.element = selectIndex.element
                    // The message is the checked box's visible label text, not a fixed code.
                    when (currentSelectIndex.element) {
                        0 -> currentMessage.element = rbReason1.text.toString()
                        1 -> currentMessage.element = rbReason2.text.toString()
                        2 -> currentMessage.element = rbReason3.text.toString()
                    }
                    Lcg.d(
                        "onCheckedChanged", StringBuilder()
                            .append("currentSelectIndex : ")
                            .append(currentSelectIndex.element).append(" ").append(",")
                            .append("selectIndex : ").append(selectIndex.element).append(" , ")
                            .append("isChecked").append(" :").append(isChecked).append(", ")
                            .append("currentMessage").append(" :").append(currentMessage.element)
                            .toString()
                    )
                } else {
                    // Tapping the checked box again to uncheck it leaves no reason selected, so
                    // confirm would then report -1 and an empty string.
                    currentSelectIndex.element = -1
                    currentMessage.element = ""
                }
            }
        }
        rbReason1.setOnCheckedChangeListener(cbReasonListener)
        rbReason2.setOnCheckedChangeListener(cbReasonListener)
        rbReason3.setOnCheckedChangeListener(cbReasonListener)
        // The click listener reads the Ref boxes at click time, so it always gets the choice that
        // is in effect when confirm is tapped.
        val clickListener = ReportDialogClickListener(listener, currentSelectIndex, currentMessage, dialog)
        mConfirm.setOnClickListener(clickListener)
        mCancel.setOnClickListener(clickListener)
        dialog.show()
    }

    override fun createReportUserEitherReasonDialog(listener:IDialogUtils.EitherReasonDialogListener) {
        // Free-text variant of the report dialog: the user types a reason and confirm hands the
        // text to the listener.
        val dialog =
            MyTouchDialog(context, R.style.FullTransparentDialog)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.view_report_either_reason_contact_dialog)

        val constraintLayout = dialog.findViewById<ConstraintLayout>(R.id.clVrercdContent)
        val confirm = dialog.findViewById<MaterialTextView>(R.id.tvVrercdConfirm)
        val cancel = dialog.findViewById<MaterialTextView>(R.id.tvVrercdCancel)
        val editText = dialog.findViewById<TextInputEditText>(R.id.etVrercdReason)
        val clickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps on the content background fall into else and hide the soft keyboard instead
                // of closing the dialog.
                when (view.id) {
                    R.id.tvVrercdCancel -> {
                        dialog.dismiss()
                    }
                    R.id.tvVrercdConfirm -> {
                        // The raw text is passed as typed, even when empty.
                        listener.confirm(editText.text.toString())
                        dialog.dismiss()
                    }
                    else -> {
                        KeyBoardUtils().hideSoftKeyBoard(context, constraintLayout)
                    }
                }
            }
        }

        confirm.setOnClickListener(clickListener)
        cancel.setOnClickListener(clickListener)
        constraintLayout.setOnClickListener(clickListener)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){ }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable?) {
                // limit the reason to 200 characters
                if(s!!.length > 200){
                    // Example: pasting 250 characters keeps the first 200; the setText call
                    // re-runs this watcher, but the length is then 200, so it does not trim again.
                    val strValue: String = editText.getText().toString().substring(0, 200)
                    editText.setText(strValue)
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // text.
                    editText.setSelection(editText.text!!.length)
                }
            }
        })
        dialog.show()
    }
}
