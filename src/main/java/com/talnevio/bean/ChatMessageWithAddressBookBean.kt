/*
 * Room relation result that pairs one message with every address-book row whose id equals the
 * message's sender_id. itemInfo narrows these rows to the one with the same owner as the message.
 */
package com.talnevio.bean

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation
import java.io.Serializable

data class ChatMessageWithAddressBookBean(
    @Embedded
    var chatMessageRoomBean: ChatMessageRoomBean? = null,

    @Relation(
        entity = AddressBookRoomBean::class,
        parentColumn = "sender_id",
        entityColumn = "id"
    )
    var addressBooks: List<AddressBookRoomBean>? = null,

    @Ignore
    private var addressBookRoomBean: AddressBookRoomBean? = null
) : Serializable {

    // Address book entry of the sender that belongs to the same owner, cached after the first lookup
    val itemInfo: AddressBookRoomBean?
    get() {
        // A match is cached; when nothing matches, the field stays null and the filter runs again
        // on each read.
        if (addressBookRoomBean == null) {
            addressBookRoomBean = addressBooks?.filter { addressBook ->
                addressBook.owner == chatMessageRoomBean?.owner
            }?.firstOrNull()
        }
        return addressBookRoomBean
    }
}
