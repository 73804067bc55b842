/*
 * Forwards a nullable conversation string, unchecked, to a new DisbandGroupMessageProduct on each
 * read of createSend; assignments are ignored.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.DisbandGroupMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class DisbandGroupMessageFactory(private val conversation: String?) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = DisbandGroupMessageProduct(conversation)
        set(value) {}
}
