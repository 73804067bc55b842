/*
 * Stores nullable QR code text and passes it, null included, to a new
 * DecodeLoginQRCodeMessageProduct whenever createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.DecodeLoginQRCodeMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class DecodeLoginQRCodeMessageFactory(private val qrCodeData: String?) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = DecodeLoginQRCodeMessageProduct(qrCodeData)
        set(value) {}
}
