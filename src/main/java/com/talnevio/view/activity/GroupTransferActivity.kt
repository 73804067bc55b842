/*
 * Lets the user pick one member from a group's manager list and send a request that hands group
 * ownership to that member. On create it reads the conversation id and role from the intent
 * extras, builds the adapter, the search field and the buttons, and registers a socket listener
 * and a room-manager listener. It then asks the server for the manager list, and each reply
 * refills the adapter, filtered by the current search keyword. Selecting a row stores its id in
 * transferTargetId and recolours the finish button, and the finish button sends the transfer
 * request only when a target is set. A transfer reply naming the current user as transferor goes
 * to GroupListRoomManager, whose success callback closes the screen; local broadcasts about
 * disbanding, leaving or removal also close it.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.GroupTransferAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.GroupTransferBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.TransferGroupOwnerMessageBean
import com.talnevio.listener.OnGroupTransferClickListener
import com.talnevio.listener.OnKeyboardDismissListener
import com.talnevio.listener.room.OnGroupInfoSettingPageListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.KeyboardDismissListenerEditText
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetGroupManagerListMessageFactory
import com.talnevio.logic.factory.sendfactory.TransferGroupOwnerMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

/**
 * Implements LinearSectionCallback so the section decoration added in initRecyclerView can ask
 * this activity for each row's section label through getItemSectionStr.
 */
class GroupTransferActivity : BaseActivity(), LinearSectionDecoration.LinearSectionCallback {
    /**
     * Stays empty when the intent carries no "conversation_id" extra, and is passed to every
     * outgoing list and transfer message.
     */
    private var conversationId = ""
    private var role = ""

    private var groupTransferAdapter: GroupTransferAdapter? = null
    /**
     * -1 means no member is selected; finishClickConsumer ignores clicks while it is -1, and every
     * manager-list reply resets it to -1.
     */
    private var transferTargetId = -1
    private var activityOptions: ActivityOptions? = null
    /**
     * An empty value means no filter; the debounced text stream sets it, and the manager-list
     * reply reads it when adding rows.
     */
    private var searchKeyword = ""

    /**
     * Order matters: initComponent creates the adapter that initRecyclerView attaches, and
     * initListener registers the socket listener before the list request on the last line, so the
     * reply can be handled. The listener and consumer properties are set at construction, before
     * onCreate runs, so they are non-null here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_transfer)
        setWindow()
        initBundle()
        initComponent()
        initRecyclerView()
        initListener()
        initClickListener()
        // The reply arrives in socketListener's "getGroupManagerListMessage" branch, which fills
        // the list.
        SocketManager.getInstance().sendProfileMessage(GetGroupManagerListMessageFactory(conversationId).createSend)
    }

    private fun setWindow() {
        window.decorView.background = ContextCompat.getDrawable(this, R.color.qplus_messenger_base_background)
        // The light status bar flag exists only from API 23, so newer devices get dark icons on a
        // light bar, while older ones get a different bar colour behind their default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    private fun initBundle() {
        intent.extras?.let {
            conversationId = it.getString("conversation_id", "")
            role = it.getString("role", "")
        }
    }

    private fun initComponent() {
        activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        Glide.with(this).load(R.drawable.magnifier_aaaaaa).into(findViewById<AppCompatImageView>(R.id.ivAgtSearchIcon))
        Glide.with(this).load(R.drawable.magnifier_aaaaaa).into(findViewById<AppCompatImageView>(R.id.ivAgtEditSearchIcon))
        // The adapter reports every check toggle to groupTransferAdapterListener, which keeps
        // transferTargetId and the finish button in step.
        groupTransferAdapter = GroupTransferAdapter(this, groupTransferAdapterListener)
    }

    private fun initListener() {
        changeSocketListener(socketListener)
        findViewById<KeyboardDismissListenerEditText>(R.id.etAgtEditSearchText).setOnKeycodeBackListener(etAgtEditSearchTextKeycodeBack)
        // Replaces any page listener already installed on the shared GroupListRoomManager;
        // onDestroy removes it again.
        GroupListRoomManager.getInstance().groupInfoSettingPageListener = groupListRoomManagerListener
    }

    override fun onDestroy() {
        // The identity check clears the listener only while it is still this activity's, so a
        // listener installed later by another screen is left in place.
        if (GroupListRoomManager.getInstance().groupInfoSettingPageListener === groupListRoomManagerListener) {
            GroupListRoomManager.getInstance().groupInfoSettingPageListener = null
        }
        super.onDestroy()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rvAgtGroupTransfer).let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = groupTransferAdapter
            // With no item animator, check toggles and list refills redraw at once, without change
            // animations.
            recyclerView.itemAnimator = null
            // This activity is passed as the last argument, so the decoration calls
            // getItemSectionStr for each position it draws.
            recyclerView.addItemDecoration(
                LinearSectionDecoration(
                    this, 1,
                    ContextCompat.getColor(this, R.color.color_ededed),
                    16,
                    ContextCompat.getColor(this, R.color.color_f8f8f8),
                    42,
                    ContextCompat.getColor(this, R.color.color_ededed),
                    ContextCompat.getColor(this, R.color.color_8e8e8e),
                    18f,
                    0,
                    this
                )
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst lets only the first click in each 200 ms window through, so a double tap
        // opens the search field once.
        findViewById<MaterialButton>(R.id.bAgtStartSearch)
            .clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(searchClickConsumer)

        // debounce waits until typing has paused for 300 ms, so a burst of keystrokes triggers one
        // list request. debounce emits on a background scheduler, so observeOn moves the result
        // back to the main thread before the consumer runs.
        findViewById<KeyboardDismissListenerEditText>(R.id.etAgtEditSearchText)
            .textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            // skip the initial emission of the current text
            .skip(1)
            .map {
                // textChanges emits a CharSequence backed by the live field, so it is copied into
                // a String before it is stored as the keyword.
                return@map it.toString()
            }
            .subscribe(searchTextConsumer)
        findViewById<MaterialButton>(R.id.bAgtTransferCancel)
            .clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(cancelClickConsumer)

        // Throttled like the other buttons, so a quick double tap cannot send two transfer
        // requests within 200 ms.
        findViewById<MaterialButton>(R.id.bAgtTransferFinish)
            .clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(finishClickConsumer)
    }

    /**
     * Collapsed search state: the search button, label and icon are shown and the edit field group
     * is hidden; editSearchVisible is its exact inverse.
     */
    private fun buttonSearchVisible() {
        findViewById<MaterialButton>(R.id.bAgtStartSearch).let {
            it.visibility = View.VISIBLE
        }
        findViewById<MaterialTextView>(R.id.tvAgtSearchText).let {
            it.visibility = View.VISIBLE
        }
        findViewById<AppCompatImageView>(R.id.ivAgtSearchIcon).let {
            it.visibility = View.VISIBLE
        }
        findViewById<KeyboardDismissListenerEditText>(R.id.etAgtEditSearchText).let {
            it.visibility = View.GONE
        }
        findViewById<MaterialTextView>(R.id.tvAgtEditSearchGroup).let {
            it.visibility = View.GONE
        }
        findViewById<AppCompatImageView>(R.id.ivAgtEditSearchIcon).let {
            it.visibility = View.GONE
        }
    }

    private fun editSearchVisible() {
        findViewById<MaterialButton>(R.id.bAgtStartSearch).let {
            it.visibility = View.GONE
        }
        findViewById<MaterialTextView>(R.id.tvAgtSearchText).let {
            it.visibility = View.GONE
        }
        findViewById<AppCompatImageView>(R.id.ivAgtSearchIcon).let {
            it.visibility = View.GONE
        }
        findViewById<KeyboardDismissListenerEditText>(R.id.etAgtEditSearchText).let {
            it.visibility = View.VISIBLE
        }
        findViewById<MaterialTextView>(R.id.tvAgtEditSearchGroup).let {
            it.visibility = View.VISIBLE
        }
        findViewById<AppCompatImageView>(R.id.ivAgtEditSearchIcon).let {
            it.visibility = View.VISIBLE
        }
        // Focus is requested before the keyboard is shown so that the keyboard attaches to the
        // search field.
        findViewById<KeyboardDismissListenerEditText>(R.id.etAgtEditSearchText).requestFocus()
        KeyBoardUtils().showSoftKeyBoard(this, findViewById(R.id.etAgtEditSearchText))
    }

    override fun onBackPressed() {
        // The cancel button, the broadcasts and the transfer callback all close the screen through
        // here, so every exit plays the same slide animation.
        super.onBackPressed()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    /**
     * Every case reads the "message" extra to decide what happened, and each case that closes the
     * screen first sets a distinct result code for the caller.
     */
    private val broadcast = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            Lcg.d("onReceive: ${intent?.extras?.getString("message")}")

            //region onReceive: onReceive
            when (intent?.extras?.getString("message")) {
                "broadcastReceiverDisbandGroup" -> {
                    setResult(995)
                    onBackPressed()
                }
                "broadcastReceiverLeaveGroup" -> {
                    // The member id defaults to 0 when the "data" extra is absent; the screen
                    // closes only when the member who left is the current user.
                    if (intent.extras?.getLong("data", 0) == UserManager.getInstance().memberId) {
                        setResult(996)
                        onBackPressed()
                    }
                }
                "broadcastReceiverRemovedGroup" -> {
                    val broadCastBean = intent.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean
                    // The screen stays open when someone other than the current user was removed.
                    if (broadCastBean.removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    }
                }
            }
            //endregion
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so these broadcasts are handled only
        // while the screen is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcast,
            IntentFilter("insert") //insert 接收
        )
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }

    /**
     * Sends the transfer request for the selected member. The result comes back as a
     * "transferGroupOwnerMessage" socket event, which leads to GroupListRoomManager and then to
     * transferredGroupSuccess.
     */
    private val finishClickConsumer = Consumer<Any> {
        if (transferTargetId == -1) {
            return@Consumer
        }
        SocketManager.getInstance().sendProfileMessage(
            TransferGroupOwnerMessageFactory(conversationId, transferTargetId.toLong()).createSend
        )
    }

    private val searchClickConsumer = Consumer<Any> {
        editSearchVisible()
    }

    /**
     * Each keyword change asks the server for the full list again; the keyword is applied on this
     * side when the reply is parsed.
     */
    private val searchTextConsumer = Consumer<String> {
        searchKeyword = it
        SocketManager.getInstance().sendProfileMessage(GetGroupManagerListMessageFactory(conversationId).createSend)
    }

    private val cancelClickConsumer = Consumer<Any> {
        onBackPressed()
    }

    /**
     * Each binary frame is parsed as a JSON envelope. Its message is decrypted with the current
     * user's keys, and the event and status are then read from the decrypted JSON.
     */
    private val socketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)

            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val bean: SocketOnMessageBean<String> = Gson().fromJson(bytes.utf8(), type)
            val decryptMessage =
                AesManager.decryptAES(UserManager.getInstance().shaKey, UserManager.getInstance().aesKey, bean.message)
            // optString returns "" for a missing key, so a payload without statusCode fails the
            // "0000" check below.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")

            // Any status other than "0000" shows an error dialog on the main thread and stops, so
            // no list or transfer handling runs for that frame.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@GroupTransferActivity).createErrorMessageDialog(eventCode, statusCode)
                }
                return
            }

            Lcg.d("decryptMessage: $decryptMessage")

            //region socket mode 分析解密
            when (bean.mode) {
                "C" -> {
                    Lcg.d(JSONObject(decryptMessage).optString("event", "jsonValueNull"))
                    //region message function
                    when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                        //region transferGroupOwnerMessage
                        "transferGroupOwnerMessage" -> {
                            val dataJsonObject = JSONObject(decryptMessage).getJSONObject("data")
                            val parameterJsonObject = dataJsonObject.getJSONObject("parameter")
                            Lcg.d("${parameterJsonObject.optString("conversation")} / ${parameterJsonObject.optLong(
                                "transferredTime"
                            )} / ${parameterJsonObject.optLong("designator")} / ${parameterJsonObject.optLong("transferor")}")
                            // Transfers made by other members are ignored here; only the current
                            // user's transfer is reported to the room manager.
                            if (parameterJsonObject.optLong("transferor") == UserManager.getInstance().memberId) {
                                GroupListRoomManager.getInstance().transferredGroup(
                                    TransferGroupOwnerMessageBean(
                                        parameterJsonObject.optString("conversation"),
                                        parameterJsonObject.optLong("transferredTime"),
                                        parameterJsonObject.optLong("designator"),
                                        parameterJsonObject.optLong("transferor")
                                    )
                                )
                            }
                        }
                        //endregion

                        //region updateGroupManagerListMessage
                        "updateGroupManagerListMessage" -> {
                            // The server reports that the managers changed, so the list is
                            // requested again, and the reply returns through the branch below.
                            SocketManager.getInstance().sendProfileMessage(
                                GetGroupManagerListMessageFactory(conversationId).createSend
                            )
                        }
                        //endregion

                        //region getGroupManagerListMessage:取得群組管理者列表訊息
                        "getGroupManagerListMessage" -> {
                            // Parse errors such as a missing "data", "managerList" or "avatar" are
                            // caught and logged. Rows already posted before the error stay in the
                            // list.
                            try {
                                val dataJsonObject = JSONObject(decryptMessage).getJSONObject("data")
                                val managerJsonArray = dataJsonObject.getJSONArray("managerList")
                                // This runs on an OkHttp thread, so UI work is posted. The clear
                                // is posted before the per-row adds, and the main thread runs
                                // posts in order, so the list empties first. Selection and the
                                // greyed finish button are reset together.
                                runOnUiThread {
                                    groupTransferAdapter?.removeAll()
                                    transferTargetId = -1
                                    findViewById<MaterialButton>(R.id.bAgtTransferFinish).backgroundTintList =
                                        ContextCompat.getColorStateList(BaseApplication.context, R.color.color_aaaaaa)
                                }
                                for (i in 0 until managerJsonArray.length()) {
                                    val manager = managerJsonArray.getJSONObject(i)
                                    val bean = GroupTransferBean().apply {
                                        // A row without an "id" gets 0.
                                        id = manager.optInt("id", 0)
                                        nickname = manager.optString("nickname")
                                        avatarUrl = manager.getJSONObject("avatar").optString("url")
                                        avatarToken = manager.getJSONObject("avatar").optString("token")
                                        // Rows start unchecked, matching the reset
                                        // transferTargetId of -1.
                                        groupTransferChecked = View.GONE
                                    }
                                    runOnUiThread {
                                        // The keyword is read when the posted task runs on the
                                        // main thread. contains is a case-sensitive substring
                                        // test: with the keyword "an", "Dan" is kept but "Anna" is
                                        // dropped.
                                        if (searchKeyword == "") {
                                            groupTransferAdapter?.add(bean)
                                        } else if (bean.nickname.contains(searchKeyword)) { //篩選功能
                                            groupTransferAdapter?.add(bean)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                Lcg.d("e: $e")
                            }
                        }
                        //endregion
                    }
                    //endregion
                }
            }
            //endregion
        }
    }

    /**
     * Receives the room manager's outcome for the transfer request sent by finishClickConsumer.
     */
    private val groupListRoomManagerListener = object : OnGroupInfoSettingPageListener() {
        override fun onRoomError(e: Throwable) {
            Lcg.i("onRoomError: $e")
        }

        override fun transferredGroupSuccess(isSuccess: Boolean) {
            super.transferredGroupSuccess(isSuccess)
            Lcg.d("transferredGroupSuccess: $isSuccess")
            // The screen closes whether isSuccess is true or false.
            onBackPressed()
        }
    }

    private val groupTransferAdapterListener = object : OnGroupTransferClickListener {
        // visibility is the row's check mark after the tap: GONE means the row was unchecked, and
        // any other value means it is now selected.
        override fun onGroupTransferCheck(position: Int, visibility: Int) {
            when (visibility) {
                View.GONE -> {
                    transferTargetId = -1
                    findViewById<MaterialButton>(R.id.bAgtTransferFinish).let {
                        it.backgroundTintList =
                            ContextCompat.getColorStateList(BaseApplication.context, R.color.color_aaaaaa)
                    }
                }
                else -> {
                    // The id comes from the adapter row at position, and falls back to 0 rather
                    // than -1 if the row cannot be found.
                    transferTargetId = groupTransferAdapter?.groupRosterList?.get(position)?.id ?: 0
                    findViewById<MaterialButton>(R.id.bAgtTransferFinish).let {
                        it.backgroundTintList =
                            ContextCompat.getColorStateList(BaseApplication.context, R.color.color_primary)
                    }
                }
            }
            // The adapter is updated only after transferTargetId and the button colour are set.
            groupTransferAdapter?.setChecked(position, visibility)
        }
    }

    /**
     * Back key while the search field is open: with empty text the collapsed search button
     * returns; with text, the field stays visible and only the keyboard is hidden, keeping the
     * filter on view.
     */
    private val etAgtEditSearchTextKeycodeBack = object : OnKeyboardDismissListener {
        override fun onKeyboardDismiss() {
            if (findViewById<KeyboardDismissListenerEditText>(R.id.etAgtEditSearchText).text.toString().isEmpty()) {
                buttonSearchVisible()
            } else {
                findViewById<MaterialButton>(R.id.bAgtStartSearch).let {
                    it.visibility = View.GONE
                }
                findViewById<MaterialTextView>(R.id.tvAgtSearchText).let {
                    it.visibility = View.GONE
                }
                findViewById<AppCompatImageView>(R.id.ivAgtSearchIcon).let {
                    it.visibility = View.GONE
                }
                findViewById<KeyboardDismissListenerEditText>(R.id.etAgtEditSearchText).let {
                    it.visibility = View.VISIBLE
                }
                findViewById<MaterialTextView>(R.id.tvAgtEditSearchGroup).let {
                    it.visibility = View.VISIBLE
                }
                findViewById<AppCompatImageView>(R.id.ivAgtEditSearchIcon).let {
                    it.visibility = View.VISIBLE
                }
                KeyBoardUtils().hideSoftKeyBoard(this@GroupTransferActivity, findViewById(R.id.etAgtEditSearchText))
            }
        }
    }

    override fun getItemSectionStr(position: Int): String {
        // A first pinyin character of "^" is shown as the "#" section. Because toString is called
        // on a nullable value, a missing adapter or row yields the label "null".
        if ("^" == groupTransferAdapter?.groupRosterList?.get(position)?.nicknameFirstWordPinyin.toString()) {
            return "#"
        } else {
            return groupTransferAdapter?.groupRosterList?.get(position)?.nicknameFirstWordPinyin.toString()
        }
    }
}
