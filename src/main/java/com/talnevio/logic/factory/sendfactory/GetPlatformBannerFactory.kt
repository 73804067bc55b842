/*
 * Takes no arguments; each read of createSend returns a new GetPlatformBannerProduct, while the
 * empty setter ignores assignments.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetPlatformBannerProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetPlatformBannerFactory : SendProfileFactory{
    override var createSend: SendProfileProduct
        get() = GetPlatformBannerProduct()
        set(value) {}
}
