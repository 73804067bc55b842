/*
 * Supplies the demo HTTP domain word that HttpUrl uses for server type 1. Each read builds a new
 * product.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.HttpDemoDomainNameWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class HttpDemoDomainNameWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = HttpDemoDomainNameWordProduct()
        set(value) {}


}
