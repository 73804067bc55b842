/*
 * Binds an entry of type NewFriendRoomBean under the BaseViewHolder contract: Glide loads the
 * avatar with an optional token header, then the nickname and introduction fill the two text
 * views. The base class gets the views that react to clicks and long clicks through getClickViews
 * and getLongClickViews. Here only the examine icon is offered.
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
import com.talnevio.R
import com.talnevio.base.BaseConstants
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.logic.Lcg

class InviteMemberViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    var contentLayout: ConstraintLayout = itemView.findViewById(R.id.clVimContent)
    var avatarView: AppCompatImageView = itemView.findViewById(R.id.ivVimAvatar)
    var nameView: MaterialTextView = itemView.findViewById(R.id.tvVimName)
    var messageView: MaterialTextView = itemView.findViewById(R.id.tvVimMessage)
    var examineView: AppCompatImageView = itemView.findViewById(R.id.ivVimExamine)



    /**
     * A missing avatar url or a failed image load falls back to group_default.
     */
    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        // Data of any other type returns early, and the views keep whatever an earlier bind put in
        // them.
        if (data !is NewFriendRoomBean) return
        Lcg.d(context.packageName, "data: ${data.toString()}")

        // Avatar is loaded with the token header, rounded by 10dp
        Glide.with(context)
                .load(data.avatar?.url?.let { url -> GlideUrl(url,
                        LazyHeaders.Builder()
                                .apply { data.avatar?.token?.let { addHeader("token", it) } }.build()
                ) })
                .error(R.drawable.group_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(RoundedCorners(BaseConstants.density.convertDpToPixel(10, context).toInt()))
                .into(avatarView)
        nameView.text = data.nickname
        messageView.text = data.introduction
    }

    override fun getClickViews(): ArrayList<View>? {
        val list = ArrayList<View>()
        // examineView is the single entry, so it is the only view in this row exposed for clicks.
        list.add(examineView)
        return list
    }

    override fun getLongClickViews(): ArrayList<View>? {
        return ArrayList<View>()
    }
}
