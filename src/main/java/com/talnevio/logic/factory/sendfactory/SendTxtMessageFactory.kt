/*
 * Wraps a conversation, which may be null, and the text content into a text message product,
 * creating a new one on each createSend read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.SendTxtMessageProduct

class SendTxtMessageFactory(val conversation: String?, val content: String) : SendProfileFactory{
    override var createSend: SendProfileProduct
        get() =  SendTxtMessageProduct(conversation,content)
        set(value) {}

}
