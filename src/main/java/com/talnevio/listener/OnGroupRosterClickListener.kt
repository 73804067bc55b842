/*
 * Reports the position checked for removal in a group roster.
 */
package com.talnevio.listener

interface OnGroupRosterClickListener {
    fun onGroupRosterRemoveCheck(position: Int)
}
