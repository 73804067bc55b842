/*
 * Binds a chat row for a text message sent by the current user. It shows the message text, the
 * user's own avatar taken from UserManager and the send time as HH:mm. Long presses are forwarded
 * to the listener together with the displayed text.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener
import com.talnevio.logic.PictureManager
import com.talnevio.logic.UserManager
import java.text.SimpleDateFormat
import java.util.Locale

class MyTextMessageViewHolder(itemView: View, private val listener: OnChatRoomClickListener) : RecyclerView.ViewHolder(itemView) {
    private val textContentView: MaterialTextView = itemView.findViewById(R.id.tvRcrmtmMyTextMessage)
    private val dateView: MaterialTextView = itemView.findViewById(R.id.tvRcrmtmMyTextDate)
    private val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRcrmtmMyAvatar)

    private fun setAvatar() {
        PictureManager(itemView.context)
                .setAvatar(UserManager.getInstance().avatarUrl, UserManager.getInstance().avatarToken, avatarView)
    }

    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        if (!data.chatMessageRoomBean?.sendTime.isNullOrEmpty()) {
            val format = SimpleDateFormat("HH:mm", Locale.TAIWAN)
            // sendTime is read as epoch milliseconds and formatted in the device's default time
            // zone. An empty or null value clears the date instead.
            dateView.text = format.format(data.chatMessageRoomBean?.sendTime?.toLong())
        } else {
            dateView.text = ""
        }
    }

    private fun setTextContent(data: ChatMessageWithAddressBookBean) {
        // When the bean or its content is null, a fixed fallback string is shown instead of
        // leaving the view empty.
        textContentView.apply { text = data.chatMessageRoomBean?.content ?: "錯誤null" }
    }

    fun setData(data : ChatMessageWithAddressBookBean) {
        setTextContent(data)
        setAvatar()
        setDateFormat(data)
        textContentView.apply {
            setOnLongClickListener {
                // adapterPosition is read when the press happens, not at bind time, so it tracks
                // later inserts. It can be RecyclerView.NO_POSITION while the item is being
                // removed.
                listener.onChatRoomLongClick(adapterPosition, "text", true, textContentView, textContentView.text.toString())
                true
            }
        }
    }
}
