/*
 * Keeps an integer id and builds a new GetRedEnvelopeDetailMessageProduct from it on every read of
 * createSend; writes are ignored.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetRedEnvelopeDetailMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetRedEnvelopeDetailMessageFactory(private val id: Int) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetRedEnvelopeDetailMessageProduct(id)
        set(value) {}
}
