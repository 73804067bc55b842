/*
 * Takes no arguments; every read of createSend builds a new GetOfficialAccountListMessageProduct,
 * and writing to the property has no effect.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetOfficialAccountListMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetOfficialAccountListMessageFactory : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetOfficialAccountListMessageProduct()
        set(value) {}
}
