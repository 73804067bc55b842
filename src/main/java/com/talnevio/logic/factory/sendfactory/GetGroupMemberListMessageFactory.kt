/*
 * Forwards a nullable conversation string to a new GetGroupMemberListMessageProduct on each read
 * of createSend, without checking it for null.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetGroupMemberListMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetGroupMemberListMessageFactory(private val conversation: String?) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetGroupMemberListMessageProduct(conversation)
        set(value) {}
}
