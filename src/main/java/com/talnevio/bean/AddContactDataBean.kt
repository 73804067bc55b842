/*
 * A data class of three private fields that other code cannot read, although the generated equals
 * and toString still use them.
 */
package com.talnevio.bean

data class AddContactDataBean(
    private val appID: String,
    private val introduction: String,
    private val mode: Int
)
