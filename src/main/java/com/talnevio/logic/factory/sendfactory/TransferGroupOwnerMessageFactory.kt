/*
 * Creates a group owner transfer product from the conversation and a Long designator on each read
 * of createSend.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.TransferGroupOwnerMessageProduct

class TransferGroupOwnerMessageFactory(
    val conversation: String?,
    val designator: Long
) : SendProfileFactory  {
    /**
     * The designator is passed on unchanged as a Long.
     */
    override var createSend: SendProfileProduct
        get() = TransferGroupOwnerMessageProduct(conversation,designator)
        set(value) {}
}
