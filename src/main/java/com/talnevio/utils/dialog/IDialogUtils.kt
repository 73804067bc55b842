/*
 * Declares the app's dialog factory. Each create method opens one dialog and reports the user's
 * choice through a small listener interface with a single confirm or positive callback. Callers
 * supply the listener, and the dialog decides when to invoke it.
 */
package com.talnevio.utils.dialog

import com.talnevio.bean.PlatformBannerInfo
import com.talnevio.bean.PlatformExchangeRecord

interface IDialogUtils {

    /**
     * 開啟回報使用者的彈窗
     */
    fun createReportUserDialog(listener: ReportDialogListener)

    /**
     * 開啟新增兌換(收發)廣告的彈窗
     */
    fun createExchangeApplicationDialog(
        banners: List<PlatformBannerInfo>?,
        listener: ExchangeApplicaionDialogListener?)

    /**
     * 開啟兌換(收發)廣告失敗的彈窗
     */
    fun createReasonsForApplicationFailureDialog(platformExchangeRecord: PlatformExchangeRecord) {}

    interface ReportDialogListener {
        fun confirm(optionIndex: Int, optionMessage: String)
    }

    fun createReportUserEitherReasonDialog(listener: EitherReasonDialogListener)

    interface EitherReasonDialogListener {
        fun confirm(reasonMessage: String)
    }

    interface ReasonsForApplicationFailureDialogListener {
        fun confirm()
    }

    /**
     * 開啟新增兌換(收發)廣告的彈窗 callback
     */
    interface ExchangeApplicaionDialogListener {
        fun confirm(bannerInfoIndex: Int, cost: String)
    }

    /**
     * The title and the negative button text may be null, and only the positive button reports
     * back.
     */
    fun CreateRequestDialog(title:String? ,msg:String ,positiveBtnText:String, negativeBtnText:String? ,listener:PositiveButtonListener)

    interface PositiveButtonListener{
        fun positiveCall()
    }

    /**
     * 開啟錯誤訊息的彈窗
     */
    fun createErrorMessageDialog(eventCode: String, statusCode: String)
}
