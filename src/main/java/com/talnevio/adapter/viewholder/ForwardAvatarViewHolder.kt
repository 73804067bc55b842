/*
 * Looks up the row's avatar image view once, at construction, and exposes it read-only through
 * ivRfcAvatar so callers can load images into it.
 */
package com.talnevio.adapter.viewholder

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.talnevio.R

class ForwardAvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val avatarView = itemView.findViewById<AppCompatImageView>(R.id.ivRfcAvatar)

    val ivRfcAvatar: AppCompatImageView
        get() = avatarView

}
