/*
 * Supplies the regular HTTP domain word for HttpUrl. Each read returns a new
 * HttpDomainNameWordProduct.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.HttpDomainNameWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class HttpDomainNameWordFactory : WordFactory {

    override var createWord: WordProduct
        get() = HttpDomainNameWordProduct()
        set(value) {}


}
