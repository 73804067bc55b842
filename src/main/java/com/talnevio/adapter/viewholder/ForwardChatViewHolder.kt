/*
 * Binds a ForwardChatBean into a selectable row: the avatar through PictureManager, the nickname,
 * an optional people count in parentheses, and a check-box image picked from isChecked. Tapping
 * the check box reports the row's adapter position to the OnGroupRosterClickListener given at
 * construction. The click handler does not change the image itself, so the new state shows only
 * after setData runs again with the updated bean.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.ForwardChatBean
import com.talnevio.listener.OnGroupRosterClickListener
import com.talnevio.logic.PictureManager

class ForwardChatViewHolder(itemView: View, private val listener: OnGroupRosterClickListener) : RecyclerView.ViewHolder(itemView) {
    private val avatarView = itemView.findViewById<AppCompatImageView>(R.id.ivRfcAvatar)
    private val nicknameView = itemView.findViewById<MaterialTextView>(R.id.tvRfcNickname)
    private val nicknamePeopleView = itemView.findViewById<MaterialTextView>(R.id.tvRfcNicknamePeople)
    private val checkBoxView = itemView.findViewById<AppCompatImageView>(R.id.ivRfcCheckBox)

    private fun setAvatar(data: ForwardChatBean) {
        val context: Context = itemView.context
        // A new PictureManager is built on each bind from the item view's context.
        PictureManager(context).setAvatar(data.avatarUrl, data.avatarToken, avatarView)
    }

    fun setData(data: ForwardChatBean) {
        setAvatar(data)

        nicknameView.text = data.nickname
        // An empty numberOfPeople hides the suffix; a value such as "12" shows as "(12)".
        if (data.numberOfPeople.isNotEmpty()) {
            nicknamePeopleView.visibility = View.VISIBLE
            nicknamePeopleView.text = buildString {
                append("(")
                append(data.numberOfPeople)
                append(")")
            }
        } else {
            nicknamePeopleView.visibility = View.GONE
        }

        if (data.isChecked) {
            checkBoxView.setImageResource(R.drawable.arrow_down_ffffff_background_04a99d)
        } else {
            checkBoxView.setImageResource(R.drawable.rounded_hollow_04a99d)
        }
        // adapterPosition is read at tap time, not at bind time, so a moved row reports its
        // current index; it is RecyclerView.NO_POSITION (-1) while the item is being removed.
        checkBoxView.setOnClickListener {
            listener.onGroupRosterRemoveCheck(adapterPosition)
        }
    }
}
