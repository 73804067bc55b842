/*
 * Builds a login SMS product from the stored country and phone each time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendLoginSmsMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class SendLoginSmsMessageFactory(val country : String,val phone : String) : SendFactory{
    /**
     * The setter ignores assignments, so every read returns a newly built product.
     */
    override var createSend: SendProduct
        get() =  SendLoginSmsMessageProduct(country,phone)
        set(value) {}

}
