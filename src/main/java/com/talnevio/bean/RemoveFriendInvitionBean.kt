/*
 * Holds an action string and a Parameter, both shown by toString.
 */
package com.talnevio.bean

data class RemoveFriendInvitionBean(val action: String, val parameter: Parameter) {
    override fun toString(): String = "RemoveFriendInvitionBean(action=${action}, parameter=${parameter})"
}
