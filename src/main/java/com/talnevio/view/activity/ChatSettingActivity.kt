/*
 * Shows and edits the settings of one conversation, single or group, identified by the
 * conversation id and type in the launch extras. Once the layout is set, it installs a socket
 * listener, puts one settings listener on both ChatListRoomManager and GroupListRoomManager, and
 * asks for the settings. The group or single success callback then picks which rows are visible
 * (by role for groups) and fills the switches. Switch changes and the delete, leave and disband
 * buttons send socket requests built by message factories, and leave or disband first unsticks a
 * sticky room and waits for the sticky reply. Decrypted socket frames in mode "C" go to the room
 * managers, and "insert" local broadcasts either refetch the settings or close the page with a
 * result code, as do result codes coming back from child pages.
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
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.DisbandGroupMessageBean
import com.talnevio.bean.GroupWithChatListBean
import com.talnevio.bean.LeaveGroupMessageBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SingleWithChatListBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.StorageGroupBean
import com.talnevio.bean.SwitchChatRoomNoticeMessageBean
import com.talnevio.bean.SwitchChatRoomStickyMessageBean
import com.talnevio.bean.SwitchGroupSpeakMessageBean
import com.talnevio.listener.room.OnChatSettingPageListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatListRoomManager.ChatListRoomManagerHolder
import com.talnevio.logic.ChatMessageRoomManager
import com.talnevio.logic.GroupListRoomManager.GroupListRoomHolder
import com.talnevio.logic.Lcg
import com.talnevio.logic.PictureManager
import com.talnevio.logic.SocketManager.SocketManagerHolder
import com.talnevio.logic.UserManager.UserSessionHolder
import com.talnevio.logic.factory.sendfactory.DisbandGroupMessageFactory
import com.talnevio.logic.factory.sendfactory.LeaveGroupMessageFactory
import com.talnevio.logic.factory.sendfactory.StorageGroupMessageFactory
import com.talnevio.logic.factory.sendfactory.SwitchChatRoomNoticeMessageFactory
import com.talnevio.logic.factory.sendfactory.SwitchChatRoomStickyMessageFactory
import com.talnevio.logic.factory.sendfactory.SwitchGroupSpeakMessageFactory
import com.talnevio.utils.dialog.IDialogUtils
import io.reactivex.functions.Consumer
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * State is kept in plain fields: the conversation identity from the extras and the last group
 * details from the settings reply. Click handlers, checked listeners and socket callbacks all read
 * these fields. The listeners are property objects built when the activity is constructed, so they
 * exist before onCreate wires them to views and managers.
 */
class ChatSettingActivity : BaseActivity() {

    /**
     * Built in initComponent. Every child page is opened with activityOptions?.toBundle(), so
     * while this is still null the call passes null options and only the custom slide is lost.
     */
    private var activityOptions: ActivityOptions? = null

    /**
     * Read from the "conversation_id" extra in initBundle. It is the target of every request this
     * page sends, the id handed to each child page, and the fallback conversation for socket
     * replies that carry none.
     */
    private var conversationId = ""

    /**
     * Read from the "conversationType" extra and passed to getChatSetting and to the announcement
     * page. The choice between group and single layouts is made only by which success callback
     * runs, not by this value.
     */
    private var conversationType = ""

    // 取消置頂完成後再送出退群 / 解散群
    private var pendingLeaveGroup = false

    /**
     * Same deferral as pendingLeaveGroup, but for disband. It is set in disbandGroupClick and
     * cleared and acted on in updateChatListStickyOrNotSuccess.
     */
    private var pendingDisbandGroup = false

    /**
     * Role from the latest group settings reply, compared against "C", "A" and "M". It starts as
     * "M", so before any reply arrives the announcement click treats the user as a plain member.
     */
    private var role = "M"

    /**
     * Avatar url and token from the group reply. They are shown through PictureManager and passed
     * to the avatar and announcement pages.
     */
    private var avatarUrl = ""

    private var avatarToken = ""

    /**
     * Announcer nickname and time from the reply's announcement info. announceAt stays 0 when the
     * reply has no announcement info.
     */
    private var announcerNickname = ""

    private var announceAt = 0L

    /**
     * Announcement text from the reply, empty when there is none. Together with role "M", an empty
     * value makes the announcement click show a notice instead of opening the page.
     */
    private var announcement = ""

    /**
     * Order matters here. The layout must exist before any findViewById in the init methods,
     * initBundle must fill the ids before initListener requests the settings, and click listeners
     * are attached last, once all views are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_setting)

        Lcg.d("onCreate")
        setWindow()
        initBundle()
        initComponent()
        initListener()
        initClickListener()
    }

    override fun onStart() {
        super.onStart()
        // Receives the "insert" local broadcasts that carry the group events handled in broadcast.
        // It is registered on every start and removed in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcast,
            IntentFilter("insert")
        )
    }

    /**
     * A restart re-installs both listeners and fetches the settings again. This way the layout and
     * switches are redrawn with whatever changed while a child page opened for result was on top.
     */
    override fun onRestart() {
        super.onRestart()
        Lcg.d("onRestart")
        initListener()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Pairs with the registration in onStart. While stopped, the page receives no "insert"
     * broadcasts and catches up through the refetch in onRestart.
     */
    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }

    /**
     * Only the result code is examined. Every child page is started with request code 1009, so
     * requestCode is just logged. Codes 996, 995 and 999 are set unchanged as this page's own
     * result and the page closes. For example, a child returning 999 makes this page return 999
     * one level further up. Any other code, such as the canceled result of a plain back, leaves
     * the page open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Lcg.d("requestCode: $requestCode / resultCode: $resultCode")

        when (resultCode) {
            996 -> {
                setResult(996)
                onBackPressed()
            }
            995 -> {
                setResult(995)
                onBackPressed()
            }
            999 -> {
                setResult(999)
                onBackPressed()
            }
        }
    }

    /**
     * The default back handling runs first, then the slide that opened child pages is reversed and
     * finish is called. Every exit of this page passes through here: the close button, forwarded
     * results, closing broadcasts, and leave or disband success.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)

        finish()
    }

    /**
     * With no extras at all, both ids keep their empty defaults. getString with a default also
     * returns the default when a key is present but holds null.
     */
    private fun initBundle() {
        val bundle = intent.extras
        if (bundle != null) {
            conversationId = bundle.getString("conversation_id", "")
            conversationType = bundle.getString("conversationType", "")
            Lcg.d("conversationId: $conversationId")
        }
    }

    /**
     * Each button keeps only the first click in any 500 ms window, so a quick double tap cannot
     * start a child page twice or stack two confirmation dialogs. The returned subscriptions are
     * not stored, which is what the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        findViewById<AppCompatImageView>(R.id.ivAcsChatRoomCloseChatSetting).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(closeClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupAnnouncementGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(announcementGroupClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupAvatarGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(avatarGroupClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupRosterGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(rosterGroupClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupAdminGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(adminGroupClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupTransferGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(transferGroupClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupReportGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(bAcsChatGroupReportGroupClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupNameGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(groupNameClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(deleteAllMessagesClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteQuitGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(deleteQuitGroupClick)
        }

        findViewById<MaterialButton>(R.id.bAcsChatGroupDisbandGroup).run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(disbandGroupClick)
        }

        // The switches use plain checked listeners without throttling. Those listeners filter for
        // themselves, acting only on changes made by a touch.
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupForbiddenSwitch)
            .setOnCheckedChangeListener(smAcsChatGroupForbiddenSwitchCheckedChange)

        findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch)
            .setOnCheckedChangeListener(smAcsChatGroupStickySwitchCheckedChange)

        findViewById<SwitchMaterial>(R.id.smAcsChatGroupNoticeSwitch)
            .setOnCheckedChangeListener(smAcsChatGroupNoticeSwitchCheckedChange)

        findViewById<SwitchMaterial>(R.id.smAcsChatGroupDisplaySwitch)
            .setOnCheckedChangeListener(smAcsChatGroupDisplaySwitchCheckedChange)
    }

    /**
     * Sets the right-to-left slide used for every child page, then loads the fixed back icon and
     * the row arrow icons through Glide into their image views.
     */
    private fun initComponent() {
        // 過場動畫
        activityOptions = ActivityOptions.makeCustomAnimation(
            this, R.anim.right_to_left_enter, R.anim.left_to_right_exit
        )

        Glide.with(this)
            .load(R.drawable.back_262626)
            .into(findViewById<AppCompatImageView>(R.id.ivAcsChatRoomCloseChatSetting))

        Glide.with(this)
            .load(R.drawable.gopage)
            .into(findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatarArrow))

        Glide.with(this)
            .load(R.drawable.gopage)
            .into(findViewById<AppCompatImageView>(R.id.ivAcsChatGroupNameArrow))

        Glide.with(this)
            .load(R.drawable.gopage)
            .into(findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAnnouncementArrow))

        Glide.with(this)
            .load(R.drawable.gopage)
            .into(findViewById<AppCompatImageView>(R.id.ivAcsChatGroupRosterArrow))

        Glide.with(this)
            .load(R.drawable.gopage)
            .into(findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAdminArrow))

        Glide.with(this)
            .load(R.drawable.gopage)
            .into(findViewById<AppCompatImageView>(R.id.ivAcsChatGroupTransferArrow))
    }

    /**
     * The socket listener is handed to the base class's changeSocketListener. The same
     * chatSettingListener is then set on both managers before the settings request goes out, so a
     * listener is already in place when the request is made.
     */
    private fun initListener() {
        changeSocketListener(socketListener)

        ChatListRoomManagerHolder.getInstance().chatSettingPageListener = chatSettingListener
        GroupListRoomHolder.getInstance().chatSettingPageListener = chatSettingListener
        // One request serves both kinds of conversation. Its reply is read in
        // getGroupChatSettingSuccess or getSingleChatSettingSuccess below.
        ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
    }

    /**
     * Paints the window background and status bar with the page colour. From API 23 the
     * light-status-bar flag is added, which draws dark status bar icons. Earlier releases lack
     * that flag, so they use color_text for the status bar instead.
     */
    private fun setWindow() {
        val color = window.decorView
        color.background = ContextCompat.getDrawable(this, R.color.color_ededed)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            // API >= 23 change status bar style
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    /** 接收廣播, 監聽響應 */
    private val broadcast = object : BroadcastReceiver() {
        // All group events share the single "insert" action and are told apart by the "message"
        // extra. Events that end this user's part in the group close the page with a result code.
        // The rest only refetch the settings, so the callbacks redraw layout and switches.
        // Messages not listed here are ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive: ${intent?.extras?.getString("message")}")

            when (intent?.extras?.getString("message")) {
                "broadcastReceiverRemovedGroup" -> {
                    val bean = intent?.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean
                    // Only the removal of this user closes the page, with result 999. Removing
                    // another member leaves the page as it is.
                    if (bean.removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    }
                }
                "broadcastReceiverDisbandGroup" -> {
                    // A disband message closes the page with 995 without reading any payload.
                    setResult(995)
                    onBackPressed()
                }
                "broadcastReceiverLeaveGroup" -> {
                    val bundle = intent?.extras ?: return
                    // The leaver's member id, read as 0 when the extra is missing. Only a match
                    // with the session's memberId closes the page with 996, so another member
                    // leaving changes nothing here.
                    val leaver = bundle.getLong("data", 0)

                    if (leaver == UserSessionHolder.getInstance().memberId) {
                        setResult(996)
                        onBackPressed()
                    }
                }
                "broadcastReceiverSwitchChatRoomNotice" -> {
                    // This branch and every branch below take the same path: request the settings
                    // again and let the success callback redraw rows and switches from the fresh
                    // reply.
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
                "broadcastReceiverSwitchChatRoomSticky" -> {
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
                "broadcastReceiverUpdateGroupManager" -> {
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
                "broadcastReceiverUpdateGroupName" -> {
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
                "broadcastUpdateGroupAvatar" -> {
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
                "broadcastReceiverSwitchGroupSpeak" -> {
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
                "broadcastReceiverUpdateGroupAnnouncement" -> {
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
                "broadcastReceiverStorageGroup" -> {
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
                "broadcastReceiverTransferredGroup" -> {
                    ChatListRoomManagerHolder.getInstance().getChatSetting(conversationType, conversationId)
                }
            }
        }
    }

    /** 監聽socket */
    private val socketListener: WebSocketListener = object : WebSocketListener() {
        // Each binary frame is parsed as a SocketOnMessageBean envelope. Its message is decrypted
        // with the session's sha and aes keys, and fields are then read from the decrypted JSON.
        // OkHttp calls this on its own socket thread, which is why the error dialog is posted with
        // runOnUiThread. The mode "C" branches only pass beans to the managers and touch no views.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            // The TypeToken keeps the generic argument, so Gson reads message as a String instead
            // of an untyped map.
            val turnsType = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val socketBean: SocketOnMessageBean<String> = Gson().fromJson(bytes.utf8(), turnsType)
            val decryptMessage =
                AesManager.decryptAES(
                    UserSessionHolder.getInstance().shaKey,
                    UserSessionHolder.getInstance().aesKey,
                    socketBean.message
                )

            // eventCode is used only as a label for the error dialog.
            val event = CommonUtils.optJsonString(
                decryptMessage,
                "eventCode"
            )

            // 狀態碼非0000顯示錯誤訊息
            val statusCode =
                CommonUtils.optJsonString(decryptMessage, "statusCode")

            // Any status other than "0000" shows an error dialog and returns, so no branch below
            // runs for that frame.
            if (statusCode != "0000") {
                runOnUiThread {
                    com.talnevio.utils.dialog.DialogUtils(this@ChatSettingActivity)
                        .createErrorMessageDialog(event, statusCode)
                }
                return
            }

            // Only mode "C" frames are dispatched. A missing "event" reads as "jsonValueNull",
            // which matches no branch, so such frames are dropped, as are unknown event names.
            if (socketBean.mode == "C") {
                when (CommonUtils.optJsonStringDefault(decryptMessage, "event", "jsonValueNull")) {
                    "disbandGroupMessage" -> {
                        // Each branch follows the same steps: read the "data" object into a
                        // BaseActionData of its bean type, then pass parameter to a room manager.
                        val type = object : TypeToken<BaseActionData<DisbandGroupMessageBean>>() {}.type
                        val sendData: BaseActionData<DisbandGroupMessageBean> = Gson().fromJson(
                            CommonUtils.optJsonString(decryptMessage, "data"),
                            type
                        )

                        // The parameter is copied field by field into a new bean before it is
                        // passed on.
                        GroupListRoomHolder.getInstance().doDisbandGroup(
                            DisbandGroupMessageBean(
                                sendData.parameter.conversation,
                                sendData.parameter.disbandTime,
                                sendData.parameter.disbandMessage,
                                sendData.parameter.disbander
                            )
                        )
                    }
                    "leaveGroupMessage" -> {
                        val type = object : TypeToken<BaseActionData<LeaveGroupMessageBean>>() {}.type
                        val sendData: BaseActionData<LeaveGroupMessageBean> = Gson().fromJson(
                            CommonUtils.optJsonString(decryptMessage, "data"),
                            type
                        )

                        // When the reply has no conversation, this page's conversationId takes its
                        // place. The storage, sticky and notice branches below apply the same
                        // fallback.
                        GroupListRoomHolder.getInstance().doLeaveGroup(
                            LeaveGroupMessageBean(
                                sendData.parameter.conversation ?: conversationId,
                                sendData.parameter.leaveTime,
                                sendData.parameter.leaver,
                                sendData.parameter.numberOfPeople
                            )
                        )
                    }
                    "storageGroupMessage" -> {
                        val type = object : TypeToken<BaseActionData<StorageGroupBean>>() {}.type
                        val sendData: BaseActionData<StorageGroupBean> = Gson().fromJson(
                            CommonUtils.optJsonString(decryptMessage, "data"),
                            type
                        )

                        // Sends the conversation and its new display flag to GroupListRoomManager.
                        GroupListRoomHolder.getInstance()
                            .doStorageGroup(
                                StorageGroupBean(
                                    sendData.parameter.conversation
                                        ?: conversationId,
                                    sendData.parameter.display
                                )
                            )
                    }
                    "switchChatRoomStickyMessage" -> {
                        val type = object : TypeToken<BaseActionData<SwitchChatRoomStickyMessageBean>>() {}.type
                        val sendData: BaseActionData<SwitchChatRoomStickyMessageBean> = Gson().fromJson(
                            CommonUtils.optJsonString(decryptMessage, "data"),
                            type
                        )

                        // Sticky changes go to ChatListRoomManager, not the group manager. The
                        // listener's updateChatListStickyOrNotSuccess is where a deferred leave or
                        // disband is sent.
                        ChatListRoomManagerHolder.getInstance().updateChatListStickyOrNot(
                            sendData.parameter.conversation
                                ?: conversationId, sendData.parameter.sticky
                        )
                    }
                    "switchChatRoomNoticeMessage" -> {
                        val type = object : TypeToken<BaseActionData<SwitchChatRoomNoticeMessageBean>>() {}.type
                        val sendData: BaseActionData<SwitchChatRoomNoticeMessageBean> = Gson().fromJson(
                            CommonUtils.optJsonString(decryptMessage, "data"),
                            type
                        )

                        // The bean is rebuilt with the fallback conversation, keeping the reply's
                        // conversation type and notice flag.
                        ChatListRoomManagerHolder.getInstance().switchChatRoomNotice(
                            SwitchChatRoomNoticeMessageBean(
                                sendData.parameter.conversation
                                    ?: conversationId,
                                sendData.parameter.conversationType,
                                sendData.parameter.notice
                            )
                        )
                    }
                    "switchGroupSpeakMessage" -> {
                        // This branch reads the JSON directly with org.json instead of Gson.
                        // optString, optBoolean and optLong yield "", false and 0 for absent
                        // fields, while getJSONObject throws if data or parameter is missing.
                        val parameter = JSONObject(decryptMessage).getJSONObject("data").getJSONObject("parameter")
                        GroupListRoomHolder.getInstance().doSwitchGroupSpeak(
                            SwitchGroupSpeakMessageBean(
                                parameter.optString("conversation"),
                                parameter.optBoolean("forbidSpeak"),
                                parameter.optLong("executor")
                            )
                        )
                    }
                }
            }
        }
    }

    /** 聊天室設定回應監聽 */
    private val chatSettingListener: OnChatSettingPageListener = object : OnChatSettingPageListener() {

        // Each reply redraws the whole group layout, so a role change picked up by a refetch swaps
        // the visible rows. For example, role "A" gives adminViewVisible and an enabled name
        // button, and "M" gives memberViewVisible and a disabled one.
        override fun getGroupChatSettingSuccess(groupWithChatListBean: GroupWithChatListBean) {
            super.getGroupChatSettingSuccess(groupWithChatListBean)

            val groupSetting = groupWithChatListBean.groupListRoomBean

            // A null group setting turns into the text "null" here. That matches none of the three
            // roles, so the previous layout and the name button state are kept.
            role = groupSetting?.role.toString()
            when (role) {
                "C" -> {
                    Lcg.d("BaseConstants.ROLE_CREATE")
                    createViewVisible()

                    findViewById<MaterialButton>(R.id.bAcsChatGroupNameGroup).isEnabled = true
                }
                "A" -> {
                    Lcg.d("BaseConstants.ROLE_ADMIN")
                    adminViewVisible()

                    findViewById<MaterialButton>(R.id.bAcsChatGroupNameGroup).isEnabled = true
                }
                "M" -> {
                    Lcg.d("BaseConstants.ROLE_MEMBER")
                    memberViewVisible()

                    findViewById<MaterialButton>(R.id.bAcsChatGroupNameGroup).isEnabled = false
                }
            }

            Lcg.d(
                "groupSetting.notice: ${groupSetting?.notice} / groupSetting.sticky: ${groupSetting?.sticky} / groupSetting.display: ${groupSetting?.display}"
            )

            // toString() on a null value stores the text "null" and not an empty string. This
            // applies to the avatar fields and nickname kept here and passed to child pages.
            avatarUrl = groupSetting?.avatar?.url.toString()
            avatarToken = groupSetting?.avatar?.token.toString()
            announcerNickname = groupSetting?.announcementInfo?.announcerBean?.nickname.toString()
            announceAt = groupSetting?.announcementInfo?.announceAt ?: 0L
            announcement = groupSetting?.announcementInfo?.announcement ?: ""

            // Loads the group avatar into ivAcsChatGroupAvatar from the url and token just stored.
            PictureManager(this@ChatSettingActivity)
                .setGroupAvatar(
                    avatarUrl,
                    avatarToken,
                    findViewById(R.id.ivAcsChatGroupAvatar)
                )

            // A null name sets null text, which the view shows as empty.
            findViewById<MaterialTextView>(R.id.tvAcsChatGroupName).text = groupSetting?.name

            Lcg.e("display: ${groupSetting?.display} | forbidSpeak: ${groupSetting?.forbidSpeak}")

            findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementText).text =
                announcement

            // Setting isChecked fires the switches' listeners, but they return early because the
            // change was not a press. Filling the page therefore never sends a request back to the
            // server.
            findViewById<SwitchMaterial>(R.id.smAcsChatGroupNoticeSwitch).isChecked =
                groupSetting?.notice ?: false

            // Sticky is read from the chat list item, not from the group details. This is the same
            // switch state that leave and disband check before deciding to unstick first.
            findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch).isChecked =
                groupWithChatListBean.getItemInfo()?.sticky ?: false

            // The display and forbid-speak switches are filled even when their rows are hidden, as
            // forbid-speak is for admins and members.
            findViewById<SwitchMaterial>(R.id.smAcsChatGroupDisplaySwitch).isChecked =
                groupSetting?.display ?: false

            findViewById<SwitchMaterial>(R.id.smAcsChatGroupForbiddenSwitch).isChecked =
                groupSetting?.forbidSpeak ?: false
        }

        // A single chat uses only the sticky and notice switches. Sticky comes from the chat list
        // item and notice from the address book entry, with false when either is missing.
        override fun getSingleChatSettingSuccess(singleWithChatListBean: SingleWithChatListBean) {
            super.getSingleChatSettingSuccess(singleWithChatListBean)

            findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch).isChecked =
                singleWithChatListBean.getItemInfo()?.sticky ?: false

            findViewById<SwitchMaterial>(R.id.smAcsChatGroupNoticeSwitch).isChecked =
                singleWithChatListBean.addressBookRoomBean?.notice ?: false

            singleViewVisible()
        }

        override fun switchChatRoomSuccess(notice: Boolean) {
            super.switchChatRoomSuccess(notice)

            Lcg.d("提醒switchChatRoomSuccess: $notice")
        }

        // Both pending flags are checked on each sticky success, and the sticky value is not
        // looked at. Each flag is reset before its request is sent, so a later sticky reply cannot
        // send the same leave or disband a second time.
        override fun updateChatListStickyOrNotSuccess(sticky: Boolean) {
            super.updateChatListStickyOrNotSuccess(sticky)

            Lcg.d("置頂updateChatListStickyOrNotSuccess: $sticky")
            if (pendingLeaveGroup) {
                pendingLeaveGroup = false
                CommonUtils.sendProfileMessage(
                    SocketManagerHolder,
                    LeaveGroupMessageFactory(conversationId).createSend,
                    SocketManagerHolder.getInstance()
                )
            }

            if (pendingDisbandGroup) {
                pendingDisbandGroup = false
                CommonUtils.sendProfileMessage(
                    SocketManagerHolder,
                    DisbandGroupMessageFactory(conversationId).createSend,
                    SocketManagerHolder.getInstance()
                )
            }
        }

        // Leave and disband both close the page with 996, so the page that opened this one sees
        // the same code for either. isSuccess is not read, and the page closes on either value.
        override fun doLeaveGroupSuccess(isSuccess: Boolean) {
            super.doLeaveGroupSuccess(isSuccess)

            setResult(996)
            onBackPressed()
        }

        override fun doDisbandGroupSuccess(isSuccess: Boolean) {
            super.doDisbandGroupSuccess(isSuccess)

            setResult(996)
            onBackPressed()
        }

        // These callbacks only log. The switches keep the state the user set until the settings
        // are fetched again, for example after the matching broadcast in onReceive.
        override fun doStorageGroupSuccess(display: Boolean) {
            super.doStorageGroupSuccess(display)

            Lcg.d("儲存doStorageGroupSuccess: $display")
        }

        override fun doSwitchGroupSpeakSuccess(forbidSpeak: Boolean) {
            super.doSwitchGroupSpeakSuccess(forbidSpeak)

            Lcg.d("doSwitchGroupSpeakSuccess: $forbidSpeak")
        }

        override fun deleteAllChatRoomMessage(isSuccess: Boolean) {
            super.deleteAllChatRoomMessage(isSuccess)

            Lcg.d("deleteAllChatRoomMessage: $isSuccess")
        }

        // Manager errors are logged only, and nothing is shown to the user.
        override fun onRoomError(e: Throwable) {
            Lcg.i("onRoomError: $e")
        }
    }

    /**
     * Admin layout: the same as the creator's, but without the admin, transfer and forbid-speak
     * rows, and with leave shown in place of disband. Every layout method sets each row
     * explicitly, so switching from one layout to another leaves no row in its earlier state.
     */
    private fun adminViewVisible() {
        findViewById<MaterialButton>(R.id.bAcsChatGroupAvatarGroup).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatar).visibility = View.VISIBLE
        findViewById<CardView>(R.id.ivAcsChatGroupAvatarMask).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatarArrow).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupNameGroup).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupName).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupNameArrow).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupNameHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupAnnouncementGroup).visibility =
            View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementText).visibility =
            View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAnnouncementArrow).visibility =
            View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupRosterGroup).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupRosterArrow).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupRosterHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupAdminGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAdminArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAdminHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupTransferGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupTransferArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupTransferHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupNoticeGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupNoticeSwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupNoticeHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupStickyGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupStickyHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDisplayGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupDisplaySwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupDisplayHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupForbiddenGroup).visibility = View.GONE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupForbiddenSwitch).visibility = View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupReportGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteQuitGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDisbandGroup).visibility = View.GONE
    }

    /**
     * Creator layout: every group row is shown and disband replaces leave. Only the transfer row's
     * divider is hidden.
     */
    private fun createViewVisible() {
        findViewById<MaterialButton>(R.id.bAcsChatGroupAvatarGroup).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatar).visibility = View.VISIBLE
        findViewById<CardView>(R.id.ivAcsChatGroupAvatarMask).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatarArrow).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupNameGroup).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupName).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupNameArrow).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupNameHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupAnnouncementGroup).visibility =
            View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementText).visibility =
            View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAnnouncementArrow).visibility =
            View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupRosterGroup).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupRosterArrow).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupRosterHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupAdminGroup).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAdminArrow).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAdminHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupTransferGroup).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupTransferArrow).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupTransferHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupNoticeGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupNoticeSwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupNoticeHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupStickyGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupStickyHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDisplayGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupDisplaySwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupDisplayHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupForbiddenGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupForbiddenSwitch).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupReportGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteQuitGroup).visibility = View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDisbandGroup).visibility = View.VISIBLE
    }

    /**
     * Member layout: the name row shows without its arrow, matching the disabled name button set
     * in the group callback. The roster, admin, transfer and forbid-speak rows and the
     * announcement divider are hidden, while the avatar row keeps its arrow.
     */
    private fun memberViewVisible() {
        findViewById<MaterialButton>(R.id.bAcsChatGroupAvatarGroup).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatar).visibility = View.VISIBLE
        findViewById<CardView>(R.id.ivAcsChatGroupAvatarMask).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatarArrow).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupNameGroup).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupName).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupNameArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupNameHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupAnnouncementGroup).visibility =
            View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementText).visibility =
            View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAnnouncementArrow).visibility =
            View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupRosterGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupRosterArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupRosterHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupAdminGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAdminArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAdminHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupTransferGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupTransferArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupTransferHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupNoticeGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupNoticeSwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupNoticeHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupStickyGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupStickyHorizontalLine).visibility =
            View.VISIBLE

        // display
        findViewById<MaterialButton>(R.id.bAcsChatGroupDisplayGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupDisplaySwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupDisplayHorizontalLine).visibility =
            View.VISIBLE
        // forbidden
        findViewById<MaterialButton>(R.id.bAcsChatGroupForbiddenGroup).visibility = View.GONE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupForbiddenSwitch).visibility = View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupReportGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteQuitGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDisbandGroup).visibility = View.GONE
    }

    /**
     * Single chat layout: every group row is hidden, and only notice, sticky, report and delete
     * remain.
     */
    private fun singleViewVisible() {
        findViewById<MaterialButton>(R.id.bAcsChatGroupAvatarGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatar).visibility = View.GONE
        findViewById<CardView>(R.id.ivAcsChatGroupAvatarMask).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAvatarArrow).visibility = View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupNameGroup).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupName).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupNameArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupNameHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupAnnouncementGroup).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementText).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAnnouncementArrow).visibility =
            View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAnnouncementHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupRosterGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupRosterArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupRosterHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupAdminGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupAdminArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupAdminHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupTransferGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAcsChatGroupTransferArrow).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupTransferHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupNoticeGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupNoticeSwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupNoticeHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupStickyGroup).visibility = View.VISIBLE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupStickyHorizontalLine).visibility =
            View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDisplayGroup).visibility = View.GONE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupDisplaySwitch).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAcsChatGroupDisplayHorizontalLine).visibility =
            View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupForbiddenGroup).visibility = View.GONE
        findViewById<SwitchMaterial>(R.id.smAcsChatGroupForbiddenSwitch).visibility = View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupReportGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteGroup).visibility = View.VISIBLE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDeleteQuitGroup).visibility = View.GONE

        findViewById<MaterialButton>(R.id.bAcsChatGroupDisbandGroup).visibility = View.GONE
    }

    /** 離開關閉頁面 */
    private val closeClick: Consumer<Any> = Consumer<Any> {
        // Goes through onBackPressed, so the close icon gets the same reverse slide and finish as
        // the system back.
        onBackPressed()
    }

    /** 群公告點擊事件 */
    private val announcementGroupClick: Consumer<Any> = Consumer<Any> {
        // A member with no announcement gets a notice dialog instead of the page. A member can
        // still open an existing announcement, and creators and admins always reach the page.
        // Because role starts as "M", an empty announcement before the first reply also triggers
        // the notice.
        if (announcement.isEmpty() && "M" == role) {
            AlertDialog.Builder(this)
                .setMessage(
                    resources.getString(R.string.only_create_or_admin_can_modify_announcement)
                )
                .setNegativeButton(
                    BaseApplication.context().getString(R.string.know),
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                )
                .show()
            return@Consumer
        }
        // The announcement page receives the avatar and announcer details cached from the last
        // settings reply, along with the conversation type and role.
        val bundle = Bundle()
        bundle.putString("conversation_id", conversationId)
        bundle.putString("avatar_url", avatarUrl)
        bundle.putString("avatar_token", avatarToken)
        bundle.putString("nickname", announcerNickname)
        bundle.putLong("announceAt", announceAt)
        bundle.putString("conversationType", conversationType)
        bundle.putString("role", role)
        val intent = Intent(this, GroupAnnouncementActivity::class.java)
        intent.putExtras(bundle)
        // Every child page uses request code 1009, and onActivityResult looks only at the result
        // code that comes back.
        startActivityForResult(intent, 1009, activityOptions?.toBundle())
    }

    /** 更換群頭貼點擊事件 */
    private val avatarGroupClick: Consumer<Any> = Consumer<Any> {
        // The avatar row is visible in all three group layouts, so this opens for every role,
        // passing the current avatar url, token and role.
        val bundle = Bundle()
        bundle.putString("avatar_url", avatarUrl)
        bundle.putString("avatar_token", avatarToken)
        bundle.putString("role", role)
        bundle.putString("conversation_id", conversationId)
        val intent = Intent(this, UpdateAvatarGroupActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 1009, activityOptions?.toBundle())
    }

    /** 群成員花名冊點擊事件 */
    private val rosterGroupClick: Consumer<Any> = Consumer<Any> {
        // The roster only needs the conversation id. It is reachable by creators and admins, since
        // the member layout hides this row.
        val bundle = Bundle()
        bundle.putString("conversation_id", conversationId)
        val intent = Intent(this, GroupRosterActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 1009, activityOptions?.toBundle())
    }

    /** 群管理員點擊事件 */
    private val adminGroupClick: Consumer<Any> = Consumer<Any> {
        // Only the creator layout shows the admin row that leads here.
        val bundle = Bundle()
        bundle.putString("conversation_id", conversationId)
        val intent = Intent(this, GroupAdminActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 1009, activityOptions?.toBundle())
    }

    /** 移轉群點擊事件 */
    private val transferGroupClick: Consumer<Any> = Consumer<Any> {
        // Only the creator layout shows the transfer row. The role is passed with the id.
        val bundle = Bundle()
        bundle.putString("conversation_id", conversationId)
        bundle.putString("role", role)
        val intent = Intent(this, GroupTransferActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 1009, activityOptions?.toBundle())
    }

    /** 檢舉點擊事件 */
    private val bAcsChatGroupReportGroupClick: Consumer<Any> = Consumer<Any> {
        // Opens the report dialog. Choosing option index 2 opens the EitherReason dialog as a
        // second step, and other options end there.
        com.talnevio.utils.dialog.DialogUtils(this@ChatSettingActivity)
            .createReportUserDialog(object : IDialogUtils.ReportDialogListener {
                override fun confirm(optionIndex: Int, optionMessage: String) {
                    if (optionIndex == 2) {
                        com.talnevio.utils.dialog.DialogUtils(this@ChatSettingActivity)
                            .createReportUserEitherReasonDialog(object : IDialogUtils.EitherReasonDialogListener {
                                override fun confirm(reasonMessage: String) {
                                }
                            })
                    }
                }
            })
    }

    /** 群名稱點擊事件 */
    private val groupNameClick: Consumer<Any> = Consumer<Any> {
        // Passes the name currently shown on screen, so the rename page starts from what the user
        // sees. The view is a MaterialTextView, which extends AppCompatTextView, so this lookup
        // type fits.
        val nickname = findViewById<AppCompatTextView>(R.id.tvAcsChatGroupName)
        val bundle = Bundle()
        bundle.putString("name", nickname.text.toString())
        bundle.putString("conversation_id", conversationId)
        val intent = Intent(this, GroupNameActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 1009, activityOptions?.toBundle())
    }

    /** 儲存全會話 */
    private val smAcsChatGroupDisplaySwitchCheckedChange: CompoundButton.OnCheckedChangeListener =
        object : CompoundButton.OnCheckedChangeListener {
            // The isPressed check lets through only changes made by touching the switch.
            // Programmatic isChecked updates from the settings callbacks are dropped, so
            // refreshing the page does not echo requests. The switch shows the new state at once,
            // and the server's answer comes back through the socket listener.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (buttonView == null) {
                    return
                } else if (!buttonView.isPressed) {
                    return
                }
                // Sends the display flag for this conversation. The answer is handled by the
                // storageGroupMessage branch of the socket listener.
                CommonUtils.sendProfileMessage(
                    SocketManagerHolder,
                    StorageGroupMessageFactory(conversationId, isChecked).createSend,
                    SocketManagerHolder.getInstance()
                )
            }
        }


    /** 提醒開關 */
    private val smAcsChatGroupNoticeSwitchCheckedChange: CompoundButton.OnCheckedChangeListener =
        object : CompoundButton.OnCheckedChangeListener {
            // Same touch filter as the display switch. It sends the notice flag, which applies to
            // both single and group conversations.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (buttonView == null) {
                    return
                } else if (!buttonView.isPressed) {
                    return
                }

                CommonUtils.sendProfileMessage(
                    SocketManagerHolder,
                    SwitchChatRoomNoticeMessageFactory(conversationId, isChecked).createSend,
                    SocketManagerHolder.getInstance()
                )
            }
        }

    /** 禁止發言開關 */
    private val smAcsChatGroupForbiddenSwitchCheckedChange: CompoundButton.OnCheckedChangeListener =
        object : CompoundButton.OnCheckedChangeListener {
            // Same touch filter. Only the creator layout shows this switch, and it sends the
            // forbid-speak flag for the whole group.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (buttonView == null) {
                    return
                } else if (!buttonView.isPressed) {
                    return
                }

                CommonUtils.sendProfileMessage(
                    SocketManagerHolder,
                    SwitchGroupSpeakMessageFactory(conversationId, isChecked).createSend,
                    SocketManagerHolder.getInstance()
                )
            }
        }

    /** 置頂按鈕 */
    private val smAcsChatGroupStickySwitchCheckedChange: CompoundButton.OnCheckedChangeListener =
        object : CompoundButton.OnCheckedChangeListener {
            // Same touch filter. This switch's checked state is also what leave and disband read
            // to decide whether to unstick first.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (buttonView == null) {
                    return
                } else if (!buttonView.isPressed) {
                    return
                }

                CommonUtils.sendProfileMessage(
                    SocketManagerHolder,
                    SwitchChatRoomStickyMessageFactory(conversationId, isChecked).createSend,
                    SocketManagerHolder.getInstance()
                )
            }
        }

    /** 刪除全部訊息按鈕 */
    private val deleteAllMessagesClick: Consumer<Any> = Consumer<Any> {
        // Asks for confirmation before deleting every message of this conversation. The listener's
        // deleteAllChatRoomMessage only logs, and this page stays open afterwards.
        AlertDialog.Builder(this)
            .setMessage(
                resources.getString(R.string.delete_chat_room_all_conversation)
            )
            .setPositiveButton(
                BaseApplication.context().getString(R.string.confirm),
                object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        // Deletion goes through ChatMessageRoomManager directly, not through a
                        // socket request built by a message factory.
                        ChatMessageRoomManager.getInstance().deleteAllChatMessage(conversationId)
                    }
                })
            .setNegativeButton(
                BaseApplication.context().getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
            .show()
    }

    /** 退群刪除聊天室 */
    private val deleteQuitGroupClick: Consumer<Any> = Consumer<Any> {
        // Only the admin and member layouts show this button, and the creator's layout offers
        // disband instead.
        AlertDialog.Builder(this@ChatSettingActivity)
            .setMessage(
                resources.getString(R.string.delete_and_quit_chat_group)
            )
            .setPositiveButton(
                BaseApplication.context().getString(R.string.confirm),
                object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        // The sticky switch's checked state is taken as the room's current sticky
                        // state. If it is on, the flag is set for the sticky reply, only the
                        // unsticky request goes out here, and
                        // updateChatListStickyOrNotSuccess sends the leave. If it is off, the
                        // leave goes out at once.
                        if (findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch).isChecked) {
                            pendingLeaveGroup = true
                            CommonUtils.sendProfileMessage(
                                SocketManagerHolder,
                                SwitchChatRoomStickyMessageFactory(conversationId, false).createSend,
                                SocketManagerHolder.getInstance()
                            )
                        } else {
                            CommonUtils.sendProfileMessage(
                                SocketManagerHolder,
                                LeaveGroupMessageFactory(conversationId).createSend,
                                SocketManagerHolder.getInstance()
                            )
                        }
                    }
                })
            .setNegativeButton(
                BaseApplication.context().getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
            .show()
    }

    /** 解散群按鈕 */
    private val disbandGroupClick: Consumer<Any> = Consumer<Any> {
        AlertDialog.Builder(this@ChatSettingActivity)
            .setMessage(
                resources.getString(R.string.disband_chat_group)
            )
            .setPositiveButton(
                BaseApplication.context().getString(R.string.confirm),
                object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        // Same two-step as leave. For example, with sticky on, confirming sets
                        // pendingDisbandGroup and sends an unsticky request.
                        // updateChatListStickyOrNotSuccess then clears the flag and sends the
                        // disband, and doDisbandGroupSuccess closes the page with 996. With sticky
                        // off, the disband goes out at once.
                        if (findViewById<SwitchMaterial>(R.id.smAcsChatGroupStickySwitch).isChecked) {
                            pendingDisbandGroup = true
                            CommonUtils.sendProfileMessage(
                                SocketManagerHolder,
                                SwitchChatRoomStickyMessageFactory(conversationId, false).createSend,
                                SocketManagerHolder.getInstance()
                            )
                        } else {
                            // Only the creator layout shows the disband button, so this request is
                            // sent only from that layout.
                            CommonUtils.sendProfileMessage(
                                SocketManagerHolder,
                                DisbandGroupMessageFactory(conversationId).createSend,
                                SocketManagerHolder.getInstance()
                            )
                        }
                    }
                })
            .setNegativeButton(
                BaseApplication.context().getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
            .show()
    }
}
