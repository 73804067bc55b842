/*
 * Binds one incoming text row in a group chat: message text, avatar, send time and the sender's
 * nickname. It also forwards a long press on the text to the listener. Official conversations take
 * their avatar from the url and token passed to the constructor instead of from the message.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener
import com.talnevio.logic.Lcg
import com.talnevio.logic.PictureManager
import java.text.SimpleDateFormat

class FriendTextGroupMessageViewHolder(
    itemView: View,
    private val conversationType: String,
    private val officialUrl: String, private val officialToken: String, private val listener: OnChatRoomClickListener
) :
    RecyclerView.ViewHolder(itemView) {

    private val contentView: MaterialTextView = itemView.findViewById(R.id.tvRcrftgmFriendTextMessage)

    private val dateView: MaterialTextView = itemView.findViewById(R.id.tvRcrftgmFriendTextDate)

    private val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRcrftgmFriendAvatar)

    private val nicknameView: MaterialTextView = itemView.findViewById(R.id.tvRcrftgmFriendNickname)

    private fun setAvatar(data: ChatMessageWithAddressBookBean) {
        // With type "official", every row uses the constructor's avatar; otherwise itemInfo must
        // be an AddressBookRoomBean or the cast throws.
        if ("official" == conversationType) {
            PictureManager(itemView.context).setAvatar(officialUrl, officialToken, avatarView)
        } else {
            val pictureManager = PictureManager(itemView.context)
            val url = (data.itemInfo as AddressBookRoomBean).avatar?.url ?: ""
            // A missing avatar passes empty url and token to PictureManager.
            val token = (data.itemInfo as AddressBookRoomBean).avatar?.token ?: ""
            pictureManager.setAvatar(url, token, avatarView)
        }
    }

    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime = data.chatMessageRoomBean?.sendTime
        if (sendTime.isNullOrEmpty()) {
            dateView.text = ""
        } else {
            val simpleDateFormat = SimpleDateFormat("HH:mm")
            // sendTime is epoch milliseconds as a string, shown as hour:minute in the device's
            // zone; an empty value clears the field.
            dateView.text = simpleDateFormat.format(sendTime.toLong())
        }
    }

    private fun setTextContent(data: ChatMessageWithAddressBookBean) {
        // A null message or null content shows the fixed placeholder text instead.
        contentView.text = data.chatMessageRoomBean?.content ?: "錯誤null"
    }

    fun setData(data: ChatMessageWithAddressBookBean) {
        setTextContent(data)
        setAvatar(data)
        setDateFormat(data)
        // A null sender name clears the nickname view.
        nicknameView.text = data.chatMessageRoomBean?.senderName
        contentView.setOnLongClickListener {
            Lcg.d("FriendTextMessageViewHolder")
            // Sends the text as it is currently displayed, which may be the placeholder; returning
            // true consumes the press.
            listener.onChatRoomLongClick(adapterPosition, "text", false, contentView, contentView.text.toString())
            true
        }
    }
}
