/*
 * Builds a chat room sticky product from the conversation and the sticky flag, which defaults to
 * false when omitted.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.SwitchChatRoomStickyMessageProduct

class SwitchChatRoomStickyMessageFactory(
    val conversation: String?,
    val sticky: Boolean = false
) : SendProfileFactory {
    /**
     * Each read constructs a new product, so two reads never return the same instance.
     */
    override var createSend: SendProfileProduct
        get() = SwitchChatRoomStickyMessageProduct(conversation, sticky)
        set(value) {}

}
