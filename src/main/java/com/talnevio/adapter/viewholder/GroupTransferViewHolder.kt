/*
 * Binds one row for picking a member: the avatar goes through PictureManager, the nickname is
 * shown, and a check mark takes its visibility straight from groupTransferChecked. Unlike the
 * other group holders, a tap anywhere on the row flips the mark itself between VISIBLE and GONE.
 * It then reports the position together with the new visibility to OnGroupTransferClickListener.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.GroupTransferBean
import com.talnevio.listener.OnGroupTransferClickListener
import com.talnevio.logic.PictureManager

class GroupTransferViewHolder(itemView: View, val clickListener: OnGroupTransferClickListener)
    : RecyclerView.ViewHolder(itemView) {
    val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRgtAvatar)
    val nicknameView: MaterialTextView = itemView.findViewById(R.id.tvRgtNickname)
    val checkView: AppCompatImageView = itemView.findViewById(R.id.ivRgtCheck)

    private fun setAvatar(data: GroupTransferBean) {
        PictureManager(itemView.context)
                .setAvatar(data.avatarUrl, data.avatarToken, avatarView)
    }

    fun setData(data: GroupTransferBean) {
        setAvatar(data)
        nicknameView.text = data.nickname
        // groupTransferChecked holds a View visibility constant, so a rebind resets the mark to
        // what the bean holds, not to the last local toggle.
        checkView.visibility = data.groupTransferChecked

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only VISIBLE counts as checked, so an INVISIBLE or GONE mark becomes VISIBLE. A
                // tap on a checked row passes View.GONE (8), and a tap on an unchecked one passes
                // View.VISIBLE (0).
                if (checkView.visibility == View.VISIBLE) {
                    // Turn on invisibility
                    checkView.visibility = View.GONE
                    clickListener.onGroupTransferCheck(adapterPosition, checkView.visibility)
                } else {
                    // Turn on visibility if checkView is invisible
                    checkView.visibility = View.VISIBLE
                    clickListener.onGroupTransferCheck(adapterPosition, checkView.visibility)
                }
            }
        })
    }
}
