package com.talnevio.logic.factory.wordproduct

/**
 * The socket path and the start of its query.
 */
class PathQueryWordProduct : WordProduct {
    override fun getMakeWord(): String = "/socket?"
}
