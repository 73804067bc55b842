/*
 * Wraps a CreateRedEnvelopeBean and hands that same instance to a new
 * CreateRedEnvelopeMessageProduct on every read of createSend; the empty setter discards
 * assignments.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.bean.CreateRedEnvelopeBean
import com.talnevio.logic.factory.sendproduct.CreateRedEnvelopeMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class CreateRedEnvelopeMessageFactory(private val createRedEnvelope: CreateRedEnvelopeBean) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = CreateRedEnvelopeMessageProduct(createRedEnvelope)
        set(value) {}
}
