/*
 * Binds a chat row for a voice message sent by the current user. The row shows the user's own
 * avatar, the clip length in seconds, the send time as HH:mm and a resting sound icon. Tapping the
 * seconds text streams the clip from the bean's file URL, sending the token as a header, through a
 * MediaPlayer created on demand. While the clip plays, an Rx interval cycles the icon through
 * three frames. The player, the preparing flag and the icon subscription belong to the holder and
 * outlive each bind, and setData disposes the icon subscription before binding the next item.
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
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener
import com.talnevio.logic.PictureManager
import com.talnevio.logic.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class MySoundMessageViewHolder(itemView: View, private val listener: OnChatRoomClickListener) : RecyclerView.ViewHolder(itemView) {
    private val soundSecondsView: MaterialTextView = itemView.findViewById(R.id.tvRcrmsmMySoundMessage)
    private val soundIconView: AppCompatImageView = itemView.findViewById(R.id.ivRcrmsmMySoundIcon)
    private val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRcrmsmMyAvatar)
    private val dateView: MaterialTextView = itemView.findViewById(R.id.tvRcrmsmMySoundDate)
    /**
     * Created on the first tap. It is released and set back to null after a setDataSource failure,
     * a player error or completion, so the next tap starts from a fresh player.
     */
    private var mediaPlayer : MediaPlayer? = null
    /**
     * True from prepareAsync until onPrepared or onError runs. While it is true, taps are dropped
     * so a player that is still preparing is not reconfigured.
     */
    private var preparing = false
    /**
     * Subscription that animates the icon. It is disposed on rebind and before each new animation,
     * so only one animation drives the icon at a time.
     */
    private var iconDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    private fun clickListener(data : ChatMessageWithAddressBookBean) {
        // throttleFirst lets the first click through and drops any further clicks for the next 500
        // ms. The returned subscription is not kept, which is why CheckResult is suppressed.
        soundSecondsView.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(Consumer {
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer()
                    }
                    // A tap while audio is still loading or playing is ignored rather than restarting it.
                    if (mediaPlayer?.isPlaying!! || preparing) {
                        return@Consumer
                    }

                    val bean = data.chatMessageRoomBean
                    val headers: MutableMap<String, String> = HashMap()
                    // If the bean or its token is null, toString() yields the text "null", and
                    // that text is what gets sent as the header value.
                    headers["token"] = bean?.fileToken.toString()
                    val uri = Uri.parse(bean?.fileUrl.toString())
                    try {
                        // A failure here releases the player and discards this tap without any
                        // change to the UI.
                        mediaPlayer!!.setDataSource(itemView.context, uri, headers)
                    } catch (e: Exception) {
                        mediaPlayer!!.release()
                        mediaPlayer = null
                        return@Consumer
                    }
                    mediaPlayer!!.setVolume(1f, 1f)
                    mediaPlayer!!.isLooping = false
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    mediaPlayer!!.setOnErrorListener(MediaPlayer.OnErrorListener { mp, _, _ ->
                        preparing = false
                        mp.release()
                        mediaPlayer = null
                        true
                    })
                    // Set before prepareAsync so that a second tap arriving during async
                    // preparation hits the guard above.
                    preparing = true
                    mediaPlayer!!.prepareAsync()
                    mediaPlayer!!.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp ->
                        preparing = false
                        mediaPlayer!!.start()
                        bean?.let {
                            // Cycle the sound icon frames once per second while playing
                            iconDisposable?.dispose()
                            // The interval emits 0, 1, 2… each second on a background scheduler,
                            // and observeOn moves the icon updates to the main thread. For
                            // example, soundSec 5 gives take(4), so ticks 0 to 3 show frames 0, 1,
                            // 2, 0. A soundSec of 0 or 1 gives take(0), which shows no frames.
                            iconDisposable = Observable.interval(0,1, TimeUnit.SECONDS)
                                    .take(maxOf(it.soundSec - 1L, 0L))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        when(it % 3) {
                                            0L -> soundIconView.setImageResource(R.drawable.voicem_0_my)
                                            1L -> soundIconView.setImageResource(R.drawable.voicem_1_my)
                                            2L -> soundIconView.setImageResource(R.drawable.voicem_2_my)
                                        }
                                    }
                        }
                    })
                    // Returns the icon to frame 2, the same resting image that setSoundIcon loads,
                    // and frees the player so the next tap builds a new one.
                    mediaPlayer!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp ->
                        mediaPlayer!!.stop()
                        mediaPlayer!!.release()
                        mediaPlayer = null
                        soundIconView.setImageResource(R.drawable.voicem_2_my)
                    })
                }, Consumer<Throwable> { })
    }

    private fun setAvatar() {
        PictureManager(itemView.context)
                .setAvatar(UserManager.getInstance().avatarUrl, UserManager.getInstance().avatarToken, avatarView)
    }

    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        // sendTime is a string of epoch milliseconds. SimpleDateFormat.format accepts the Long and
        // renders it in the device's default time zone.
        if (!data.chatMessageRoomBean?.sendTime.isNullOrEmpty()) {
            val format = SimpleDateFormat("HH:mm", Locale.TAIWAN)
            dateView.text = format.format(data.chatMessageRoomBean?.sendTime?.toLong())
        } else {
            dateView.text = ""
        }
    }

    private fun setSecond(data: ChatMessageWithAddressBookBean) {
        // soundSec is inserted as a string into the chat_room_record_text format. A null bean
        // would insert "null".
        soundSecondsView.text = BaseApplication.context().resources.getString(R.string.chat_room_record_text, data.chatMessageRoomBean?.soundSec.toString())
    }

    private fun setSoundIcon() {
        // Only the resting frame goes through Glide. The animation frames are set directly with
        // setImageResource.
        Glide.with(itemView.context).load(R.drawable.voicem_2_my).into(soundIconView)
    }

    fun setData(data: ChatMessageWithAddressBookBean) {
        // Stops any icon animation started for the item previously bound to this recycled holder.
        iconDisposable?.dispose()
        setAvatar()
        setSecond(data)
        setSoundIcon()
        setDateFormat(data)
        clickListener(data)
        soundSecondsView.setOnLongClickListener {
            // Unlike text rows, this passes the localized sound label rather than the message
            // content.
            listener.onChatRoomLongClick(adapterPosition, "sound", true, soundSecondsView, BaseApplication.context().resources.getString(R.string.chat_list_sound))
            true
        }
    }
}
