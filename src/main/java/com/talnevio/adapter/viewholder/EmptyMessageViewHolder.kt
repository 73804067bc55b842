/*
 * A plain RecyclerView holder for an empty-message row, taking an OnChatRoomClickListener and
 * giving setData as its entry point for a ChatMessageWithAddressBookBean.
 */
package com.talnevio.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener

class EmptyMessageViewHolder(itemView: View, listener: OnChatRoomClickListener) : RecyclerView.ViewHolder(itemView) {

    fun setData(data: ChatMessageWithAddressBookBean) {

    }

}
