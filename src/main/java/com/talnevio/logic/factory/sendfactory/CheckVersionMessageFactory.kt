/*
 * Unlike most factories here, it implements SendFactory and yields a parameterless
 * GetCheckVersionMessageProduct, fresh on each read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetCheckVersionMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class CheckVersionMessageFactory : SendFactory{
    override var createSend: SendProduct
        get() = GetCheckVersionMessageProduct()
        set(value) {}
}
