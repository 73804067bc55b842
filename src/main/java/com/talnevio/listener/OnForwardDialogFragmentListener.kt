/*
 * Sends to the chosen members with an optional note, or clears the list.
 */
package com.talnevio.listener

interface OnForwardDialogFragmentListener {

    fun onSocketSend(memberList: ArrayList<String>, leaveMessageOption: Boolean, leaveMessageContent: String)

    fun onListClear()
}
