/*
 * Takes the same inputs as UnSendMessageFactory but yields an UnSendPersonMessageProduct, which is
 * rebuilt on each read of createSend.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.UnSendPersonMessageProduct

class UnSendPersonMessageFactory(
    val conversation: String?,
    val messageID: String?
) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = UnSendPersonMessageProduct(conversation, messageID)
        set(value) {}

}
