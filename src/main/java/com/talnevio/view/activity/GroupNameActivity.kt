/*
 * Lets the user rename a group chat. The text field is prefilled with the name from the launching
 * intent, and edits switch the finish button's tint and the clear icon. Finish sends the trimmed
 * text over the socket. Socket replies are decrypted; a status other than "0000" shows an error
 * dialog, and an "updateGroupMessage" event is passed to GroupListRoomManager. This page registers
 * groupListListener there, and its success callback closes the page. Between onResume and onPause,
 * a local broadcast receiver closes the page with a result code when the user leaves the group, is
 * removed from it, or the group is disbanded.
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
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.UpdateGroupMessageBean
import com.talnevio.listener.room.OnGroupInfoSettingPageListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.UpdateGroupMessageFactory
import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.dialog.DialogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_group_name.*
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class GroupNameActivity : BaseActivity() {
    /**
     * Read from the "conversation_id" extra in initBundle. It identifies the group in the update
     * request built by finishClickConsumer.
     */
    private var conversationId = ""
    private var groupName = ""
    private var activityOptions: ActivityOptions? = null

    /**
     * initBundle must run before initComponent so groupName is set before it is copied into the
     * field. setContentView must come first because the later steps use the layout's views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_name)

        setWindow()
        initBundle()
        initComponent()
        initListener()
        initClickListener()
    }

    private fun setWindow() {
        this.window.decorView.background = ContextCompat.getDrawable(this, R.color.color_ededed)

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Older devices get the text
        // colour instead so the status bar icons stay readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            this.window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    private fun initBundle() {
        // With no extras, both fields keep their empty defaults.
        intent.extras?.run {
            this@GroupNameActivity.conversationId = this.getString("conversation_id", "")
            this@GroupNameActivity.groupName = this.getString("name", "")
        }
    }

    private fun initComponent() {
        this.activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        Glide.with(this).load(R.drawable.clear).into(this@GroupNameActivity.ivAgnEditClean)
        this@GroupNameActivity.etAgnEditGroupName.setText(this@GroupNameActivity.groupName)
    }

    private fun initListener() {
        // Routes socket traffic to socketListener, and registers groupListListener so the
        // manager's result comes back to this page. onDestroy clears that registration.
        changeSocketListener(socketListener)
        GroupListRoomManager.instance.groupInfoSettingPageListener = this.groupListListener
    }

    private val groupListListener = object : OnGroupInfoSettingPageListener() {
        override fun onRoomError(e: Throwable) {
            Lcg.i("onRoomError: $e")
        }

        // Closes the page whether isSuccess is true or false, after hiding the keyboard from the
        // name field.
        override fun updateGroupNameSuccess(isSuccess: Boolean) {
            super.updateGroupNameSuccess(isSuccess)

            Lcg.i("updateGroupNameSuccess: $isSuccess")
            KeyBoardUtils().hideSoftKeyBoard(this@GroupNameActivity, this@GroupNameActivity.etAgnEditGroupName)
            this@GroupNameActivity.onBackPressed()
        }
    }

    private val socketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.i("onMessage")

            // The outer frame is plain JSON with a string message. Only that message is encrypted,
            // and it is decrypted with the user's keys before its fields are read.
            val messageType = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val messageEntity: SocketOnMessageBean<String> = Gson().fromJson(bytes.utf8(), messageType)

            val decryptMessage = AesManager.decryptAES(UserManager.instance.shaKey, UserManager.instance.aesKey, messageEntity.message)

            // optString returns "" for a missing key, so a reply without statusCode fails the
            // "0000" check and shows the dialog.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")

            // websocket 回傳狀態
            if (statusCode != "0000") {
                // OkHttp delivers onMessage off the main thread, so the dialog is created on the
                // UI thread.
                this@GroupNameActivity.runOnUiThread {
                    val dialogUtils = DialogUtils(this@GroupNameActivity)
                    dialogUtils.createErrorMessageDialog(eventCode, statusCode)
                }

                return
            }

            when (messageEntity.mode) {
                "C" -> {
                    Lcg.d("decryptMessage: $decryptMessage / EVENT: ${JSONObject(decryptMessage).optString("event", "jsonValueNull")}")

                    // The "jsonValueNull" default means a reply without an event falls through
                    // without matching anything.
                    when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                        // update group message
                        "updateGroupMessage" -> {
                            Lcg.d("UPDATE_GROUP_MESSAGE")

                            val parameter = Gson().run {
                                // The update parameter is a JSON string nested in data. It is
                                // parsed a second time into UpdateGroupMessageBean before being
                                // wrapped as an "updateGroupName" action.
                                val parameter = JSONObject(decryptMessage).getJSONObject("data").optString("parameter")
                                val messageObject = object : TypeToken<UpdateGroupMessageBean>() {}.type
                                this.fromJson<UpdateGroupMessageBean>(parameter, messageObject)
                            }

                            // Group List
                            GroupListRoomManager.instance.updateGroupName(BaseActionData("updateGroupName", parameter))
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse of the enter animation so the page slides back out. Every close path
        // in this class goes through this method.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
        finish()
    }

    /**
     * event click listener
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first tap and drops any others within 200 ms. For example, taps
        // at 0, 150 and 250 ms give two clicks, at 0 and 250.
        this.ivAgnEditClean.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(cleanClickConsumer)
        // textChanges emits the current text as soon as it is subscribed. After the 300 ms
        // debounce, skip(1) drops that first value, normally the prefilled name. observeOn is
        // needed because debounce emits off the main thread and the consumer changes views.
        this.etAgnEditGroupName.textChanges().debounce(300, TimeUnit.MILLISECONDS)
                .skip(1).observeOn(AndroidSchedulers.mainThread())
                .map { it.toString() }.subscribe(nameChangedConsumer)

        this.bAgnEditGroupNameCancel.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(cancelClickConsumer)
        this.bAgnEditGroupNameFinish.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(finishClickConsumer)
    }

    /**
     * Hides the icon at once. The clear also fires a text change, so nameChangedConsumer applies
     * the empty state again about 300 ms later.
     */
    private val cleanClickConsumer = Consumer<Any> {
        ivAgnEditClean.visibility = View.GONE
        etAgnEditGroupName.text?.clear()
    }

    private val cancelClickConsumer = Consumer<Any> { onBackPressed() }

    /**
     * Empty text gives a grey finish button and no clear icon. Any other text gives the primary
     * tint and shows the icon.
     */
    private val nameChangedConsumer = Consumer<String> {
        if (it.isEmpty()) {
            bAgnEditGroupNameFinish.backgroundTintList = ContextCompat.getColorStateList(BaseApplication.instance, R.color.color_aaaaaa)
            ivAgnEditClean.visibility = View.GONE
        } else {
            bAgnEditGroupNameFinish.backgroundTintList = ContextCompat.getColorStateList(BaseApplication.instance, R.color.color_primary)
            ivAgnEditClean.visibility = View.VISIBLE
        }
    }

    private val finishClickConsumer = Consumer<Any> {
        val socketManager = SocketManager.instance
        // Sends the trimmed field text, so a name with padding such as "  a  " goes out as "a".
        // The page stays open until groupListListener reports back.
        val createSend: SendProfileProduct = UpdateGroupMessageFactory(this.conversationId, this.etAgnEditGroupName.text.toString().trim(), null).createSend
        socketManager.sendProfileMessage(createSend)
    }

    /**
     * 離開群組後關閉
     * 解散後關閉
     */
    private val broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive: ${intent?.extras?.getString("message")}")
            // Only these three message values act. Any other value, or a missing intent, is
            // ignored.
            when (intent?.extras?.getString("message")) {
                "broadcastReceiverLeaveGroup" -> {
                    // Null only when extras are absent; a missing "data" gives 0 through
                    // getLong's default.
                    val leavePlayer = intent.extras?.getLong("data", 0)
                    val myId = UserManager.instance.memberId

                    // The page closes only if the member who left is this user. A leave event for
                    // anyone else leaves the page open.
                    if (leavePlayer != null && leavePlayer == myId) {
                        KeyBoardUtils().hideSoftKeyBoard(this@GroupNameActivity, this@GroupNameActivity.etAgnEditGroupName)
                        setResult(996)
                        onBackPressed()
                    }
                }
                "broadcastReceiverDisbandGroup" -> {
                    setResult(995)
                    onBackPressed()
                }
                "broadcastReceiverRemovedGroup" -> {
                    // The removal body is read from the serializable "data" extra. The page closes
                    // only when removeIsMySelf is set.
                    val removeBody = intent.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean

                    if (removeBody.removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered for the "insert" action only while resumed and removed in onPause, so
        // broadcasts sent while the page is paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, IntentFilter("insert"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }

    override fun onDestroy() {
        // Clears the manager's listener only if it is still this page's, so a listener set by
        // another page is left in place.
        if (GroupListRoomManager.instance.groupInfoSettingPageListener === this.groupListListener) {
            GroupListRoomManager.instance.groupInfoSettingPageListener = null
        }
        super.onDestroy()
    }
}
