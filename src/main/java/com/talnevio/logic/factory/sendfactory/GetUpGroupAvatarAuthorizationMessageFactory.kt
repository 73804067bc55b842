/*
 * Unlike the other conversation-based factories here, conversationId is non-null, and each
 * createSend read builds a new GetUpGroupAvatarAuthorizationMessageProduct from it, ignoring
 * assignments.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetUpGroupAvatarAuthorizationMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetUpGroupAvatarAuthorizationMessageFactory(val conversationId: String) :
    SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = GetUpGroupAvatarAuthorizationMessageProduct(conversationId)
        set(value) {}

}
