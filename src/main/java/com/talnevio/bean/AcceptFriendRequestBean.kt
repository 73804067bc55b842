/*
 * A data class pairing an action String with a Parameter; its generated equality compares both
 * fields.
 */
package com.talnevio.bean

data class AcceptFriendRequestBean(
    val action: String,
    val parameter: Parameter
)
