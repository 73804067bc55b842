/*
 * Room entity and Gson model for one row of the official_account table, keyed by id together with
 * owner, that can also be passed as a Parcelable. Writing to and reading from a Parcel cover id,
 * conversationId, name and avatar in matching order, while owner is left out. The owner getter
 * substitutes the current member's id whenever the field is zero.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

import com.google.gson.annotations.SerializedName
import com.talnevio.logic.UserManager

@Entity(
    tableName = "official_account",
    primaryKeys = ["id", "owner"]
)
class OfficialAccountRoomBean() : Parcelable {
    @SerializedName("id")
    @ColumnInfo(name = "id")
    var id: Long = 0

    @SerializedName("conversationID")
    @ColumnInfo(name = "conversation_id")
    var conversationId: String? = ""

    @SerializedName("name")
    @ColumnInfo(name = "name")
    var name: String? = ""

    @SerializedName("avatar")
    @Embedded
    var avatar: Avatar? = null

    @SerializedName("owner")
    @ColumnInfo(name = "owner")
    var owner: Long = 0
        // An unset owner is filled in with the current member's id
        get() {
            if (field == 0L) {
                field = UserManager.getInstance().getMemberId()
            }
            return field
        }

    /**
     * Because owner is not read here, a rebuilt copy keeps 0 and its owner getter returns the
     * current member's id on the receiving side.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        conversationId = parcel.readString()
        name = parcel.readString()
        avatar = parcel.readParcelable(Avatar::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(conversationId)
        parcel.writeString(name)
        parcel.writeParcelable(avatar, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfficialAccountRoomBean> {
        override fun createFromParcel(parcel: Parcel): OfficialAccountRoomBean {
            return OfficialAccountRoomBean(parcel)
        }

        override fun newArray(size: Int): Array<OfficialAccountRoomBean?> {
            return arrayOfNulls(size)
        }
    }
}
