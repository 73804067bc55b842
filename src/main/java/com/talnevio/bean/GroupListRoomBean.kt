/*
 * Stores one group per logged-in user in the Room table group_list, keyed by owner plus
 * conversation ID, and also serves as a Gson model and a Parcelable list item. Avatar and
 * announcement columns are embedded from their own beans. The Parcel constructor and writeToParcel
 * use the same field order, and the two must stay in step. The owner getter fills itself from
 * UserManager while it is still zero.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes
import com.talnevio.logic.UserManager

@Entity(tableName = "group_list", primaryKeys = ["owner", "conversation_id"])
class GroupListRoomBean() : IItemLayoutRes, Parcelable {

    @SerializedName("conversationID")
    @ColumnInfo(name = "conversation_id")
    var conversationId = ""

    @SerializedName("name")
    @ColumnInfo(name = "name")
    var name: String? = ""

    @SerializedName("display")
    @ColumnInfo(name = "display")
    var display: Boolean? = false

    @SerializedName("notice")
    @ColumnInfo(name = "notice")
    var notice: Boolean? = true

    @SerializedName("forbidSpeak")
    @ColumnInfo(name = "forbid_speak")
    var forbidSpeak: Boolean? = false

    /**
     * Neither stored by Room nor parceled, so instances loaded from the table or rebuilt from a
     * Parcel report true.
     */
    @Ignore
    var sticky: Boolean = true

    @SerializedName("role")
    @ColumnInfo(name = "role")
    var role: String? = ""

    @SerializedName("status")
    @ColumnInfo(name = "status")
    var status: Boolean? = true

    /**
     * Layout resource exposed through IItemLayoutRes and kept out of the table.
     */
    @Ignore
    override val layoutRes: Int = R.layout.view_search_group

    @SerializedName("avatar")
    @Embedded
    var avatar: Avatar? = null

    @SerializedName("announcementInfo")
    @Embedded
    var announcementInfo: AnnouncementInfoBean? = null

    //The number of group members
    @SerializedName("numberOfPeople")
    @ColumnInfo(name = "number_of_people")
    var numberOfPeople: Int = 0

    /**
     * Specifies the currently logged in userId
     */
    @SerializedName("owner")
    @ColumnInfo(name = "owner")
    var owner: Long = 0
        get() {
            // Zero means unset. For example, a bean parsed without an owner takes the current
            // memberId on its first read and keeps it, so inserts and writeToParcel store that ID.
            if (field == 0L) {
                field = UserManager.getInstance().memberId
            }
            return field
        }

    /**
     * Reads fields in exactly the order writeToParcel writes them. conversationId must come back
     * non-null, which holds because it is written from a non-null String.
     */
    constructor(parcel: Parcel) : this() {
        conversationId = parcel.readString()!!
        name = parcel.readString()
        avatar = parcel.readParcelable(Avatar::class.java.getClassLoader())
        // readValue returns null where null was written, so the nullable flags survive the round
        // trip.
        display = parcel.readValue(Boolean::class.java.getClassLoader()) as? Boolean
        notice = parcel.readValue(Boolean::class.java.getClassLoader()) as? Boolean
        announcementInfo = parcel.readParcelable(AnnouncementInfoBean::class.java.getClassLoader())
        forbidSpeak = parcel.readValue(Boolean::class.java.getClassLoader()) as? Boolean
        role = parcel.readString()
        status = parcel.readValue(Boolean::class.java.getClassLoader()) as? Boolean
        numberOfPeople = parcel.readInt()
        owner = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationId)
        parcel.writeString(name)
        parcel.writeParcelable(avatar, flags)
        parcel.writeValue(display)
        parcel.writeValue(notice)
        parcel.writeParcelable(announcementInfo, flags)
        parcel.writeValue(forbidSpeak)
        parcel.writeString(role)
        parcel.writeValue(status)
        parcel.writeInt(numberOfPeople)
        parcel.writeLong(owner)
    }

    /**
     * No file descriptors are carried, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupListRoomBean> {
        override fun createFromParcel(parcel: Parcel): GroupListRoomBean {
            return GroupListRoomBean(parcel)
        }

        override fun newArray(size: Int): Array<GroupListRoomBean?> {
            return arrayOfNulls(size)
        }
    }
}
