/*
 * Contract for building an address string from an integer server type; HttpUrl and SocketUrl
 * implement it.
 */
package com.talnevio.logic.factory.urlproduct

interface UrlProduct {
    fun getMakeUrl(serverType: Int): String
}
