/*
 * Gson-mapped banner entry with an image, link and name, which reports its own row layout through
 * IItemLayoutRes.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes

data class PlatformBannerInfo(
    @SerializedName("banner")
    var banner: Avatar? = null,
    @SerializedName("link")
    var link: PlatformBannerInfoLink? = null,
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("platformID")
    var platformID: Int
) : IItemLayoutRes {

    /**
     * The getter returns the same fixed resource on every call, so every banner item uses one
     * layout.
     */
    override val layoutRes: Int get() {
        return R.layout.view_banner_item
    }
}
