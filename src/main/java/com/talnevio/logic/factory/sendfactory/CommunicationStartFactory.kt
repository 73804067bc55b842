/*
 * Takes no arguments; each read of createSend returns a new CommunicationStartProduct, and
 * assigning to it does nothing.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.CommunicationStartProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class CommunicationStartFactory : SendProfileFactory{
    override var createSend: SendProfileProduct
        get() = CommunicationStartProduct()
        set(value) {}
}
