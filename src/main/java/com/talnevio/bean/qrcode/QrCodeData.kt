/*
 * Wraps one nullable string that Gson binds to the JSON key qrcodeData.
 */
package com.talnevio.bean.qrcode

import com.google.gson.annotations.SerializedName

data class QrCodeData(
    @SerializedName("qrcodeData") val qrcodeData: String?
) {
    override fun toString(): String {
        return "QrCodeData(qrcodeData=$qrcodeData)"
    }
}
