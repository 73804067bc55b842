/*
 * Shows two notification switches seeded from UserManager and sends each user toggle to the server
 * through SocketManager.sendProfileMessage. onCreate builds the views, wires the Rx listeners,
 * then passes its WebSocketListener to changeSocketListener. That listener decodes each binary
 * frame as a SocketOnMessageBean and decrypts its message with UserManager's keys. On status
 * "0000" in mode "C", it posts a sync task to the UI thread that writes the new value back into
 * UserManager. Per-switch flags decide which checked-change emissions actually send: the skip flag
 * drops the first one, and the suppress flag drops one more when set.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.igexin.sdk.PushManager
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.UpdateNotificationDisplayChatMessageFactory
import com.talnevio.logic.factory.sendfactory.UpdateNotificationOptionMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class SettingNotificationActivity : BaseActivity() {
    private lateinit var barLayout: ConstraintLayout
    private lateinit var titleTextView: MaterialTextView
    private lateinit var leftButton: ImageButton
    private lateinit var rightButton: ImageButton

    private lateinit var notificationSwitch: SwitchCompat
    private lateinit var notificationInfoSwitch: SwitchCompat

    /**
     * When true, the next notificationSwitch change is swallowed and the flag resets itself to
     * false, so that change sends nothing; suppressInfoUpdate does the same for
     * notificationInfoSwitch.
     */
    var suppressOptionUpdate = false
    var suppressInfoUpdate = false

    // 因为 RxCompoundButton.checkedChanges 会多调用一次，所以跳过第一次
    private var skipOptionToggle = true
    private var skipInfoToggle = true

    /**
     * OkHttp calls onMessage on its own thread, so all dialog and state work below is posted with
     * runOnUiThread; only the binary-frame overload is overridden here.
     */
    private val okHttpClientWebSocket = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            val text = bytes.utf8()
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val socketOnMessageBeanString = Gson().fromJson<SocketOnMessageBean<String>>(text, type)
            // The decrypted text is parsed as JSON below; text that is not valid JSON makes the
            // JSONObject constructor throw out of onMessage.
            val decryptMessage = AesManager.decryptAES(
                UserManager.instance.shaKey,
                UserManager.instance.aesKey,
                socketOnMessageBeanString.message
            )
            Lcg.d("okHttpClientWebSocket", " decryptMessage: $decryptMessage")
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")
            // data is null when the key is missing, and the sync tasks then fall back to true.
            val data = JSONObject(decryptMessage).optJSONObject("data")

            // Any statusCode other than "0000" shows an error dialog and returns before the event
            // dispatch.
            if (statusCode != "0000") {
                runOnUiThread { DialogUtils(this@SettingNotificationActivity).createErrorMessageDialog(eventCode, statusCode) }
                return
            }

            if (socketOnMessageBeanString.mode == "C") {
                // A missing "event" becomes "jsonValueNull", which matches no branch, so it is
                // ignored like any other unknown event.
                when(JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                    "updateNotificationDisplayChatMessage" -> {
                        // Only UserManager is updated here; the switch keeps its current checked
                        // state.
                        val r = NotificationInfoSyncTask(data)
                        this@SettingNotificationActivity.runOnUiThread(r)
                    }
                    "updateNotificationOptionMessage" -> {
                        val r = NotificationOptionSyncTask(data)
                        this@SettingNotificationActivity.runOnUiThread(r)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_notification)
        initView()
        initClickListener()

        // Registered last, after the switches are seeded and subscribed.
        changeSocketListener(okHttpClientWebSocket)
    }

    private fun initView() {
        barLayout = findViewById(R.id.bar)
        titleTextView = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ibRightBtn)

        barLayout.setBackgroundResource(R.color.color_ededed)
        leftButton.visibility = View.VISIBLE
        rightButton.visibility = View.INVISIBLE

        leftButton.setImageResource(R.drawable.back_262626)

        titleTextView.text = resources.getString(R.string.setting_notification)
        titleTextView.setTextColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_2d2d2d))
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)

        notificationSwitch = findViewById(R.id.scCsnNotification)
        notificationInfoSwitch = findViewById(R.id.scCsnNotificationInfo)
        // These values are set before initClickListener subscribes, so the emission on
        // subscription carries them, and that is the emission the skip flags drop.
        notificationSwitch.isChecked = UserManager.instance.notificationOption
        notificationInfoSwitch.isChecked = UserManager.instance.notificationInfoDisplay
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst lets the first tap through and drops the rest within 300 ms: taps at 0 and
        // 200 ms call back() once, and a tap at 350 ms calls it again.
        leftButton.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe { back() }
        notificationSwitch.checkedChanges().subscribe {
            // Example: subscription emits true, skipOptionToggle flips from true to false and
            // nothing is sent. The user's next toggle to false then reaches
            // updateNotificationState(false) unless suppressOptionUpdate is set. The skip flag is
            // never set back to true.
            if (skipOptionToggle) {
                skipOptionToggle = !skipOptionToggle
                return@subscribe
            }
            if (suppressOptionUpdate) {
                suppressOptionUpdate = !suppressOptionUpdate
                return@subscribe
            }
            updateNotificationState(it)
        }
        notificationInfoSwitch.checkedChanges().subscribe {
            // Same two-stage gating as the option switch, using the info flags.
            if (skipInfoToggle) {
                skipInfoToggle = !skipInfoToggle
                return@subscribe
            }
            if (suppressInfoUpdate) {
                suppressInfoUpdate = !suppressInfoUpdate
                return@subscribe
            }
            updateNotificationInfoState(it)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onBackPressed() {
        back()
    }

    private fun back() {
        Lcg.d("back", "back")
        finish()
        // Called right after finish so closing uses this slide pair instead of the default
        // transition.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    private fun updateNotificationInfoState(isCheck: Boolean) {
        Lcg.d(packageName, "scCsnNotificationInfo : $isCheck")

        // This method does not touch UserManager; the stored value changes only in
        // NotificationInfoSyncTask when the matching event comes back.
        SocketManager.instance.sendProfileMessage(UpdateNotificationDisplayChatMessageFactory(isCheck).createSend)
    }

    private fun updateNotificationState(isCheck: Boolean) {
        Lcg.d(packageName, "scCsnNotification : $isCheck")

        // The push client id from PushManager is sent together with the option flag in one
        // message.
        val clientID = PushManager.getInstance().getClientid(this)
        SocketManager.instance.sendProfileMessage(
            UpdateNotificationOptionMessageFactory(isCheck, clientID).createSend)
    }
}
