/*
 * Records whether a red envelope was won, and its points, as a Room row keyed by envelope id plus
 * owner. It also moves between components as a Parcelable. The parcel holds id, win flag and
 * points in that order; owner is not parcelled.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import com.talnevio.logic.UserManager

/**
 * The composite key allows one row per envelope for each owner value.
 */
@Entity(tableName = "red_envelope_record", primaryKeys = ["id", "owner"])
class RedEnvelopeRecordRoomBean() : Parcelable {
    /**
     * Reads fields in writeToParcel's order; owner stays 0 until its getter fills it.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        this.isWin = parcel.readByte() != 0.toByte()
        points = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    @ColumnInfo(name = "owner")
    @SerializedName("owner")
    var owner: Long = 0
        get() {
            // The first read of a zero owner stores UserManager's memberId, and later reads keep
            // that value.
            if (field == 0L) {
                field = UserManager.getInstance().memberId
            }
            return field
        }

    /**
     * 红包ID
     */
    @ColumnInfo(name = "id")
    @SerializedName("id")
    var id: Long = 0

    /**
     * 是否抢到
     */
    @ColumnInfo(name = "is_win")
    @SerializedName("is_win")
    var isWin: Boolean = false

    /**
     * 金额
     */
    @ColumnInfo(name = "points")
    @SerializedName("points")
    var points: Double? = 0.00

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeByte(if (isWin) 1 else 0)
        parcel.writeValue(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RedEnvelopeRecordRoomBean> {
        override fun createFromParcel(parcel: Parcel): RedEnvelopeRecordRoomBean {
            return RedEnvelopeRecordRoomBean(parcel)
        }

        override fun newArray(size: Int): Array<RedEnvelopeRecordRoomBean?> {
            return arrayOfNulls(size)
        }
    }
}
