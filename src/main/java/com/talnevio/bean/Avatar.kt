/*
 * Carries an avatar's url and token: Gson maps them from JSON, Room names their columns avatar_url
 * and avatar_token, and Parcelable lets it travel between Android components.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

data class Avatar(
    @SerializedName("url")
    @ColumnInfo(name = "avatar_url")
    var url: String?,

    @SerializedName("token")
    @ColumnInfo(name = "avatar_token")
    var token: String?
):Parcelable {
    /**
     * Reads url then token, matching the write order in writeToParcel; reordering either side
     * swaps the fields.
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

    companion object CREATOR : Parcelable.Creator<Avatar> {
        override fun createFromParcel(parcel: Parcel): Avatar {
            return Avatar(parcel)
        }

        override fun newArray(size: Int): Array<Avatar?> {
            return arrayOfNulls(size)
        }
    }
}
