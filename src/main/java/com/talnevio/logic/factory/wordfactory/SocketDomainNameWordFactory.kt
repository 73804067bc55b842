/*
 * Supplies the regular socket domain word for SocketUrl. Each read returns a new
 * SocketDomainNameWordProduct, and assignments are ignored.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.SocketDomainNameWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class SocketDomainNameWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = SocketDomainNameWordProduct()
        set(value) {}


}
