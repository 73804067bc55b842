/*
 * Fills one chat row for a red envelope sent by a friend, taking the avatar from the sender's
 * address-book entry, the time from the message's send timestamp and the body from the message
 * content. setData is the single entry point and must run on every bind, because it both draws the
 * row and subscribes the open label's clicks. Those clicks are throttled and hand the row's
 * current adapter position to the shared OnChatRoomClickListener.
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
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class FriendRedEnvelopeMessageViewHolder(itemView: View, listener: OnChatRoomClickListener) : RecyclerView.ViewHolder(itemView) {

    private val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRcrfremFriendAvatar)
    private val envelopeIconView: AppCompatImageView = itemView.findViewById(R.id.ivRcrfremFriendRedEnvelopeIcon)
    private val openTextView: MaterialTextView = itemView.findViewById(R.id.tvRcrfremFriendRedEnvelopeOpen)
    private val dateView: MaterialTextView = itemView.findViewById(R.id.tvRcrfremFriendRedEnvelopeDate)
    private val contentView: MaterialTextView = itemView.findViewById(R.id.tvRcrfremFriendRedEnvelopeText)
    private val chatRoomClickListener = listener


    /**
     * itemInfo is cast to AddressBookRoomBean, so any other type throws ClassCastException; a
     * missing avatar url or token is passed on as an empty string.
     */
    private fun setAvatar(data: ChatMessageWithAddressBookBean) {
        PictureManager(itemView.context).setAvatar(
                (data.itemInfo as AddressBookRoomBean).avatar?.url ?: "",
                (data.itemInfo as AddressBookRoomBean).avatar?.token
                        ?: "", avatarView)
    }

    /**
     * sendTime is read as epoch milliseconds in a string; a non-numeric value makes toLong throw,
     * and null or empty just blanks the date.
     */
    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime: String? = data.chatMessageRoomBean?.sendTime
        if (sendTime.isNullOrEmpty()) {
            dateView.text = ""
        } else {
            // HH:mm uses the device time zone, so "3600000" (one hour after epoch) shows as 01:00
            // on a UTC device.
            val format = SimpleDateFormat("HH:mm")
            dateView.text = format.format(sendTime.toLong())

        }
    }

    private fun setRedEnvelopeIcon() {
        Glide.with(itemView.context).load(R.drawable.envelopeicon).into(envelopeIconView)
    }

    private fun setRedEnvelopeTextContent(data: ChatMessageWithAddressBookBean) {
        // A null message or content shows a fixed placeholder text instead of leaving the view
        // stale from an earlier bind.
        contentView.text = data.chatMessageRoomBean?.content ?: "錯誤null"
    }

    @SuppressLint("CheckResult")
    fun setData(data: ChatMessageWithAddressBookBean) {
        setAvatar(data)
        setRedEnvelopeIcon()
        setDateFormat(data)
        setRedEnvelopeTextContent(data)
        // Only status 4 selects the look_red_envelope label; every other status, and a null
        // message, selects get_red_envelope.
        openTextView.text = if (data.chatMessageRoomBean?.status == 4) BaseApplication.context().resources.getString(R.string.look_red_envelope) else BaseApplication.context().resources.getString(R.string.get_red_envelope)

        // After the first tap, further taps within 500 ms are dropped; adapterPosition is read at
        // click time, so it follows moves in the list.
        openTextView.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { chatRoomClickListener.onChatRoomRedEnvelopeClick(adapterPosition, false) }
    }
}
