/*
 * Wraps one nullable filter string, which toString prints as null when absent.
 */
package com.talnevio.bean

data class SearchMemberFilter(
    val filter: String?
) {
    override fun toString(): String = "SearchMemberFilter(filter=${filter})"
}
