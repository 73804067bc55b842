/*
 * Pairs a nullable conversation with an integer redEnvelopeID and builds a new
 * DrawRedEnvelopeMessageProduct from both, in that order, on every read of createSend.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.DrawRedEnvelopeMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class DrawRedEnvelopeMessageFactory(private val conversation: String?, private val redEnvelopeID: Int) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = DrawRedEnvelopeMessageProduct(conversation, redEnvelopeID)
        set(value) {}
}
