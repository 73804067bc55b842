/*
 * Shows a group's announcement and lets the user rewrite and send it. onCreate reads the intent
 * extras into fields, fills the views from them and then asks ChatListRoomManager for fresh group
 * settings; the reply in chatSettingListener refills the views and picks show or edit mode. The
 * `announcement` field holds the last known text: edit mode reloads it into the edit box and
 * cancel checks it to decide whether to close. An edit is sent over the socket only after a
 * confirm dialog. Socket "updateGroupMessage" events and local broadcasts either refresh the
 * screen or close it with a result code.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.GroupWithChatListBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.UpdateGroupMessageBean
import com.talnevio.listener.room.OnChatSettingPageListener
import com.talnevio.listener.room.OnGroupInfoSettingPageListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatListRoomManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.PictureManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.UpdateGroupMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.dialog.DialogUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_group_announcement.*

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

class GroupAnnouncementActivity : BaseActivity() {

    /**
     * Passed to every getChatSetting request and to the outgoing update message.
     */
    private var conversationId: String = ""
    private var conversationType: String = ""
    /**
     * Last known announcement text, updated only from the extras, the socket event or the settings
     * reply, never by a local send.
     */
    private var announcement: String = ""
    private var nickname: String = ""
    /**
     * Epoch milliseconds that initComponent formats for the date label.
     */
    private var announceAt: Long = 0L
    /**
     * Defaults to "M" when absent, and "M" hides the edit button in initComponent.
     */
    private var role: String = "M"
    private var animationOptions: ActivityOptions? = null

    /**
     * Hides the close button, the edit button and the read-only avatar, name, date, line and text,
     * and shows cancel, finish and the edit box. announcementShowMode sets the same eleven views
     * to the opposite visibility, so together the two act as one switch.
     */
    private fun announcementEditMode() {
        ivAgaCloseGroupAnnouncement.visibility = View.GONE
        bAgaAnnouncementEdit.visibility = View.GONE
        ivAgaAnnouncementAvatar.visibility = View.GONE
        ivAgaAnnouncementAvatarMask.visibility = View.GONE
        tvAgaAnnouncementName.visibility = View.GONE
        tvAgaAnnouncementDate.visibility = View.GONE
        tvAgaHorizontalLine.visibility = View.GONE
        tvAgaAnnouncementText.visibility = View.GONE
        bAgaAnnouncementCancel.visibility = View.VISIBLE
        bAgaAnnouncementEditFinish.visibility = View.VISIBLE
        etAgaAnnouncementEditText.visibility = View.VISIBLE
    }

    /**
     * Makes the edit button visible as well, so a caller that must keep it hidden for role "M" has
     * to hide it again afterwards, as chatSettingListener does.
     */
    private fun announcementShowMode() {
        ivAgaCloseGroupAnnouncement.visibility = View.VISIBLE
        bAgaAnnouncementEdit.visibility = View.VISIBLE
        ivAgaAnnouncementAvatar.visibility = View.VISIBLE
        ivAgaAnnouncementAvatarMask.visibility = View.VISIBLE
        tvAgaAnnouncementName.visibility = View.VISIBLE
        tvAgaAnnouncementDate.visibility = View.VISIBLE
        tvAgaHorizontalLine.visibility = View.VISIBLE
        tvAgaAnnouncementText.visibility = View.VISIBLE
        bAgaAnnouncementCancel.visibility = View.GONE
        bAgaAnnouncementEditFinish.visibility = View.GONE
        etAgaAnnouncementEditText.visibility = View.GONE
    }

    /**
     * With no extras bundle every field keeps its initializer; a missing or null string key gives
     * "" (or "M" for role) and a missing announceAt gives 0. This must run before initComponent,
     * which reads these fields.
     */
    private fun initBundle() {
        intent.extras?.apply {
            conversationId = getString("conversation_id", "")
            nickname = getString("nickname", "")
            announceAt = getLong("announceAt", 0L)
            announcement = getString("announcement", "")
            conversationType = getString("conversationType", "")
            role = getString("role", "M")
        }
    }

    /**
     * throttleFirst passes the first tap and drops the rest for 500 ms, so taps at 0 ms and 200 ms
     * act once and a tap at 600 ms acts again. The text stream is debounced, so the finish-button
     * tint only changes once typing has paused for 300 ms. Debounce emits off the main thread,
     * which is why observeOn comes before the consumer touches views. The returned disposables are
     * not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {

        ivAgaCloseGroupAnnouncement.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(backConsumer)

        bAgaAnnouncementEdit.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(editModeConsumer)

        bAgaAnnouncementCancel.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(cancelEditConsumer)

        // skip the initial value emitted on subscription
        etAgaAnnouncementEditText.textChanges()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .skip(1)
            .map { text -> text.toString() }
            .subscribe(editTextChangeConsumer)

        // Sending goes through a confirm dialog built in sendAnnouncementConsumer, not directly
        // from the tap.
        bAgaAnnouncementEditFinish.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(sendAnnouncementConsumer)
    }

    /**
     * Renders the values from the extras so the screen has content before the settings reply
     * arrives, which may replace all of it.
     */
    private fun initComponent() {
        animationOptions = ActivityOptions.makeCustomAnimation(
            this,
            R.anim.right_to_left_enter,
            R.anim.left_to_right_exit
        )

        tvAgaAnnouncementText.movementMethod = ScrollingMovementMethod.getInstance()

        Glide.with(this).load(R.drawable.back_262626).into(ivAgaCloseGroupAnnouncement)

        tvAgaAnnouncementName.text = nickname

        // SimpleDateFormat uses the device's default locale and time zone, so the same instant can
        // show a different hour on different devices.
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
        // The Long is boxed and read as epoch milliseconds, e.g. 60000 is one minute after the
        // epoch.
        tvAgaAnnouncementDate.text = sdf.format(announceAt)

        tvAgaAnnouncementText.text = announcement

        // Pre-fills the edit box so it holds the current text even if edit mode is entered before
        // any server reply.
        etAgaAnnouncementEditText.setText(announcement)

        // Applies the role rule to the role from the extras; chatSettingListener applies it again
        // to the role the server reports.
        if (role == "M") {
            bAgaAnnouncementEdit.visibility = View.GONE
        }
    }

    /**
     * Installs this screen's callbacks on the shared manager singletons and the socket before
     * requesting settings, so the reply has a listener to reach.
     */
    private fun initListener() {
        ChatListRoomManager.getInstance().chatSettingPageListener = chatSettingListener
        GroupListRoomManager.getInstance().groupInfoSettingPageListener = groupListListener

        changeSocketListener(socketListener)

        // The result comes back through chatSettingListener.getGroupChatSettingSuccess.
        ChatListRoomManager.getInstance().getChatSetting(
            "group",
            conversationId
        )
    }

    /**
     * Clears the group listener only if it is still this screen's object, so a listener installed
     * later by another screen is left in place.
     */
    override fun onDestroy() {
        if (GroupListRoomManager.getInstance().groupInfoSettingPageListener === groupListListener) {
            GroupListRoomManager.getInstance().groupInfoSettingPageListener = null
        }
        super.onDestroy()
    }

    /**
     * On API 23 and above the status bar gets a light color with dark icons through the
     * light-status-bar flag, which older versions lack, so those get a different color instead.
     * Assigning systemUiVisibility replaces any flags that were set before.
     */
    private fun setWindow() {
        window.decorView.background =
            ContextCompat.getDrawable(this, R.color.qplus_messenger_base_background)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.apply {
                statusBarColor = ContextCompat.getColor(this@GroupAnnouncementActivity, R.color.color_ededed)
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            window.apply {
                statusBarColor = ContextCompat.getColor(this@GroupAnnouncementActivity, R.color.color_text)
            }
        }
    }

    /**
     * The init order matters: the extras must be read before the views are filled, and the
     * listeners must be set before the settings request and the click streams.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_announcement)

        setWindow()
        initBundle()
        initComponent()
        initListener()
        initClickListener()
    }

    /**
     * The close button, cancel on an empty announcement and the closing broadcasts all end here,
     * so every exit plays the same reverse slide animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
        finish()
    }

    /**
     * OkHttp calls this on its own thread, so every view change is posted with runOnUiThread. Each
     * frame is JSON whose message field is decrypted with the user's keys into a JSON object
     * carrying eventCode, statusCode, event and data.
     */
    private val socketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.i("onMessage")
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val decrypt = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type)
            val decryptMessage =
                AesManager.decryptAES(
                    UserManager.getInstance().shaKey,
                    UserManager.getInstance().aesKey,
                    decrypt.message
                )
            // optString returns "" for a missing key, so a reply without statusCode also fails the
            // check below and shows the error dialog.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@GroupAnnouncementActivity).createErrorMessageDialog(eventCode,statusCode)
                }
                return
            }
            // Only mode "C" with event "updateGroupMessage" is acted on; every other combination
            // is ignored.
            when (decrypt.mode) {
                "C" -> {
                    Lcg.d("decryptMessage: $decryptMessage / EVENT: ${JSONObject(decryptMessage).optString("event","jsonValueNull")}")
                    when (JSONObject(decryptMessage).optString("event","jsonValueNull")) {
                        "updateGroupMessage" -> {
                            // The parameter is itself a JSON string inside data, so it is parsed a
                            // second time into UpdateGroupMessageBean.
                            val updateGroupMessageBeanString =
                                JSONObject(decryptMessage).getJSONObject("data")
                                    .optString("parameter")
                            val updateGroupMessageBeanType =
                                object : TypeToken<UpdateGroupMessageBean>() {}.type
                            val updateGroupMessageBean =
                                Gson().fromJson<UpdateGroupMessageBean>(
                                    updateGroupMessageBeanString,
                                    updateGroupMessageBeanType
                                )
                            // Each view update has its own try block so an exception in one, such
                            // as building the avatar request from missing values, does not skip
                            // the others.
                            runOnUiThread {
                                try {
                                    Glide.with(this@GroupAnnouncementActivity).load(
                                        GlideUrl(
                                            updateGroupMessageBean.announcementInfo?.announcerBean?.avatar?.url,
                                            updateGroupMessageBean.announcementInfo?.announcerBean?.avatar?.token?.let {
                                                LazyHeaders.Builder()
                                                    .addHeader("token", it)
                                                    .build()
                                            })
                                    )
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(ivAgaAnnouncementAvatar)
                                } catch (e: Exception) {
                                }
                                try {
                                    tvAgaAnnouncementName.text =
                                        updateGroupMessageBean?.announcementInfo?.announcerBean?.nickname
                                } catch (e: Exception) {
                                }
                                // The date and the text share one try block, so an exception while
                                // formatting the date also leaves the announcement text and the
                                // field unchanged.
                                try {
                                    val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
                                    tvAgaAnnouncementDate.text =
                                        sdf.format(updateGroupMessageBean?.announcementInfo?.announceAt)
                                    // A null announcement becomes "", which makes a later cancel
                                    // close the screen.
                                    announcement =
                                        updateGroupMessageBean?.announcementInfo?.announcement ?: ""
                                    tvAgaAnnouncementText.text = announcement
                                    etAgaAnnouncementEditText.setText(announcement)
                                } catch (e: Exception) {
                                }
                            }
                            // Runs on the socket thread right after posting the UI work,
                            // forwarding the parsed bean to GroupListRoomManager as an
                            // "updateGroupAnnouncement" action.
                            GroupListRoomManager.getInstance()
                                .updateGroupAnnouncement(
                                    BaseActionData(
                                        "updateGroupAnnouncement",
                                        updateGroupMessageBean
                                    )
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the finish button grey when the box is empty and primary otherwise. Whitespace-only
     * text, e.g. "  ", still turns it primary even though sendAnnouncementConsumer ignores it.
     */
    private val editTextChangeConsumer: Consumer<String> = Consumer { text: String ->
        if (text.isEmpty()) {
            bAgaAnnouncementEditFinish.backgroundTintList =
                ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
        } else {
            bAgaAnnouncementEditFinish.backgroundTintList =
                ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_primary)
        }
    }

    /**
     * Text that is blank after trimming ends the tap with nothing shown. Otherwise a confirm
     * dialog opens, and setCancelable(false) means it can only be closed with its two buttons.
     */
    private val sendAnnouncementConsumer: Consumer<Any> = Consumer {
        if (etAgaAnnouncementEditText.text?.trim().toString().isEmpty()) return@Consumer

        AlertDialog.Builder(this)
            .setMessage(resources.getString(R.string.send_announcement_check))
            .setPositiveButton(
                BaseApplication.context().getString(R.string.confirm),
                object : DialogInterface.OnClickListener {
                    // Sends the untrimmed text with a null second argument, then hides the
                    // keyboard and shows the new text in show mode at once, without waiting for
                    // the server. The announcement field stays as it was until the socket event or
                    // a settings reply updates it.
                    override fun onClick(di: DialogInterface, i: Int) {
                        SocketManager.getInstance().send(
                            UpdateGroupMessageFactory(
                                conversationId,
                                null,
                                etAgaAnnouncementEditText.text.toString()
                            ).createSend.getMessage(SocketManager.getInstance().timestamp)
                        )
                        val keyBoardUtils = KeyBoardUtils()
                        keyBoardUtils.hideSoftKeyBoard(this@GroupAnnouncementActivity,
                            etAgaAnnouncementEditText
                        )
                        tvAgaAnnouncementText.text = etAgaAnnouncementEditText.text.toString()
                        announcementShowMode()
                    }
                })
            .setNegativeButton(BaseApplication.context().getString(R.string.cancel),
                DismissDialogClickListener
            )
            .setCancelable(false)
            .show()
    }

    /**
     * A blank saved announcement means there is no show mode to return to, so cancel leaves the
     * screen. Otherwise it returns to show mode, clears the box and hides the keyboard; clearing
     * loses nothing, because edit mode reloads the saved text.
     */
    private val cancelEditConsumer: Consumer<Any> = Consumer {
        if (announcement.trim().isEmpty()) {
           onBackPressed()
        } else {
            announcementShowMode()
            etAgaAnnouncementEditText.text?.clear()
            val keyBoardUtils = KeyBoardUtils()
            keyBoardUtils.hideSoftKeyBoard(this@GroupAnnouncementActivity,
                etAgaAnnouncementEditText
            )
        }
    }

    /**
     * Reloads the saved text on every entry, discarding any edit that was cancelled or not yet
     * confirmed.
     */
    private val editModeConsumer: Consumer<Any> = Consumer {
        etAgaAnnouncementEditText.setText(announcement)
        announcementEditMode()
    }

    private val backConsumer: Consumer<Any> = Consumer {
        onBackPressed()
    }

    /**
     * Only logs; the outcome of updateGroupAnnouncement changes nothing on screen.
     */
    private val groupListListener = object : OnGroupInfoSettingPageListener() {
        override fun onRoomError(e: Throwable) {
            Lcg.i("onRoomError: $e")
        }

        override fun updateGroupAnnouncementSuccess(isSuccess: Boolean) {
            super.updateGroupAnnouncementSuccess(isSuccess)
            Lcg.d("updateGroupAnnouncementSuccess")
        }
    }


    /**
     * Registering here and removing in onStop means broadcasts are handled only while the screen
     * is started; any sent while it is stopped are missed.
     */
    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcast, IntentFilter("insert"))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(broadcast)
    }

    /**
     * Dispatches on the "message" extra; unknown or missing values fall to the empty else branch.
     */
    private val broadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive: ${intent?.extras?.getString("message")}")
            when (intent?.extras?.getString("message")) {
                "broadcastReceiverDisbandGroup" -> {
                    // Result 995 goes back to the caller on the disband message before the screen
                    // closes.
                    this@GroupAnnouncementActivity.setResult(995)
                    this@GroupAnnouncementActivity.onBackPressed()
                }

                "broadcastReceiverRemovedGroup" -> {
                    // The extra is cast straight to RemoveMemberGroupBroadCastBean. Removal of the
                    // current user closes the screen with 999; removal of anyone else only
                    // refetches the settings.
                    val data = intent.extras?.getSerializable("data")
                    if ((data as RemoveMemberGroupBroadCastBean).removeIsMySelf) {
                        this@GroupAnnouncementActivity.setResult(999)
                        this@GroupAnnouncementActivity.onBackPressed()
                    } else {
                        ChatListRoomManager.getInstance().getChatSetting(
                            "group",
                            conversationId
                        )
                    }
                }

                "broadcastReceiverLeaveGroup" -> {
                    // getLong falls back to 0 when the key is missing. The screen closes with 996
                    // only when the id equals the current member's id, hiding the keyboard first.
                    val data = intent.extras?.getLong("data",0)
                    if ((data == null || (data != UserManager.getInstance().memberId))) return
                    KeyBoardUtils().hideSoftKeyBoard(this@GroupAnnouncementActivity,
                        etAgaAnnouncementEditText)
                    this@GroupAnnouncementActivity.setResult(996)
                    this@GroupAnnouncementActivity.onBackPressed()
                }

                "broadcastReceiverUpdateGroupName" -> {

                    // This and the next two cases only refetch the settings, whose reply
                    // re-renders the whole screen.
                    ChatListRoomManager.getInstance().getChatSetting(
                        "group",
                        conversationId
                    )
                }

                "broadcastReceiverUpdateGroupManager" -> {
                    ChatListRoomManager.getInstance().getChatSetting(
                        "group",
                        conversationId
                    )
                }

                "broadcastReceiverUpdateGroupAnnouncement" -> {
                    ChatListRoomManager.getInstance().getChatSetting(
                        "group",
                        conversationId
                    )
                }

                else -> {
                }
            }
        }
    }

    /**
     * Re-renders the screen from a settings reply. A null or empty announcement switches to edit
     * mode without any role check and leaves the other views as they were.
     */
    private val chatSettingListener = object : OnChatSettingPageListener() {
        override fun onRoomError(e: Throwable) {
            Lcg.i("onRoomError: $e")
        }

        override fun getGroupChatSettingSuccess(groupWithChatListBean: GroupWithChatListBean) {
            super.getGroupChatSettingSuccess(groupWithChatListBean)
            if (groupWithChatListBean.groupListRoomBean?.announcementInfo?.announcement.isNullOrEmpty()) {
                announcementEditMode()
            } else {
                // The avatar token is logged only as "***" or null, never its value.
                Lcg.d("a url: ${groupWithChatListBean.groupListRoomBean?.avatar?.url} \n a token: ${if (groupWithChatListBean.groupListRoomBean?.avatar?.token == null) null else "***"} \n nickname: ${groupWithChatListBean.groupListRoomBean?.announcementInfo?.announcerBean?.nickname}")
                Lcg.d(
                    groupWithChatListBean.groupListRoomBean?.announcementInfo?.announceAt.toString()
                )
                Lcg.d(
                    groupWithChatListBean.groupListRoomBean?.announcementInfo?.announcement
                )
                // Missing URL or token values reach setAvatar as "".
                PictureManager(this@GroupAnnouncementActivity)
                    .setAvatar(
                        groupWithChatListBean.groupListRoomBean?.announcementInfo?.announcerBean?.avatar?.url
                            ?: "",
                        groupWithChatListBean.groupListRoomBean?.announcementInfo?.announcerBean?.avatar?.token
                            ?: "",
                        ivAgaAnnouncementAvatar
                    )
                tvAgaAnnouncementName.text =
                    groupWithChatListBean.groupListRoomBean?.announcementInfo?.announcerBean?.nickname
                val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
                tvAgaAnnouncementDate.text =
                    sdf.format(groupWithChatListBean.groupListRoomBean?.announcementInfo?.announceAt)
                // The value was checked to be neither null nor empty above, so toString gives the
                // text itself.
                announcement =
                    groupWithChatListBean.groupListRoomBean?.announcementInfo?.announcement.toString()
                tvAgaAnnouncementText.text = announcement
                etAgaAnnouncementEditText.setText(announcement)
                // Role "M" shows the text but hides the edit button again, since
                // announcementShowMode made it visible.
                if (groupWithChatListBean.groupListRoomBean?.role == "M") {
                    announcementShowMode()
                    bAgaAnnouncementEdit.visibility = View.GONE
                } else {
                    if (announcement.isEmpty()) {
                        announcementEditMode()
                    } else {
                        announcementShowMode()
                    }
                }
            }
        }
    }
}
