/*
 * Supplies the demo socket domain word that SocketUrl uses for server type 1. Each read builds a
 * new product.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.SocketDemoDomainNameWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class SocketDemoDomainNameWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = SocketDemoDomainNameWordProduct()
        set(value) {}


}
