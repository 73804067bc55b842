/*
 * Carries a user's id and nickname, readable from JSON through Gson and passable between Android
 * components as a Parcelable.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserShortInfo(
    @SerializedName("id")
    val id: Long,
    @SerializedName("nickname")
    val nickname: String?
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them: the long id first, then the
     * nullable nickname.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserShortInfo> {
        override fun createFromParcel(parcel: Parcel): UserShortInfo {
            return UserShortInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserShortInfo?> {
            return arrayOfNulls(size)
        }
    }
}
