/*
 * Takes no arguments; each read of createSend returns a new CommunicationStopProduct, while the
 * empty setter ignores assignments.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.CommunicationStopProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class CommunicationStopFactory : SendProfileFactory{
    override var createSend: SendProfileProduct
        get() = CommunicationStopProduct()
        set(value) {}
}
