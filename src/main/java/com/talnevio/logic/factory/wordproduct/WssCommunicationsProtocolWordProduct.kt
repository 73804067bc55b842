/*
 * Gives a constant secure socket scheme string that includes the colon and both slashes.
 */
package com.talnevio.logic.factory.wordproduct

/**
 * The socket protocol.
 */
class WssCommunicationsProtocolWordProduct : WordProduct {
    override fun getMakeWord(): String = "wss://"
}
