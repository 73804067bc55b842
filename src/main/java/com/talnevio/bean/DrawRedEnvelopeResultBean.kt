/*
 * Holds the Gson-parsed result of drawing a red envelope and implements Parcelable so it can be
 * passed between Android components. CREATOR rebuilds instances through the Parcel constructor,
 * which must mirror writeToParcel field for field.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 抢红包结果bean
 */
data class DrawRedEnvelopeResultBean(
    @SerializedName("eventCode")
    val eventCode: String?,
    @SerializedName("statusCode")
    val statusCode: String?,
    @SerializedName("conversation")
    val conversation: String?,
    @SerializedName("conversationType")
    val conversationType: String?,
    @SerializedName("redEnvelopeID")
    val redEnvelopeID: Int,
    @SerializedName("result")
    val result: EnvelopeResult?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value onto the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(EnvelopeResult::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventCode)
        parcel.writeString(statusCode)
        parcel.writeString(conversation)
        parcel.writeString(conversationType)
        parcel.writeInt(redEnvelopeID)
        // The nested result is written through its own Parcelable implementation, and a null
        // result is written as a null marker that reads back as null.
        parcel.writeParcelable(result, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR, as Android's Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<DrawRedEnvelopeResultBean> {
        override fun createFromParcel(parcel: Parcel): DrawRedEnvelopeResultBean {
            return DrawRedEnvelopeResultBean(parcel)
        }

        override fun newArray(size: Int): Array<DrawRedEnvelopeResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
