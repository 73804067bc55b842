/*
 * Room entity and Gson model for one row of the new_friend table, keyed by id together with owner,
 * that also travels between Android components as a Parcelable and supplies a list item layout.
 * The Parcel constructor reads fields in the same order writeToParcel writes them: avatar, id,
 * nickname, introduction, isRead, gender, owner. Two properties compute their value on read: the
 * pinyin of the nickname's first word, and an owner that falls back to the current member's id
 * when zero.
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
import com.talnevio.logic.ToolManager
import com.talnevio.logic.UserManager

@Entity(
    tableName = "new_friend",
    primaryKeys = ["id", "owner"]
)
class NewFriendRoomBean() : IItemLayoutRes, Parcelable {
    @SerializedName("avatar")
    @Embedded
    var avatar: Avatar? = null

    @SerializedName("id")
    @ColumnInfo(name = "id")
    var id: Long = 0

    @SerializedName("nickname")
    @ColumnInfo(name = "nickname")
    var nickname: String? = ""

    /**
     * The getter ignores the backing field, so any stored or assigned value is replaced on each
     * read by the result computed from the current nickname.
     */
    @SerializedName("first_nickname")
    @ColumnInfo(name = "first_nickname")
    var nicknameFirstWordPinyin : String? = ""
        get() = ToolManager.getInstance().getTextFirstWordPinyin(nickname)

    @SerializedName("introduction")
    @ColumnInfo(name = "introduction")
    var introduction: String? = ""

    @SerializedName("isRead")
    @ColumnInfo(name = "is_read")
    var isRead : Boolean? = false

    @SerializedName("gender")
    @ColumnInfo(name = "gender")
    var gender : String? = ""

    @SerializedName("owner")
    @ColumnInfo(name = "owner")
    var owner : Long = 0
        // An unset owner is filled in with the current member's id
        get() {
            if (field == 0L) {
                field = UserManager.getInstance().getMemberId()
            }
            return field
        }

    /**
     * Ignored by Room so the layout id is not stored as a column.
     */
    @Ignore
    override val layoutRes = R.layout.view_invite_member

    override fun toString(): String {
        return isRead.toString()
    }

    constructor(parcel: Parcel) : this() {
        avatar = parcel.readParcelable(Avatar::class.java.classLoader)
        id = parcel.readLong()
        nickname = parcel.readString()
        introduction = parcel.readString()
        // readValue paired with writeValue keeps a null isRead as null instead of turning it into
        // false.
        isRead = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        gender = parcel.readString()
        owner = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(avatar, flags)
        parcel.writeLong(id)
        parcel.writeString(nickname)
        parcel.writeString(introduction)
        parcel.writeValue(isRead)
        parcel.writeString(gender)
        parcel.writeLong(owner)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewFriendRoomBean> {
        override fun createFromParcel(parcel: Parcel): NewFriendRoomBean {
            return NewFriendRoomBean(parcel)
        }

        override fun newArray(size: Int): Array<NewFriendRoomBean?> {
            return arrayOfNulls(size)
        }
    }

}
