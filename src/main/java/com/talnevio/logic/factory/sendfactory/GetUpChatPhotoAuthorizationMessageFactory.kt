/*
 * Holds a nullable conversation and uploadID and passes both, in that order and possibly null, to
 * a new GetUpChatPhotoAuthorizationMessageProduct on every createSend read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetUpChatPhotoAuthorizationMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetUpChatPhotoAuthorizationMessageFactory(val conversation : String?, val uploadID : String?) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = GetUpChatPhotoAuthorizationMessageProduct(conversation, uploadID)
        set(value) {}

}
