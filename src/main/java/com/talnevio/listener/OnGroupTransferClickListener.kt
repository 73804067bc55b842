/*
 * Reports the position checked in a group transfer list, with a visibility.
 */
package com.talnevio.listener

interface OnGroupTransferClickListener {
    fun onGroupTransferCheck(position: Int, visibility: Int)
}
