/*
 * Binds a group chat row for a red envelope sent by another member: the avatar, nickname, send
 * time, envelope icon, message text and an action label. setData fills each part, picks the label
 * text from the message status, and then subscribes throttled taps on that label to
 * OnChatRoomClickListener. The avatar always comes from the row's AddressBookRoomBean, so itemInfo
 * must be of that type.
 */
package com.talnevio.adapter.viewholder

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener
import com.talnevio.logic.PictureManager
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class FriendRedEnvelopeGroupMessageViewHolder(
    itemView: View,
    val clickListener: OnChatRoomClickListener
) : RecyclerView.ViewHolder(itemView) {

    val avatarView: AppCompatImageView
    val redEnvelopeIconView: AppCompatImageView
    val openTextView: MaterialTextView
    val dateView: MaterialTextView
    val contentView: MaterialTextView
    val nicknameView: MaterialTextView

    init {
        avatarView =
            itemView.findViewById(R.id.ivRcrfregmFriendAvatar) as AppCompatImageView
        redEnvelopeIconView = itemView.findViewById(R.id.ivRcrfregmFriendRedEnvelopeIcon) as AppCompatImageView
        openTextView = itemView.findViewById(R.id.tvRcrfregmFriendRedEnvelopeOpen) as MaterialTextView
        dateView = itemView.findViewById(R.id.tvRcrfregmFriendRedEnvelopeDate) as MaterialTextView
        contentView = itemView.findViewById(R.id.tvRcrfregmFriendRedEnvelopeText) as MaterialTextView
        nicknameView = itemView.findViewById(R.id.tvRcrfregmFriendNickname) as MaterialTextView
    }

    /**
     * The cast throws ClassCastException if itemInfo is not an AddressBookRoomBean. A null avatar,
     * URL or token becomes an empty string.
     */
    private fun setAvatar(data: ChatMessageWithAddressBookBean) {

        // 設置用戶大頭貼
        PictureManager(itemView.context).setAvatar(
            (data.itemInfo as AddressBookRoomBean).avatar?.url ?: "",
            (data.itemInfo as AddressBookRoomBean).avatar?.token ?: "",
            avatarView
        )
    }

    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime = data.chatMessageRoomBean?.sendTime
        if (sendTime.isNullOrEmpty()) {
            dateView.text = ""
        } else {
            // No locale is given, so the device's default locale and time zone apply. Empty or
            // null times clear the text, and non-numeric ones make toLong throw.
            val sf = SimpleDateFormat("HH:mm")
            dateView.text = sf.format(sendTime.toLong())
        }
    }

    private fun setRedEnvelopeIcon() {
        // Loads the bundled envelope drawable through Glide on every bind, so a recycled row
        // always gets the icon again.
        Glide.with(itemView.context).load(R.drawable.envelopeicon).into(redEnvelopeIconView)
    }

    private fun setRedEnvelopeTextContent(data: ChatMessageWithAddressBookBean) {
        // A null message or null content shows a fixed fallback text instead of leaving the row's
        // previous content.
        val content = data.chatMessageRoomBean?.content ?: "錯誤null"
        contentView.text = content
    }

    @SuppressLint("CheckResult")
    fun setData(data: ChatMessageWithAddressBookBean) {

        setAvatar(data)
        setRedEnvelopeIcon()
        setDateFormat(data)
        setRedEnvelopeTextContent(data)
        when {
            // Only status 4 shows the look_red_envelope label. Any other status, or a missing
            // message, shows get_red_envelope.
            data.chatMessageRoomBean?.status == 4 -> {
                openTextView.text = BaseApplication
                    .context()
                    .resources
                    .getString(R.string.look_red_envelope)
            }
            else -> {
                openTextView.text = BaseApplication
                    .context()
                    .resources
                    .getString(R.string.get_red_envelope)
            }
        }
        // A null senderName clears the nickname, because TextView treats null text as empty.
        nicknameView.text = data.chatMessageRoomBean?.senderName
        // Only the label is clickable. Taps closer than 500 ms apart are dropped, and false is
        // passed with the position read when the tap happens.
        openTextView.clicks()
            .throttleFirst(
                500L,
                TimeUnit.MILLISECONDS
            )
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit) {
                    clickListener
                        .onChatRoomRedEnvelopeClick(
                            this@FriendRedEnvelopeGroupMessageViewHolder
                            .adapterPosition,
                            false
                        )
                }
            })

    }

}
