/*
 * Supplies the path-query word that SocketUrl places after the domain. Each read builds a new
 * product.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.PathQueryWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class PathQueryWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = PathQueryWordProduct()
        set(value) {}


}
