/*
 * Supplies the token-equals word that SocketUrl places directly before the key string. Each read
 * builds a new product.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.TokenEqualsWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class TokenEqualsWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = TokenEqualsWordProduct()
        set(value) {}


}
