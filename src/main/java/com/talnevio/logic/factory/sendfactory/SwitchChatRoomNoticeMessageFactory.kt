/*
 * Builds a chat room notice product from the conversation and the notice flag, which defaults to
 * false when omitted.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.SwitchChatRoomNoticeMessageProduct

class SwitchChatRoomNoticeMessageFactory(
    val conversation: String?,
    val notice: Boolean = false
) : SendProfileFactory {
    /**
     * Each read constructs a new product, so two reads never return the same instance.
     */
    override var createSend: SendProfileProduct
        get() = SwitchChatRoomNoticeMessageProduct(conversation, notice)
        set(value) {}

}
