/*
 * Holds three optional strings describing an invitation message, nested in
 * InvitedGroupMessageBean, and is flattened into a Parcel as three strings.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable

data class InvitedMessageBean(
    val memberText: String?,
    val messageID: String?,
    val messageType: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Writes the strings in the same order that the parcel constructor reads them, and null values
     * come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(memberText)
        parcel.writeString(messageID)
        parcel.writeString(messageType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvitedMessageBean> {
        override fun createFromParcel(parcel: Parcel): InvitedMessageBean {
            return InvitedMessageBean(parcel)
        }

        override fun newArray(size: Int): Array<InvitedMessageBean?> {
            return arrayOfNulls(size)
        }
    }

}
