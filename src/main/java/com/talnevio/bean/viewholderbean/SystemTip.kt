/*
 * Holds a system tip's text and text size, read from JSON keys tip and textSize, and defaults to
 * the view_system_tip layout.
 */
package com.talnevio.bean.viewholderbean

import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes

data class SystemTip(
    @SerializedName("tip")
    val tip: String?,

    @SerializedName("textSize")
    val textSize: Float,

    override val layoutRes: Int = R.layout.view_system_tip
) : IItemLayoutRes
