/*
 * Builds a new GetRedEnvelopeListMessageProduct from mode and lastIndexOf each time createSend is
 * read; values assigned to createSend are discarded.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetRedEnvelopeListMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetRedEnvelopeListMessageFactory(val mode: String?, val lastIndexOf : Int) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = GetRedEnvelopeListMessageProduct(mode,lastIndexOf)
        set(value) {}

}
