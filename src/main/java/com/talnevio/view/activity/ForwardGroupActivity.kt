/*
 * Lets the user pick group conversations and forward one message to them, where the message (text,
 * image or sound) comes in through the launching intent's extras. onCreate reads those extras,
 * builds the list and asks GroupListRoomManager for the groups, whose results reach
 * groupListRoomListener and fill the adapter. Each row tap toggles its ID in
 * selectedConversationIds, and the finish button opens ChatForwardDialogFragment, which calls back
 * into forwardDialogListener to send the forward over SocketManager. The socket reply is decrypted
 * in socketListener and handed to ChatMessageRoomManager, which reports refusals through
 * getForwardErrorMessageBeanSuccess; that path and the leave, removal and disband broadcasts all
 * close the screen with a result code.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.ForwardChatAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.FileBean
import com.talnevio.bean.ForwardAvatar
import com.talnevio.bean.ForwardBean
import com.talnevio.bean.ForwardChatBean
import com.talnevio.bean.ForwardErrorMessageBean
import com.talnevio.bean.ForwardMessageBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.LeaveMessageBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.OnForwardDialogFragmentListener
import com.talnevio.listener.OnGroupRosterClickListener
import com.talnevio.listener.OnKeyboardDismissListener
import com.talnevio.listener.room.OnForwardPageListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatMessageRoomManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.ForwardMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.view.dialog.ChatForwardDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forward_group.*

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

/**
 * Result codes set before closing: 994 after a forward reply or when a child activity returns 994,
 * 995 when the group is disbanded, 996 when the current member leaves, and 999 when the current
 * member is removed.
 */
class ForwardGroupActivity : BaseActivity() {

    /**
     * Built in initComponent; every use goes through ?. so a call before that does nothing.
     */
    private var forwardChatAdapter: ForwardChatAdapter? = null
    /**
     * Conversation IDs in tap order; the same list object goes into the dialog as "memberList" and
     * returns in onSocketSend. Counts of it are taken through a HashSet, so a repeated ID counts
     * once.
     */
    private val selectedConversationIds = ArrayList<String>()

    /**
     * The fields from here through messageType are read once from the intent extras; a missing
     * extra leaves "" or 0.
     */
    private var fileUrl = ""
    private var fileToken = ""
    private var soundSec = 0
    private var textContent = ""
    /**
     * Picks the branch in onSocketSend; any value other than "text", "image" or "sound" sends
     * nothing.
     */
    private var messageType = ""
    private var activityOptions: ActivityOptions? = null

    /**
     * showDialogConsumer appends one entry per checked row without clearing first; only
     * onListClear empties it.
     */
    private var forwardAvatars = ArrayList<ForwardAvatar>()

    // send dialog forward message
    private val forwardDialogListener = object : OnForwardDialogFragmentListener {
        // Assigns a new list instead of clearing the old one, so the list already placed in the
        // dialog's bundle keeps its entries.
        override fun onListClear() {
            forwardAvatars = ArrayList()
        }

        // Called by the dialog with the chosen members and the optional leave message. It builds a
        // ForwardBean from this activity's fields, wraps it in ForwardMessageFactory and sends
        // createSend through the SocketManager singleton. Text carries content and no file, and
        // sound carries a file with soundSec. The server's answer comes back through
        // socketListener as the "forwardMessage" event.
        override fun onSocketSend(
            memberList: ArrayList<String>,
            leaveMessageOption: Boolean,
            leaveMessageContent: String
        ) {
            when (messageType) {
                "text" -> {
                    SocketManager.getInstance().send(
                        ForwardMessageFactory(
                            ForwardBean(
                                memberList = memberList,
                                messageType = messageType,
                                content = textContent,
                                file = null,
                                leaveMessage = LeaveMessageBean(
                                    leaveMessageOption = leaveMessageOption,
                                    leaveMessageContent = leaveMessageContent
                                )
                            )
                        ).createSend
                    )
                }
                "image" -> {
                    // Image sends the same url and token as sound but always sets sec to 0,
                    // whatever the "sec" extra held.
                    SocketManager.getInstance().send(
                        ForwardMessageFactory(
                            ForwardBean(
                                memberList = memberList,
                                messageType = messageType,
                                content = null,
                                file = FileBean(
                                    sec = 0,
                                    token = fileToken,
                                    url = fileUrl
                                ),
                                leaveMessage = LeaveMessageBean(
                                    leaveMessageOption = leaveMessageOption,
                                    leaveMessageContent = leaveMessageContent
                                )
                            )
                        ).createSend
                    )
                }
                "sound" -> {
                    SocketManager.getInstance().send(
                        ForwardMessageFactory(
                            ForwardBean(
                                memberList = memberList,
                                messageType = messageType,
                                content = null,
                                file = FileBean(
                                    sec = soundSec,
                                    token = fileToken,
                                    url = fileUrl
                                ),
                                leaveMessage = LeaveMessageBean(
                                    leaveMessageOption = leaveMessageOption,
                                    leaveMessageContent = leaveMessageContent
                                )
                            )
                        ).createSend
                    )
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Views are set before any step that touches them. The adapter is built before the
     * RecyclerView takes it, and the listeners are attached before the group list is requested so
     * its answer reaches groupListRoomListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forward_group)
        setWindow()
        initBundle()
        initComponent()
        initRecyclerView()
        initListener()
        initClickListener()
        // Answered asynchronously through getGroupListSuccess, not returned here.
        GroupListRoomManager.getInstance().getGroupListOwnerDisplayList()
    }

    // set state from data
    private fun initBundle() {
        // extras may be null; each read then falls back through ?: to "" or 0. Example: an image
        // forward with no "sec" key leaves soundSec at 0.
        intent.extras.apply {
            fileUrl = this?.getString("url", "") ?: ""
            fileToken = this?.getString("token", "") ?: ""
            soundSec = this?.getInt("sec", 0) ?: 0
            textContent = this?.getString("content", "") ?: ""
            messageType = this?.getString("messageType", "") ?: ""
        }
    }

    // set component from lib
    // 컴포넌트 설정
    private fun initComponent() {
        activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        // forwardChatAdapterListener is declared further down, but property initializers run when
        // the object is constructed, before onCreate, so it is already set here.
        forwardChatAdapter = ForwardChatAdapter(this, forwardChatAdapterListener)
    }

    // set recyclerView from lib
    // 리사이클러뷰 설정
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        rvAfgForwardList.layoutManager = linearLayoutManager
        rvAfgForwardList.adapter = forwardChatAdapter
        // With no item animator, notifyItemChanged redraws a toggled row without the change
        // cross-fade.
        rvAfgForwardList.itemAnimator = null
    }

    // forward chat adapter listener
    // 어댑터 리스너
    private val forwardChatAdapterListener = object : OnGroupRosterClickListener {
        // Toggles the row at position: a checked row loses its ID and is unchecked, an unchecked
        // row gains its ID and is checked. The row is then redrawn and the finish button tinted
        // grey when nothing is selected, primary otherwise. Example: tap row 0 and the list is
        // [id0] with a primary button; tap it again and the list is empty with a grey button.
        override fun onGroupRosterRemoveCheck(position: Int) {
            // position must index an existing row; the !! makes a missing row or null isChecked
            // throw.
            if (forwardChatAdapter?.getForwardChatList()?.get(position)?.isChecked!!) {
                forwardChatAdapter?.getForwardChatList()?.get(position)?.conversationId?.let {
                    // remove drops only the first matching entry.
                    selectedConversationIds.remove(it)
                }
                forwardChatAdapter?.getForwardChatList()?.get(position)?.isChecked = false
            } else {
                forwardChatAdapter?.getForwardChatList()?.get(position)?.conversationId?.let {
                    selectedConversationIds.add(it)
                }
                forwardChatAdapter?.getForwardChatList()?.get(position)?.isChecked = true
            }
            forwardChatAdapter?.notifyItemChanged(position)
            // count distinct selected conversations
            if (ArrayList(HashSet(selectedConversationIds)).isEmpty()) {
                bAfgFinish.backgroundTintList =
                    ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
            } else {
                bAfgFinish.backgroundTintList =
                    ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_primary)
            }
        }
    }

    // set broadcastReceiver
    // broadcast receiver 설정
    override fun onPause() {
        super.onPause()
        // The receiver is registered only between onResume and onPause, so broadcasts that arrive
        // while another activity covers this one are not seen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }

    override fun onRestart() {
        super.onRestart()
        // Attaches the socket and manager listeners again when the activity comes back from
        // stopped, so they point at this screen once more.
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // The filter matches the "insert" action; onReceive then switches on the "message" extra,
        // not on the action.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast,
            IntentFilter("insert"))
    }

    // broadcast receiver listener
    private val broadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Each of the three handled messages sets a result and closes; any other message is
            // only logged.
            Lcg.d("onReceive: ${intent?.extras?.getString("message")}")
            when (intent?.extras?.getString("message")) {
                // 그룹방 나가기
                "broadcastReceiverLeaveGroup" -> {
                    // Defaults to 0L when "data" is missing, and the screen closes only when the
                    // ID equals the current member's ID.
                    val leaverId = intent.extras?.getLong("data", 0L)
                    if (leaverId == UserManager.getInstance().memberId) {
                        // setResult comes before onBackPressed so the code is set when the
                        // activity finishes.
                        setResult(996)
                        onBackPressed()
                    }
                }
                // 강제 퇴장 당한 경우
                "broadcastReceiverRemovedGroup" -> {
                    // A hard cast: a missing or differently typed "data" throws here.
                    val removeMemberBroadCastBean =
                        intent.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean
                    if (removeMemberBroadCastBean.removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    }
                }
                // 그룹 해산 당한 경우
                "broadcastReceiverDisbandGroup" -> {
                    // Disband closes the screen without checking who is affected.
                    setResult(995)
                    onBackPressed()
                }
            }
        }
    }

    // set close click view event
    // 뒤로가기 클릭
    private val closeClickConsumer = Consumer<Any> {
        onBackPressed()
    }

    // set show dialog click view event
    private val showDialogConsumer = Consumer<Any> {
        // A tap with no selected ID does nothing.
        if (ArrayList(HashSet(selectedConversationIds)).size != 0) {
            if (forwardChatAdapter?.getForwardChatList() != null) {
                forwardChatAdapter?.getForwardChatList()?.let {
                    // Only rows in the adapter's current list, which a search may have narrowed,
                    // add avatars, while memberList carries every selected ID.
                    for (i in it) {
                        if (i.isChecked) {
                            forwardAvatars.add(ForwardAvatar(
                                avatarToken = i.avatarToken,
                                avatarUrl = i.avatarUrl,
                                name = i.nickname))
                        }
                    }
                }
            }

            // The keys match the extras initBundle read, so the dialog gets the same message
            // description.
            val bundle = Bundle()
            bundle.apply {
                putString("messageType", messageType)
                putString("content", textContent)
                putString("url", fileUrl)
                putString("token", fileToken)
                putInt("sec", soundSec)
                putStringArrayList("memberList", selectedConversationIds)
                putSerializable("avatar", forwardAvatars)
            }

            val f = ChatForwardDialogFragment().apply {
                // The dialog reports back through forwardDialogListener, both to send and to clear
                // forwardAvatars.
                setOnCleanForwardListListener(forwardDialogListener)
                arguments = bundle
            }
            f.show(supportFragmentManager, "")
        }
    }

    // edit text search
    // editText 에서 검색 할 경우 - 그룹명 검색
    private val searchTextConsumer = Consumer<String> {
        // Empty text collapses the search bar and any other text keeps it open. The query is sent
        // either way, even when it is an empty string.
        if (etAfgEditSearchText.text.toString().isEmpty()) {
            buttonSearchVisible()
        } else {
            editSearchVisible()
        }
        // The result arrives in onSearchGroupListSearchOwnerDisplaySuccess, which rebuilds the
        // list.
        GroupListRoomManager.getInstance().getGroupListSearchOwnerDisplayList(it)
    }

    // using editText
    // 검색창이 아닌 screen 상에서 click 만 한다면
    private fun buttonSearchVisible() {
        // Shows the collapsed search button, label and icon and hides the edit field with its
        // views; editSearchVisible does the reverse.
        bAfgStartSearch.visibility = View.VISIBLE
        tvAfgSearchText.visibility = View.VISIBLE
        ivAfgSearchIcon.visibility = View.VISIBLE

        etAfgEditSearchText.visibility = View.GONE
        tvAfgEditSearchGroup.visibility = View.GONE
        ivAfgEditSearchIcon.visibility = View.GONE
    }

    // using editText
    // 검색(키보드 자판, 돋보기 버튼과 비활성화 버튼) 을 시작하면
    private fun editSearchVisible() {
        bAfgStartSearch.visibility = View.GONE
        tvAfgSearchText.visibility = View.GONE
        ivAfgSearchIcon.visibility = View.GONE

        etAfgEditSearchText.visibility = View.VISIBLE
        tvAfgEditSearchGroup.visibility = View.VISIBLE
        ivAfgEditSearchIcon.visibility = View.VISIBLE

        // Focus comes first so the soft keyboard opens for this field.
        etAfgEditSearchText.requestFocus()

        KeyBoardUtils().showSoftKeyBoard(this, etAfgEditSearchText)
    }

    // using button
    // 그룹명 검색
    private val searchStartClickConsumer = Consumer<Any> {
        editSearchVisible()
    }

    // keyboard back click
    // 키보드 자판 에서 접기를 하면
    private val keyboardDismissListener = object : OnKeyboardDismissListener {
        // On back with the keyboard open, empty text collapses the search bar. Otherwise the edit
        // views stay shown and only the keyboard is hidden, without taking focus again as
        // editSearchVisible does.
        override fun onKeyboardDismiss() {
            if (etAfgEditSearchText.text.toString().isEmpty()) {
                buttonSearchVisible()
            }  else {
                bAfgStartSearch.visibility = View.GONE
                tvAfgSearchText.visibility = View.GONE
                ivAfgSearchIcon.visibility = View.GONE

                etAfgEditSearchText.visibility = View.VISIBLE
                tvAfgEditSearchGroup.visibility = View.VISIBLE
                ivAfgEditSearchIcon.visibility = View.VISIBLE

                KeyBoardUtils().hideSoftKeyBoard(this@ForwardGroupActivity, etAfgEditSearchText)
            }
        }
    }

    // set listener from lib
    // 리스너 설정
    private fun initListener() {
        // Hands socketListener to changeSocketListener so forward replies reach this screen.
        changeSocketListener(socketListener)

        etAfgEditSearchText.setOnKeycodeBackListener(keyboardDismissListener)

        // One listener object serves both managers: GroupListRoomManager for list and search
        // results, ChatMessageRoomManager for forward error replies.
        GroupListRoomManager.getInstance().forwardPageListener = groupListRoomListener
        ChatMessageRoomManager.getInstance().onForwardPageListener = groupListRoomListener
    }

    override fun onDestroy() {
        // Uses an identity check, so a listener set later by another screen is left in place and
        // only this activity's own is cleared.
        if (GroupListRoomManager.getInstance().forwardPageListener === groupListRoomListener) {
            GroupListRoomManager.getInstance().forwardPageListener = null
        }
        if (ChatMessageRoomManager.getInstance().onForwardPageListener === groupListRoomListener) {
            ChatMessageRoomManager.getInstance().onForwardPageListener = null
        }
        super.onDestroy()
    }

    // set click listener
    // 클릭 리스너 설정
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // 검색 시작
        bAfgStartSearch.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(searchStartClickConsumer)

        // 이미지 검색창에서 그룹명 검색
        etAfgEditSearchText.textChanges()
                .debounce(300L, TimeUnit.MILLISECONDS)
                .skip(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.toString() }
                .subscribe(searchTextConsumer)

        // 창 닫기
        ivAfgClose.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(closeClickConsumer)

        // 로스터 선택 완료
        bAfgFinish.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(showDialogConsumer)
    }

    // set window
    // 화면 색 등 설정
    private fun setWindow() {
        window.decorView.background = ContextCompat.getDrawable(this, R.color.color_ededed)

        // The light status bar flag exists only from API 23; below that a different status bar
        // color is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    // onActivityResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d("requestCode: $requestCode / resultCode: $resultCode")
        // A 994 from a child activity is passed on to this screen's caller, and the screen closes.
        if (994 == resultCode) {
            setResult(994)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed finishes the activity first; the transition override then sets the
        // closing animation.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    // group room list
    private val groupListRoomListener = object : OnForwardPageListener() {
        // Rebuilds the whole list. It empties the adapter, then either shows the no-data label or
        // one row per room carrying avatar, ID, name and member count.
        override fun getGroupListSuccess(roomList: List<GroupListRoomBean>) {
            super.getGroupListSuccess(roomList)
            forwardChatAdapter?.removeAll()
            if (roomList.isEmpty()) {
                tvAfgNoSearchData.visibility = View.VISIBLE
                rvAfgForwardList.visibility = View.GONE
            } else {
                tvAfgNoSearchData.visibility = View.GONE
                rvAfgForwardList.visibility = View.VISIBLE

                for (i in roomList) {
                    val forwardChatBean = ForwardChatBean()
                    forwardChatBean.avatarToken = i.avatar?.token ?: ""
                    forwardChatBean.avatarUrl = i.avatar?.url ?: ""
                    forwardChatBean.conversationId = i.conversationId
                    forwardChatBean.nickname = i.name ?: ""
                    // Rows from the full list start unchecked, unlike search results, which take
                    // their check state from selectedConversationIds.
                    forwardChatBean.isChecked = false
                    forwardChatBean.numberOfPeople = i.numberOfPeople.toString()
                    forwardChatAdapter?.add(forwardChatBean)
                }
            }
        }

        // 그룹명 검색 결과
        override fun onSearchGroupListSearchOwnerDisplaySuccess(roomList: List<GroupListRoomBean>) {
            super.onSearchGroupListSearchOwnerDisplaySuccess(roomList)
            forwardChatAdapter?.removeAll()
            if (roomList.isEmpty()) {
                tvAfgNoSearchData.visibility = View.VISIBLE
                rvAfgForwardList.visibility = View.GONE
            } else {
                tvAfgNoSearchData.visibility = View.GONE
                rvAfgForwardList.visibility = View.VISIBLE

                for (i in roomList) {
                    val forwardChatBean = ForwardChatBean()
                    forwardChatBean.avatarToken = i.avatar?.token ?: ""
                    forwardChatBean.avatarUrl = i.avatar?.url ?: ""
                    forwardChatBean.conversationId = i.conversationId
                    forwardChatBean.nickname = i.name ?: ""
                    // Example: with [A] selected, a search returning A and B shows A checked and B
                    // unchecked.
                    forwardChatBean.isChecked = selectedConversationIds.contains(forwardChatBean.conversationId)
                    forwardChatAdapter?.add(forwardChatBean)
                }
            }
        }

        override fun onRoomError(e: Throwable) {
            // Errors are only logged; the list on screen is left as it was.
            Lcg.d("onRoomError: $e")
        }

        override fun getForwardErrorMessageBeanSuccess(forwardErrorMessageBean: ForwardErrorMessageBean) {
            super.getForwardErrorMessageBeanSuccess(forwardErrorMessageBean)
            when {
                // "?.isEmpty() != false" is true for a null list as well as an empty one. Example:
                // all three lists null, so nothing was refused and the screen closes at once with
                // 994. groupForbidSpeak = [a group's name], so the dialog names it.
                forwardErrorMessageBean.notFriend?.isEmpty() != false &&
                        forwardErrorMessageBean.groupForbidSpeak?.isEmpty() != false &&
                        forwardErrorMessageBean.notGroupMember?.isEmpty() != false -> {
                    setResult(994)
                    finish()
                }
                // One line for each kind of refusal, with the names refused.
                else -> AlertDialog.Builder(this@ForwardGroupActivity)
                        .setMessage(listOfNotNull(
                                forwardErrorMessageBean.notFriend?.takeIf { it.isNotEmpty() }
                                        ?.let { resources.getString(R.string.already_delete_friend, it.toString()) },
                                forwardErrorMessageBean.groupForbidSpeak?.takeIf { it.isNotEmpty() }
                                        ?.let { resources.getString(R.string.already_delete_group, it.toString()) },
                                forwardErrorMessageBean.notGroupMember?.takeIf { it.isNotEmpty() }
                                        ?.let { resources.getString(R.string.already_delete_group_can_not_send, it.toString()) }
                        ).joinToString("\n"))
                        .setPositiveButton(BaseApplication.context().getString(R.string.confirm)) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            // Confirm and cancel do the same thing. With setCancelable(false),
                            // pressing one of them is the only way out, and both close with 994.
                            setResult(994)
                            finish()
                        }
                        .setNegativeButton(BaseApplication.context().getString(R.string.cancel)) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            setResult(994)
                            finish()
                        }
                        .setCancelable(false)
                        .show()
            }
        }
    }

    // socket receive message
    private val socketListener = object : WebSocketListener() {
        // Runs on the socket's thread for binary frames. It parses the envelope with Gson,
        // decrypts its message with the user's keys, then checks the status before acting on mode
        // and event.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val socketOnMessageBean =
                    Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type)

            val message = AesManager.decryptAES(UserManager.getInstance().shaKey, UserManager.getInstance().aesKey, socketOnMessageBean.message)

            // optString returns "" for a missing key, so a reply without statusCode fails the
            // check below.
            val eventCode = JSONObject(message).optString("eventCode")
            val statusCode = JSONObject(message).optString("statusCode")

            // Any status other than "0000" shows an error dialog on the UI thread, which view work
            // requires, and stops here.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@ForwardGroupActivity).createErrorMessageDialog(
                                eventCode,
                                statusCode
                        )
                }
                return
            }

            when (socketOnMessageBean.mode) {
                "C" -> {
                    // A missing event becomes "jsonValueNull" and falls to the no-op branch.
                    when (JSONObject(message).optString("event", "jsonValueNull")) {
                        "forwardMessage" -> {
                            // Only the data parse and the handoff are guarded; a failure there is
                            // logged and the reply is dropped.
                            try {
                                val data = JSONObject(message).getString("data")
                                val forwardMessageBean = Gson().fromJson<ForwardMessageBean>(
                                    data,
                                    ForwardMessageBean::class.java
                                )

                                // ChatMessageRoomManager answers through onForwardPageListener,
                                // which is groupListRoomListener while this screen is attached.
                                ChatMessageRoomManager.getInstance()
                                    .getForwardErrorMessage(forwardMessageBean)
                            } catch (e: Exception) {
                                Lcg.d("e: $e")
                            }
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
