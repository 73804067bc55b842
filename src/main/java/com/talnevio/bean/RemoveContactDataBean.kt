/*
 * Wraps one private contact id for a contact removal request.
 */
package com.talnevio.bean

data class RemoveContactDataBean(
    private val id: Int          //想要移除好友的ID
)
