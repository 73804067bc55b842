/*
 * Wraps mode and lastindexof so that every read of createSend yields a fresh
 * GetRedEnvelopeRecordMessageProduct, while the empty setter drops anything assigned.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetRedEnvelopeRecordMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetRedEnvelopeRecordMessageFactory(
    val mode: String?,
    val lastindexof: Int
) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = GetRedEnvelopeRecordMessageProduct(mode, lastindexof)
        set(value) {}

}
