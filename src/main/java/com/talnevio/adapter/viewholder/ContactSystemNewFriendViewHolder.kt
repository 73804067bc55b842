/*
 * Binds a ContactNewFriend item into a row. When hasInvite is true, the row shows the inviter's
 * avatar, name, message and invite count; the avatar is fetched with a "token" header when the
 * avatar carries one. Otherwise the row shows the newfriend drawable and the contact_new_friend
 * string, with the message and count views hidden. Data of any other type is ignored. Only the
 * content layout is offered for clicks.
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
import com.talnevio.bean.viewholderbean.ContactNewFriend
import com.talnevio.logic.Lcg

class ContactSystemNewFriendViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    private val contentLayout = itemView.findViewById<ConstraintLayout>(R.id.clVcsnfContent)
    private val avatarView = itemView.findViewById<AppCompatImageView>(R.id.ivVcsnfAvatar)
    private val nameView = itemView.findViewById<MaterialTextView>(R.id.tvVcsnfName)
    private val messageView = itemView.findViewById<MaterialTextView>(R.id.tvVcsnfMessage)
    private val inviteCountView = itemView.findViewById<MaterialTextView>(R.id.tvVnfNewFriendInviteCount)

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        // Data that is not a ContactNewFriend returns before any view is touched, so the row keeps
        // whatever it showed last.
        val bean = data as? ContactNewFriend ?: return
        Lcg.d(context.packageName, "data: $bean")
        // Without an invite or an avatar url, the local placeholder shows, which is also the
        // load-error image.
        Glide.with(context)
            .load(if (bean.hasInvite) bean.avatar?.url?.let { url -> GlideUrl(url, LazyHeaders.Builder().apply { bean.avatar.token?.let { addHeader("token", it) } }.build()) } else R.drawable.newfriend)
            .error(R.drawable.newfriend)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(RoundedCorners(BaseConstants.density.convertDpToPixel(10, context).toInt()))
            .into(avatarView)
        // Without an invite, the name view shows the fixed label string instead of bean.name.
        nameView.text = if (bean.hasInvite) bean.name else context.getString(R.string.contact_new_friend)
        messageView.visibility = if (bean.hasInvite) View.VISIBLE else View.GONE
        // The text is cleared as well as hidden, so a recycled row keeps no earlier message.
        messageView.text = if (bean.hasInvite) bean.message else ""
        inviteCountView.visibility = if (bean.hasInvite) View.VISIBLE else View.GONE
        // The count is shown as its decimal string, e.g. an inviteCount of 3 becomes "3"; without
        // an invite it is emptied.
        inviteCountView.text = if (bean.hasInvite) bean.inviteCount.toString() else ""
    }

    override fun getClickViews(): ArrayList<View>? {
        // A new one-item list is built on each call, holding only the content layout.
        return arrayListOf<View>().apply { add(contentLayout) }
    }

    override fun getLongClickViews(): ArrayList<View>? {
        // The list is always empty, so this row offers no long-click views.
        return arrayListOf()
    }
}
