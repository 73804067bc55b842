/*
 * Immutable pair of a country and its code string, compared by value.
 */
package com.talnevio.bean

data class CountryCodeBean(
        val code: String,
        val country: String
)
