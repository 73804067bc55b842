/*
 * Supplies SocketUrl builders holding the key string given at construction; each read makes a new
 * one, and assignments do nothing.
 */
package com.talnevio.logic.factory.urlfactory

import com.talnevio.logic.factory.urlproduct.SocketUrl
import com.talnevio.logic.factory.urlproduct.UrlProduct

class SocketUrlFactory(private val rsaPublicKeyBase64Encoded: String) : UrlFactory {
    override var createUrl: UrlProduct
        get() = SocketUrl(rsaPublicKeyBase64Encoded)
        set(value) {}


}
