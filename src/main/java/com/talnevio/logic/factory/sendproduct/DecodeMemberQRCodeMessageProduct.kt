/*
 * Builds the decodeMemberQRCode request: the QR text, which may be null, is held in QrCodeData,
 * and SendBean wraps it with the timestamp before Gson serializes it.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.SendBean
import com.talnevio.bean.qrcode.QrCodeData

import com.google.gson.Gson

class DecodeMemberQRCodeMessageProduct(private val qrCodeData: String?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val qrCode = SendBean(QrCodeData(qrCodeData), "decodeMemberQRCode", timestamp)
        return Gson().toJson(qrCode)
    }
}
