/*
 * Callback that passes the clicked country and its code from an adapter.
 */
package com.talnevio.listener

interface CountryCodeListener {
    fun onAdapterClick(country: String, code: String)
}
