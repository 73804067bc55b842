/*
 * Produces the createMemberQRCode request string from a SendBean carrying the timestamp; no
 * constructor input feeds the payload.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.SendBean

import com.google.gson.Gson

class CreateMemberQrCodeMessageProduct : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        // The data payload is an empty lambda
        val qrCode = SendBean({ }, "createMemberQRCode", timestamp)
        return Gson().toJson(qrCode)
    }
}
