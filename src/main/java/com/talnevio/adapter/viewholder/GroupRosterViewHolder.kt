/*
 * Binds one group member row that has a markable checkbox: the avatar goes through PictureManager,
 * the nickname is shown, and the bean decides both the checkbox visibility and whether the checked
 * or hollow image appears. Tapping the checkbox only passes the adapter position to
 * onGroupRosterRemoveCheck, so the image changes only when the row is rebound with changed data.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.GroupRosterBean
import com.talnevio.listener.OnGroupRosterClickListener
import com.talnevio.logic.PictureManager

class GroupRosterViewHolder(itemView: View, val clickListener: OnGroupRosterClickListener)
    : RecyclerView.ViewHolder(itemView) {
    val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRgrAvatar)
    val nicknameView: MaterialTextView = itemView.findViewById(R.id.tvRgrNickname)
    val checkBoxView: AppCompatImageView = itemView.findViewById(R.id.ivRgrCheckBox)

    private fun setAvatar(data: GroupRosterBean) {
        PictureManager(itemView.context)
                .setAvatar(data.avatarUrl, data.avatarToken, avatarView)
    }

    fun setData(data: GroupRosterBean) {
        setAvatar(data)
        checkBoxView.visibility = data.checkVisible
        nicknameView.text = data.nickname

        // Set image source (Check or not)
        if (data.isChecked) checkBoxView.setImageResource(R.drawable.arrow_down_ffffff_background_04a99d)
        else checkBoxView.setImageResource(R.drawable.rounded_hollow_04a99d)

        // Set listener
        checkBoxView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                clickListener.onGroupRosterRemoveCheck(adapterPosition)
            }
        })
    }
}
