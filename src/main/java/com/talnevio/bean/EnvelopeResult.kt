/*
 * Carries a win flag and a point amount, read by Gson from the isWin and winPoint keys, and moves
 * them between Android components through a Parcel.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EnvelopeResult(
    @SerializedName("isWin") val isWin: Boolean,
    @SerializedName("winPoint") val winPoint: Double
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, and any nonzero byte
     * counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as a single byte, 1 or 0.
        parcel.writeByte(if (isWin) 1 else 0)
        parcel.writeDouble(winPoint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnvelopeResult> {
        override fun createFromParcel(parcel: Parcel): EnvelopeResult {
            return EnvelopeResult(parcel)
        }

        override fun newArray(size: Int): Array<EnvelopeResult?> {
            return arrayOfNulls(size)
        }
    }
}
