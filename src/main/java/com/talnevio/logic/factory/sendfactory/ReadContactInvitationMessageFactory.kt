/*
 * Passes the held memberList of Int values to a new ReadContactInvitationMessageProduct each time
 * createSend is read; an empty list is forwarded as is.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.ReadContactInvitationMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class ReadContactInvitationMessageFactory(
    val memberList: List<Int>
) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = ReadContactInvitationMessageProduct(memberList)
        set(value) {}

}
