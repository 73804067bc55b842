/*
 * Describes who posted an announcement: an id, a nickname and an optional avatar. It is written
 * for embedding into a Room row. The columns are prefixed with announcer so they stay apart from
 * the host entity's own id and nickname columns. The avatar's two columns are flattened into the
 * same row.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import com.google.gson.annotations.SerializedName

data class AnnouncerBean(
    @SerializedName("avatar")
    @Embedded
    var avatar: AnnouncerAvatarBean? = null,
    @SerializedName("id")
    @ColumnInfo(name = "announcerId")
    var id: Long = 0,
    @SerializedName("nickname")
    @ColumnInfo(name = "announcerNickname")
    var nickname: String? = ""
) : Parcelable {
    /**
     * The avatar is unpacked first, with its own creator found through the class loader, then the
     * id and nickname. This follows the write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(AnnouncerAvatarBean::class.java.classLoader),
        parcel.readLong(),
        parcel.readString()
    )

    /**
     * A null avatar is written as a null parcelable, and readParcelable returns null for it on the
     * way back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(avatar, flags)
        parcel.writeLong(id)
        parcel.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnnouncerBean> {
        override fun createFromParcel(parcel: Parcel): AnnouncerBean {
            return AnnouncerBean(parcel)
        }

        override fun newArray(size: Int): Array<AnnouncerBean?> {
            return arrayOfNulls(size)
        }
    }
}
