/*
 * Forwards the given integer id list to a new CreateGroupMessageProduct on every read of
 * createSend; assignments are ignored.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.CreateGroupMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class CreateGroupMessageFactory(private val ids: List<Int>) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = CreateGroupMessageProduct(ids)
        set(value) {}
}
