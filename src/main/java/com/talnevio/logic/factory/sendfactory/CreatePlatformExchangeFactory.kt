/*
 * Keeps platformID and point as public read-only properties and combines them into a new
 * CreatePlatformExchangeProduct each time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.CreatePlatformExchangeProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class CreatePlatformExchangeFactory(val platformID: Int, val point: Int) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = CreatePlatformExchangeProduct(platformID, point)
        set(value) {}

}
