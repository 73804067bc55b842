/*
 * Builds a socket address by concatenating five parts in this order: the wss protocol word, a
 * domain word, the path-query word, the token-equals word and the key string held by the instance.
 * Each word comes from a new word factory on every call, so nothing is cached between calls. The
 * key is appended unchanged.
 */
package com.talnevio.logic.factory.urlproduct

import com.talnevio.logic.factory.wordfactory.PathQueryWordFactory
import com.talnevio.logic.factory.wordfactory.SocketDemoDomainNameWordFactory
import com.talnevio.logic.factory.wordfactory.SocketDomainNameWordFactory
import com.talnevio.logic.factory.wordfactory.TokenEqualsWordFactory
import com.talnevio.logic.factory.wordfactory.WssCommunicationsProtocolWordFactory

/**
 * rsaPublicKeyBase64Encoded is fixed for the instance, so every address built by one SocketUrl
 * ends with the same key, whatever the server type.
 */
class SocketUrl(private val rsaPublicKeyBase64Encoded: String) : UrlProduct {
    // Server type 1 uses the demo domain, every other type the regular one
    override fun getMakeUrl(serverType: Int): String {
        return when (serverType) {
            // Only the domain word differs between branches. The parts are joined with no
            // separators, so changing their order changes the address itself.
            2 -> {
                WssCommunicationsProtocolWordFactory().createWord.makeWord +
                        SocketDomainNameWordFactory().createWord.makeWord +
                        PathQueryWordFactory().createWord.makeWord +
                        TokenEqualsWordFactory().createWord.makeWord +
                        rsaPublicKeyBase64Encoded
            }
            1 -> {
                WssCommunicationsProtocolWordFactory().createWord.makeWord +
                        SocketDemoDomainNameWordFactory().createWord.makeWord +
                        PathQueryWordFactory().createWord.makeWord +
                        TokenEqualsWordFactory().createWord.makeWord +
                        rsaPublicKeyBase64Encoded
            }
            else ->
                WssCommunicationsProtocolWordFactory().createWord.makeWord +
                        SocketDomainNameWordFactory().createWord.makeWord +
                        PathQueryWordFactory().createWord.makeWord +
                        TokenEqualsWordFactory().createWord.makeWord +
                        rsaPublicKeyBase64Encoded
        }
    }
}
