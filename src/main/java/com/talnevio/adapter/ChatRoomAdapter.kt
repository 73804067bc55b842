/*
 * Turns a list of chat messages into RecyclerView rows. It picks one of thirteen layouts from each
 * message's type, from whether its sender is the room owner, and from whether the conversation is
 * a group. getItemViewType reads messageType, senderId and owner, and the select helpers map these
 * to a companion constant. onCreateViewHolder then inflates the matching layout and holder,
 * falling back to an empty-message row for any other code. Binding goes through the payload
 * overload of onBindViewHolder: a full setData bind when there is no payload, and a picture-only
 * refresh when there is one. The mutating methods change the list first and only then send the
 * matching RecyclerView notification, so positions agree.
 */
package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talnevio.R
import com.talnevio.adapter.viewholder.EmptyMessageViewHolder
import com.talnevio.adapter.viewholder.FriendPictureGroupMessageViewHolder
import com.talnevio.adapter.viewholder.FriendPictureMessageViewHolder
import com.talnevio.adapter.viewholder.FriendRedEnvelopeGroupMessageViewHolder
import com.talnevio.adapter.viewholder.FriendRedEnvelopeMessageViewHolder
import com.talnevio.adapter.viewholder.FriendSoundGroupMessageViewHolder
import com.talnevio.adapter.viewholder.FriendSoundMessageViewHolder
import com.talnevio.adapter.viewholder.FriendTextGroupMessageViewHolder
import com.talnevio.adapter.viewholder.FriendTextMessageViewHolder
import com.talnevio.adapter.viewholder.MyPictureMessageViewHolder
import com.talnevio.adapter.viewholder.MyRedEnvelopeMessageViewHolder
import com.talnevio.adapter.viewholder.MySoundMessageViewHolder
import com.talnevio.adapter.viewholder.MyTextMessageViewHolder
import com.talnevio.adapter.viewholder.NoticeMessageViewHolder
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener

/**
 * conversationType decides between group and one-to-one layouts for messages from others;
 * officialUrl and officialToken are only passed through to the friend text and picture holders.
 */
class ChatRoomAdapter(
    private val context: Context,
    private val conversationType: String,
    private val officialUrl: String,
    private val officialToken: String,
    private val listener: OnChatRoomClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data for every position-based method; addList replaces this reference with the
     * caller's list, so both then share one mutable object.
     */
    var chatMessageWithAddressBookList = mutableListOf<ChatMessageWithAddressBookBean>()

    /**
     * senderId must be non-null or !! throws. A null owner never matches, so the message is
     * treated as from someone else.
     */
    private fun selectTextMessage(senderId: Long?, owner: Long?): Int {
        // Example: senderId 7 and owner 7 give myTextViewType (1); senderId 7 with owner 9 gives
        // friendTextGroupViewType (10) when conversationType is exactly "group", and
        // friendTextViewType (5) for any other string.
        return if (senderId!!.toLong() == owner) myTextViewType
        else if (conversationType == "group") friendTextGroupViewType
        else friendTextViewType
    }

    /**
     * Same owner test as selectTextMessage, choosing among picture types 2, 11 and 6.
     */
    private fun selectImageMessage(senderId: Long?, owner: Long?): Int {
        return if (senderId!!.toLong() == owner) myPictureViewType
        else if (conversationType == "group") friendPictureGroupViewType else friendPictureViewType
    }

    /**
     * Same owner test, choosing among sound types 3, 12 and 7.
     */
    private fun selectSoundMessage(senderId: Long?, owner: Long?): Int {
        return if (senderId!!.toLong() == owner) mySoundViewType
        else if (conversationType == "group") friendSoundGroupViewType
        else friendSoundViewType
    }

    /**
     * Same owner test, choosing among red envelope types 4, 13 and 8.
     */
    private fun selectRedEnvelopMessage(senderId: Long?, owner: Long?): Int {
        return if (senderId!!.toLong() == owner) myRedEnvelopeViewType else if (conversationType == "group") friendRedEnvelopeGroupViewType else friendRedEnvelopeViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates without attaching to parent, because RecyclerView attaches the row
        // itself; every holder receives the shared click listener.
        return when (viewType) {
            myTextViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_my_text_message, parent, false)
                MyTextMessageViewHolder(view, listener)
            }
            myPictureViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_my_picture_message, parent, false)
                MyPictureMessageViewHolder(view, listener)
            }
            mySoundViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_my_sound_message, parent, false)
                MySoundMessageViewHolder(view, listener)
            }
            myRedEnvelopeViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_my_red_envelope_message, parent, false)
                MyRedEnvelopeMessageViewHolder(view, listener)
            }
            friendTextViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_friend_text_message, parent, false)
                // Only the friend text and picture holders, single and group, also receive
                // conversationType and the official URL and token.
                FriendTextMessageViewHolder(view, conversationType, officialUrl, officialToken, listener)
            }
            friendPictureViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_friend_picture_message, parent, false)
                FriendPictureMessageViewHolder(view, conversationType, officialUrl, officialToken, listener)
            }
            friendSoundViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_friend_sound_message, parent, false)
                FriendSoundMessageViewHolder(view, listener)
            }
            friendRedEnvelopeViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_friend_red_envelope_message, parent, false)
                FriendRedEnvelopeMessageViewHolder(view, listener)
            }
            noticeViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_notice_message, parent, false)
                NoticeMessageViewHolder(view, listener)
            }
            friendTextGroupViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_friend_text_group_message, parent, false)
                FriendTextGroupMessageViewHolder(view, conversationType, officialUrl, officialToken, listener)
            }
            friendPictureGroupViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_friend_picture_group_message, parent, false)
                FriendPictureGroupMessageViewHolder(view, conversationType, officialUrl, officialToken, listener)
            }
            friendSoundGroupViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_friend_sound_group_message, parent, false)
                FriendSoundGroupMessageViewHolder(view, listener)
            }
            friendRedEnvelopeGroupViewType -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_friend_red_envelope_group_message, parent, false)
                FriendRedEnvelopeGroupMessageViewHolder(view, listener)
            }
            else -> {
                // Reached for view type 0, which getItemViewType returns for an unknown or missing
                // messageType, giving a placeholder row.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_chat_room_empty_message, parent, false)
                EmptyMessageViewHolder(view, listener)
            }
        }
    }

    // Binding happens in the overload that receives payloads.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    /**
     * Full binds and partial refreshes both arrive here, since the two-argument overload is left
     * empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The base call only forwards to the empty two-argument overload, so all binding comes
        // from the branches below.
        super.onBindViewHolder(holder, position, payloads)
        val chatMessageWithAddressBookBean = chatMessageWithAddressBookList.get(position)
        // No payload means a full bind; EmptyMessageViewHolder has no branch here, so placeholder
        // rows stay as inflated.
        if (payloads.isNullOrEmpty()) {
            when(holder) {
                is MyTextMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is FriendTextMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is MyPictureMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is FriendPictureMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is MySoundMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is FriendSoundMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is MyRedEnvelopeMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is FriendRedEnvelopeMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is NoticeMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is FriendPictureGroupMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is FriendRedEnvelopeGroupMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is FriendSoundGroupMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
                is FriendTextGroupMessageViewHolder -> holder.setData(chatMessageWithAddressBookBean)
            }
        } else {
            // A payload, such as the position sent by refreshPositionMessage, refreshes only
            // picture rows sent by the owner; any other holder keeps its current content.
            when (holder) {
                is MyPictureMessageViewHolder -> holder.refreshData(chatMessageWithAddressBookBean)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null chatMessageRoomBean yields null for all three reads, which lands in the else
        // branch below.
        val senderId = chatMessageWithAddressBookList.get(position).chatMessageRoomBean?.senderId
        val owner = chatMessageWithAddressBookList.get(position).chatMessageRoomBean?.owner
        // Example: messageType "video" or null falls to the base Adapter default of 0, which
        // matches no constant and so creates the empty-message row; "notice" ignores sender and
        // owner.
        return when(chatMessageWithAddressBookList.get(position).chatMessageRoomBean?.messageType) {
            "text" -> selectTextMessage(senderId, owner)
            "image" -> selectImageMessage(senderId, owner)
            "sound" -> selectSoundMessage(senderId, owner)
            "redEnvelope" -> selectRedEnvelopMessage(senderId, owner)
            "notice" -> noticeViewType
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount() = chatMessageWithAddressBookList.size

    /**
     * Takes the caller's list as its own instead of copying it, then redraws everything because no
     * per-item change is known.
     */
    fun addList(chatMessageRoomList: ArrayList<ChatMessageWithAddressBookBean>) {
        chatMessageWithAddressBookList = chatMessageRoomList
        notifyDataSetChanged()
    }

    fun deleteMessage(position: Int) {
        // On an empty list nothing happens; otherwise removeAt throws if position is out of range.
        if (chatMessageWithAddressBookList.size > 0) {
            chatMessageWithAddressBookList.removeAt(position)
            notifyItemRemoved(position)
            // Example: deleting position 2 of 5 leaves 4 rows, so rows from 2 on are rebound to
            // refresh their content; deleting the last row (position 4 of 5) leaves 4 and skips
            // the rebind.
            if (position != chatMessageWithAddressBookList.size) notifyItemRangeChanged(position, chatMessageWithAddressBookList.size)
        }
    }

    fun recyclerMessage(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean) {
        // Matches on messageId; two beans whose messageId is null count as equal, and -1 means no
        // match, so the call does nothing.
        var index = chatMessageWithAddressBookList.indexOfFirst { it.chatMessageRoomBean?.messageId == chatMessageWithAddressBookBean.chatMessageRoomBean?.messageId }
        if (index != -1) {
            // Only the inner chatMessageRoomBean is swapped, keeping the existing wrapper, and the
            // change is sent without payload so the row gets a full setData bind.
            chatMessageWithAddressBookList[index].chatMessageRoomBean = chatMessageWithAddressBookBean.chatMessageRoomBean
            notifyItemChanged(index)
        }
    }

    fun addNewMessage(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean) {
        // Appends at the end, so after the add the new row's index is size - 1.
        chatMessageWithAddressBookList.add(chatMessageWithAddressBookBean)
        notifyItemInserted(chatMessageWithAddressBookList.size - 1)
    }

    fun refreshPositionMessage(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean, position: Int) {
        // Replaces the whole wrapper, so position must already exist in the list.
        chatMessageWithAddressBookList[position] = chatMessageWithAddressBookBean
        // The position doubles as a non-null payload, sending the row through the partial refresh
        // path of onBindViewHolder.
        notifyItemChanged(position, position)
    }

    /**
     * View type codes 1 to 13 must stay distinct and nonzero, since 0 is what getItemViewType
     * returns for unknown messages and it selects the empty row.
     */
    companion object {
        const val myTextViewType = 1
        const val myPictureViewType = 2
        const val mySoundViewType = 3
        const val myRedEnvelopeViewType = 4

        const val friendTextViewType = 5
        const val friendPictureViewType = 6
        const val friendSoundViewType = 7
        const val friendRedEnvelopeViewType = 8

        const val noticeViewType = 9

        const val friendTextGroupViewType = 10
        const val friendPictureGroupViewType = 11
        const val friendSoundGroupViewType = 12
        const val friendRedEnvelopeGroupViewType = 13
    }
}
