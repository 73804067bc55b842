/*
 * Binds one member row for choosing group admins: the avatar goes through PictureManager, the
 * nickname is shown, the bean sets the visibility of the admin label and checkbox, and
 * isGroupManagerChecked picks the checked or hollow image. A tap on the checkbox only reports the
 * row's adapter position to OnGroupAdminClickListener. The holder never changes the image itself,
 * so a new state appears only when the adapter rebinds the row with updated data.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.GroupAdminBean
import com.talnevio.listener.OnGroupAdminClickListener
import com.talnevio.logic.PictureManager

class GroupAdminViewHolder(itemView: View, val clickListener: OnGroupAdminClickListener)
    : RecyclerView.ViewHolder(itemView) {
    val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRgaAvatar)
    val nicknameView: MaterialTextView = itemView.findViewById(R.id.tvRgaNickname)
    val adminTextView: MaterialTextView = itemView.findViewById(R.id.tvRgaAdminText)
    val checkBoxView: AppCompatImageView = itemView.findViewById(R.id.ivRgaCheckBox)

    /**
     * A new PictureManager is built from the row's context on every bind, and it receives the url,
     * the token and the target view.
     */
    private fun setAvatar(data: GroupAdminBean) {
        PictureManager(itemView.context)
                .setAvatar(data.avatarUrl, data.avatarToken, avatarView)
    }

    fun setData(data: GroupAdminBean) {
        setAvatar(data)
        nicknameView.text = data.nickname

        // Admin text and checkbox visibility
        adminTextView.visibility = data.groupManagerTextVisible
        checkBoxView.visibility = data.groupManagerCheckVisible

        // Image source (Check or not)
        if (data.isGroupManagerChecked) {
            checkBoxView.setImageResource(R.drawable.arrow_down_ffffff_background_04a99d)
        } else {
            checkBoxView.setImageResource(R.drawable.rounded_hollow_04a99d)
        }

        // Admin Checkbox listener
        checkBoxView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // adapterPosition is read at tap time, so it matches the item's current place
                // after list changes, and it is RecyclerView.NO_POSITION (-1) if the holder no
                // longer has an item.
                clickListener.onGroupAdminCheck(adapterPosition)
            }
        })
    }
}
