/*
 * Pairs a Room-embedded contact row with a selection flag that Room does not map.
 */
package com.talnevio.bean

import androidx.room.Embedded
import androidx.room.Ignore

data class AddressBookWithSelectBean(@Embedded var addressBookRoomBean: AddressBookRoomBean? = null, @Ignore var isSelect: Boolean = false)
