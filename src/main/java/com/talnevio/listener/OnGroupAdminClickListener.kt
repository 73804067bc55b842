/*
 * Reports the position checked in a group admin list.
 */
package com.talnevio.listener

interface OnGroupAdminClickListener {
    fun onGroupAdminCheck(position: Int)
}
