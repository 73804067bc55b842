package com.talnevio.bean.viewholderbean

import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes

/**
 * Footer row of a paged list; status is the text it shows ("pull up to load more" or "all
 * loaded"). layoutRes defaults to view_default_load_more_foot_view.
 */
data class LoadMoreBean(
    @SerializedName("status")
    val status: String?,

    override val layoutRes: Int = R.layout.view_default_load_more_foot_view
) : IItemLayoutRes
