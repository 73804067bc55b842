/*
 * Forwards a nullable conversation string to a new GetGroupManagerListMessageProduct on each read
 * of createSend, without checking it for null.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetGroupManagerListMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetGroupManagerListMessageFactory(private val conversation: String?) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetGroupManagerListMessageProduct(conversation)
        set(value) {}
}
