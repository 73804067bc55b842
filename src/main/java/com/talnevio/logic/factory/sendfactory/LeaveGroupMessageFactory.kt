/*
 * Forwards a possibly null conversation to a new LeaveGroupMessageProduct whenever createSend is
 * read; setting createSend has no effect.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.LeaveGroupMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class LeaveGroupMessageFactory(val conversation: String?) :
    SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = LeaveGroupMessageProduct(conversation)
        set(value) {}

}
