/*
 * Supplies the privacy-protocol word. Each read of createWord returns a new
 * HttpsPrivacyProtocolWordProduct, and assignments are ignored.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.HttpsPrivacyProtocolWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class HttpsPrivacyProtocolWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = HttpsPrivacyProtocolWordProduct()
        set(value) {}


}
