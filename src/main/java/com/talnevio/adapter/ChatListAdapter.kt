package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.talnevio.R
import com.talnevio.adapter.viewholder.ChatListViewHolder
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.Avatar
import com.talnevio.bean.ChatListWithInfoBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.OfficialAccountRoomBean
import com.talnevio.listener.OnChatListClickListener
import com.talnevio.utils.DateUtils
import java.util.Calendar

/**
 * The conversations of the chat list tab. Pinned conversations come first, then the latest sent
 * first, whatever order the list was given in (the full list and the search results arrive in
 * opposite orders). A tap reports the row's position, a long press the position and the shown
 * name; positions index getChatListList().
 */
class ChatListAdapter(
    private val context: Context,
    private val listener: OnChatListClickListener<Int>
) : RecyclerView.Adapter<ChatListViewHolder>() {

    private var chatListList: MutableList<ChatListWithInfoBean> = ArrayList()

    /**
     * The rows in the order shown.
     */
    fun getChatListList(): MutableList<ChatListWithInfoBean> {
        return chatListList
    }

    /**
     * Replaces all rows with list, sorted as described above.
     */
    fun addArrayList(list: List<ChatListWithInfoBean>) {
        chatListList = list.sortedWith(
            compareByDescending<ChatListWithInfoBean> { it.chatListRoomBean?.sticky == true }
                .thenByDescending { it.chatListRoomBean?.lastSendTime?.toLongOrNull() ?: 0L }
        ).toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = chatListList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatListViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_chat_list, parent, false)
        val holder = ChatListViewHolder(view)
        view.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onClick(position)
        }
        view.setOnLongClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            listener.onLongClick(position, holder.tvRclChatListName.text.toString())
            true
        }
        return holder
    }

    /**
     * Every view is set on every bind, as a recycled row keeps its earlier values.
     */
    override fun onBindViewHolder(holder: ChatListViewHolder, position: Int) {
        val item = chatListList[position]
        val chatListRoomBean = item.chatListRoomBean
        val info = item.itemInfo

        var avatar: Avatar? = null
        var defaultAvatar = R.drawable.default_user_head_picture_cccccc
        holder.tvRclChatListPeople.visibility = View.GONE
        when (info) {
            is AddressBookRoomBean -> {
                holder.tvRclChatListName.text = info.nickname ?: ""
                avatar = info.avatar
            }
            is GroupListRoomBean -> {
                holder.tvRclChatListName.text = info.name ?: ""
                holder.tvRclChatListPeople.text = StringBuffer().append("(").append(info.numberOfPeople).append(")").toString()
                holder.tvRclChatListPeople.visibility = View.VISIBLE
                avatar = info.avatar
                defaultAvatar = R.drawable.group_default
            }
            is OfficialAccountRoomBean -> {
                holder.tvRclChatListName.text = info.name ?: ""
                avatar = info.avatar
            }
            else -> holder.tvRclChatListName.text = ""
        }
        loadAvatar(holder, avatar, defaultAvatar)

        val sticky = chatListRoomBean?.sticky == true
        holder.ivRclChatListStickyIcon.visibility = if (sticky) View.VISIBLE else View.GONE
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(context, if (sticky) R.color.color_f2f2f2 else R.color.color_white)
        )

        holder.tvRclChatListDate.text = chatListRoomBean?.lastSendTime?.toLongOrNull()?.let { formatTime(it) } ?: ""

        val owner = chatListRoomBean?.owner
        val messages = item.chatMessages.filter { it.owner == owner }
        val lastMessage = messages.firstOrNull { it.messageId == chatListRoomBean?.lastMessageId }
            ?: messages.maxByOrNull { it.sendTime?.toLongOrNull() ?: 0L }
        holder.tvRclChatListConversation.text = lastMessage?.let { messageText(it) } ?: ""

        // Status 0 is a message not read yet. A conversation marked unread by hand but with no
        // unread message shows the badge without a number.
        val notReadCount = messages.count { it.status == 0 }
        val showBadge = notReadCount > 0 || chatListRoomBean?.isRead == false
        holder.tvRclNotReadCount.text = when {
            notReadCount > 99 -> "99+"
            notReadCount > 0 -> notReadCount.toString()
            else -> ""
        }
        holder.tvRclNotReadCount.visibility = if (showBadge) View.VISIBLE else View.GONE
        holder.tvRclNotReadCountBackground.visibility = if (showBadge) View.VISIBLE else View.GONE
    }

    private fun loadAvatar(holder: ChatListViewHolder, avatar: Avatar?, defaultAvatar: Int) {
        val url = avatar?.url
        val token = avatar?.token
        val request = if (url.isNullOrEmpty() || token.isNullOrEmpty()) {
            Glide.with(context).load(defaultAvatar)
        } else {
            Glide.with(context).load(GlideUrl(url, LazyHeaders.Builder().addHeader("token", token).build()))
        }
        request.error(defaultAvatar)
            .transform(RoundedCorners((10 * context.resources.displayMetrics.density).toInt()))
            .into(holder.ivRclAvatar)
    }

    /**
     * Pictures and voice messages show a tag; every other type shows its stored text.
     */
    private fun messageText(message: ChatMessageRoomBean): String = when (message.messageType) {
        "image" -> context.getString(R.string.chat_list_image)
        "sound" -> context.getString(R.string.chat_list_sound)
        else -> message.content ?: ""
    }

    /**
     * Today's times show the hour, older ones the date.
     */
    private fun formatTime(time: Long): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
        return DateUtils.instance.longConvertToString(time, if (today) "HH:mm" else "yyyy/MM/dd")
    }
}
