/*
 * Holds one received red envelope record parsed by Gson and binds it to the receive row layout.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes

/**
 * Points has no default, so Kotlin callers must always pass it; id defaults to -1.
 */
data class RedEnvelopeRecord(
    @SerializedName("awardAt")
    var awardAt: Long = 0,
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("id")
    var id: Int = -1,
    @SerializedName("points")
    var points: String?
) : IItemLayoutRes {
    override val layoutRes: Int get() {
        return R.layout.view_receive_red_envelope_item
    }
}
