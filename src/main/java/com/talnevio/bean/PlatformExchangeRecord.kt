/*
 * Gson-mapped exchange history record that reports its row layout through IItemLayoutRes.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and Gson can then
 * keep these defaults for absent JSON fields.
 */
data class PlatformExchangeRecord(
    @SerializedName("createAt")
    var createAt: Long = 0,
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("platformName")
    var platformName: String? = "",
    @SerializedName("point")
    var point: String? = "",
    @SerializedName("remark")
    var remark: String? = "",
    @SerializedName("status")
    var status: Int = 0
) : IItemLayoutRes {

    override val layoutRes: Int get() {
        return R.layout.view_red_envelope_exchange_history_item
    }

}
