/*
 * Builds a ReadChatMessageProduct from conversation and readTime on each createSend read; a caller
 * that omits readTime, as in ReadChatMessageFactory(id), sends 0L.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.ReadChatMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class ReadChatMessageFactory(
    val conversation: String?,
    val readTime: Long = 0L
) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = ReadChatMessageProduct(conversation, readTime)
        set(value) {}

}
