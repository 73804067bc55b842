/*
 * Contract for builders that turn a timestamp into a serialized JSON string.
 */
package com.talnevio.logic.factory.sendproduct

interface SendProfileProduct {
    fun getMessage(timestamp: Long): String
}
