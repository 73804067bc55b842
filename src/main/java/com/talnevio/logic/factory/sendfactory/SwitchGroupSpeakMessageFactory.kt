/*
 * Builds a group speak product from the conversation and the forbidSpeak flag, which has no
 * default and must be supplied.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.SwitchGroupSpeakMessageProduct

class SwitchGroupSpeakMessageFactory(
    val conversation: String?,
    val forbidSpeak : Boolean
) : SendProfileFactory{
    /**
     * Assignment is ignored, and every read builds a new product.
     */
    override var createSend: SendProfileProduct
        get() = SwitchGroupSpeakMessageProduct(conversation,forbidSpeak)
        set(value) {}

}
