/*
 * Room entity for one chat message, stored in table chat_list under the key of message_id plus
 * owner, that Gson also maps from JSON and Android can pass between components as a Parcelable.
 * The parcel constructor must read fields in exactly the order writeToParcel writes them. Owner
 * and chatRoomData are not parcelled: after unparcelling, owner is 0 until its getter fills it,
 * and chatRoomData is always derived from sendTime.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import com.talnevio.logic.UserManager
import java.text.SimpleDateFormat

@Entity(tableName = "chat_list", primaryKeys = ["message_id", "owner"])
class ChatMessageRoomBean() : Parcelable {

    @Ignore
    var chatRoomData = ""
        get() = SimpleDateFormat("yyyy/MM/dd").format(sendTime?.toLong())

    @SerializedName("owner")
    @ColumnInfo(name = "owner")
    var owner: Long = 0
        get() {
            // Zero means unset: the first read stores the current member id, so later reads keep
            // that id.
            if (field == 0L) {
                field = UserManager.getInstance().getMemberId().toLong()
            }
            return field
        }

    @SerializedName("message_id")
    @ColumnInfo(name = "message_id")
    var messageId = ""

    @SerializedName("conversation")
    @ColumnInfo(name = "conversation_id")
    var conversationId: String? = ""

    @SerializedName("message_type")
    @ColumnInfo(name = "message_type")
    var messageType: String? = ""

    @SerializedName("sender_id")
    @ColumnInfo(name = "sender_id")
    var senderId: Long = 0

    @SerializedName("sender_name")
    @ColumnInfo(name = "sender_name")
    var senderName: String? = ""

    @SerializedName("content")
    @ColumnInfo(name = "content")
    var content: String? = ""

    @SerializedName("file_url")
    @ColumnInfo(name = "file_url")
    var fileUrl: String? = ""

    @SerializedName("file_token")
    @ColumnInfo(name = "file_token")
    var fileToken: String? = ""

    @SerializedName("sound_sec")
    @ColumnInfo(name = "sound_sec")
    var soundSec: Int = 0

    @SerializedName("index_id")
    @ColumnInfo(name = "index_id")
    var indexId: Int = -1

    @SerializedName("send_time")
    @ColumnInfo(name = "send_time")
    var sendTime: String? = ""

    @SerializedName("status")
    @ColumnInfo(name = "status")
    var status: Int = 0

    @SerializedName("unsend_id")
    @ColumnInfo(name = "unsend_id")
    var unSendId: Long = -1


    @SerializedName("showtime")
    @ColumnInfo(name = "showtime")
    var showTime = false

    /**
     * Reads must follow the write order below; the !! throws if the parcel holds a null message
     * id.
     */
    constructor(parcel: Parcel) : this() {
        messageId = parcel.readString()!!
        conversationId = parcel.readString()
        messageType = parcel.readString()
        senderId = parcel.readLong()
        senderName = parcel.readString()
        content = parcel.readString()
        fileUrl = parcel.readString()
        fileToken = parcel.readString()
        soundSec = parcel.readInt()
        indexId = parcel.readInt()
        sendTime = parcel.readString()
        status = parcel.readInt()
        unSendId = parcel.readLong()
        // The boolean travels as one byte, where any non-zero value reads as true.
        showTime = parcel.readByte().toInt() != 0
    }

    /**
     * Owner is not written, so the receiving side gets it from the owner getter's fallback.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeString(conversationId)
        parcel.writeString(messageType)
        parcel.writeLong(senderId)
        parcel.writeString(senderName)
        parcel.writeString(content)
        parcel.writeString(fileUrl)
        parcel.writeString(fileToken)
        parcel.writeInt(soundSec)
        parcel.writeInt(indexId)
        parcel.writeString(sendTime)
        parcel.writeInt(status)
        parcel.writeLong(unSendId)
        parcel.writeByte(if (showTime) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ChatMessageRoomBean> {
        override fun createFromParcel(parcel: Parcel): ChatMessageRoomBean {
            return ChatMessageRoomBean(parcel)
        }

        override fun newArray(size: Int): Array<ChatMessageRoomBean?> {
            return arrayOfNulls(size)
        }
    }


}
