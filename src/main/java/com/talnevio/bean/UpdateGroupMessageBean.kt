/*
 * Bundles one group update for a conversation: an announcement change, a name change, or both,
 * each as an UpdateGroupInfoBean, plus executionAt. The Parcel holds conversation, then the two
 * nested beans, then executionAt, and the constructor reads them in that order.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdateGroupMessageBean(
        @SerializedName("conversation") val conversation: String?,
        @SerializedName("announcementInfo") val announcementInfo: UpdateGroupInfoBean?,
        @SerializedName("groupNameInfo") val groupNameInfo: UpdateGroupInfoBean?,
        @SerializedName("executionAt") val executionAt: Long = 0
) : Parcelable {
    /**
     * The two nested beans share one type and loader and differ only by position, so swapping them
     * here but not in writeToParcel exchanges announcement and name data.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(UpdateGroupInfoBean::class.java.classLoader),
            parcel.readParcelable(UpdateGroupInfoBean::class.java.classLoader),
            parcel.readLong()) {
    }

    /**
     * A null nested bean is written as a null Parcelable and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversation)
        parcel.writeParcelable(announcementInfo, flags)
        parcel.writeParcelable(groupNameInfo, flags)
        parcel.writeLong(executionAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateGroupMessageBean> {
        override fun createFromParcel(parcel: Parcel): UpdateGroupMessageBean {
            return UpdateGroupMessageBean(parcel)
        }

        override fun newArray(size: Int): Array<UpdateGroupMessageBean?> {
            return arrayOfNulls(size)
        }
    }
}
