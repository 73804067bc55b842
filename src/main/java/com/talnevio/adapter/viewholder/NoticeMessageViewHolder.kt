/*
 * Shows a system notice row by putting the message content into one text view. The listener passed
 * in is not kept, so this row handles no clicks.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener

class NoticeMessageViewHolder(itemView: View, listener: OnChatRoomClickListener) : RecyclerView.ViewHolder(itemView) {
    private val contentView: MaterialTextView = itemView.findViewById(R.id.tvRcrnmNotice)

    fun setData(data: ChatMessageWithAddressBookBean) {
        contentView.text = data.chatMessageRoomBean?.content
    }
}
