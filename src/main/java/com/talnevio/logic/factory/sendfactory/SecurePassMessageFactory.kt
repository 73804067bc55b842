/*
 * Holds secureCode and returns a new SecurePassMessageProduct built from it, as a SendProduct,
 * whenever createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SecurePassMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class SecurePassMessageFactory(val secureCode: String) : SendFactory {

    override var createSend: SendProduct
        get() = SecurePassMessageProduct(secureCode)
        set(value) {}

}
