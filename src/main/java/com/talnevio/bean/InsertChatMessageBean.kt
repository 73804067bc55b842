/*
 * Holds one chat message record and a success flag, true by default.
 */
package com.talnevio.bean

import java.io.Serializable

data class InsertChatMessageBean(
    var chatMessageRoomBean: ChatMessageWithAddressBookBean? = null,
    var isSuccess: Boolean = true
) : Serializable
