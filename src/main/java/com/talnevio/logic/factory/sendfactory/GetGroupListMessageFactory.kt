/*
 * Takes no arguments; each read of createSend yields a new GetGroupListMessageProduct, and the
 * empty setter ignores assignments.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetGroupListMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetGroupListMessageFactory : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetGroupListMessageProduct()
        set(value) {}
}
