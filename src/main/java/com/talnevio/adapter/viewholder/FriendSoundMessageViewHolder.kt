/*
 * Binds one incoming voice-message row: avatar, duration label, speaker icon and send time, plus a
 * tap that streams the audio and a long press that goes to the listener. A tap creates a
 * MediaPlayer on demand, passes it the file URL with a token header and prepares it
 * asynchronously. Once prepared it starts playing and cycles the speaker icon once per second. The
 * player and the icon animation are kept in fields shared by these callbacks. Error, completion or
 * a failed source release the player and null the field, so the next tap starts fresh; setData
 * runs on every bind and first stops any running animation.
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
import java.util.HashMap
import java.util.concurrent.TimeUnit

class FriendSoundMessageViewHolder(
    itemView: View,
    private val listener: OnChatRoomClickListener
) :
    RecyclerView.ViewHolder(itemView) {

    private val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRcrfsmFriendAvatar)
    private val soundTextView: MaterialTextView = itemView.findViewById(R.id.tvRcrfsmFriendSoundMessage)
    private val soundIconView: AppCompatImageView = itemView.findViewById(R.id.ivRcrfsmFriendSoundIcon)
    private val dateView: MaterialTextView = itemView.findViewById(R.id.tvRcrfsmFriendSoundDate)
    /**
     * Created on the first tap and set back to null whenever playback ends or fails, so a non-null
     * value means a source was set on it.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Holds the running icon animation, so it can be stopped before a new one starts or when the
     * holder is rebound.
     */
    private var iconDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    private fun clickListener(b: ChatMessageWithAddressBookBean) {
        // throttleFirst drops any further taps that arrive within 500 ms of the last accepted one.
        soundTextView.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (mediaPlayer == null) mediaPlayer = MediaPlayer()
                // A tap during playback is ignored; there is no pause or restart.
                if (mediaPlayer?.isPlaying!!) return@subscribe
                val chatMessageRoomBean = b.chatMessageRoomBean
                val headers = HashMap<String, String>()
                // The token goes to the server as an HTTP header; a null token becomes the string
                // "null".
                headers["token"] = chatMessageRoomBean?.fileToken.toString()
                val url = Uri.parse(chatMessageRoomBean?.fileUrl.toString())
                try {
                    mediaPlayer!!.setDataSource(itemView.context, url, headers)
                } catch (e: IllegalStateException) {
                    // The source from an earlier tap is still being prepared.
                    return@subscribe
                } catch (e: Exception) {
                    // Any other failure frees the player so the next tap builds a new one.
                    mediaPlayer!!.release()
                    mediaPlayer = null
                    return@subscribe
                }
                mediaPlayer!!.setVolume(1.0f, 1.0f)
                mediaPlayer!!.isLooping = false
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                mediaPlayer!!.setOnErrorListener { mp, _, _ ->
                    mp.release()
                    mediaPlayer = null
                    soundIconView.setImageResource(R.drawable.voicem_2_friend)
                    true
                }
                // Preparation runs in the background; playback and the icon animation only begin
                // in the prepared callback.
                mediaPlayer!!.prepareAsync()
                mediaPlayer!!.setOnPreparedListener {
                    mediaPlayer!!.start()
                    chatMessageRoomBean?.let {
                        // Cycle the sound icon frames once per second while playing
                        iconDisposable?.dispose()
                        // interval emits 0, 1, 2, … starting at once; take keeps soundSec - 1
                        // ticks, floored at 0. For example, soundSec 5 gives ticks 0 to 3, showing
                        // frames 0, 1, 2, 0. A soundSec of 0 or 1 shows no frames. Ticks arrive
                        // off the main thread, so observeOn moves them back before touching the
                        // view.
                        iconDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                            .take(maxOf(it.soundSec - 1L, 0L))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { timer ->
                                when (timer % 3) {
                                    0L -> soundIconView.setImageResource(R.drawable.voicem_0_friend)
                                    1L -> soundIconView.setImageResource(R.drawable.voicem_1_friend)
                                    2L -> soundIconView.setImageResource(R.drawable.voicem_2_friend)
                                }
                            }
                    }
                }
                // Frees the player at the natural end and puts back the idle frame that
                // setSoundIcon shows.
                mediaPlayer!!.setOnCompletionListener {
                    mediaPlayer!!.stop()
                    mediaPlayer!!.release()
                    mediaPlayer = null
                    soundIconView.setImageResource(R.drawable.voicem_2_friend)
                }
            }
    }

    private fun setAvatar(data: ChatMessageWithAddressBookBean) {
        val pictureManager = PictureManager(itemView.context)
        // itemInfo must be an AddressBookRoomBean or the cast throws; a missing avatar passes
        // empty url and token.
        val url = (data.itemInfo as AddressBookRoomBean).avatar?.url ?: ""
        val token = (data.itemInfo as AddressBookRoomBean).avatar?.token ?: ""
        pictureManager.setAvatar(url, token, avatarView)
    }

    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime = data.chatMessageRoomBean?.sendTime
        if (sendTime.isNullOrEmpty()) {
            dateView.text = ""
        } else {
            // sendTime holds epoch milliseconds as a string, shown as hour:minute in the device's
            // zone; a non-numeric string makes toLong throw.
            val simpleDateFormat = SimpleDateFormat("HH:mm")
            dateView.text = simpleDateFormat.format(sendTime.toLong())
        }
    }

    private fun setSecond(data: ChatMessageWithAddressBookBean) {
        val resources = BaseApplication.context().resources
        // The seconds value is put into the string resource as text, so a null message bean gives
        // "null".
        soundTextView.text =
            resources.getString(R.string.chat_room_record_text, data.chatMessageRoomBean?.soundSec.toString())
    }

    private fun setSoundIcon() {
        // Resets the icon to the idle frame, the same frame used after playback stops.
        Glide.with(itemView.context).load(R.drawable.voicem_2_friend).into(soundIconView)
    }

    fun setData(data: ChatMessageWithAddressBookBean) {
        // Stops an animation left over from the row this recycled holder showed before.
        iconDisposable?.dispose()
        setAvatar(data)
        setSecond(data)
        setSoundIcon()
        setDateFormat(data)
        clickListener(data)
        // Returning true consumes the long press, so it does not also count as a tap.
        soundTextView.setOnLongClickListener {
            val text = BaseApplication.context().resources.getString(R.string.chat_list_sound)
            listener.onChatRoomLongClick(adapterPosition, "sound", false, soundTextView, text)
            true
        }
    }
}
