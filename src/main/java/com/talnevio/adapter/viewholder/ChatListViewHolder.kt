/*
 * Holds the views of one chat-list row, each looked up once when the holder is created. The holder
 * has no binding logic of its own. Every field is public and mutable, so the code that binds the
 * row sets the avatar, name, people count, sticky icon, date, last message and unread badge
 * directly.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R

//========================================================================================================================
class ChatListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	//--------------------------------------------------------------------------------------------------------------------
	var ivRclAvatar:AppCompatImageView = itemView.findViewById(R.id.ivRclAvatar)
	var tvRclChatListName:MaterialTextView = itemView.findViewById(R.id.tvRclChatListName)
	var tvRclChatListPeople:MaterialTextView= itemView.findViewById(R.id.tvRclChatListPeople)
	var ivRclChatListStickyIcon:AppCompatImageView = itemView.findViewById(R.id.ivRclChatListStickyIcon)
	var tvRclChatListDate:MaterialTextView = itemView.findViewById(R.id.tvRclChatListDate)
	var tvRclChatListConversation:MaterialTextView = itemView.findViewById(R.id.tvRclChatListConversation)
	/**
	 * The unread count and its background are two separate text views, each found by its own id.
	 */
	var tvRclNotReadCount:MaterialTextView = itemView.findViewById(R.id.tvRclNotReadCount)
	var tvRclNotReadCountBackground:MaterialTextView = itemView.findViewById(R.id.tvRclNotReadCountBackground)
	//--------------------------------------------------------------------------------------------------------------------
}
