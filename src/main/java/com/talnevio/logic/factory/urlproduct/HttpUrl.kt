/*
 * Builds an HTTP address by joining the protocol word with one domain word. Each word comes from a
 * new word factory on every call, so nothing is cached and each call rebuilds the string.
 */
package com.talnevio.logic.factory.urlproduct

import com.talnevio.logic.factory.wordfactory.HttpDemoDomainNameWordFactory
import com.talnevio.logic.factory.wordfactory.HttpDomainNameWordFactory
import com.talnevio.logic.factory.wordfactory.HttpsCommunicationsProtocolWordFactory

class HttpUrl : UrlProduct {
    // Server type 1 uses the demo domain, every other type the regular one
    override fun getMakeUrl(serverType: Int): String {
        return when (serverType) {
            // Type 2 joins the same two words as the else branch, so 0, 2 and 3 all give the same
            // result.
            2 -> {
                HttpsCommunicationsProtocolWordFactory().createWord.makeWord +
                        HttpDomainNameWordFactory().createWord.makeWord
            }
            1 -> {
                HttpsCommunicationsProtocolWordFactory().createWord.makeWord +
                        HttpDemoDomainNameWordFactory().createWord.makeWord
            }
            else ->
                HttpsCommunicationsProtocolWordFactory().createWord.makeWord +
                        HttpDomainNameWordFactory().createWord.makeWord
        }
    }
}
