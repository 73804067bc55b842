/*
 * Pairs a nullable conversation with a list of Int members and forwards both to a new
 * RemoveMemberGroupMessageProduct each time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.RemoveMemberGroupMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class RemoveMemberGroupMessageFactory(val conversation: String?, val memberList: List<Int>) :
    SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = RemoveMemberGroupMessageProduct(conversation, memberList)
        set(value) {}

}
