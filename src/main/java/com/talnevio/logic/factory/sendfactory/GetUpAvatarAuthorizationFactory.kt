/*
 * Takes no arguments; each read of createSend returns a new GetUpAvatarAuthorizationProduct, typed
 * as SendProduct rather than SendProfileProduct.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetUpAvatarAuthorizationProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class GetUpAvatarAuthorizationFactory : SendFactory {

    override var createSend: SendProduct
        get() = GetUpAvatarAuthorizationProduct()
        set(value) {}

}
