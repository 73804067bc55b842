/*
 * Takes no arguments and returns a new GetAddressBookMessageProduct on every read of createSend;
 * assigned values are dropped.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetAddressBookMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetAddressBookMessageFactory : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetAddressBookMessageProduct()
        set(value) {}
}
