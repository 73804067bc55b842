/*
 * Binds one sent red-envelope message row: the avatar held by UserManager, a fixed envelope icon,
 * the send time, the message text, and a throttled tap on openView that reports the row's adapter
 * position to the OnChatRoomClickListener. setData performs all of these on each bind.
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
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener
import com.talnevio.logic.PictureManager
import com.talnevio.logic.UserManager
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class MyRedEnvelopeMessageViewHolder(itemView: View, listener: OnChatRoomClickListener) : RecyclerView.ViewHolder(itemView) {
    val clickListener: OnChatRoomClickListener = listener

    val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRcrmremMyAvatar)
    val envelopeIconView: AppCompatImageView = itemView.findViewById(R.id.ivRcrmremMyRedEnvelopeIcon)
    val openView: MaterialTextView = itemView.findViewById(R.id.tvRcrmremMyRedEnvelopeOpen)
    val dateView: MaterialTextView = itemView.findViewById(R.id.tvRcrmremMyRedEnvelopeDate)
    val textView: MaterialTextView = itemView.findViewById(R.id.tvRcrmremMyRedEnvelopeText)

    //設置頭貼
    private fun setAvatar() {
        val pictureManager: PictureManager = PictureManager(itemView.context)
        pictureManager.setAvatar(UserManager.getInstance().avatarUrl, UserManager.getInstance().avatarToken, avatarView)
    }

    //設置日期顯示
    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime: String? = data.chatMessageRoomBean?.sendTime
        if (sendTime.isNullOrEmpty()) {
            dateView.setText("")
            return
        }
        val pattern = "HH:mm"
        // Unlike the picture holder, this formatter has no explicit locale, so it uses the device
        // default. sendTime must be whole epoch milliseconds, or toLong throws.
        val simpleDateFormat = SimpleDateFormat(pattern)
        val date = simpleDateFormat.format(sendTime.toLong())
        dateView.setText(date)
    }

    //設置紅包圖示
    private fun setRedEnvelopeIcon() {
        Glide.with(itemView.context).load(R.drawable.envelopeicon).into(envelopeIconView)
    }

    //設置紅包留言
    private fun setRedEnvelopeTextContent(data: ChatMessageWithAddressBookBean) {
        // A null content or a null chatMessageRoomBean shows the fixed fallback literal instead of
        // empty text.
        textView.text = data.chatMessageRoomBean?.content?:"錯誤null"
    }

    @SuppressLint("CheckResult")
    fun setData(data: ChatMessageWithAddressBookBean) {
        setAvatar()
        setRedEnvelopeIcon()
        setDateFormat(data)
        setRedEnvelopeTextContent(data)
        // throttleFirst lets the first tap through and drops others within 500 ms. The position is
        // read at tap time and passed with a true flag. Only openView reacts, not the whole row.
        openView.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
            override fun accept(unit: Unit) {
                clickListener.onChatRoomRedEnvelopeClick(getAdapterPosition(), true)
            }
        })
    }
}
