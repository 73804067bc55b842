/*
 * Gives a constant scheme string that includes the colon and both slashes.
 */
package com.talnevio.logic.factory.wordproduct

/**
 * The upload protocol.
 */
class HttpsCommunicationsProtocolWordProduct : WordProduct {
    override fun getMakeWord(): String = "https://"
}
