/*
 * Describes a group invitation that Gson fills from JSON by the keys named in SerializedName, and
 * that can be flattened into an Android Parcel and rebuilt from one. The parcel constructor and
 * writeToParcel must handle the same eleven fields in the same order and with the same types, and
 * CREATOR connects the two so that Android can recreate the object.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InvitedGroupMessageBean(
    @SerializedName("conversation")
    val conversation: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("avatar")
    val avatar: Avatar?,
    @SerializedName("announcementInfo")
    val announcementInfo: AnnouncementInfoBean?,
    @SerializedName("invitedTime")
    val invitedTime: Long = 0,
    @SerializedName("invitedMessage")
    val invitedMessage: InvitedMessageBean?,
    @SerializedName("notFriendMessage")
    val notFriendMessage: InvitedMessageBean?,
    @SerializedName("inviter")
    val inviter: UserShortInfo?,
    @SerializedName("owner")
    val owner: UserShortInfo?,
    @SerializedName("numberOfPeople")
    val numberOfPeople: Int = 0,
    @SerializedName("forbidSpeak")
    val forbidSpeak: Boolean = false
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value; nested Parcelables use their own class loaders and come back null
     * if they were written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Avatar::class.java.classLoader),
        parcel.readParcelable(AnnouncementInfoBean::class.java.classLoader),
        parcel.readLong(),
        parcel.readParcelable(InvitedMessageBean::class.java.classLoader),
        parcel.readParcelable(InvitedMessageBean::class.java.classLoader),
        parcel.readParcelable(UserShortInfo::class.java.classLoader),
        parcel.readParcelable(UserShortInfo::class.java.classLoader),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversation)
        parcel.writeString(name)
        parcel.writeParcelable(avatar, flags)
        parcel.writeParcelable(announcementInfo, flags)
        parcel.writeLong(invitedTime)
        parcel.writeParcelable(invitedMessage, flags)
        parcel.writeParcelable(notFriendMessage, flags)
        parcel.writeParcelable(inviter, flags)
        parcel.writeParcelable(owner, flags)
        parcel.writeInt(numberOfPeople)
        // forbidSpeak is stored as a byte, 1 for true and 0 for false, and the constructor reads
        // any nonzero byte as true.
        parcel.writeByte(if (forbidSpeak) 1 else 0)
    }

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this Creator through the static CREATOR field and uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<InvitedGroupMessageBean> {
        override fun createFromParcel(parcel: Parcel): InvitedGroupMessageBean {
            return InvitedGroupMessageBean(parcel)
        }

        override fun newArray(size: Int): Array<InvitedGroupMessageBean?> {
            return arrayOfNulls(size)
        }
    }
}
