/*
 * Uses the chat photo factory's argument order, conversation then uploadID, both nullable, and
 * forwards them into a fresh GetUpVoiceChatAuthorizationMessageProduct on each createSend read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetUpVoiceChatAuthorizationMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetUpVoiceChatAuthorizationMessageFactory(
    val conversation: String?,
    val uploadID: String?
) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = GetUpVoiceChatAuthorizationMessageProduct(conversation, uploadID)
        set(value) {}

}
