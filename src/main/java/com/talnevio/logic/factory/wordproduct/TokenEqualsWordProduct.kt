package com.talnevio.logic.factory.wordproduct

/**
 * The query key that carries the public key.
 */
class TokenEqualsWordProduct : WordProduct {
    override fun getMakeWord(): String = "token="
}
