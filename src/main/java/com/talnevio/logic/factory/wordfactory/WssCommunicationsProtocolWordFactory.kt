/*
 * Supplies the protocol word that starts every SocketUrl address. Each read of createWord builds a
 * new product, and assignments are ignored.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.WordProduct
import com.talnevio.logic.factory.wordproduct.WssCommunicationsProtocolWordProduct

class WssCommunicationsProtocolWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = WssCommunicationsProtocolWordProduct()
        set(value) {}


}
