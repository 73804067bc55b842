/*
 * Holds an integer id and builds a new AcceptContactMessageProduct from it on every read of
 * createSend; writes are ignored.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.AcceptContactMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class AcceptContactMessageFactory(private val id: Int) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = AcceptContactMessageProduct(id)
        set(value) {}
}
