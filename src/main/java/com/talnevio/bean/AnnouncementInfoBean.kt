/*
 * Describes a group announcement: whether one exists, its text, its time and who posted it. Its
 * columns are named for embedding into another Room entity. The announcer, and that announcer's
 * avatar, are flattened into the same row through nested @Embedded fields.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import com.google.gson.annotations.SerializedName

data class AnnouncementInfoBean(
    @SerializedName("isAnnouncement")
    @ColumnInfo(name = "is_announcement")
    var isAnnouncement: Boolean = false,
    @SerializedName("announcement")
    @ColumnInfo(name = "announcement")
    var announcement: String? = "",
    @SerializedName("announceAt")
    @ColumnInfo(name = "announce_at")
    var announceAt: Long = 0L,
    @SerializedName("announcer")
    @Embedded
    var announcerBean: AnnouncerBean? = null
) : Parcelable {
    /**
     * These arguments are read in the order writeToParcel uses: the flag byte, the text, the
     * timestamp, then the announcer parcelable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readParcelable(AnnouncerBean::class.java.classLoader)
    )

    /**
     * The boolean goes out as one byte, 1 for true and 0 for false, which the parcel constructor
     * turns back with != 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isAnnouncement) 1 else 0)
        parcel.writeString(announcement)
        parcel.writeLong(announceAt)
        parcel.writeParcelable(announcerBean, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnnouncementInfoBean> {
        override fun createFromParcel(parcel: Parcel): AnnouncementInfoBean {
            return AnnouncementInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<AnnouncementInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
