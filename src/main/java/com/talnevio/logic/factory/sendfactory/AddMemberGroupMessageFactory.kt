/*
 * Builds a new AddMemberGroupMessageProduct from a nullable conversation and a list of integer
 * member ids on every read of createSend.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.AddMemberGroupMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class AddMemberGroupMessageFactory(private val conversation: String?, private val memberList: List<Int>) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = AddMemberGroupMessageProduct(conversation, memberList)
        set(value) {}
}
