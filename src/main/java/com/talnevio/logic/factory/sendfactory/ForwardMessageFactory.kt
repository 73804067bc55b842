/*
 * Holds a ForwardBean and passes that instance to a new ForwardMessageProduct each time createSend
 * is read; the setter does nothing.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.bean.ForwardBean
import com.talnevio.logic.factory.sendproduct.ForwardMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class ForwardMessageFactory(private val forward: ForwardBean) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = ForwardMessageProduct(forward)
        set(value) {}
}
