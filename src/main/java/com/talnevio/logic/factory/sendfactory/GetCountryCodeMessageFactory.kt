/*
 * Implements SendFactory rather than SendProfileFactory, returning a new
 * GetCountryCodeMessageProduct on each read of createSend.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetCountryCodeMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class GetCountryCodeMessageFactory : SendFactory {
    override var createSend: SendProduct
        get() = GetCountryCodeMessageProduct()
        set(value) {}
}
