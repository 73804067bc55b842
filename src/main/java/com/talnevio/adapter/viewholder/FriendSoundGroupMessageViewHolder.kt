/*
 * Fills one group-chat row for a voice clip sent by a friend, and plays that clip when the row is
 * tapped. setData draws the avatar, duration, nickname and time, then hooks up a throttled tap and
 * a long press. A tap streams the clip from fileUrl, sending fileToken as a "token" header,
 * through a MediaPlayer that the holder creates lazily. The same tap drives a frame animation of
 * the sound icon through iconDisposable. The player and the animation outlive a single bind, and
 * setData disposes the animation before rebinding a recycled row.
 */
package com.talnevio.adapter.viewholder

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.net.Uri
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class FriendSoundGroupMessageViewHolder(itemView: View, listener: OnChatRoomClickListener) : RecyclerView.ViewHolder(itemView) {

    private val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRcrfsgmFriendAvatar)
    private val soundMessageView: MaterialTextView = itemView.findViewById(R.id.tvRcrfsgmFriendSoundMessage)
    private val soundIconView: AppCompatImageView = itemView.findViewById(R.id.ivRcrfsgmFriendSoundIcon)
    private val dateView: MaterialTextView = itemView.findViewById(R.id.tvRcrfsgmFriendSoundDate)
    private val nicknameView: MaterialTextView = itemView.findViewById(R.id.tvRcrfsgmFriendNickname)
    private val chatRoomClickListener = listener
    /**
     * Null while idle; created on the first tap and set back to null after completion or an error,
     * so each clip gets a fresh player.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Holds the icon animation so a new tap or a rebind can cancel the previous one.
     */
    private var iconDisposable: Disposable? = null

    private fun setAvatar(data: ChatMessageWithAddressBookBean) {
        PictureManager(itemView.context).setAvatar(
                (data.itemInfo as AddressBookRoomBean).avatar?.url ?: "",
                (data.itemInfo as AddressBookRoomBean).avatar?.token
                        ?: "", avatarView)
    }

    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime: String? = data.chatMessageRoomBean?.sendTime
        if (sendTime.isNullOrEmpty()) {
            dateView.text = ""
        } else {
            val format = SimpleDateFormat("HH:mm")
            dateView.text = format.format(sendTime.toLong())

        }
    }

    private fun setSecond(data: ChatMessageWithAddressBookBean) {
        // A null message turns soundSec into the text "null" through toString, and that text is
        // what gets inserted into the duration string.
        soundMessageView.text = BaseApplication.context().resources.getString(R.string.chat_room_record_text, data.chatMessageRoomBean?.soundSec.toString())
    }

    private fun setSoundIcon() {
        Glide.with(itemView.context).load(R.drawable.voicem_2_friend).into(soundIconView)
    }

    @SuppressLint("CheckResult")
    private fun clickListener(data: ChatMessageWithAddressBookBean) {
        soundMessageView.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    // A tap while a clip is already playing is ignored rather than restarting it.
                    if (mediaPlayer == null) mediaPlayer = MediaPlayer()
                    if (mediaPlayer!!.isPlaying) return@subscribe
                    val chatMessageRoomBean = data.chatMessageRoomBean
                    val headers = HashMap<String, String>()
                    // A null token or url is sent as the literal text "null" because of toString.
                    headers["token"] = chatMessageRoomBean?.fileToken.toString()
                    try {
                        mediaPlayer!!.setDataSource(itemView.context, Uri.parse(chatMessageRoomBean?.fileUrl.toString()), headers)
                    } catch (e: Exception) {
                        // A tap while the previous clip is still preparing, or a source that cannot be opened.
                        return@subscribe
                    }
                    mediaPlayer!!.setVolume(1f, 1f)
                    mediaPlayer!!.isLooping = false
                    // Returning true marks the error as handled, so the completion listener is not
                    // also called; the icon is reset to its resting frame.
                    mediaPlayer!!.setOnErrorListener { _, _, _ ->
                        mediaPlayer?.release()
                        mediaPlayer = null
                        soundIconView.setImageResource(R.drawable.voicem_2_friend)
                        true
                    }
                    mediaPlayer!!.prepareAsync()
                    // start runs only once async preparation finishes, which keeps the tap handler
                    // from blocking on the network.
                    mediaPlayer!!.setOnPreparedListener {
                        mediaPlayer!!.start()
                        if (chatMessageRoomBean != null) {
                            // cycle the sound icon frames once a second while playing
                            iconDisposable?.dispose()
                            // interval ticks 0, 1, 2… starting at once, and take caps the count at
                            // soundSec minus 1, never below 0. For a 5-second clip that gives 4
                            // ticks and frames 0, 1, 2, 0; a 0- or 1-second clip gets no frames.
                            // observeOn moves the ticks to the main thread before the views are
                            // touched.
                            iconDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .take((chatMessageRoomBean.soundSec - 1L).coerceAtLeast(0L))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        // Cycles through three icon frames, one per tick, by the
                                        // tick count mod 3.
                                        when (it % 3) {
                                            0L -> soundIconView.setImageResource(R.drawable.voicem_0_friend)
                                            1L -> soundIconView.setImageResource(R.drawable.voicem_1_friend)
                                            2L -> soundIconView.setImageResource(R.drawable.voicem_2_friend)
                                        }
                                    }
                        }
                    }
                    // Releasing and nulling the player here lets the next tap build a new one and
                    // call setDataSource from the idle state.
                    mediaPlayer!!.setOnCompletionListener {
                        mediaPlayer!!.stop()
                        mediaPlayer!!.release()
                        mediaPlayer = null
                        soundIconView.setImageResource(R.drawable.voicem_2_friend)
                    }
                }
    }


    fun setData(data: ChatMessageWithAddressBookBean) {
        // Stops a recycled row from going on animating the icon for the previous item's clip.
        iconDisposable?.dispose()
        setAvatar(data)
        setSecond(data)
        setSoundIcon()
        setDateFormat(data)
        clickListener(data)
        nicknameView.text = data.chatMessageRoomBean?.senderName

        // Returning true consumes the long press; the listener receives the position, the "sound"
        // type, false, the anchor view and the localized sound label.
        soundMessageView.setOnLongClickListener {
            chatRoomClickListener.onChatRoomLongClick(adapterPosition, "sound", false, soundMessageView, BaseApplication.context().resources.getString(R.string.chat_list_sound))
            true
        }

    }
}
