/*
 * Has an empty constructor and returns a new CreateMemberQrCodeMessageProduct on each read of
 * createSend; setting it has no effect.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.CreateMemberQrCodeMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class CreateMemberQrCodeMessageFactory() : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = CreateMemberQrCodeMessageProduct()
        set(value) {}
}
