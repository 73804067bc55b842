/*
 * Stores nullable QR code text and passes it, null included, to a new
 * DecodeMemberQRCodeMessageProduct whenever createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.DecodeMemberQRCodeMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class DecodeMemberQRCodeMessageFactory(private val qrCodeData: String?) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = DecodeMemberQRCodeMessageProduct(qrCodeData)
        set(value) {}
}
