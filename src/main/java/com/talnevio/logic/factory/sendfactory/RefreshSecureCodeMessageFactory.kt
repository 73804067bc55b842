/*
 * Has no inputs; every read of createSend produces a new RefreshSecureCodeMessageProduct as a
 * SendProduct, and assigned values are dropped.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.RefreshSecureCodeMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class RefreshSecureCodeMessageFactory : SendFactory {

    override var createSend: SendProduct
        get() = RefreshSecureCodeMessageProduct()
        set(value) {}

}
