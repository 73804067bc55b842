/*
 * Holds one address book contact as a Room row in table address_book, a Gson-mapped object and a
 * Parcelable, and names the list layout used to draw it. Rows are keyed by contact id plus owner,
 * so the same contact may be stored once for each owner. The nickname's first-word pinyin and the
 * owner are computed in getters rather than just stored. The parcel constructor must read fields
 * in exactly the order writeToParcel writes them.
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

/**
 * Because owner is part of the key and its getter replaces 0 with the logged-in member's id, a
 * contact saved before any owner is set is filed under the current member.
 */
@Entity(tableName = "address_book", primaryKeys = ["id", "owner"])
class AddressBookRoomBean() : Parcelable, IItemLayoutRes {
    @SerializedName("avatar")
    @Embedded
    var avatar: Avatar? = null

    @SerializedName("id")
    @ColumnInfo(name = "id")
    var id: Long = 0

    @SerializedName("conversationID")
    @ColumnInfo(name = "conversation_id")
    var conversationId: String? = ""

    @SerializedName("nickname")
    @ColumnInfo(name = "nickname")
    var nickname: String? = ""

    // Always derived from the current nickname, whatever was stored
    @SerializedName("first_nickname")
    @ColumnInfo(name = "first_nickname")
    var nicknameFirstWordPinyin: String? = ""
        get() = ToolManager.getInstance().getTextFirstWordPinyin(nickname)

    @SerializedName("appID")
    @ColumnInfo(name = "app_id")
    var appId: String? = ""

    @SerializedName("gender")
    @ColumnInfo(name = "gender")
    var gender: String? = "N"

    @SerializedName("relation")
    @ColumnInfo(name = "relation")
    var relation = 0

    @SerializedName("notice")
    @ColumnInfo(name = "notice")
    var notice: Boolean = true

    // Falls back to the logged-in member's id and remembers it when no owner is set
    @SerializedName("owner")
    @ColumnInfo(name = "owner")
    var owner: Long = 0L
        get() {
            // A 0 from getMemberId leaves the field at 0, so the lookup is tried again on the next
            // read. Once a non-zero id is cached, later reads skip UserManager.
            if (field == 0L) {
                field = UserManager.getInstance().getMemberId()
            }
            return field
        }

    @Ignore
    override val layoutRes: Int = R.layout.view_contacts_friend

    @Ignore
    var isChecked = false

    @Ignore
    var sticky: Boolean = true

    /**
     * The pinyin, isChecked and sticky values are not in the parcel, so the copy gets their
     * defaults. The pinyin is derived from nickname again anyway.
     */
    constructor(parcel: Parcel) : this() {
        avatar = parcel.readParcelable(Avatar::class.java.classLoader)
        id = parcel.readLong()
        conversationId = parcel.readString()
        nickname = parcel.readString()
        appId = parcel.readString()
        gender = parcel.readString()
        relation = parcel.readInt()
        notice = parcel.readByte() != 0.toByte()
        owner = parcel.readLong()
    }

    /**
     * Callers that sort or group contacts by toString therefore work on the derived pinyin, not on
     * the raw nickname.
     */
    override fun toString(): String {
        return nicknameFirstWordPinyin.toString()
    }

    /**
     * The order of these writes sets the parcel layout. The owner value goes through its getter,
     * so a 0 owner is written as the member id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(avatar, flags)
        parcel.writeLong(id)
        parcel.writeString(conversationId)
        parcel.writeString(nickname)
        parcel.writeString(appId)
        parcel.writeString(gender)
        parcel.writeInt(relation)
        parcel.writeByte(if (notice) 1 else 0)
        parcel.writeLong(owner)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this factory through the static CREATOR field that a companion object with
     * this name provides.
     */
    companion object CREATOR : Parcelable.Creator<AddressBookRoomBean> {
        override fun createFromParcel(parcel: Parcel): AddressBookRoomBean {
            return AddressBookRoomBean(parcel)
        }

        override fun newArray(size: Int): Array<AddressBookRoomBean?> {
            return arrayOfNulls(size)
        }
    }
}
