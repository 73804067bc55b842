/*
 * Wraps a conversation and a list of Int member entries into a manager list product, which is
 * rebuilt each time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.UpdateGroupManagerListMessageProduct

/**
 * The factory does not copy memberList itself; it hands the list to the product as received.
 */
class UpdateGroupManagerListMessageFactory(
    val conversation: String?,
    val memberList: List<Int>
) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = UpdateGroupManagerListMessageProduct(conversation, memberList)
        set(value) {}

}
