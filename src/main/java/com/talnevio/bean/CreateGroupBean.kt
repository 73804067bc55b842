/*
 * Immutable holder of a list of integer member ids, compared by value.
 */
package com.talnevio.bean

data class CreateGroupBean(
        val memberList: List<Int>
)
