/*
 * Holds smsCode and builds a new RegisterProduct from it each time createSend is read, returning
 * it as a SendProduct.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.RegisterProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class RegisterFactory(val smsCode: String) : SendFactory {

    override var createSend: SendProduct
        get() = RegisterProduct(smsCode)
        set(value) {}

}
