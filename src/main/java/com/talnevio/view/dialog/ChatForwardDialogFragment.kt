/*
 * Shows a full-screen, transparent dialog that previews a chat message about to be forwarded
 * (text, image or voice clip) along with the recipients' avatars, and passes the send decision
 * back to a listener. onCreateView sets everything up in a fixed order: it reads the arguments,
 * binds the views, attaches the avatar grid, picks which preview views are visible, then wires
 * throttled click streams. Cancel and the dismiss layout just close the dialog, while the forward
 * button hands the member list and the trimmed friend text to the listener and then closes. The
 * voice button streams the clip through one shared MediaPlayer field, which is released on
 * completion, on error and when the view is destroyed.
 */
package com.talnevio.view.dialog

import android.app.Activity
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.ForwardAvatarAdapter
import com.talnevio.bean.ForwardAvatar
import com.talnevio.listener.OnForwardDialogFragmentListener
import com.talnevio.logic.KeyboardDismissListenerEditText
import com.talnevio.logic.Lcg
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ChatForwardDialogFragment : DialogFragment() {
    private var rootView: View? = null

    private var activity: Activity? = null

    private var sendText: MaterialTextView? = null

    private var sendPicture: AppCompatImageView? = null

    private var soundIcon: AppCompatImageView? = null

    private var sendSoundButton: MaterialButton? = null

    private var bottomCancel: MaterialTextView? = null

    private var cancelText: MaterialTextView? = null

    private var bottomForward: MaterialTextView? = null

    private var onePicture: ImageView? = null

    private var onePictureMask: CardView? = null

    private var oneNickname: MaterialTextView? = null

    private var avatarRecycler: RecyclerView? = null

    private var friendEditText: KeyboardDismissListenerEditText? = null

    private var dismissLayout: ConstraintLayout? = null

    private var sendPictureMask: CardView? = null

    private var avatarAdapter: ForwardAvatarAdapter? = null

    /**
     * Clip length in seconds from the "sec" argument. It labels the voice button and bounds the
     * number of icon animation ticks.
     */
    private var soundSec: Int = 0

    /**
     * Set through setOnCleanForwardListListener. When it is unset, the forward button only
     * dismisses and onListClear is skipped.
     */
    private var listener: OnForwardDialogFragmentListener? = null

    private val sendConsumer = Consumer<Any> {
        // The text is trimmed before the check, so "  hi " becomes "hi" (length 2, true) and
        // whitespace-only input gives false.
        val hasFriendWord: Boolean = (friendEditText?.getText().toString().trim().length > 0)
        listener?.onSocketSend(memberList, hasFriendWord, friendEditText?.getText().toString().trim())
        // Runs after the listener call, so the listener gets memberList and the text before the
        // dialog closes.
        dismiss()
    }

    private val dismissConsumer = Consumer<Any> {
        dismiss()
    }

    /**
     * Recipient ids from the "memberList" argument, passed unchanged to onSocketSend.
     */
    private var memberList: ArrayList<String> = arrayListOf()

    private var avatars: ArrayList<ForwardAvatar> = arrayListOf()

    /**
     * Used both as the image source and as the voice stream URI. fileToken goes with it as a
     * "token" request header.
     */
    private var fileUrl: String = ""

    private var fileToken: String = ""

    private var text: String = ""

    /**
     * Expected to be "text", "image" or "sound". Any other value leaves the preview views as the
     * layout defines them.
     */
    private var messageType: String = ""

    /**
     * Shared across taps. Null means no player has been made yet or the last one was released.
     */
    private var player: MediaPlayer? = null

    private val soundConsumer = Consumer<Any> {
        // The player is created lazily, and a tap during playback returns early so the clip is not
        // restarted.
        if (player == null) {
            player = MediaPlayer()
        }

        if (player?.isPlaying == true) {
            return@Consumer
        }

        val headerMap: MutableMap<String, String> = mutableMapOf()
        headerMap["token"] = fileToken
        val uri: Uri = Uri.parse(fileUrl)
        activity?.run {
            try {
                player!!.setDataSource(this, uri, headerMap)
            } catch (e: IllegalStateException) {
                // The source from an earlier tap is still being prepared.
                return@Consumer
            } catch (e: Exception) {
                // Any other failure discards the player, so the next tap builds a fresh one
                // instead of reusing a broken instance.
                player!!.release()
                player = null
                return@Consumer
            }
        }
        player!!.setVolume(1f, 1f)
        player!!.isLooping = false
        // Returning true marks the error as handled. The player is dropped and the icon goes back
        // to its resting frame, the same frame used on completion.
        player!!.setOnErrorListener { mp, _, _ ->
            mp.release()
            player = null
            soundIcon?.setImageResource(R.drawable.voicem_2_friend)
            true
        }
        // Preparation runs in the background. Playback and the animation start only in the
        // prepared callback.
        player!!.prepareAsync()
        player!!.setOnPreparedListener {
            player!!.start()
            // Emits 0, 1, 2, … once a second, starting at once. With soundSec 5, take(4) lets
            // ticks 0–3 through and shows frames 0, 1, 2, 0. With soundSec 0 or 1 there are no
            // ticks, and maxOf keeps the count from going negative, since take rejects negative
            // counts.
            Observable.interval(0, 1000,
                TimeUnit.MILLISECONDS)
                    .take(maxOf(soundSec - 1L, 0L))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // The tick number modulo 3 cycles through the three voice icon frames.
                    when(it % 3) {
                        0L -> {
                            soundIcon?.setImageResource(R.drawable.voicem_0_friend)
                        }
                        1L -> {
                            soundIcon?.setImageResource(R.drawable.voicem_1_friend)
                        }
                        2L -> {
                            soundIcon?.setImageResource(R.drawable.voicem_2_friend)
                        }
                }
            }
        }
        // After completion the player is released and nulled, so the next tap creates a new one
        // and plays from the start.
        player!!.setOnCompletionListener {
            player!!.stop()
            player!!.release()
            player = null
            soundIcon?.setImageResource(R.drawable.voicem_2_friend)
        }
    }

    private fun initBundle() {
        arguments?.let {
            // Missing string keys fall back to "" and a missing "sec" to 0. If arguments is null,
            // every field keeps its default.
            messageType = it.getString("messageType", "")
            text = it.getString("content", "")
            soundSec = it.getInt("sec", 0)
            fileUrl = it.getString("url", "")
            fileToken = it.getString("token", "")
            // Both casts are to non-null types, so arguments without "memberList" or "avatar"
            // throw here.
            memberList = it.getStringArrayList("memberList") as ArrayList<String>
            avatars = it.getSerializable("avatar") as ArrayList<ForwardAvatar>
        }
        Lcg.d("messageType: $messageType / text: $text / soundSec: $soundSec / fileUrl: $fileUrl / memberList: $memberList / avatarList.size: ${avatars.size}")
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // Each clickable view passes only its first click in any 500 ms window. This keeps a
        // double tap from sending twice or setting a data source twice.
        cancelText?.run {
            this.clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(dismissConsumer)
        }
        bottomForward?.run {
            this.clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(sendConsumer)
        }
        dismissLayout?.run {
            this.clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(dismissConsumer)
        }
        sendSoundButton?.run {
            this.clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(soundConsumer)
        }
    }

    private fun initComponent(view: View) {
        sendText = view.findViewById(R.id.tvDcfSendText)
        sendPicture = view.findViewById(R.id.ivDcfSendPicture)
        soundIcon = view.findViewById(R.id.ivDcfSoundIcon)
        sendSoundButton = view.findViewById(R.id.bDcfSendSound)
        // bottomCancel and cancelText are bound to the same view id.
        bottomCancel = view.findViewById(R.id.tvDcfBottomCancel)
        cancelText = view.findViewById(R.id.tvDcfBottomCancel)
        bottomForward = view.findViewById(R.id.tvDcfBottomForward)
        onePicture = view.findViewById(R.id.ivDcfOneSendPicture)
        onePictureMask = view.findViewById(R.id.ivDcfOneSendPictureMask)
        oneNickname = view.findViewById(R.id.ivDcfOneSendNickname)
        avatarRecycler = view.findViewById(R.id.rvDcfAvatarList)
        friendEditText = view.findViewById(R.id.etDcfSendFriend)
        sendPictureMask = view.findViewById(R.id.ivDcfSendPictureMask)
        // The adapter needs an attached activity. That holds in onCreateView, which calls this
        // method.
        avatarAdapter = ForwardAvatarAdapter(activity!!)
    }

    private fun initListener() {

    }

    private fun initRecyclerView() {
        // The recipient grid has six avatars per row.
        val layoutManager = GridLayoutManager(activity, 6)
        avatarRecycler!!.setLayoutManager(layoutManager)
        avatarRecycler!!.setAdapter(avatarAdapter)
    }

    private fun initViewVisibility() {
        when (messageType) {
            "text" -> {
                sendPictureMask?.visibility = View.GONE
                sendPicture?.visibility = View.GONE
                sendText?.visibility = View.VISIBLE
                sendSoundButton?.visibility = View.GONE
                soundIcon?.visibility = View.GONE
                sendText?.text = text
            }
            "image" -> {
                sendPictureMask?.visibility = View.VISIBLE
                sendPicture?.visibility = View.VISIBLE
                sendText?.visibility = View.GONE
                sendSoundButton?.visibility = View.GONE
                soundIcon?.visibility = View.GONE
                setForwardPicture(fileUrl, fileToken)
            }
            "sound" -> {
                sendPictureMask?.visibility = View.GONE
                sendPicture?.visibility = View.GONE
                sendText?.visibility = View.GONE
                sendSoundButton?.visibility = View.VISIBLE
                soundIcon?.visibility = View.VISIBLE
                // In sound mode the button's label is the clip length in seconds.
                sendSoundButton?.text = soundSec.toString()
            }
        }

        // With exactly one recipient, a large avatar and nickname replace the grid, and the loop
        // runs once. Zero or several recipients use the grid, which is cleared first so refills do
        // not duplicate entries.
        if (avatars.size == 1) {
            onePicture?.visibility = View.VISIBLE
            onePictureMask?.visibility = View.VISIBLE
            oneNickname?.visibility = View.VISIBLE
            avatarRecycler?.visibility = View.GONE
            for (avatar in avatars) {
                setAvatar(avatar.avatarUrl, avatar.avatarToken)
                oneNickname?.text = avatar.name
            }
        }
        else {
            onePicture?.visibility = View.GONE
            onePictureMask?.visibility = View.GONE
            oneNickname?.visibility = View.GONE
            avatarRecycler?.visibility = View.VISIBLE
            if(avatarAdapter != null) {
                avatarAdapter!!.removeAll()
                avatarAdapter!!.addList(avatars)
            }
        }
        // Called once the avatars are displayed, whichever branch ran.
        listener?.onListClear()
    }

    private fun setAvatar(avatarUrl: String?, avatarToken: String) {
        // Returns without loading when not attached. The token travels as a request header with
        // the avatar URL.
        activity ?:return
        val glideUrl = GlideUrl(avatarUrl, LazyHeaders.Builder().addHeader("token", avatarToken).build())
        Glide.with(activity!!).load(glideUrl).transition(DrawableTransitionOptions.withCrossFade())
                .into(onePicture!!)
    }

    private fun setBackgroundTransparent() {
        val window: Window? = dialog?.window
        // The transparent window background lets the layout's own shapes show through. Writing the
        // attributes back applies the window's current parameters.
        window?.setBackgroundDrawableResource(R.color.transparent)
        val params: WindowManager.LayoutParams? = window?.attributes
        window?.attributes = params
    }

    private fun setForwardPicture(fileUrl: String, fileToken: String) {
        activity ?:return
        // On a load failure the close drawable is shown. Otherwise the image gets all four corners
        // rounded with radius 10 and margin 0.
        val glideUrl = GlideUrl(fileUrl, LazyHeaders.Builder().addHeader("token", fileToken).build())
        Glide.with(activity!!)
                .load(glideUrl)
                .apply(
                    RequestOptions()
                        .error(R.drawable.close_262626)
                        .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
                )
                .transition(DrawableTransitionOptions.withCrossFade()).into(sendPicture!!)
    }

    fun setOnCleanForwardListListener(listener: OnForwardDialogFragmentListener) {
        this.listener = listener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Any exception from the superclass, such as one raised once state is already saved,
            // is swallowed, so the call then does nothing.
            super.show(manager, tag)
        } catch (e: Exception) {}
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {}
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Both onAttach overloads store the host. The Context version casts it, so the host must
        // be an Activity.
        this.activity = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A dialog is built here to drop its title bar and stretch its window to match the parent,
        // before super.onCreate runs.
        val dialog = super.onCreateDialog(savedInstanceState)
        with(dialog.window) {
            this?.requestFeature(Window.FEATURE_NO_TITLE)
            this?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The order below matters. Arguments are read before visibility is chosen, and
        // initComponent creates the adapter that initRecyclerView attaches.
        rootView = inflater.inflate(R.layout.dialogfragment_chat_forward, container)
        setBackgroundTransparent()
        initBundle()
        rootView?.let { initComponent(it) }
        initRecyclerView()
        initViewVisibility()
        initListener()
        initClickListener()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing here stops any playback with the view. Nulling lets a later view create its
        // own player.
        player?.release()
        player = null
    }
}
