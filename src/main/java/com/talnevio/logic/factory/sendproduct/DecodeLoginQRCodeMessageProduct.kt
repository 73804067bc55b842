/*
 * Builds the decodeLoginQRCode request: the raw QR text, which may be null, goes into QrCodeData,
 * and SendBean wraps it with the timestamp before Gson serializes it.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.SendBean
import com.talnevio.bean.qrcode.QrCodeData

import com.google.gson.Gson

class DecodeLoginQRCodeMessageProduct(private val qrCodeData: String?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val qrCode = SendBean(QrCodeData(qrCodeData), "decodeLoginQRCode", timestamp)
        return Gson().toJson(qrCode)
    }
}
