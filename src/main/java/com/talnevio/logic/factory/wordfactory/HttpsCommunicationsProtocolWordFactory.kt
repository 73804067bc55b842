/*
 * Supplies the protocol word that starts every HttpUrl address. Each read of createWord builds a
 * new product, and assignments are ignored.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.HttpsCommunicationsProtocolWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class HttpsCommunicationsProtocolWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = HttpsCommunicationsProtocolWordProduct()
        set(value) {}


}
