/*
 * Binds one group search result to a list row: a rounded avatar loaded through Glide, the group
 * name and the member count in parentheses. Data that is not a GroupListRoomBean is skipped. The
 * content layout is the only click view, and no long-click views are reported.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.talnevio.R
import com.talnevio.base.BaseConstants
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.logic.Lcg

class SearchGroupViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    var contentLayout: ConstraintLayout = itemView.findViewById(R.id.clVcgContent)
    var groupPhotoImage: AppCompatImageView = itemView.findViewById(R.id.ivVcgGroupPhoto)
    var groupNameText: MaterialTextView = itemView.findViewById(R.id.tvVcgGroupName)
    var groupNumText: MaterialTextView = itemView.findViewById(R.id.tvVcgGroupNum)

    override fun getClickViews(): ArrayList<View> {
        val lists = ArrayList<View>()
        lists.add(contentLayout)
        return lists
    }

    override fun getLongClickViews(): ArrayList<View> {
        return ArrayList()
    }

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        if (data is GroupListRoomBean) {
            Lcg.d(
                context.packageName,
                "data: ${Gson().toJson(data)}"
            )
            // The avatar request carries the avatar's token as a "token" header. If avatar, its url
            // or its token is missing, or the image load fails, group_default is shown instead.
            val avatarUrl = data.avatar?.url
            val avatarToken = data.avatar?.token
            // A new load into the same image view replaces any request left over from a recycled
            // row's earlier bind. An empty token string is not null, so it still passes the check
            // and is sent as the header value.
            Glide.with(context)
                .load(
                    if (avatarUrl.isNullOrEmpty() || avatarToken == null) null
                    else GlideUrl(
                        avatarUrl, LazyHeaders.Builder()
                            .addHeader("token", avatarToken)
                            .build()
                    )
                )
                .error(R.drawable.group_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(
                    RoundedCorners(
                        BaseConstants.density.convertDpToPixel(10, context).toInt()
                    )
                )
                .into(groupPhotoImage)
            groupNameText.text = data.name
            // The count is wrapped in parentheses, so 12 members shows as (12). A StringBuffer is
            // a CharSequence, so it can be assigned to text without calling toString().
            groupNumText.text = StringBuffer().apply {
                append("(")
                append(data.numberOfPeople)
                append(")")
            }
        }
    }
}
