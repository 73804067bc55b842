/*
 * Carries one group-info change (name or announcement) mapped by Gson from the listed JSON keys,
 * and passes it between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in exactly that order. Adding or
 * reordering a field means changing both together, or every later field is misread. The executor
 * and announcer are nested Parcelables, each read with its own class's loader.
 */
package com.talnevio.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdateGroupInfoBean(
        @SerializedName("messageID") val messageID: String? = "",
        @SerializedName("messageType") val messageType: String? = "",
        @SerializedName("name") val name: String? = "",
        @SerializedName("executor") val executor: UserShortInfo?,
        @SerializedName("isAnnouncement") val isAnnouncement: Boolean? = false, // 公告显示/隐藏
        @SerializedName("announcement") val announcement: String? = "",
        @SerializedName("announceAt") val announceAt: Long = 0,
        @SerializedName("announcer") val announcerBean: AnnouncerBean? = null
) : Parcelable {
    /**
     * Strings written as null read back as null; the safe cast on isAnnouncement turns any
     * non-Boolean value into null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(UserShortInfo::class.java.classLoader),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readLong(),
            parcel.readParcelable(AnnouncerBean::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageID)
        parcel.writeString(messageType)
        parcel.writeString(name)
        parcel.writeParcelable(executor, flags)
        // writeValue, unlike writeInt, keeps a null Boolean distinct from false on the way back.
        parcel.writeValue(isAnnouncement)
        parcel.writeString(announcement)
        parcel.writeLong(announceAt)
        parcel.writeParcelable(announcerBean, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates a Parcelable's factory through this companion named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<UpdateGroupInfoBean> {
        override fun createFromParcel(parcel: Parcel): UpdateGroupInfoBean {
            return UpdateGroupInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<UpdateGroupInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
