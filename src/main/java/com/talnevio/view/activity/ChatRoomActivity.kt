/*
 * Runs a single conversation screen. It reads the conversation from the launching intent, loads
 * stored messages into a RecyclerView adapter, and keeps the view current from three sources:
 * room-manager callbacks, decrypted WebSocket frames, and local broadcasts with the "insert"
 * action. Text goes out over the socket. Photos and voice first ask the socket for an upload
 * authorization, then upload over HTTP; the HTTP reply is stored through ChatMessageRoomManager,
 * whose success callback places the row. Long-press menus, red-envelope dialogs and group-state
 * changes each rely on fields written just before the action runs. onCreate must run initBundle
 * before initComponent, and initComponent before initClickListener.
 */
package com.talnevio.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.ChatRoomAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.InsertChatMessageBean
import com.talnevio.bean.LeaveGroupMessageBean
import com.talnevio.bean.RedEnvelopeRecordRoomBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SendMessageBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.UnSendMessageBean
import com.talnevio.listener.HttpResponseListener
import com.talnevio.listener.OnChatRoomClickListener
import com.talnevio.listener.OnRedEnvelopeListener
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.listener.room.OnChatRoomPageListener
import com.talnevio.listener.room.OnChatSettingPageListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatListRoomManager
import com.talnevio.logic.ChatMessageRoomManager
import com.talnevio.logic.ChatRoomManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.HttpManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.PopupWindowManager
import com.talnevio.logic.RedEnvelopeRecordRoomManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.DrawRedEnvelopeMessageFactory
import com.talnevio.logic.factory.sendfactory.GetUpChatPhotoAuthorizationMessageFactory
import com.talnevio.logic.factory.sendfactory.GetUpVoiceChatAuthorizationMessageFactory
import com.talnevio.logic.factory.sendfactory.ReadChatMessageFactory
import com.talnevio.logic.factory.sendfactory.SendTxtMessageFactory
import com.talnevio.logic.factory.sendfactory.UnSendMessageFactory
import com.talnevio.logic.factory.sendfactory.UnSendPersonMessageFactory
import com.talnevio.logic.media.MediaRecordManager
import com.talnevio.utils.ChatRoomSectionDecoration
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.view.dialog.ExtractionRedEnvelopeDialogFragment
import com.talnevio.view.dialog.PermissionsAlertDialog
import com.yalantis.ucrop.UCrop

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_chat_room.*

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

import pub.devrel.easypermissions.EasyPermissions

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can forward
 * results and receive onPermissionsGranted or onPermissionsDenied back. Permission requests use
 * codes 100, 101, 102 and 109. Activity results arrive under 100, 101, 69, 997 and 998.
 */
class ChatRoomActivity : BaseActivity()
        , EasyPermissions.PermissionCallbacks{

    /**
     * Read from the intent. When true, leaving by back sets result 1010 before the activity
     * finishes, so the launching screen receives it.
     */
    private var isNotificationNotice = false
    /**
     * Group status from the intent. True keeps the settings button; false swaps in the
     * delete-and-quit button through switchOpenDeleteAndQuitWindow.
     */
    private var isGroupStatusOpen = false
    private var chatRoomAdapter : ChatRoomAdapter? = null
    private var clipboardManager : ClipboardManager? = null
    private var gestureDetector : GestureDetector? = null
    private var lensPhotoUri : Uri? = null
    private var lensPhotoFileUri : Uri? = null
    private var cropPictureUri : Uri? = null
    /**
     * Set only in recordSuccess when the release counted as sendable. Read when the voice
     * authorization reply arrives on the socket.
     */
    private var voiceRecordFile : File? = null
    /**
     * Decided on finger release in recordTouchListener and read later in recordSuccess. A release
     * more than 50 px above the press makes it false.
     */
    private var isRecordSendable = false
    private var activityOptions : ActivityOptions? = null
    /**
     * Shared by scrollToBottom, scrollToBottomDelay, the scroll listener and
     * getChatMessageListSuccess to jump to rows or check the last visible row.
     */
    internal var linearLayoutManager : LinearLayoutManager? = null
    private var isForbidSpeak = false  // 群組禁言
    private var numberOfPeople = 0 // 群組人數
    internal var linearSmoothScroller : LinearSmoothScroller? = null
    /**
     * Three popup menus built once in initComponent. onChatRoomLongClick chooses which one opens,
     * based on ownership and groupRole.
     */
    private var myMessageMenu : PopupWindowManager? = null
    private var friendMessageMenu : PopupWindowManager? = null // 朋友的訊息長按視窗
    private var friendAdminMessageMenu : PopupWindowManager? = null // 朋友的訊息是管理員 長按視窗
    private var myMessageCopyText : MaterialTextView? = null
    private var myMessageForwardText : MaterialTextView? = null
    private var myMessageRecyclerText : MaterialTextView? = null
    private var myMessageDeleteText : MaterialTextView? = null
    private var friendAdminCopyText : MaterialTextView? = null  // 朋友的訊息是管理員 複製
    private var friendAdminForwardText : MaterialTextView? = null  // 朋友的訊息是管理員 轉發
    private var friendAdminRecyclerText : MaterialTextView? = null  // 朋友的訊息是管理員 回收
    private var friendAdminDeleteText : MaterialTextView? = null  // 朋友的訊息是管理員 刪除
    private var friendCopyText : MaterialTextView? = null
    private var friendForwardText : MaterialTextView? = null
    private var friendDeleteText : MaterialTextView? = null
    /**
     * Key for every manager query and socket message sent from this screen. Stays empty if the
     * intent carried no id.
     */
    private var conversationId = ""
    private var conversationName = ""
    /**
     * Handled values are "single", "group" and "official" in initBundle. Group-only refreshes
     * elsewhere check for "group"; any other value skips them.
     */
    private var conversationType = ""
    private var avatarUrl = ""
    private var avatarToken = ""
    /**
     * -1F means no press start has been recorded. It is reset on every ACTION_DOWN, so
     * getFingerMove measures from the current press only.
     */
    private var fingerStartY = -1F // 錄音
    /**
     * -1 while no photo is uploading. Otherwise it holds the list size right after the image
     * placeholder was added, and the code treats editingPosition - 1 as the placeholder's index
     * when the uploaded message is inserted.
     */
    private var editingPosition = -1
    private var selectedMessageId : String = ""
    /**
     * "M" selects the plain friend menu on others' messages; any other value selects the admin
     * menu, which adds recycle. Forced to "M" for single chats and refreshed from group info.
     */
    private var groupRole = "M"
    /**
     * Written whenever another member's envelope is clicked. The draw request, the record query
     * and the draw-result broadcast all use the last value written.
     */
    private var redEnvelopeId = -1 // 打開的紅包ID
    private var redEnvelopePosition = -1 // 打開的紅包位置
    /**
     * Updated only when scrolling stops. Own messages scroll down regardless; others' messages and
     * broadcast rows scroll only while this is true.
     */
    private var isScrolledToBottom = true // 現在畫面是在最底部
    /**
     * menuPosition, menuMessageType and menuText describe the message whose long-press menu is
     * open. setMenuInfo writes them; the copy, forward, recycle and delete handlers, and
     * deleteChatMessage on success, read them.
     */
    private var menuPosition = -1
    private var menuMessageType = ""
    private var menuText = ""

    /**
     * Must run after setContentView, because it writes toolbar and banner views. Must also run
     * before initComponent, which passes conversationType and the avatar values into the adapter.
     */
    private fun initBundle() {
        val bundle = this.intent
        val conversationData = bundle.extras
        if (conversationData != null) {
            isNotificationNotice = conversationData.getBoolean("isNotificationNotice", false)
            conversationId = conversationData.getString("conversation_id", "")
            conversationName = conversationData.getString("name", "")
            conversationType = conversationData.getString("conversationType", "")
            groupRole = conversationData.getString("role", "M")

            // A conversationType outside these three leaves the toolbar title and buttons as the
            // layout defines them.
            when (conversationType) {
                "single" -> {
                    tvAccChatRoomToolbarTitle.text = conversationName
                    groupRole = "M"
                }
                "group" -> {
                    isGroupStatusOpen = conversationData.getBoolean("status", false)
                    // A closed group shows the delete-and-quit button instead of the settings
                    // button; updateChatRoomGroupInfoSuccess may change this later.
                    if (isGroupStatusOpen) {
                        switchOpenDeleteAndQuitWindow(false)
                    } else {
                        switchOpenDeleteAndQuitWindow(true)
                    }
                    isForbidSpeak = conversationData.getBoolean("forbid_speak", false)
                    // The forbid-speak banner follows the intent here, until group info arrives
                    // and updateChatRoomGroupInfoSuccess sets it again.
                    if (isForbidSpeak) {
                        bAcrForbidSpeak.visibility = View.VISIBLE
                    } else {
                        bAcrForbidSpeak.visibility = View.GONE
                    }
                    numberOfPeople = conversationData.getInt("numberOfPeople", 0)
                    tvAccChatRoomToolbarTitle.text = conversationName
                    // Shows the member count in brackets; for example, 12 becomes "(12)".
                    tvAcrAccChatRoomToolbarPeople.text = StringBuffer().append("(").append(numberOfPeople).append(")").toString()
                    // 查詢聊天設定
                    ChatListRoomManager.getInstance().getChatSetting(conversationType, conversationId)
                }
                "official" -> {
                    tvAccChatRoomToolbarTitle.text = conversationName
                    // Official chats hide the settings button and always show the forbid-speak
                    // banner. Their avatar token and URL are handed to the adapter created in
                    // initComponent.
                    bAccChatRoomMore.visibility = View.GONE
                    bAcrForbidSpeak.visibility = View.VISIBLE
                    avatarToken = conversationData.getString("avatar_token", "")
                    avatarUrl = conversationData.getString("avatar_url", "")
                }
            }
        }
    }

    private fun initComponent() {
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Long presses on the record button are detected here. recordTouchListener passes every
        // touch event to this detector.
        gestureDetector = GestureDetector(this, gestureListener)

        // Slide-in transition reused for the settings screen and for the sender's red-envelope
        // detail screen.
        activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)

        Glide.with(this)
                .load(R.drawable.addmedia)
                .into(ivAcrUploadSelect)

        Glide.with(this)
                .load(R.drawable.voicemessage)
                .into(ivAcrRecordVoice)

        Glide.with(this)
                .load(R.drawable.send_message)
                .into(ivAcrSendMessage)

        Glide.with(this)
                .load(R.drawable.back_262626)
                .into(ivAccChatRoomClose)

        Glide.with(this)
                .load(R.drawable.more)
                .into(bAccChatRoomMore)

        Glide.with(this)
                .load(R.drawable.album)
                .into(ivAcrUploadFileIcon)

        Glide.with(this)
                .load(R.drawable.camera)
                .into(ivAcrUploadLensIcon)

        Glide.with(this)
                .load(R.drawable.red_envelope)
                .into(ivAcrRedEnvelopeIcon)

        Glide.with(this)
                .load(R.drawable.voice)
                .into(ivAcrRecordIcon)

        // The adapter receives conversationType and the avatar values, so initBundle must already
        // have filled them.
        chatRoomAdapter = ChatRoomAdapter(this@ChatRoomActivity, conversationType, avatarUrl, avatarToken, chatRoomClickListener)
        linearLayoutManager = LinearLayoutManager(this)
        // Groups rows under headers whose text comes from sectionDecorationCallback for each
        // adapter position.
        val sectionDecoration = ChatRoomSectionDecoration(this, 1, 34, ContextCompat.getColor(this, R.color.color_f2f2f2), ContextCompat.getColor(this, R.color.color_b8b8b8),14F, 0, sectionDecorationCallback)
        // Stored messages are requested right after the adapter is attached.
        // getChatMessageListSuccess replaces the list and picks the scroll position.
        rvAcrMessage.layoutManager = linearLayoutManager
        rvAcrMessage.adapter = chatRoomAdapter
        rvAcrMessage.itemAnimator = DefaultItemAnimator()
        rvAcrMessage.addItemDecoration(sectionDecoration)

        // 取聊天訊息
        ChatMessageRoomManager.getInstance().getChatMessageList(conversationId)

        // 查詢 群組聊天室
        GroupListRoomManager.getInstance().getGroupInfo(conversationId)

        // One smooth scroller reused for every scroll to the bottom; its target position is set
        // before each start.
        linearSmoothScroller = LinearSmoothScroller(this)

        // The popup items are looked up below and wired in initClickListener. Calling
        // initClickListener first would hit null views and attach no click handlers.
        myMessageMenu = PopupWindowManager.Init()
                .setContext(this)
                .setLayout(R.layout.view_my_message_long_click)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .isOutsideTouchable(true)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .build()

        friendMessageMenu = PopupWindowManager.Init()
                .setContext(this)
                .setLayout(R.layout.view_friend_message_long_click)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .isOutsideTouchable(true)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .build()

        // The admin variant adds a recycle item that unsends another member's message.
        friendAdminMessageMenu = PopupWindowManager.Init()
                .setContext(this)
                .setLayout(R.layout.view_friend_admin_message_long_click)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .isOutsideTouchable(true)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .build()

        // 取得個人menu元件id
        myMessageCopyText = myMessageMenu?.findViewById(R.id.tvVmmlcMyMessageCopy) as MaterialTextView
        myMessageForwardText = myMessageMenu?.findViewById(R.id.tvVmmlcMyMessageForward) as MaterialTextView
        myMessageRecyclerText = myMessageMenu?.findViewById(R.id.tvVmmlcMyMessageRecycler) as MaterialTextView
        myMessageDeleteText = myMessageMenu?.findViewById(R.id.tvVmmlcMyMessageDelete) as MaterialTextView

        // 取得 朋友為管理員menu元件id
        friendAdminCopyText = friendAdminMessageMenu?.findViewById(R.id.tvVfamlcFriendAdminMessageCopy) as MaterialTextView
        friendAdminForwardText = friendAdminMessageMenu?.findViewById(R.id.tvVfamlcFriendAdminMessageForward) as MaterialTextView
        friendAdminRecyclerText = friendAdminMessageMenu?.findViewById(R.id.tvVfamlcFriendAdminMessageRecycler) as MaterialTextView
        friendAdminDeleteText = friendAdminMessageMenu?.findViewById(R.id.tvVfamlcFriendAdminMessageDelete) as MaterialTextView

        // 取得 朋友menu元件id
        friendCopyText = friendMessageMenu?.findViewById(R.id.tvVfmlcFriendMessageCopy) as MaterialTextView
        friendForwardText = friendMessageMenu?.findViewById(R.id.tvVfmlcFriendMessageForward) as MaterialTextView
        friendDeleteText = friendMessageMenu?.findViewById(R.id.tvVfmlcFriendMessageDelete) as MaterialTextView
    }

    private fun initListener() {
        // Routes incoming socket frames to socketListener. That listener handles message, unsend,
        // read and upload-authorization events for this conversation.
        changeSocketListener(socketListener)
        ChatMessageRoomManager.getInstance().chatRoomPageListener = chatRoomPageListener
        // The same chatRoomPageListener also receives red-envelope records and group info from the
        // other managers.
        RedEnvelopeRecordRoomManager.getInstance().chatRoomPageListener = chatRoomPageListener
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookRoomListener // 打開紅包查詢通訊錄
        GroupListRoomManager.getInstance().onChatRoomPageListener = chatRoomPageListener
        // Receives the outcome of doLeaveGroup, triggered by the delete-and-quit button.
        GroupListRoomManager.getInstance().chatSettingPageListener = groupListRoomListener
        // Keeps isScrolledToBottom and the jump-to-bottom button current.
        rvAcrMessage.addOnScrollListener(messageScrollListener)
    }

    /**
     * The Disposables returned by subscribe are not stored; the CheckResult suppression covers
     * that.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // RxBinding 按鈕
        val backFlowable = ivAccChatRoomClose.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
        // throttleFirst passes the first click and drops the rest inside the window, so a quick
        // double tap cannot run an action twice.
        backFlowable.subscribe(backConsumer)

        val sendMsgFlowable = ivAcrSendMessage.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        sendMsgFlowable.subscribe(sendTextConsumer)

        // textChanges emits the current text as soon as it is subscribed. skip(1) drops that first
        // value, so only edits reach sendIconConsumer.
        val editMessageFlowable = etAcrEditMessage.textChanges()
                .debounce(50, TimeUnit.MILLISECONDS)
        // debounce emits on a background scheduler, so observeOn moves the icon change back to the
        // main thread before Glide touches the view.
        editMessageFlowable
                .skip(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(sendIconConsumer)

        val uploadSelectFlowable = ivAcrUploadSelect.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        uploadSelectFlowable.subscribe(uploadSelectConsumer)

        val reordVoiceFlowable = ivAcrRecordVoice.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        reordVoiceFlowable.subscribe(recordVoiceConsumer)

        val uploadLensFlowable = bAcrUploadLens.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        uploadLensFlowable.subscribe(uploadLensConsumer)

        val uploadFileFlowable = bAcrUploadFile.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        uploadFileFlowable.subscribe(uploadFileConsumer)

        val chatSettingFlowable = bAccChatRoomMore.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        chatSettingFlowable.subscribe(chatSettingConsumer)

        val uploadRedEnvelopFlowable = bAcrRedEnvelope.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        uploadRedEnvelopFlowable.subscribe(redEnvelopeConsumer)

        val leaveGroupFlowable = bAcrDeleteAndQuit.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        leaveGroupFlowable.subscribe(leaveGroupConsumer)

        val scrollToBottomFlowable = ivAcrMessageToBottom.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        scrollToBottomFlowable.subscribe(scrollToBottomConsumer)

        // 點擊輸入框時收起上傳選單
        etAcrEditMessage.setOnTouchListener(editMessageTouchListener)

        // OnTouch
        bAcrRecordControl.setOnTouchListener(recordTouchListener)

        // 點擊個人長按選單
        myMessageCopyText?.setOnClickListener(myMessageCopyListener)
        myMessageForwardText?.setOnClickListener(myMessageForwardListener)
        myMessageRecyclerText?.setOnClickListener(myMessageRecyclerListener)
        myMessageDeleteText?.setOnClickListener(myMessageDeleteListener)

        // 點擊 朋友為管理員長按選單
        friendAdminCopyText?.setOnClickListener(friendAdminCopyListener)
        friendAdminForwardText?.setOnClickListener(friendAdminForwardListener)
        friendAdminRecyclerText?.setOnClickListener(friendAdminRecyclerListener)
        friendAdminDeleteText?.setOnClickListener(friendAdminDeleteListener)

        // 點擊 朋友長按選單
        friendCopyText?.setOnClickListener(friendCopyListener)
        friendForwardText?.setOnClickListener(friendForwardListener)
        friendDeleteText?.setOnClickListener(friendDeleteListener)
    }

    /**
     * Hides the overlay that openRecordWindow shows. The six level bars set by
     * voiceNumberVisibility are separate views and keep whatever state they had.
     */
    private fun closeRecordWindow() {
        tvAcrRecordVoice1.visibility = View.GONE
        tvAcrRecordVoice2.visibility = View.GONE
        tvAcrRecordVoice3.visibility = View.GONE
        tvAcrRecordVoice4.visibility = View.GONE
        tvAcrRecordVoice5.visibility = View.GONE
        tvAcrRecordVoice6.visibility = View.GONE
        ivAcrRecordIcon.visibility = View.GONE
        tvAcrRecordGroup.visibility = View.GONE
        tvAcrRecordText.visibility = View.GONE
    }

    /**
     * Replaces the primary clip with the message text under a fixed label.
     */
    private fun copyText(text: String) {
        clipboardManager?.setPrimaryClip(ClipData.newPlainText("text label", text))
    }

    /**
     * Creates the folder, with any missing parents, only when it is absent.
     */
    private fun createPhotoFolder(photoPath: StringBuilder) {
        val photoFolder = File(photoPath.toString())
        if (!photoFolder.exists()) {
            photoFolder.mkdirs()
        }
    }

    /**
     * Without both storage permissions it only asks, under request 101, and returns;
     * onPermissionsGranted calls it again once both are held. With them it opens a content picker
     * limited to images, whose result comes back under 101.
     */
    private fun createPhotoFromFile() {
        if (!EasyPermissions.hasPermissions(this@ChatRoomActivity
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this
                    , resources.getString(R.string.no_file_permissions)
                    , 101
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
            photoPickerIntent.type = "image/*"
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(photoPickerIntent, 101)
        }
    }

    /**
     * Same pattern as createPhotoFromFile, with request 100 and the camera permission added. A
     * RESULT_OK capture under 100 in onActivityResult starts the crop of lensPhotoUri.
     */
    private fun createPhotoFromLens(filename: String) {
        if (!EasyPermissions.hasPermissions(this
                        , Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this@ChatRoomActivity
                    , resources.getString(R.string.no_lens_permissions)
                    , 100
                    , Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            // A fresh file and URI are prepared before the intent is built, so EXTRA_OUTPUT points
            // at them.
            setPhotoUriPath(filename)
            val takeCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takeCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // With EXTRA_OUTPUT set, the camera writes the full image into the file behind
            // lensPhotoUri.
            takeCamera.putExtra(MediaStore.EXTRA_OUTPUT, lensPhotoUri)
            startActivityForResult(takeCamera, 100)
        }
    }

    /**
     * Called from the long press. Without RECORD_AUDIO it asks under request 109 and records
     * nothing; onPermissionsGranted has no branch for 109, so the user must long-press again after
     * granting.
     */
    private fun createRecord() {
        if (!EasyPermissions.hasPermissions(this@ChatRoomActivity, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this@ChatRoomActivity, resources.getString(R.string.no_record_permissions), 109, Manifest.permission.RECORD_AUDIO)
        } else {
            // The recorder is created, given mediaRecordListener, prepared and then started, in
            // that order. Its results come back through mediaRecordListener.
            MediaRecordManager.getInstance()
                    .createMediaRecord(BaseApplication.context())
                    .setRecorderListener(mediaRecordListener)
                    .prepareRecord()
                    .startRecord()
        }
    }

    /**
     * Crops any image URI into a new file in the photo folder. UCrop then returns to
     * onActivityResult under request code 69.
     */
    private fun cropPictureFromUri(pictureSource : Uri, cropFilename : String) {
        if (!EasyPermissions.hasPermissions(this@ChatRoomActivity
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this
                    , resources.getString(R.string.no_file_permissions)
                    , 102
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            // cropPictureUri is set here and read again by the UCrop result branch and by the
            // photo authorization reply, so a later crop overwrites it.
            setCropPicturePath(cropFilename)
            cropPictureUri?.let {
                // UCrop.of(source, destination) with a 1:1 aspect ratio limits the result to a
                // square.
                UCrop.of(pictureSource, it)
                        .withAspectRatio(1F, 1F)
                        .withOptions(getCropOptions())
                        .start(this@ChatRoomActivity)
            }

        }
    }

    /**
     * Deletes from storage only. The adapter row is removed later in
     * chatRoomPageListener.deleteChatMessage using menuPosition; every caller passes menuPosition,
     * so both refer to the same row.
     */
    private fun deleteMessage(position : Int) {
        // A missing id becomes the text "null" through the nullable toString, and is sent as such.
        selectedMessageId = chatRoomAdapter?.chatMessageWithAddressBookList?.get(position)?.chatMessageRoomBean?.messageId.toString()
        ChatMessageRoomManager.getInstance().deleteChatMessage(conversationId, selectedMessageId)
    }

    /**
     * Text forwards menuText. Image and sound read URL and token from the adapter row at
     * menuPosition; sound also sends its length, with 0 when missing. Any other type sends only
     * messageType. ForwardPersonActivity returns under 997.
     */
    private fun forwardMessage() {
        val bundle = Bundle()
        bundle.putString("messageType", menuMessageType)
        when (menuMessageType) {
            "text" -> {
                bundle.putString("content", menuText)
            }
            "image" -> {
                val chatMessageRoomBean = chatRoomAdapter?.chatMessageWithAddressBookList?.get(menuPosition)?.chatMessageRoomBean
                bundle.putString("url", chatMessageRoomBean?.fileUrl)
                bundle.putString("token", chatMessageRoomBean?.fileToken)
            }
            "sound" -> {
                val chatMessageRoomBean = chatRoomAdapter?.chatMessageWithAddressBookList?.get(menuPosition)?.chatMessageRoomBean
                bundle.putString("url", chatMessageRoomBean?.fileUrl)
                bundle.putString("token", chatMessageRoomBean?.fileToken)
                bundle.putInt("sec", chatMessageRoomBean?.soundSec ?: 0)
            }
        }

        // Bottom-up transition local to this call; it shadows the field of the same name.
        var activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.bottom_to_top_enter, R.anim.bottom_to_top_exit)
        val intent = Intent(this, ForwardPersonActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 997, activityOptions.toBundle())
    }

    /**
     * Stores the menu context first, so the item handlers act on this message. ChatRoomManager
     * computes the screen coordinates from the pressed view and the menu layout.
     */
    private fun friendAdminMessageMenuShow(view: View, position: Int, type: String, text: String) {
        setMenuInfo(position, type, text)
        friendAdminMessageMenu?.showAtLocation(view, Gravity.NO_GRAVITY
                , ChatRoomManager.getInstance().getFriendMenuLocationX(view), ChatRoomManager.getInstance().getMenuLocationY(view, R.layout.view_friend_admin_message_long_click))
    }

    /**
     * Friend menu without the recycle item, for members with role "M".
     */
    private fun friendMessageMenuShow(view: View, position: Int, type: String, text: String) {
        setMenuInfo(position, type, text)
        friendMessageMenu?.showAtLocation(view, Gravity.NO_GRAVITY
                , ChatRoomManager.getInstance().getFriendMenuLocationX(view), ChatRoomManager.getInstance().getMenuLocationY(view, R.layout.view_friend_message_long_click))
    }

    /**
     * FileProvider.getUriForFile accepts only an authority declared for a provider, so this
     * package-based string must match that declaration.
     */
    private fun getAuthority() : String {
        return "$packageName.fileprovider"
    }

    /**
     * Builds prefix, then current milliseconds, then ".jpg". For example, "crop" at 1234 ms gives
     * "crop1234.jpg". Names repeat only within the same millisecond.
     */
    private fun getCompleteFilename(filename : String) : String {
        return StringBuilder()
                .append(filename)
                .append(System.currentTimeMillis())
                .append(".jpg")
                .toString()
    }

    /**
     * Styles the UCrop screen: black toolbar with white widgets, an empty title, and the app's own
     * cancel and confirm icons.
     */
    private fun getCropOptions() : UCrop.Options {
        val cropOptions = UCrop.Options()
                .apply {
                    setToolbarColor(ContextCompat.getColor(BaseApplication.context(), android.R.color.black))
                    setStatusBarColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_primary))
                    setToolbarTitle("")
                    setToolbarWidgetColor(ContextCompat.getColor(BaseApplication.context(), android.R.color.white))
                    setToolbarCancelDrawable(R.drawable.close_ffffff)
                    setToolbarCropDrawable(R.drawable.select)
                }
        return cropOptions
    }

    /**
     * The first call of a press stores the starting Y and returns 0. Later calls return how far the finger
     * has moved up from that point; a downward move gives a negative value. -1F marks that no
     * start has been recorded.
     */
    private fun getFingerMove(motionEventRawY: Float) : Float {
        if (fingerStartY == -1F) {
            fingerStartY = motionEventRawY
        }
        return fingerStartY - motionEventRawY
    }

    /**
     * Removes any file already at that path, so the camera or UCrop writes a fresh one. The
     * returned File itself is not created here.
     */
    private fun getPhotoFile(imageFolder: String, name: String): File {
        val file = File(imageFolder, name)
        if (file.exists()) {
            file.delete()
        }
        return file
    }

    /**
     * App-specific Pictures directory plus a fixed subfolder. The folder is created, if needed, on
     * every call before the path is returned.
     */
    private fun getPhotoFolderString(): String {
        val photoPathBuilder = StringBuilder()
        photoPathBuilder
                .append(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                .append("/")
                .append("qplus_messenger")
        createPhotoFolder(photoPathBuilder)
        return photoPathBuilder.toString()
    }

    /**
     * Id sent with the photo authorization request; for example, 1234 ms gives
     * "conversation-1234".
     */
    private fun getUploadId() : String {
        return StringBuilder()
                .append("conversation-")
                .append(System.currentTimeMillis())
                .toString()
    }

    /**
     * Variant for the user's own messages, with copy, forward, recycle and delete. Its X position
     * also depends on the menu layout.
     */
    private fun myMessageMenuShow(view: View, position: Int, type: String, text: String) {
        setMenuInfo(position, type, text)
        myMessageMenu?.showAtLocation(view, Gravity.NO_GRAVITY
                , ChatRoomManager.getInstance().getMyMenuLocationX(view, R.layout.view_my_message_long_click), ChatRoomManager.getInstance().getMenuLocationY(view, R.layout.view_my_message_long_click))
    }

    /**
     * Shown on long press and hidden again by closeRecordWindow on finger release.
     */
    private fun openRecordWindow() {
        tvAcrRecordVoice1.visibility = View.VISIBLE
        tvAcrRecordVoice2.visibility = View.VISIBLE
        tvAcrRecordVoice3.visibility = View.VISIBLE
        tvAcrRecordVoice4.visibility = View.VISIBLE
        tvAcrRecordVoice5.visibility = View.VISIBLE
        tvAcrRecordVoice6.visibility = View.VISIBLE
        ivAcrRecordIcon.visibility = View.VISIBLE
        tvAcrRecordGroup.visibility = View.VISIBLE
        tvAcrRecordText.visibility = View.VISIBLE
    }

    /**
     * Sends the unsend request for another member's message, reachable only from the admin menu.
     * The row changes only when an unsend event or broadcast comes back.
     */
    private fun recyclerFriendMessage(position: Int) {
        val createSend = UnSendPersonMessageFactory(conversationId, chatRoomAdapter?.chatMessageWithAddressBookList?.get(position)?.chatMessageRoomBean?.messageId).createSend
        SocketManager.getInstance().send(createSend.getMessage(SocketManager.getInstance().timestamp))
    }

    /**
     * Unsend request for the user's own message. As with others' messages, the row changes only
     * when the unsend result arrives.
     */
    private fun recyclerMyMessage(position: Int) {
        val createSend = UnSendMessageFactory(conversationId, chatRoomAdapter?.chatMessageWithAddressBookList?.get(position)?.chatMessageRoomBean?.messageId).createSend
        SocketManager.getInstance().send(createSend.getMessage(SocketManager.getInstance().timestamp))
    }

    /**
     * Returns early on an empty list. Otherwise it jumps straight to the last row, then runs a
     * smooth scroll to the same target. For example, 10 rows target position 9.
     */
    private fun scrollToBottom() {
        if (chatRoomAdapter?.itemCount?.minus(1) == -1) {
            return
        }

        chatRoomAdapter?.let {
            val position = it.itemCount - 1
            linearLayoutManager?.scrollToPositionWithOffset(position, 0)
            linearSmoothScroller?.targetPosition = position
            linearLayoutManager?.startSmoothScroll(linearSmoothScroller)
        }
    }

    /**
     * Used after the whole list is replaced. It jumps now, then smooth-scrolls 200 ms later on the
     * UI thread, leaving time for the new rows to lay out.
     */
    private fun scrollToBottomDelay() {
        if (chatRoomAdapter?.itemCount?.minus(1) == -1) {
            return
        }

        chatRoomAdapter?.let {
            val position = it.itemCount - 1
            linearLayoutManager?.scrollToPositionWithOffset(position, 0)

            // 稍後再平滑捲動到最底部
            GlobalScope.launch {
                delay(200)
                runOnUiThread {
                    linearSmoothScroller?.targetPosition = position
                    linearLayoutManager?.startSmoothScroll(linearSmoothScroller)
                }
            }
        }
    }

    private fun setCropPicturePath(filename: String) {
        cropPictureUri = Uri.fromFile(getPhotoFile(getPhotoFolderString(), filename))
    }

    /**
     * Must be called before a menu is shown; every menu handler reads only these three fields.
     */
    private fun setMenuInfo(position : Int, type : String, text: String) {
        menuPosition = position
        menuMessageType = type
        menuText = text
    }

    private fun setPhotoUriPath(filename : String) {
        lensPhotoUri = FileProvider.getUriForFile(this, getAuthority(), getPhotoFile(getPhotoFolderString(), filename))
        lensPhotoFileUri = Uri.fromFile(getPhotoFile(getPhotoFolderString(), filename))
    }

    /**
     * Asks as soon as the record button is revealed, so the later long press can start recording
     * right away.
     */
    private fun setRecordPermission() {
        if (!EasyPermissions.hasPermissions(this@ChatRoomActivity, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this@ChatRoomActivity, resources.getString(R.string.no_record_permissions), 109, Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * Light status-bar icons need API 23 (M). Older versions get a different status-bar colour
     * instead.
     */
    private fun setWindow() {
        window.decorView.background = ContextCompat.getDrawable(this, R.color.qplus_messenger_base_background)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    /**
     * True shows the leave button and hides settings; false does the opposite, so this method
     * never leaves both shown.
     */
    private fun switchOpenDeleteAndQuitWindow(isOpen : Boolean) {
        if (isOpen) {
            bAcrDeleteAndQuit.visibility = View.VISIBLE
            bAccChatRoomMore.visibility = View.GONE
        } else {
            bAcrDeleteAndQuit.visibility = View.GONE
            bAccChatRoomMore.visibility = View.VISIBLE
        }
    }

    /**
     * Opening hides the keyboard and, if the list was at the bottom, scrolls it down again as the
     * panel takes space. Closing hides every entry, including red envelope.
     */
    private fun switchOpenUploadWindow(isOpen: Boolean) {
        if (isOpen) {
            val imm = KeyBoardUtils()
            imm.hideSoftKeyBoard(this, etAcrEditMessage)

            if (isScrolledToBottom) {
                scrollToBottom()
            }

            Glide.with(this)
                    .load(R.drawable.addmediaf)
                    .into(ivAcrUploadSelect)

            tvAcrUploadGroup.visibility = View.VISIBLE
            tvAcrUploadFileHorizontalLine.visibility = View.VISIBLE
            bAcrUploadFile.visibility = View.VISIBLE
            ivAcrUploadFileIcon.visibility = View.VISIBLE
            tvAcrUploadFileText.visibility = View.VISIBLE
            bAcrUploadLens.visibility = View.VISIBLE
            ivAcrUploadLensIcon.visibility = View.VISIBLE
            tvAcrUploadLensText.visibility = View.VISIBLE

            // The red-envelope entry is offered only when the account type is "A".
            if (UserManager.getInstance().accountType == "A") {
                bAcrRedEnvelope.visibility = View.VISIBLE
                ivAcrRedEnvelopeIcon.visibility = View.VISIBLE
                tvAcrRedEnvelopeText.visibility = View.VISIBLE
            } else {
                bAcrRedEnvelope.visibility = View.GONE
                ivAcrRedEnvelopeIcon.visibility = View.GONE
                tvAcrRedEnvelopeText.visibility = View.GONE
            }
        } else {
            Glide.with(this)
                    .load(R.drawable.addmedia)
                    .into(ivAcrUploadSelect)

            tvAcrUploadGroup.visibility = View.GONE
            tvAcrUploadFileHorizontalLine.visibility = View.GONE
            bAcrUploadFile.visibility = View.GONE
            ivAcrUploadFileIcon.visibility = View.GONE
            tvAcrUploadFileText.visibility = View.GONE
            bAcrUploadLens.visibility = View.GONE
            ivAcrUploadLensIcon.visibility = View.GONE
            tvAcrUploadLensText.visibility = View.GONE
            bAcrRedEnvelope.visibility = View.GONE
            ivAcrRedEnvelopeIcon.visibility = View.GONE
            tvAcrRedEnvelopeText.visibility = View.GONE
        }
    }

    /**
     * Sets the six level bars from left to right; each argument is a View visibility constant.
     */
    private fun voiceNumberVisibility(voice1: Int, voice2: Int, voice3: Int, voice4: Int, voice5: Int, voice6: Int) {
        tvAcrRecordVoice1Voice.visibility = voice1
        tvAcrRecordVoice2Voice.visibility = voice2
        tvAcrRecordVoice3Voice.visibility = voice3
        tvAcrRecordVoice4Voice.visibility = voice4
        tvAcrRecordVoice5Voice.visibility = voice5
        tvAcrRecordVoice6Voice.visibility = voice6
    }

    /**
     * Result-code checks run first, for every request code, and then the request code selects the
     * follow-up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.w("onActivityResult requestCode: $requestCode | resultCode: $resultCode")

        // Result code 996 from any launched screen closes this one at once; the request-code
        // branches are skipped.
        if (resultCode == 996) {
            finish()
            return
        } else if ((resultCode == 995 || resultCode == 999) && conversationType == "group" ) {
            ChatMessageRoomManager.getInstance().getChatMessageList(conversationId)
            val imm = KeyBoardUtils()
            imm.hideSoftKeyBoard(this, etAcrEditMessage)
            switchOpenDeleteAndQuitWindow(true)
            switchOpenUploadWindow(false)
        }

        when (requestCode) {
            // 相機拍照完成，裁切圖片
            100 -> {
                if (Activity.RESULT_OK != resultCode) {
                    return
                }

                // The captured file is cropped into a new "crop" file; nothing happens if
                // lensPhotoUri is unset.
                lensPhotoUri?.let {
                    cropPictureFromUri(it, getCompleteFilename("crop"))
                }
            }

            // 相簿選圖完成，裁切圖片
            101 -> {
                if (Activity.RESULT_OK != resultCode) {
                    return
                }

                // data.data is the picked content URI; a result without one does nothing.
                data?.data?.let {
                    cropPictureFromUri(it, getCompleteFilename("crop"))
                }
            }

            // UCrop 裁切完成，送出圖片
            69 -> {
                if (Activity.RESULT_OK != resultCode) {
                    return
                }

                // Adds a local placeholder row before any upload. It shows the cropped file by
                // path with an empty token and is owned by the current member.
                chatRoomAdapter?.let {
                    val chatMessageRoomBean = ChatMessageRoomBean()
                    chatMessageRoomBean.conversationId = conversationId
                    chatMessageRoomBean.fileUrl = cropPictureUri?.path
                    chatMessageRoomBean.fileToken = ""
                    chatMessageRoomBean.messageType = "image"
                    chatMessageRoomBean.senderId = UserManager.getInstance().memberId
                    chatMessageRoomBean.senderName = UserManager.getInstance().nickname
                    chatMessageRoomBean.owner = UserManager.getInstance().memberId
                    chatMessageRoomBean.sendTime = System.currentTimeMillis().toString()
                    val chatMessageWithAddressBookBean = ChatMessageWithAddressBookBean(chatMessageRoomBean)
                    it.addNewMessage(chatMessageWithAddressBookBean)

                }

                // 記錄正在送出的圖
                editingPosition = chatRoomAdapter?.chatMessageWithAddressBookList?.size ?: -1

                // 送出圖片捲到最下面
                scrollToBottom()

                // The upload starts by asking the socket for an authorization. The reply, handled
                // under getUpChatPhotoAuthorizationMessage, uploads the cropped file over HTTP.
                val createSend = GetUpChatPhotoAuthorizationMessageFactory(conversationId, getUploadId()).createSend
                SocketManager.getInstance().send(createSend.getMessage(SocketManager.getInstance().timestamp))
            }

            // 聊天設定、轉發或紅包頁返回
            998, 997 -> {
                // Settings and forwarding return under 997, red envelopes under 998; only groups
                // reload messages and group info afterwards.
                if (conversationType == "group") {
                    ChatMessageRoomManager.getInstance().getChatMessageList(conversationId)
                    GroupListRoomManager.getInstance().getGroupInfo(conversationId)
                }
            }
        }



    }

    /**
     * Back from the toolbar, the leave broadcast and a successful leave all pass through here.
     */
    override fun onBackPressed() {
        if (isNotificationNotice) {
            // setResult must come before super.onBackPressed finishes the activity; otherwise the
            // result would not reach the caller.
            setResult(1010)
        }

        super.onBackPressed()

        // Replaces the default exit animation with a slide-out.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
        finish()
    }

    /**
     * setContentView comes first, because initBundle and initComponent write to views from that
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_room)

        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)

        setWindow()

        // The order matters: intent data feeds the adapter, and the components must exist before
        // their listeners are attached.
        initBundle()
        initComponent()
        initListener()
        initClickListener()

        // 讀取訊息
        val getCreateSend = ReadChatMessageFactory(conversationId, System.currentTimeMillis()).createSend
        // Sends the read message for this conversation at open time. Its readChatMessage reply
        // updates the chat list's read state.
        SocketManager.getInstance().send(getCreateSend.getMessage(SocketManager.getInstance().timestamp))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; "insert" broadcasts sent while the screen is
        // stopped are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageBroadcastReceiver)
    }

    /**
     * Only a permanent denial shows the explanation dialog. An ordinary denial does nothing, so
     * the user simply taps again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        when {
            EasyPermissions.somePermissionPermanentlyDenied(this@ChatRoomActivity, perms) -> {
                PermissionsAlertDialog(this@ChatRoomActivity, perms)
            }
        }
    }

    /**
     * Each branch re-checks the full permission set, since a grant may cover only part of a
     * request, and then repeats the action that asked. Branch 102 crops lensPhotoUri, and nothing
     * happens if it is null.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when {
            requestCode == 100 && EasyPermissions.hasPermissions(this@ChatRoomActivity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) -> createPhotoFromLens(getCompleteFilename("lens"))
            requestCode == 101 && EasyPermissions.hasPermissions(this@ChatRoomActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) -> createPhotoFromFile()
            requestCode == 102 && EasyPermissions.hasPermissions(this@ChatRoomActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) -> {
                lensPhotoUri?.let {
                    cropPictureFromUri(it, getCompleteFilename("crop"))
                }
            }
        }
    }

    /**
     * Hands the raw results to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied above.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Reassigns the shared manager listeners, which another screen may have replaced while this
     * one was stopped.
     */
    override fun onRestart() {
        super.onRestart()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // Local broadcasts with action "insert" reach messageBroadcastReceiver only between
        // onStart and onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageBroadcastReceiver, IntentFilter("insert"))
    }

    // ====================================== Consumer ====================================== //

    val backConsumer : Consumer<Any?> = Consumer {
        // Hides the keyboard before leaving, so it does not stay open over the previous screen.
        val imm = KeyBoardUtils()
        imm.hideSoftKeyBoard(this, etAcrEditMessage)
        onBackPressed()
    }

    /**
     * Blank or whitespace-only input sends nothing. Otherwise the trimmed text goes out over the
     * socket and the box is cleared. No row is added here; rows come through
     * InsertChatMessageSuccess.
     */
    val sendTextConsumer : Consumer<Any?> = Consumer {
        if (etAcrEditMessage.text?.trim().toString().isEmpty()) {
            // do nothing
        }   else {
            val getCreateSend = SendTxtMessageFactory(conversationId, etAcrEditMessage.text.toString().trim()).createSend
            SocketManager.getInstance().send(getCreateSend.getMessage(SocketManager.getInstance().timestamp))

            etAcrEditMessage.text?.clear()
        }
    }

    val sendIconConsumer : Consumer<String?> = Consumer {
        // The active send icon shows while the box holds any character, spaces included, even
        // though sending trims them.
        if (etAcrEditMessage.text.toString().count() > 0) {
            Glide.with(this)
                    .load(R.drawable.sendf)
                    .into(ivAcrSendMessage)
        } else {
            Glide.with(this)
                    .load(R.drawable.send_message)
                    .into(ivAcrSendMessage)
        }
    }

    val uploadSelectConsumer : Consumer<Any?> = Consumer {
        // Toggles the upload panel, using tvAcrUploadGroup's visibility as its open state.
        switchOpenUploadWindow(tvAcrUploadGroup.visibility == View.GONE)
    }

    val recordVoiceConsumer : Consumer<Any?> = Consumer {
        // Shows or hides the hold-to-record button and swaps its icon. Showing it also asks for
        // the microphone permission.
        if (bAcrRecordControl.visibility == View.GONE) {
            Glide.with(this)
                    .load(R.drawable.voicemessagef)
                    .into(ivAcrRecordVoice)
            bAcrRecordControl.visibility = View.VISIBLE
            setRecordPermission()
        } else {
            Glide.with(this)
                    .load(R.drawable.voicemessage)
                    .into(ivAcrRecordVoice)
            bAcrRecordControl.visibility = View.GONE
        }
    }

    val uploadLensConsumer : Consumer<Any?> = Consumer {
        // Starts the camera flow, then toggles the panel. The panel is open when this button is
        // tapped, so the toggle closes it.
        createPhotoFromLens(getCompleteFilename("lens"))
        switchOpenUploadWindow(tvAcrUploadGroup.visibility == View.GONE)
    }

    val uploadFileConsumer : Consumer<Any?> = Consumer {
        createPhotoFromFile()
        switchOpenUploadWindow(tvAcrUploadGroup.visibility == View.GONE)
    }

    /**
     * Settings return under 997, which refreshes messages and group info for groups.
     */
    val chatSettingConsumer : Consumer<Any?> = Consumer {
        val bundle = Bundle()
        bundle.putString("conversation_id", conversationId)
        bundle.putString("conversationType", conversationType)
        val intent = Intent(this@ChatRoomActivity, ChatSettingActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 997, activityOptions?.toBundle())
    }

    val redEnvelopeConsumer : Consumer<Any?> = Consumer {
        // The red-envelope screen returns under 998; the panel is toggled closed as with the other
        // entries.
        var activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.bottom_to_top_enter, R.anim.no_animation)
        val bundle = Bundle()
        bundle.putString("conversation_id", conversationId)
        val intent = Intent(this@ChatRoomActivity, RedEnvelopeActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 998, activityOptions.toBundle())
        switchOpenUploadWindow(tvAcrUploadGroup.visibility == View.GONE)
    }

    val leaveGroupConsumer : Consumer<Any?> = Consumer {
        // The outcome arrives in groupListRoomListener.doLeaveGroupSuccess, which closes the
        // screen with result 1010 on success.
        GroupListRoomManager.getInstance().doLeaveGroup(LeaveGroupMessageBean(conversationId, System.currentTimeMillis(), UserManager.getInstance().memberId, 0))
    }

    /**
     * Hides the jump button right away, because the scroll listener updates it only when scrolling
     * stops.
     */
    private val scrollToBottomConsumer: Consumer<Any?> = Consumer {
        scrollToBottom()
        ivAcrMessageToBottom.visibility = View.GONE
    }

    private val recordTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) fingerStartY = -1F // each recording from its own press
        // Called on every event, so the first event after the reset stores the press start inside
        // getFingerMove.
        val fingerMove = getFingerMove(event.rawY)
        if (event.action == MotionEvent.ACTION_UP) {
            closeRecordWindow()
            // Moving more than 50 px up cancels the send. For example, a press at rawY 900
            // released at 820 gives 80, so the recording is stopped, not sent, and an error dialog
            // shows; a release at 880 gives 20 and is sent.
            if (fingerMove > 50F) {
                isRecordSendable = false
                AlertDialog.Builder(this)
                        .setMessage(resources.getString(R.string.record_error))
                        .setPositiveButton(resources.getString(R.string.confirm)) { _, _ -> }
                        .show()
            } else {
                isRecordSendable = true
            }
            // Stopping leads to recordSuccess, which reads isRecordSendable, so the flag is set
            // before this call.
            MediaRecordManager.getInstance().stopRecord()
        }
        // Every event also goes to the gesture detector, whose onLongPress opens the overlay and
        // starts recording.
        gestureDetector?.onTouchEvent(event)!!
    }

    val editMessageTouchListener = object : View.OnTouchListener {
        // Returns false so the text field still gets focus and the keyboard; it only closes the
        // upload panel on finger up.
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_UP) {
                // 上傳選單開著時收起
                if (tvAcrUploadGroup.visibility == View.VISIBLE) {
                    switchOpenUploadWindow(false)
                }
            }
            return false
        }
    }

    /**
     * Each menu handler acts on the context saved by setMenuInfo, then dismisses its own popup.
     */
    val myMessageCopyListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            copyText(menuText)
            myMessageMenu?.dismiss()
        }
    }

    val myMessageForwardListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            forwardMessage()
            myMessageMenu?.dismiss()
        }
    }

    /**
     * Recycling the user's own message sends an unsend request; the row changes when the result
     * comes back.
     */
    val myMessageRecyclerListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            recyclerMyMessage(menuPosition)
            myMessageMenu?.dismiss()
        }
    }

    val myMessageDeleteListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            deleteMessage(menuPosition)
            myMessageMenu?.dismiss()
        }
    }

    val friendAdminCopyListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            copyText(menuText)
            friendAdminMessageMenu?.dismiss()
        }
    }

    val friendAdminForwardListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            forwardMessage()
            friendAdminMessageMenu?.dismiss()
        }
    }

    /**
     * Only the admin menu offers unsending another member's message.
     */
    val friendAdminRecyclerListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            recyclerFriendMessage(menuPosition)
            friendAdminMessageMenu?.dismiss()
        }
    }

    val friendAdminDeleteListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            deleteMessage(menuPosition)
            friendAdminMessageMenu?.dismiss()
        }
    }

    val friendCopyListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            copyText(menuText)
            friendMessageMenu?.dismiss()
        }
    }

    val friendForwardListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            forwardMessage()
            friendMessageMenu?.dismiss()
        }
    }

    val friendDeleteListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            deleteMessage(menuPosition)
            friendMessageMenu?.dismiss()
        }
    }

    // ==================================== Listener ==================================== //

    private val gestureListener : GestureDetector.OnGestureListener = object : GestureDetector.OnGestureListener {
        override fun onShowPress(e: MotionEvent?) { }

        override fun onDown(e: MotionEvent?) : Boolean { return false }

        override fun onSingleTapUp(e: MotionEvent?) : Boolean { return false }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) : Boolean { return false }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) : Boolean { return false }

        // The only gesture this detector acts on. A long press on the record button opens the
        // overlay, changes the button text and starts recording through createRecord.
        override fun onLongPress(e: MotionEvent?) {
            openRecordWindow()
            bAcrRecordControl.text = resources.getString(R.string.loosen_send)
            createRecord()
        }
    }

    val mediaRecordListener = object : MediaRecordManager.MediaRecordListener {
        override fun prepareSuccess() { }

        override fun recordStart() { }

        override fun recordStop() { }

        override fun recordError(error: String) { }

        // A cancelled release still produces a file, which is ignored here. A sendable file is
        // kept and an upload authorization is requested; the socket reply uploads voiceRecordFile.
        override fun recordSuccess(file: File?) {
            if (isRecordSendable) {
                voiceRecordFile = file
                val getCreateSend = GetUpVoiceChatAuthorizationMessageFactory(conversationId, "").createSend
                SocketManager.getInstance().send(getCreateSend.getMessage(SocketManager.getInstance().timestamp))
            }
        }

        override fun recordRecycleSuccess(isDelete: Boolean) { }

        // Maps the level to zero through six bars on the UI thread; for example, 0.40 falls in
        // 0.36..0.52 and lights three bars. Values between the listed ranges, such as 0.175, and
        // values outside 0..1 leave the bars unchanged.
        override fun showDecibel(db: Float) {
            runOnUiThread {
                if (db == 0.00F) {
                    voiceNumberVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
                } else if (db in 0.01F..0.17F) {
                    voiceNumberVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
                } else if (db in 0.18F..0.35F) {
                    voiceNumberVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE)
                } else if (db in 0.36F..0.52F) {
                    voiceNumberVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE)
                } else if (db in 0.53F..0.69F) {
                    voiceNumberVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE)
                } else if (db in 0.70F..0.87F) {
                    voiceNumberVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE)
                } else if (db in 0.88F..1.00F) {
                    voiceNumberVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE)
                }
            }
        }

    }

    val chatRoomClickListener = object : OnChatRoomClickListener {
        // Own messages get the own menu. Others' messages get the friend menu when groupRole is
        // "M", and the admin menu for any other role.
        override fun onChatRoomLongClick(position: Int, type: String, isMyMessage: Boolean, view: View, text: String) {
            // 判斷是我的訊息、我是一般成員或管理員
            if (isMyMessage) {
                Lcg.d("我的訊息")
                // 我的選單
                myMessageMenuShow(view, position, type, text)
            } else if (groupRole == "M") {
                Lcg.d("對方訊息，我是一般: $groupRole")
                friendMessageMenuShow(view, position, type, text)
            } else {
                Lcg.d("對方訊息，我是管理: $groupRole")
                friendAdminMessageMenuShow(view, position, type, text)
            }
        }

        // Only image rows open the full-screen viewer; a null URL or token is passed as an empty
        // string.
        override fun onChatRoomPictureClick(position: Int) {
            chatRoomAdapter?.chatMessageWithAddressBookList?.get(position)?.chatMessageRoomBean?.also {
                if (it.messageType == "image") {
                    val bundle = Bundle()
                    bundle.putString("url", it.fileUrl ?: "")
                    bundle.putString("token", it.fileToken ?: "")
                    val intent = Intent(this@ChatRoomActivity, ChatPictureActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }

        // An own envelope opens its detail screen by indexId, with 0 if the row is missing. For
        // someone else's envelope, status 4 asks for the draw record and any other status looks up
        // the sender, whose result opens the draw dialog.
        override fun onChatRoomRedEnvelopeClick(position: Int, isMyMessage: Boolean) {
            val chatMessageRoomBean = chatRoomAdapter?.chatMessageWithAddressBookList?.get(position)?.chatMessageRoomBean

            // 判斷是不是自己的訊息
            if (isMyMessage) {
                // 是自己的訊息，查看紅包明細
                val bundle = Bundle()
                bundle.putInt("id", chatMessageRoomBean?.indexId ?: 0)
                val intent = Intent(this@ChatRoomActivity, SendRedEnvelopeDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent, activityOptions?.toBundle())
            } else {
                // 不是自己的訊息，依紅包狀態處理
                chatMessageRoomBean?.also {
                    // Stored before either query, because the record handler, the draw dialog and
                    // the draw request all read redEnvelopeId.
                    redEnvelopeId = chatMessageRoomBean.indexId

                    if (it.status == 4) { // 查詢領取紅包的紀錄
                        RedEnvelopeRecordRoomManager.getInstance().getRedEnvelopeRecord(chatMessageRoomBean.indexId.toString())
                    } else { // 查詢發送者通訊錄資訊後打開紅包
                        redEnvelopePosition = position
                        AddressBookRoomManager.getInstance().getWithId(chatMessageRoomBean.senderId)
                    }
                }
            }
        }
    }

    val sectionDecorationCallback = object : ChatRoomSectionDecoration.LinearSectionCallback{
        // Header text for a row is its chatRoomData as a string, or "null" when the row has no
        // message bean.
        override fun getItemSectionStr(position: Int): String {

            val chatMessageRoomBean = chatRoomAdapter?.chatMessageWithAddressBookList!![position].chatMessageRoomBean

            return chatMessageRoomBean?.chatRoomData.toString()

        }

    }

    /**
     * The "message" extra names the event, and the "data" extra carries a payload whose type
     * depends on that name.
     */
    val messageBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            Lcg.e("onReceive: " + intent?.extras?.getString("message"))

            when (intent?.extras?.getString("message")) {
                "broadcastReceiverSend" -> {
                    val insertChatMessageBean = intent.extras?.getSerializable("data") as InsertChatMessageBean
                    val messageConversationId = insertChatMessageBean.chatMessageRoomBean?.chatMessageRoomBean?.conversationId

                    // Rows are added only for this conversation, and auto-scroll happens only when
                    // the user was already at the bottom.
                    if (messageConversationId == conversationId) {
                        insertChatMessageBean.chatMessageRoomBean?.let {
                            chatRoomAdapter?.addNewMessage(it)

                            if (isScrolledToBottom) {
                                scrollToBottom()
                            }
                        }
                    }

                    // 讀取訊息
                    val getCreateSend = ReadChatMessageFactory(conversationId, System.currentTimeMillis()).createSend
                    // A read message for this conversation is sent for every such broadcast,
                    // whichever conversation it was for.
                    SocketManager.getInstance().send(getCreateSend.getMessage(SocketManager.getInstance().timestamp))
                }
                "broadcastReceiverUnSend", "broadcastReceiverUnSendPerson" -> {
                    val chatMessageWithAddressBookBean = intent.extras?.getSerializable("data") as ChatMessageWithAddressBookBean
                    // Unsends of own and others' messages both update the matching row in place
                    // through the adapter.
                    chatRoomAdapter?.recyclerMessage(chatMessageWithAddressBookBean)
                }
                "broadcastReceiverRemovedGroup" -> {
                    val removeMemberGroupBroadCastBean = intent.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean
                    GroupListRoomManager.getInstance().getGroupInfo(conversationId)

                    // When this user was the one removed, input is closed and the leave button
                    // shown; the group-info refresh updates the rest.
                    if (removeMemberGroupBroadCastBean.removeIsMySelf) {
                        val imm = KeyBoardUtils()
                        imm.hideSoftKeyBoard(this@ChatRoomActivity, etAcrEditMessage)
                        switchOpenDeleteAndQuitWindow(true)
                        switchOpenUploadWindow(false)
                    }
                }
                "broadcastReceiverLeaveGroup" -> {
                    val memberId = intent.extras?.getLong("data", 0L)
                    // Another member leaving only refreshes group info. This user leaving closes
                    // the screen with result 1010; a missing id reads as 0.
                    if (memberId != UserManager.getInstance().memberId) {
                        GroupListRoomManager.getInstance().getGroupInfo(conversationId)

                    } else {
                        val imm = KeyBoardUtils()
                        imm.hideSoftKeyBoard(this@ChatRoomActivity, etAcrEditMessage)

                        // 當自己離開群組，回傳並關閉chat room
                        setResult(1010)
                        onBackPressed()
                    }
                }
                "broadcastReceiverInvitedGroup", "broadcastReceiverUpdateGroupName", "broadcastReceiverUpdateGroupAnnouncement", "broadcastUpdateGroupAvatar" -> {
                    // Invites, renames, announcements and avatar changes reload both the message
                    // list and the group info.
                    ChatMessageRoomManager.getInstance().getChatMessageList(conversationId)
                    GroupListRoomManager.getInstance().getGroupInfo(conversationId)
                }
                "broadcastReceiverUpdateGroupManager" -> {
                    GroupListRoomManager.getInstance().getGroupInfo(conversationId)
                }
                "broadcastReceiverDisbandGroup" -> {
                    GroupListRoomManager.getInstance().getGroupInfo(conversationId)
                }
                "broadcastReceiverSwitchGroupSpeak" -> {
                    GroupListRoomManager.getInstance().getGroupInfo(conversationId)
                }
                "broadcastReceiverDrawRedEnvelopeResult" -> {
                    // The draw result re-queries the record of the last envelope clicked, which
                    // getRedEnvelopeRecord shows, and reloads messages.
                    RedEnvelopeRecordRoomManager.getInstance().getRedEnvelopeRecord(redEnvelopeId.toString())
                    ChatMessageRoomManager.getInstance().getChatMessageList(conversationId)
                }
            }
        }
    }

    /**
     * WebSocketListener callbacks run off the main thread; the error dialog is posted with
     * runOnUiThread for that reason.
     */
    val socketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)

            val collectionType = object : TypeToken<SocketOnMessageBean<String>>() {}.type

            // The frame is JSON whose message field is AES-encrypted with keys held by
            // UserManager. The decrypted text is JSON carrying eventCode, statusCode, event and
            // data.
            val socketOnMessageBean : SocketOnMessageBean<String> = Gson().fromJson(bytes.utf8(), collectionType)

            val socketOnMessageString = AesManager.decryptAES(UserManager.getInstance().shaKey
                    , UserManager.getInstance().aesKey
                    , socketOnMessageBean.message)

            // optString gives an empty string when eventCode or statusCode is absent, and an
            // absent statusCode then takes the error path below.
            val eventCode = JSONObject(socketOnMessageString).optString("eventCode")

            val statusCode = JSONObject(socketOnMessageString).optString("statusCode")

            // 紅包已領完
            if (statusCode == "0115") {
                // Opens the draw dialog in its "over" state for redEnvelopeId without waiting for
                // a record. Because this status is not "0000", the frame also reaches the error
                // dialog below.
                val bundle = Bundle()
                bundle.putString("openRedView", "openRedViewOver")
                bundle.putInt("redEnvelopeID", redEnvelopeId)

                ExtractionRedEnvelopeDialogFragment()
                        .apply {
                            setOnRedEnvelopeListener(redEnvelopeListener)
                            arguments = bundle
                            show(this@ChatRoomActivity.supportFragmentManager, "chatPictureDialogFragment")
                        }
            }

            // Any status other than "0000" shows an error dialog built from eventCode and
            // statusCode, and stops handling the frame.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@ChatRoomActivity).createErrorMessageDialog(eventCode, statusCode)
                }
                return
            }


            // Only mode "C" frames are acted on; a successful frame in any other mode changes
            // nothing.
            when (socketOnMessageBean.mode) {
                "C" -> {
                    val eventName = JSONObject(socketOnMessageString).optString("event", "jsonValueNull")

                    eventName?.also {
                        when (it) {
                            "sendMessage" -> {
                                val gson = Gson()
                                val parameterString = JSONObject(socketOnMessageString).getJSONObject("data").optString("parameter")
                                val type = object : TypeToken<SendMessageBean>() {}.type
                                val sendMessageBean : SendMessageBean = gson.fromJson(parameterString, type)
                                // A message from the socket is stored; InsertChatMessageSuccess
                                // then adds the row or replaces the placeholder.
                                ChatMessageRoomManager.getInstance().insertChatMessage(sendMessageBean)
                            }
                            "unsendMessage", "unsendPersonMessage" -> {
                                val gson = Gson()
                                val parameterString = JSONObject(socketOnMessageString).getJSONObject("data").optString("parameter")
                                val type = object : TypeToken<UnSendMessageBean>() {}.type
                                val unSendMessageBean : UnSendMessageBean = gson.fromJson(parameterString, type)
                                // Storage is updated first; the updateChatMessageUnSend callback
                                // then changes the row.
                                ChatMessageRoomManager.getInstance().updateChatMessageUnSend(unSendMessageBean)
                            }
                            "readChatMessage" -> {
                                // 讀訊息要更新ChatListRoomManager的資料
                                ChatListRoomManager.getInstance().updateChatListIsReadOrNot(conversationId, true, false)
                            }
                            "getUpChatPhotoAuthorizationMessage" -> {
                                // The authorization from the reply goes with the HTTP upload of
                                // the cropped file. A missing field becomes the "jsonValueNull"
                                // default, and no upload runs when no crop path is set.
                                val authorization = JSONObject(socketOnMessageString).getJSONObject("data").optString("authorization", "jsonValueNull")
                                cropPictureUri?.path?.let { path ->
                                    HttpManager.getInstance().uploadChatPhoto(path, authorization, httpResponseListener)
                                }
                            }
                            "getUpVoiceChatAuthorizationMessage" -> {
                                // Voice version of the same step; it uploads voiceRecordFile, and
                                // does nothing if recordSuccess stored no file.
                                val authorization = JSONObject(socketOnMessageString).getJSONObject("data").optString("authorization", "jsonValueNull")

                                voiceRecordFile?.path?.let { path ->
                                    HttpManager.getInstance().uploadVoiceChat(path, authorization, httpResponseListener)
                                }
                            }
                            "drawRedEnvelopeMessage" -> { }
                            else -> { }
                        }
                    }
                }
            }

        }
    }

    /**
     * Only onAddressBookGetInfoSuccess is used here, as the step after clicking another member's
     * envelope whose status is not 4.
     */
    val addressBookRoomListener = object : OnAddressBookRoomListener {
        override fun onAddressBookInsertObjectSuccess(count: Long) { }

        override fun onAddressBookInsertListSuccess(count: List<Long>) { }

        override fun onAddressBookDeleteTable() { }

        override fun onAddressBookDeleteInfo(count: Int) { }

        override fun onAddressBookGetInfoSuccess(list: List<AddressBookRoomBean>) {
            // Uses the first match; an empty result opens nothing. The dialog gets the sender's
            // avatar and nickname plus redEnvelopeListener, whose onSend sends the draw request.
            list.firstOrNull()?.let {
                val bundle = Bundle()
                bundle.putString("conversation_id", conversationId)
                bundle.putString("avatar_token", it.avatar?.token)
                bundle.putString("avatar_url", it.avatar?.url)
                bundle.putString("nickname", it.nickname)
                bundle.putString("openRedView", "openRedViewPackage")
                bundle.putInt("redEnvelopeID", redEnvelopeId)

                ExtractionRedEnvelopeDialogFragment()
                        .apply {
                            setOnRedEnvelopeListener(redEnvelopeListener)
                            arguments = bundle
                            show(this@ChatRoomActivity.supportFragmentManager, "chatPictureDialogFragment")
                        }
            }
        }

        override fun onAddressBookGetFirstSuccess(list: List<AddressBookRoomBean>) { }

        override fun onAddressBookUpdateSuccess(count: Int) { }

        override fun onAddressBookDelete(count: Int) { }

        override fun onAddressBookGetListSuccess(list: List<AddressBookRoomBean>) { }

        override fun onAddressBookGetSearchListSuccess(list: List<AddressBookRoomBean>) { }

        override fun onAddressBookGetSearchOwnerFriendListSuccess(list: List<AddressBookRoomBean>) { }

        override fun onAddressBookGetOwnerFriendListSuccess(list: List<AddressBookRoomBean>) { }

        override fun onAddressBookSearchOwnerMemberIdList(list: List<AddressBookRoomBean>) { }

        override fun onRoomError(t: Throwable) { }
    }

    /**
     * Shared by photo and voice uploads, so one success path finishes both.
     */
    val httpResponseListener = object : HttpResponseListener {
        override fun onFailure(code: String, responseBody: String) { }

        // The response's data.parameter is a SendMessageBean. It is stored like a socket message,
        // which leads to InsertChatMessageSuccess.
        override fun onSuccess(responseBody: String) {
            val gson = Gson()
            val messageParameter = JSONObject(responseBody).getJSONObject("data").optString("parameter")
            val type = object : TypeToken<SendMessageBean>() {}.type
            val sendMessageBean : SendMessageBean = gson.fromJson(messageParameter, type)
            ChatMessageRoomManager.getInstance().insertChatMessage(sendMessageBean)
        }
    }

    /**
     * Runs only when scrolling stops. For example, with 20 rows, row 19 as the last visible row
     * marks the bottom and hides the jump button, while row 15 shows it.
     */
    val messageScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (linearLayoutManager?.findLastVisibleItemPosition() == chatRoomAdapter?.itemCount?.minus(1)) {
                    ivAcrMessageToBottom.visibility = View.GONE
                    isScrolledToBottom = true
                } else {
                    ivAcrMessageToBottom.visibility = View.VISIBLE
                    isScrolledToBottom = false
                }
            }
        }
    }

    /**
     * One listener for the message, red-envelope record and group-info managers, as assigned in
     * initListener.
     */
    private val chatRoomPageListener = object : OnChatRoomPageListener() {
        // Own messages are added, or replace the photo placeholder, and the view scrolls down.
        // Others' messages are added, and the view scrolls only when already at the bottom.
        override fun InsertChatMessageSuccess(insertChatMessageBean: InsertChatMessageBean) {
            super.InsertChatMessageSuccess(insertChatMessageBean)
            var isMySelf = false

            insertChatMessageBean.chatMessageRoomBean?.let {
                // Ownership compares the stored owner with the current member id.
                if (it.chatMessageRoomBean?.owner == UserManager.getInstance().memberId) {
                    isMySelf = true
                }
            }

            if (isMySelf) {
                // -1 means no image placeholder is waiting, so this own message is added as a new
                // row. A sound message also frees the recorder file.
                if (editingPosition == -1) {
                    insertChatMessageBean.chatMessageRoomBean?.let {
                        chatRoomAdapter?.addNewMessage(it)

                        scrollToBottom()
                    }
                    if (insertChatMessageBean.chatMessageRoomBean!!.chatMessageRoomBean?.messageType == "sound") {
                        MediaRecordManager.getInstance().recycleRecorderFile()
                    }
                } else {
                    insertChatMessageBean.chatMessageRoomBean?.let {
                        // For example, if the placeholder brought the list to 6 rows,
                        // editingPosition is 6, so row 5 is replaced and the mark is cleared.
                        chatRoomAdapter?.refreshPositionMessage(it, editingPosition - 1)
                    }

                    editingPosition = -1

                    scrollToBottom()
                }
            } else {
                insertChatMessageBean.chatMessageRoomBean?.let {
                    chatRoomAdapter?.addNewMessage(it)
                }

                // 捲到最底部
                if (isScrolledToBottom) {
                    scrollToBottom()
                }
            }
        }

        // Replaces the adapter list and hides the jump button.
        override fun getChatMessageListSuccess(chatMessageWithAddressBookBeans: List<ChatMessageWithAddressBookBean>) {
            super.getChatMessageListSuccess(chatMessageWithAddressBookBeans)
            // 撈出來後，配置到adapter.chatMessageList 裡面
            chatRoomAdapter?.addList(chatMessageWithAddressBookBeans as ArrayList<ChatMessageWithAddressBookBean>)

            // If a message has status 0, the first such row is placed at the top; otherwise the
            // view goes to the bottom with the delayed smooth scroll. For example, statuses
            // [1,1,0,0] put row 2 at the top.
            val indexPosition = chatMessageWithAddressBookBeans.indexOfFirst {
                it.chatMessageRoomBean?.status == 0
            }

            if (indexPosition == -1) {
                scrollToBottomDelay()
            } else {
                linearLayoutManager?.scrollToPositionWithOffset(indexPosition, 0)
            }

            ivAcrMessageToBottom.visibility = View.GONE
        }

        // Removes the row at menuPosition, the one whose delete was chosen. A failed delete leaves
        // the list as it is.
        override fun deleteChatMessage(isSuccess: Boolean) {
            super.deleteChatMessage(isSuccess)
            if (isSuccess) {
                chatRoomAdapter?.deleteMessage(menuPosition)
            }
        }

        // Refreshes role, forbid-speak state, membership and the toolbar from stored group info. A
        // null role falls back to "M".
        override fun updateChatRoomGroupInfoSuccess(groupListRoomBean: GroupListRoomBean) {
            super.updateChatRoomGroupInfoSuccess(groupListRoomBean)
            groupRole = groupListRoomBean.role ?: "M"
            // 一般成員被禁言時，隱藏輸入、上傳及錄音選項
            if (groupListRoomBean.role == "M") {
                // Only a forbidSpeak of exactly true locks a plain member out of typing, uploading
                // and recording; false or null hides the banner.
                if (groupListRoomBean.forbidSpeak == true) {
                    val imm = KeyBoardUtils()
                    imm.hideSoftKeyBoard(this@ChatRoomActivity, etAcrEditMessage)
                    bAcrForbidSpeak.visibility = View.VISIBLE

                    Glide.with(this@ChatRoomActivity)
                            .load(R.drawable.addmedia)
                            .into(ivAcrUploadSelect)

                    tvAcrUploadGroup.visibility = View.GONE
                    tvAcrUploadFileHorizontalLine.visibility = View.GONE
                    bAcrUploadFile.visibility = View.GONE
                    ivAcrUploadFileIcon.visibility = View.GONE
                    tvAcrUploadFileText.visibility = View.GONE
                    bAcrUploadLens.visibility = View.GONE
                    ivAcrUploadLensIcon.visibility = View.GONE
                    tvAcrUploadLensText.visibility = View.GONE
                    bAcrRedEnvelope.visibility = View.GONE
                    ivAcrRedEnvelopeIcon.visibility = View.GONE
                    tvAcrRedEnvelopeText.visibility = View.GONE

                    Glide.with(this@ChatRoomActivity)
                            .load(R.drawable.voicemessage)
                            .into(ivAcrRecordVoice)

                    tvAcrRecordVoice1.visibility = View.GONE
                    tvAcrRecordVoice2.visibility = View.GONE
                    tvAcrRecordVoice3.visibility = View.GONE
                    tvAcrRecordVoice4.visibility = View.GONE
                    tvAcrRecordVoice5.visibility = View.GONE
                    tvAcrRecordVoice6.visibility = View.GONE
                    ivAcrRecordIcon.visibility = View.GONE
                    tvAcrRecordGroup.visibility = View.GONE
                    tvAcrRecordText.visibility = View.GONE
                    bAcrRecordControl.visibility = View.GONE

                } else {
                    bAcrForbidSpeak.visibility = View.GONE
                }
            } else {
                bAcrForbidSpeak.visibility = View.GONE
            }

            // 代表非群組成員
            if (groupListRoomBean.status == false) {
                // Status false means the user is not a member: messages are reloaded, everything
                // used to send is hidden and the leave button shown. Any other status keeps the
                // settings button.
                ChatMessageRoomManager.getInstance().getChatMessageList(conversationId)
                val imm = KeyBoardUtils()
                imm.hideSoftKeyBoard(this@ChatRoomActivity, etAcrEditMessage)
                switchOpenDeleteAndQuitWindow(true)
                Glide.with(this@ChatRoomActivity)
                        .load(R.drawable.addmedia)
                        .into(ivAcrUploadSelect)
                tvAcrUploadGroup.visibility = View.GONE
                tvAcrUploadFileHorizontalLine.visibility = View.GONE
                bAcrUploadFile.visibility = View.GONE
                ivAcrUploadFileIcon.visibility = View.GONE
                tvAcrUploadFileText.visibility = View.GONE
                bAcrUploadLens.visibility = View.GONE
                ivAcrUploadLensIcon.visibility = View.GONE
                tvAcrUploadLensText.visibility = View.GONE
                bAcrRedEnvelope.visibility = View.GONE
                ivAcrRedEnvelopeIcon.visibility = View.GONE
                tvAcrRedEnvelopeText.visibility = View.GONE
                Glide.with(this@ChatRoomActivity)
                        .load(R.drawable.voicemessage)
                        .into(ivAcrRecordVoice)
                tvAcrRecordVoice1.visibility = View.GONE
                tvAcrRecordVoice2.visibility = View.GONE
                tvAcrRecordVoice3.visibility = View.GONE
                tvAcrRecordVoice4.visibility = View.GONE
                tvAcrRecordVoice5.visibility = View.GONE
                tvAcrRecordVoice6.visibility = View.GONE
                ivAcrRecordIcon.visibility = View.GONE
                tvAcrRecordGroup.visibility = View.GONE
                tvAcrRecordText.visibility = View.GONE
                bAcrRecordControl.visibility = View.GONE
            } else {
                switchOpenDeleteAndQuitWindow(false)
            }

            // The toolbar title and count are replaced from the group info on every update,
            // overriding the intent values.
            conversationName = groupListRoomBean.name.toString()
            numberOfPeople = groupListRoomBean.numberOfPeople
            tvAccChatRoomToolbarTitle.text = conversationName
            tvAcrAccChatRoomToolbarPeople.text = StringBuffer().append("(").append(numberOfPeople).append(")").toString()
        }

        override fun updateChatMessageUnSend(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean?) {
            super.updateChatMessageUnSend(chatMessageWithAddressBookBean)
            chatMessageWithAddressBookBean?.also {
                chatRoomAdapter?.recyclerMessage(it)
            }
        }

        // Shows the draw record for redEnvelopeId. isWin opens the "get" state with the points,
        // 0.0 when missing; otherwise the "over" state. This dialog gets no redEnvelopeListener.
        override fun getRedEnvelopeRecord(redEnvelopeRecordRoomBean: RedEnvelopeRecordRoomBean?) {
            super.getRedEnvelopeRecord(redEnvelopeRecordRoomBean)
            redEnvelopeRecordRoomBean?.also {
                val bundle = Bundle()
                bundle.putString("conversation_id", this@ChatRoomActivity.conversationId)

                if (it.isWin) {
                    bundle.putString("openRedView", "openRedViewGet")
                } else {
                    bundle.putString("openRedView", "openRedViewOver")
                }
                bundle.putInt("redEnvelopeID", redEnvelopeId)
                bundle.putDouble("points", it.points ?: 0.0)

                ExtractionRedEnvelopeDialogFragment()
                        .apply {
                            arguments = bundle
                            show(this@ChatRoomActivity.supportFragmentManager, "chatPictureDialogFragment")
                        }
            }
        }

        override fun onRoomError(t: Throwable) {
            Lcg.d("onRoomError: ${t.message}")
        }
    }

    /**
     * On a successful leave it closes with result 1010, the same way the leave broadcast does; a
     * failure changes nothing.
     */
    val groupListRoomListener = object : OnChatSettingPageListener() {
        override fun doLeaveGroupSuccess(isSuccess: Boolean) {
            super.doLeaveGroupSuccess(isSuccess)
            if (isSuccess) {
                setResult(1010)
                onBackPressed()
            }
        }

        override fun onRoomError(t: Throwable) {
            Lcg.i("onRoomError: $t")
        }
    }

    /**
     * Called from the draw dialog. It sends the draw request for redEnvelopeId over the socket and
     * changes no local state.
     */
    val redEnvelopeListener = object : OnRedEnvelopeListener {
        override fun onSend() {
            // 發送拆紅包
            val createSend = DrawRedEnvelopeMessageFactory(conversationId, redEnvelopeId).createSend
            SocketManager.getInstance().send(createSend.getMessage(SocketManager.getInstance().timestamp))
        }
    }

}
