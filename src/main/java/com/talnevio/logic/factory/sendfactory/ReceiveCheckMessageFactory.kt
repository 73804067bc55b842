/*
 * Takes no arguments; each createSend read returns a new ReceiveCheckProduct typed as
 * SendProfileProduct, and assignments are ignored.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.ReceiveCheckProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class ReceiveCheckMessageFactory : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = ReceiveCheckProduct()
        set(value) {}

}
