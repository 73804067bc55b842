/*
 * A mutable Serializable holder of a Long list and two flags that defaults to null and false, so
 * it can be built with no arguments.
 */
package com.talnevio.bean

import java.io.Serializable

data class RemoveMemberGroupBroadCastBean(
        var removeMembers: List<Long>? = null,
        var removeIsMySelf: Boolean = false,
        var isSuccess: Boolean = false) : Serializable {
    override fun toString(): String = "RemoveMemberGroupBroadCastBean(removeMembers=${removeMembers}, removeIsMySelf=${removeIsMySelf}, isSuccess=${isSuccess})"
}
