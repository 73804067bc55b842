/*
 * Carries an announcer's avatar url and token, for Gson and for parcels. The column names carry an
 * announcerAvatar prefix, so when AnnouncerBean embeds this class the two fields land in the
 * parent row under names of their own. Both values are nullable and read-only once built.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

data class AnnouncerAvatarBean(
    @SerializedName("url")
    @ColumnInfo(name = "announcerAvatarUrl")
    val url: String?,
    @SerializedName("token")
    @ColumnInfo(name = "announcerAvatarToken")
    val token: String?
) : Parcelable {
    /**
     * The url is read first and the token second, matching writeToParcel. A null string written to
     * the parcel comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnnouncerAvatarBean> {
        override fun createFromParcel(parcel: Parcel): AnnouncerAvatarBean {
            return AnnouncerAvatarBean(parcel)
        }

        override fun newArray(size: Int): Array<AnnouncerAvatarBean?> {
            return arrayOfNulls(size)
        }
    }
}
