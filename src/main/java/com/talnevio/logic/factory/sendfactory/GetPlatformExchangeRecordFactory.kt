/*
 * Exposes mode and lastIndexOf as public read-only properties and passes both, mode first, to a
 * new GetPlatformExchangeRecordProduct on each read of createSend.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetPlatformExchangeRecordProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetPlatformExchangeRecordFactory(val mode: String?, val lastIndexOf: Int) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetPlatformExchangeRecordProduct(mode, lastIndexOf)
        set(value) {}
}
