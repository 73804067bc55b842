/*
 * Holds one sent red envelope parsed by Gson, including its total and remaining points and
 * quantities. It binds to the send-list row layout through IItemLayoutRes.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes

data class RedEnvelopeList(
    @SerializedName("content")
    val content: String,
    @SerializedName("createAt")
    val createAt: Long,
    @SerializedName("endTime")
    val endTime: Long,
    @SerializedName("id")
    val id: Int,
    @SerializedName("points")
    val points: Double,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("remainPoints")
    val remainPoints: Double,
    @SerializedName("remainQuantity")
    val remainQuantity: Int,
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("type")
    val type: String
) : IItemLayoutRes {
    /**
     * This is computed on each access with no backing field, so every instance reports the same
     * sent-envelope row layout.
     */
    override val layoutRes: Int get() {
        return R.layout.view_send_red_envelope_item
    }
}
