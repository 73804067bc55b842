/*
 * Lets the user pick up to nine friend conversations and forward one text, image or sound message
 * to them over the socket. The message details come from the launching intent's extras. The friend
 * list arrives asynchronously in forwardPageListener after AddressBookRoomManager is asked for it.
 * Checking rows fills selectedConversationIds, and the finish button hands that selection to
 * ChatForwardDialogFragment, whose callback builds and sends the forward payload. The server's
 * reply reaches socketListener, is decrypted and passed to ChatMessageRoomManager, whose error
 * summary returns to forwardPageListener; that closes the screen with result code 994 once any
 * alert is dismissed.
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
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.ForwardChatAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.FileBean
import com.talnevio.bean.ForwardAvatar
import com.talnevio.bean.ForwardBean
import com.talnevio.bean.ForwardChatBean
import com.talnevio.bean.ForwardErrorMessageBean
import com.talnevio.bean.ForwardMessageBean
import com.talnevio.bean.LeaveMessageBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.OnForwardDialogFragmentListener
import com.talnevio.listener.OnGroupRosterClickListener
import com.talnevio.listener.OnKeyboardDismissListener
import com.talnevio.listener.room.OnForwardPageListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatMessageRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.ForwardMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.view.dialog.ChatForwardDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forward_person.*

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

/**
 * Implements LinearSectionCallback so the section decoration can ask getItemSectionStr for the
 * header text of each row.
 */
class ForwardPersonActivity : BaseActivity(), LinearSectionDecoration.LinearSectionCallback {
    private var activityOptions: ActivityOptions? = null
    private var forwardChatAdapter: ForwardChatAdapter? = null
    /**
     * Read from the "sec" extra and used only for sound messages, as the first FileBean argument.
     */
    private var soundSec = 0
    /**
     * Conversation ids of checked rows; it survives list refreshes and searches, so rebuilt rows
     * get their checks back from it, and it is sent as memberList.
     */
    private val selectedConversationIds = ArrayList<String>()
    /**
     * Grows on every finish click and is reset only when the dialog calls onListClear.
     */
    private var forwardAvatars = ArrayList<ForwardAvatar>()
    /**
     * These four strings are copied from the extras and passed on unchanged to
     * ForwardGroupActivity and the dialog.
     */
    private var fileUrl = ""
    private var fileToken = ""
    private var content = ""
    private var messageType = ""

    /**
     * Collapsed search state: the tappable search button shows and the edit field with its icons
     * is hidden.
     */
    private fun buttonSearchVisible() {
        bAfpStartSearch.visibility = View.VISIBLE
        tvAfpSearchText.visibility = View.VISIBLE
        ivAfpSearchIcon.visibility = View.VISIBLE
        etAfpEditSearchText.visibility = View.GONE
        tvAfpEditSearchGroup.visibility = View.GONE
        ivAfpEditSearchIcon.visibility = View.GONE
    }

    /**
     * Expanded search state: the edit field replaces the button, takes focus and opens the soft
     * keyboard.
     */
    private fun editSearchVisible() {
        bAfpStartSearch.visibility = View.GONE
        tvAfpSearchText.visibility = View.GONE
        ivAfpSearchIcon.visibility = View.GONE
        etAfpEditSearchText.visibility = View.VISIBLE
        tvAfpEditSearchGroup.visibility = View.VISIBLE
        ivAfpEditSearchIcon.visibility = View.VISIBLE
        etAfpEditSearchText.requestFocus()
        KeyBoardUtils().showSoftKeyBoard(this, etAfpEditSearchText)
    }

    private fun setWindow() {
        window.decorView.background = ContextCompat.getDrawable(this, R.color.color_ededed)
        // The light status bar flag exists from API 23, so only there can the bar share the page
        // color and keep readable dark icons; older versions use color_text instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    /**
     * When there are no extras every field keeps its initial value, and a missing key falls back
     * to the default given in its get call.
     */
    private fun initBundle() {
        val bundle = intent.extras
        bundle?.let {
            fileUrl = it.getString("url", "")
            fileToken = it.getString("token", "")
            soundSec = it.getInt("sec", 0)
            content = it.getString("content", "987")
            messageType = it.getString("messageType", "")
        }
    }

    /**
     * The listener properties are initialized when the object is constructed, before onCreate
     * runs, so chatAdapterListener is already set when the adapter is built here.
     */
    private fun initComponent() {
        activityOptions = ActivityOptions.makeCustomAnimation(
            this,
            R.anim.right_to_left_enter,
            R.anim.left_to_right_exit
        )
        forwardChatAdapter = ForwardChatAdapter(this, chatAdapterListener)
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        rvAfpForwardList.layoutManager = linearLayoutManager
        rvAfpForwardList.adapter = forwardChatAdapter
        // With no item animator, notifyItemChanged redraws a toggled row at once, with no change
        // animation.
        rvAfpForwardList.itemAnimator = null
        // Draws a header above each group of rows, taking its text from getItemSectionStr through
        // the callback.
        rvAfpForwardList.addItemDecoration(
            LinearSectionDecoration(
                context = this,
                orientationAble = RecyclerView.VERTICAL,
                distanceForEachItem = ContextCompat.getColor(this, R.color.color_ededed),
                innerContentHeight = 16,
                innerContentColor = ContextCompat.getColor(this, R.color.color_f8f8f8),
                innerTextSize = 42,
                innerTextColor = ContextCompat.getColor(this, R.color.color_ededed),
                textFontColor = ContextCompat.getColor(this, R.color.color_8e8e8e),
                textLeftOffset = 18f,
                textRightOffset = 0,
                callback = this
            )
        )
    }

    /**
     * These are assignments on shared singletons, so whichever screen assigned last gets the
     * callbacks; this runs again in onRestart to take them back after another screen was shown.
     */
    private fun initListener() {
        changeSocketListener(socketListener)
        etAfpEditSearchText.setOnKeycodeBackListener(keyboardDismissListener)
        AddressBookRoomManager.getInstance().forwardPageListener = forwardPageListener
        ChatMessageRoomManager.getInstance().onForwardPageListener = forwardPageListener
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first tap and drops further taps in the next 200 ms, so a
        // double tap does not act twice.
        bAfpStartSearch.clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(startSearchClickConsumer)

        // The first (initial) text value is skipped; results are handled on the main thread
        etAfpEditSearchText.textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .skip(1)
            .map { it.toString() }
            .subscribe(searchTextConsumer)

        ivAfpClose.clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(closeClickConsumer)

        bAfpFinish.clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(finishClickConsumer)
        bAfpSelectGroup.clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(selectGroupClickConsumer)
    }

    /**
     * initComponent must run before initRecyclerView, which attaches the adapter, and initListener
     * must run before the friend list request so its result reaches forwardPageListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forward_person)

        setWindow()
        initBundle()
        initComponent()
        initRecyclerView()
        initListener()
        initClickListener()
        AddressBookRoomManager.getInstance().getOwnerFriendList()
    }

    /**
     * Registers the listeners again on return from a stopped state, as explained in initListener.
     */
    override fun onRestart() {
        super.onRestart()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // The receiver listens only between onStart and onStop, so "insert" broadcasts sent while
        // the screen is stopped are not seen here.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcast, IntentFilter("insert"))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(broadcast)
    }

    /**
     * Opens ForwardGroupActivity with the same message extras and request code 369, using the
     * slide-in animation from initComponent.
     */
    private val selectGroupClickConsumer = object : Consumer<Any> {
        override fun accept(t: Any) {
            val bundle = Bundle()
            bundle.putString("url", fileUrl)
            bundle.putString("token", fileToken)
            bundle.putInt("sec", soundSec)
            bundle.putString("content", content)
            bundle.putString("messageType", messageType)

            val intent = Intent(this@ForwardPersonActivity, ForwardGroupActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 369, activityOptions?.toBundle())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d("requestCode: $requestCode / resultCode: $resultCode")
        // Only result code 994 from a child screen is passed up and ends this screen; every other
        // result is ignored.
        if (994 == resultCode) {
            setResult(994)
            finish()
        }
    }

    /**
     * Callback from ChatForwardDialogFragment, called with the member ids the dialog was given and
     * the optional note the user typed.
     */
    private val dialogFragmentListener = object : OnForwardDialogFragmentListener {
        override fun onSocketSend(
            memberList: ArrayList<String>,
            leaveMessageOption: Boolean,
            leaveMessageContent: String
        ) {
            Lcg.d("onSocketSend: leaveMessageOption: $leaveMessageOption / leaveMessageContent: $leaveMessageContent")
            // The payload differs by type: text carries content and no file, image carries a
            // FileBean with 0 as its first value, and sound carries soundSec there. Any other
            // messageType sends nothing.
            when (messageType) {
                "text" -> {
                    SocketManager.getInstance().sendProfileMessage(
                        ForwardMessageFactory(
                            ForwardBean(
                                memberList = memberList,
                                messageType = messageType,
                                content = content,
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
                    SocketManager.getInstance().sendProfileMessage(
                        ForwardMessageFactory(
                            ForwardBean(
                                memberList = memberList,
                                messageType = messageType,
                                content = null,
                                file = FileBean(
                                    0,
                                    fileToken,
                                    fileUrl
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
                    SocketManager.getInstance().sendProfileMessage(
                        ForwardMessageFactory(
                            ForwardBean(
                                memberList = memberList,
                                messageType = messageType,
                                content = null,
                                file = FileBean(
                                    soundSec,
                                    fileToken,
                                    fileUrl
                                ),
                                leaveMessage = LeaveMessageBean(
                                    leaveMessageOption = leaveMessageOption,
                                    leaveMessageContent = leaveMessageContent
                                )
                            )
                        ).createSend
                    )
                }
            }
        }

        // Replaces the avatar list with an empty one, so the next finish click builds avatars from
        // scratch.
        override fun onListClear() {
            forwardAvatars = ArrayList()
        }
    }

    /**
     * A first letter of "^" is shown under the "#" header; any other value, such as "A", is used
     * as the header text unchanged.
     */
    override fun getItemSectionStr(position: Int): String {
        return if ("^" == forwardChatAdapter?.forwardChatList?.get(position)?.nicknameFirstWordPinyin.toString()) {
            "#"
        } else {
            forwardChatAdapter?.forwardChatList?.get(position)?.nicknameFirstWordPinyin.toString()
        }
    }

    /**
     * Toggles the row at position. Unchecking removes its id; checking first counts distinct
     * selected ids and refuses once more than eight are held. With 8 selected, 8 > 8 is false, so
     * a ninth is added; with 9 selected the limit dialog appears and nothing changes.
     */
    private val chatAdapterListener = object : OnGroupRosterClickListener {
        override fun onGroupRosterRemoveCheck(position: Int) {
            if (forwardChatAdapter?.forwardChatList?.get(position)?.isChecked!!) {
                forwardChatAdapter?.forwardChatList?.get(position)?.conversationId?.let {
                    selectedConversationIds.remove(it)
                }
                forwardChatAdapter?.forwardChatList?.get(position)?.isChecked = false
            } else {
                // Copying into a HashSet counts each id once, even if the list holds it more than
                // once.
                if (ArrayList(HashSet(selectedConversationIds)).size > 8) {
                    AlertDialog.Builder(context)
                        .setMessage(resources.getString(R.string.forward_people_max))
                        .setPositiveButton(resources.getString(R.string.confirm)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                    return
                }
                forwardChatAdapter?.forwardChatList?.get(position)?.conversationId?.let {
                    selectedConversationIds.add(it)
                }
                forwardChatAdapter?.forwardChatList?.get(position)?.isChecked = true
            }
            // Redraws the toggled row, then tints the finish button grey when no id is selected
            // and in the primary color otherwise.
            forwardChatAdapter?.notifyItemChanged(position)
            if (ArrayList(HashSet<String>(selectedConversationIds)).isEmpty()) {
                bAfpFinish.backgroundTintList =
                    ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
            } else {
                bAfpFinish.backgroundTintList =
                    ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_primary)
            }
        }
    }

    /**
     * Does nothing when no id is selected. Otherwise it builds an avatar for each checked row the
     * adapter currently holds and opens the forward dialog with the message extras, the selected
     * ids and those avatars.
     */
    private val finishClickConsumer = object : Consumer<Any> {
        override fun accept(t: Any) {
            if (ArrayList(HashSet<String>(selectedConversationIds)).size == 0) {
                return
            }
            forwardChatAdapter?.forwardChatList?.forEach {
                if (it.isChecked!!) {
                    forwardAvatars.add(
                        ForwardAvatar(
                            avatarUrl = it.avatarUrl,
                            avatarToken = it.avatarToken,
                            name = it.nickname
                        )
                    )
                }
            }
            val bundle = Bundle()
            bundle.putString("messageType", messageType)
            bundle.putString("content", content)
            bundle.putString("url", fileUrl)
            bundle.putString("token", fileToken)
            bundle.putInt("sec", soundSec)
            bundle.putStringArrayList("memberList", selectedConversationIds)
            bundle.putSerializable("avatar", forwardAvatars)
            val chatForwardDialogFragment = ChatForwardDialogFragment()
            // The dialog reports its send and clear events through dialogFragmentListener, which
            // is where the socket message is built.
            chatForwardDialogFragment.setOnCleanForwardListListener(dialogFragmentListener)
            chatForwardDialogFragment.arguments = bundle
            chatForwardDialogFragment.show(supportFragmentManager, "")
        }
    }

    /**
     * Closing goes through onBackPressed so the reverse slide animation is used.
     */
    private val closeClickConsumer = object : Consumer<Any> {
        override fun accept(t: Any) {
            onBackPressed()
        }
    }

    /**
     * Plays the exit animation, which mirrors the one used to open the group screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    private val startSearchClickConsumer = object : Consumer<Any> {
        override fun accept(t: Any) {
            editSearchVisible()
        }
    }

    /**
     * Collapses the search bar when the field is empty and keeps it open otherwise. A query is
     * sent in both cases, including an empty one, and its results come back to
     * onSearchAddressBookGetOwnerFriendListSuccess.
     */
    private val searchTextConsumer = object : Consumer<String> {
        override fun accept(t: String) {
            if (etAfpEditSearchText.text.toString().isEmpty()) {
                buttonSearchVisible()
            } else {
                editSearchVisible()
            }
            AddressBookRoomManager.getInstance().getAddressBookSearchOwnerFriendList(t)
        }
    }

    /**
     * Each handled message sets its own result code (996, 999 or 995) before leaving, so the
     * screen that opened this one can tell them apart; messages with other values are ignored.
     */
    private val broadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive: " + intent?.extras?.getString("message"))
            when (intent?.extras?.getString("message")) {
                "broadcastReceiverLeaveGroup" -> {
                    // getLong returns 0 when "data" is missing, and the screen closes only when
                    // the id equals the current user's memberId.
                    val leaverId = intent?.extras?.getLong("data", 0)
                    if (leaverId != null && leaverId == UserManager.getInstance().memberId) {
                        setResult(996)
                        onBackPressed()
                    }
                }
                "broadcastReceiverRemovedGroup" -> {
                    val data = intent?.extras?.getSerializable("data")
                    // The screen closes only if the removed member is the current user.
                    if ((data as RemoveMemberGroupBroadCastBean).removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    }
                }
                "broadcastReceiverDisbandGroup" -> {
                    // Disbanding needs no check: the screen always closes with 995.
                    setResult(995)
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Runs when the back key dismisses the keyboard in the search field. An empty field collapses
     * the search bar; otherwise the bar stays open with the typed query and only the keyboard is
     * hidden.
     */
    private val keyboardDismissListener = object : OnKeyboardDismissListener {
        override fun onKeyboardDismiss() {
            if (etAfpEditSearchText.text.toString().isEmpty()) {
                buttonSearchVisible()
            } else {
                bAfpStartSearch.visibility = View.GONE
                tvAfpSearchText.visibility = View.GONE
                ivAfpSearchIcon.visibility = View.GONE
                etAfpEditSearchText.visibility = View.VISIBLE
                tvAfpEditSearchGroup.visibility = View.VISIBLE
                ivAfpEditSearchIcon.visibility = View.VISIBLE
                KeyBoardUtils().hideSoftKeyBoard(this@ForwardPersonActivity, etAfpEditSearchText)
            }
        }

    }

    /**
     * Each binary frame is a UTF-8 JSON envelope with a mode and an encrypted message, which is
     * decrypted with the current user's shaKey and aesKey. A statusCode other than "0000" shows an
     * error dialog and stops; otherwise mode "C" with event "forwardMessage" is handled and all
     * other frames are ignored.
     */
    private val socketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            val webSocketBaseResponse: SocketOnMessageBean<String> = Gson().fromJson(
                bytes.utf8(),
                object : TypeToken<SocketOnMessageBean<String?>?>() {}.type
            )
            val decryptMessage = AesManager.decryptAES(
                UserManager.getInstance().shaKey,
                UserManager.getInstance().aesKey,
                webSocketBaseResponse.message
            )
            // optString returns an empty string for a missing key, so a reply with no statusCode
            // still fails the "0000" check.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")
            if (statusCode != "0000") {
                // OkHttp calls socket listeners on its own threads, so the dialog must be posted
                // to the UI thread.
                this@ForwardPersonActivity.runOnUiThread {
                    DialogUtils(this@ForwardPersonActivity).createErrorMessageDialog(eventCode, statusCode)
                }
                return
            }
            Lcg.i("decryptMessage: $decryptMessage")
            when (webSocketBaseResponse.mode) {
                "C" -> {
                    when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                        "forwardMessage" -> {
                            // If "data" is missing or does not parse, the exception is only
                            // logged, and no result comes back through forwardPageListener.
                            try {
                                val jsonObject = JSONObject(decryptMessage)
                                val forwardMessageBean: ForwardMessageBean =
                                    Gson().fromJson(
                                        jsonObject.getString("data"),
                                        ForwardMessageBean::class.java
                                    )
                                Lcg.d(Gson().toJson(forwardMessageBean).toString())
                                // The parsed reply is passed to ChatMessageRoomManager, which
                                // sends its result back to getForwardErrorMessageBeanSuccess
                                // because initListener registered forwardPageListener there.
                                ChatMessageRoomManager.getInstance()
                                    .getForwardErrorMessage(forwardMessageBean)
                            } catch (tr: Exception) {
                                Lcg.d("e: $tr")
                            }
                        }
                    }
                }
            }
        }
    }

    private val forwardPageListener = object : OnForwardPageListener() {
        // Builds one line for each non-null error field, each with the field's value formatted
        // into its string resource. For example, if notFriend and notGroupMember are set, the
        // alert shows two lines and the forbid-speak line is left out. Every path ends with result
        // 994 and finish.
        override fun getForwardErrorMessageBeanSuccess(forwardErrorMessageBean: ForwardErrorMessageBean) {
            super.getForwardErrorMessageBeanSuccess(forwardErrorMessageBean)
            Lcg.v("notFriend: ${forwardErrorMessageBean.notFriend} / groupForbidSpeak: ${forwardErrorMessageBean.groupForbidSpeak} / notGroupMember: ${forwardErrorMessageBean.notGroupMember}")
            val alertText = StringBuilder()
            if (forwardErrorMessageBean.notFriend != null) {
                alertText.append(
                    resources.getString(
                        R.string.already_delete_friend,
                        forwardErrorMessageBean.notFriend.toString()
                    )
                )
                alertText.append("\n")
            }
            if (forwardErrorMessageBean.groupForbidSpeak != null) {
                alertText.append(
                    resources.getString(
                        R.string.already_delete_group,
                        forwardErrorMessageBean.groupForbidSpeak.toString()
                    )
                )
                alertText.append("\n")
            }
            if (forwardErrorMessageBean.notGroupMember != null) {
                alertText.append(
                    resources.getString(
                        R.string.already_delete_group_can_not_send,
                        forwardErrorMessageBean.notGroupMember.toString()
                    )
                )
            }
            Lcg.d("text: $alertText")
            // Because the alert cannot be cancelled, it closes only through one of its buttons,
            // and both set 994 and finish. With no errors the screen closes at once.
            if (alertText.isNotEmpty()) {
                AlertDialog.Builder(this@ForwardPersonActivity)
                    .setMessage(alertText)
                    .setPositiveButton(
                        BaseApplication.context().getString(R.string.confirm)
                    ) { dialog, _ ->
                        dialog.dismiss()
                        setResult(994)
                        finish()
                    }
                    .setNegativeButton(
                        BaseApplication.context().getString(R.string.cancel)
                    ) { dialog, _ ->
                        dialog.dismiss()
                        setResult(994)
                        finish()
                    }
                    .setCancelable(false)
                    .show()
            } else {
                setResult(994)
                finish()
            }
        }

        // Room errors are only logged; the list and selection stay as they are.
        override fun onRoomError(throwable: Throwable) {
            Lcg.d("onRoomError: $throwable")
        }

        override fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            super.onAddressBookGetOwnerFriendListSuccess(roomList)
            // Results replace the current rows; each row is checked if its id is still selected.
            forwardChatAdapter?.removeAll()
            // An empty list shows the no-data text in place of the list.
            if (roomList.isEmpty()) {
                this@ForwardPersonActivity.tvAfpNoSearchData.visibility = View.VISIBLE
                this@ForwardPersonActivity.rvAfpForwardList.visibility = View.GONE
            } else {
                this@ForwardPersonActivity.tvAfpNoSearchData.visibility = View.GONE
                this@ForwardPersonActivity.rvAfpForwardList.visibility = View.VISIBLE
                roomList.forEach {
                    val forwardChatBean = ForwardChatBean()
                    forwardChatBean.avatarToken = it.avatar?.token ?: ""
                    forwardChatBean.avatarUrl = it.avatar?.url ?: ""
                    forwardChatBean.conversationId = it.conversationId ?: ""
                    forwardChatBean.nickname = it.nickname ?: ""
                    forwardChatBean.isChecked = selectedConversationIds.contains(forwardChatBean.conversationId)
                    // Friend rows carry no member count, so it is set to empty.
                    forwardChatBean.numberOfPeople = ""
                    forwardChatAdapter?.add(forwardChatBean)
                }
            }
        }

        // Handles search results the same way as the full list, except that numberOfPeople is not
        // set. The checked state again comes from selectedConversationIds, so selections made
        // before the search survive it.
        override fun onSearchAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            super.onSearchAddressBookGetOwnerFriendListSuccess(roomList)
            forwardChatAdapter?.removeAll()
            if (roomList.isEmpty()) {
                this@ForwardPersonActivity.tvAfpNoSearchData.visibility = View.VISIBLE
                this@ForwardPersonActivity.rvAfpForwardList.visibility = View.GONE
            } else {
                this@ForwardPersonActivity.tvAfpNoSearchData.visibility = View.GONE
                this@ForwardPersonActivity.rvAfpForwardList.visibility = View.VISIBLE
                roomList.forEach {
                    val forwardChatBean = ForwardChatBean()
                    forwardChatBean.avatarToken = it.avatar?.token ?: ""
                    forwardChatBean.avatarUrl = it.avatar?.url ?: ""
                    forwardChatBean.conversationId = it.conversationId ?: ""
                    forwardChatBean.nickname = it.nickname ?: ""
                    forwardChatBean.isChecked = selectedConversationIds.contains(forwardChatBean.conversationId)
                    forwardChatAdapter?.add(forwardChatBean)
                }
            }
        }
    }
}
