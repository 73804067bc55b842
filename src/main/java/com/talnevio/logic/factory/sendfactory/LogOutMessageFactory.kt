/*
 * Needs no input; every read of createSend returns a new LogOutMessageProduct as a SendProduct.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.LogOutMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class LogOutMessageFactory : SendFactory {

    override var createSend: SendProduct
        get() = LogOutMessageProduct()
        set(value) {}

}
