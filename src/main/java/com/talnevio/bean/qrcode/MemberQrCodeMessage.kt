/*
 * Carries a member's profile, which Gson decodes through @SerializedName keys, and passes it
 * between Android components as a Parcelable. writeToParcel writes the seven fields in declaration
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must change together.
 */
package com.talnevio.bean.qrcode

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.talnevio.bean.Avatar

data class MemberQrCodeMessage(
    @SerializedName("id") val id: Long,
    @SerializedName("appID") val appID: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("avatar") val avatar: Avatar?,
    @SerializedName("isFriend") val isFriend: Boolean = true,
    @SerializedName("friendSource") val friendSource: Int
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and isFriend comes back true
     * for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Avatar::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(appID)
        parcel.writeString(nickname)
        parcel.writeString(gender)
        parcel.writeParcelable(avatar, flags)
        // Stores the flag as byte 1 for true and 0 for false, to match the != 0 test when reading.
        parcel.writeByte(if (isFriend) 1 else 0)
        parcel.writeInt(friendSource)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MemberQrCodeMessage(" +
            "id=$id, " +
            "appID=$appID, " +
            "nickname=$nickname, " +
            "gender=$gender, " +
            "avatar=$avatar, " +
            "isFriend=$isFriend, " +
            "friendSource=$friendSource" +
            ")"
    }

    /**
     * Android uses this CREATOR to rebuild single instances and typed arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MemberQrCodeMessage> {
        override fun createFromParcel(parcel: Parcel): MemberQrCodeMessage {
            return MemberQrCodeMessage(parcel)
        }

        override fun newArray(size: Int): Array<MemberQrCodeMessage?> {
            return arrayOfNulls(size)
        }
    }
}
