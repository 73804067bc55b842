/*
 * Describes one award from a red envelope (when it was given, to which nickname, and how many
 * points) and renders as a receive-list row.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes

data class RedEnvelopeDetailAward(
    @SerializedName("awardAt")
    val awardAt: Long,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("points")
    val points: Double
) : IItemLayoutRes {
    override val layoutRes: Int get() = R.layout.view_receive_list_item
}
