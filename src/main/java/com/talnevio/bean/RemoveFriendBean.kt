/*
 * Pairs an action string with a Parameter; toString prints both fields.
 */
package com.talnevio.bean

data class RemoveFriendBean(val action: String, val parameter: Parameter) {
    override fun toString(): String = "RemoveFriendBean(action=${action}, parameter=${parameter})"
}
