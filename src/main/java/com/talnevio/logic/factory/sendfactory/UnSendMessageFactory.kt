/*
 * Produces an unsend product from a conversation and a message ID, both nullable and forwarded as
 * given, on every createSend read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.UnSendMessageProduct

class UnSendMessageFactory(
    val conversation: String?,
    val messageID: String?
) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = UnSendMessageProduct(conversation, messageID)
        set(value) {}

}
