/*
 * Supplies a register SMS product that needs no arguments, built fresh on every read of
 * createSend.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProduct
import com.talnevio.logic.factory.sendproduct.SendRegisterSmsMessageProduct

class SendRegisterSmsMessageFactory() : SendFactory{
    /**
     * Assigning a value has no effect.
     */
    override var createSend: SendProduct
        get() =  SendRegisterSmsMessageProduct()
        set(value) {}

}
