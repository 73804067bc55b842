/*
 * Wraps an Int id and creates a new RemoveContactInvitationMessageProduct from it on every
 * createSend read; the setter discards values.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.RemoveContactInvitationMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class RemoveContactInvitationMessageFactory(val id: Int) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = RemoveContactInvitationMessageProduct(id)
        set(value) {}

}
