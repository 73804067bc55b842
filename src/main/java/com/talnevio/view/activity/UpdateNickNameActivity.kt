/*
 * Lets the user edit their nickname and submit it over the app's WebSocket, closing the screen
 * once the server confirms the change. initView loads the current nickname from UserManager into
 * the text field, and the submit button stays disabled while the text is empty or unchanged.
 * Submitting builds an update-profile message and sends it through the shared SocketManager. The
 * listener installed in onCreate decrypts each incoming frame, shows an error dialog on any
 * non-success status, and on an updateProfileMessage event stores the new nickname and finishes.
 * initView must run before initClickListener because the listeners use the views it binds.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.profile.ProfileMessage
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.UpdateProfileMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.dialog.DialogUtils
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class UpdateNickNameActivity : BaseActivity() {
    lateinit var clToolbar: ConstraintLayout
    lateinit var tvActivityTitle: MaterialTextView
    lateinit var ibLeftBtn: ImageButton
    lateinit var ivRightBtn: ImageView
    lateinit var tvRightBtnTxt: MaterialTextView
    lateinit var clContent: ConstraintLayout
    lateinit var etCunNickName: TextInputEditText

    /**
     * Baseline nickname captured in initView; comparing the field against it decides whether
     * submitting is allowed.
     */
    private var nickname = ""

    /**
     * Every exit path sets RESULT_OK, including cancelling with the left button or system back, so
     * the result code alone does not tell the caller whether the nickname changed.
     */
    private fun back() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun enterButtonBackgroundColorSetting() {
        val nickNameStr = etCunNickName.text.toString()
        // For example, with stored "Amy": the field "Amy" or "" leaves the button disabled and
        // gray, while "Amy2" enables it with the colored image.
        if (nickNameStr == nickname || nickNameStr.isEmpty()) {
            ivRightBtn.isEnabled = false
            ivRightBtn.setImageResource(R.drawable.graybnt_04)
        } else {
            ivRightBtn.isEnabled = true
            ivRightBtn.setImageResource(R.drawable.colorbnt_04)
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // Text changes are debounced by 300 ms, so the button state updates only after typing
        // pauses; the subscriber re-reads the field itself rather than using the emitted string.
        CommonUtils.observeMainSkip(
            etCunNickName.textChanges()
                .debounce(300, TimeUnit.MILLISECONDS),
            1L
        )
            .map {
                it.toString()
            }.subscribe {
                enterButtonBackgroundColorSetting()
            }

        // throttleFirst drops further taps within 300 ms of the first, so a double tap cannot
        // finish the screen twice.
        ibLeftBtn.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                //未按完成鈕 不做修改
                KeyBoardUtils().hideSoftKeyBoard(this, ivRightBtn)
                back()
                overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
            }
        ivRightBtn.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyBoardUtils().hideSoftKeyBoard(this, ivRightBtn)
                // Sending does not close the screen; closing waits for the server's confirmation
                // in okHttpListener.
                sendProfile(etCunNickName.text.toString())
            }

        clContent.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyBoardUtils().hideSoftKeyBoard(this, ivRightBtn)
            }
    }

    private fun initView() {
        clToolbar = findViewById(R.id.bar)
        tvActivityTitle = findViewById(R.id.tvActivityTitle)
        ibLeftBtn = findViewById(R.id.ibLeftBtn)
        ivRightBtn = findViewById(R.id.ivRightBtn)
        tvRightBtnTxt = findViewById(R.id.tvRightBtnTxt)
        //clToolbar 設定
        ibLeftBtn.visibility = View.VISIBLE
        ivRightBtn.visibility = View.VISIBLE
        ibLeftBtn.setImageResource(R.drawable.back_262626)
        tvActivityTitle.text = resources.getString(R.string.nickname_title)
        tvActivityTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        tvActivityTitle.setTextColor(Color.parseColor("#2d2d2d"))
        clToolbar.setBackgroundColor(Color.parseColor("#ededed"))
        clContent = findViewById(R.id.clContent)
        etCunNickName = findViewById(R.id.etCunNickName)
        nickname = UserManager.getInstance().nickname
        etCunNickName.setText(nickname)
        // Called directly because the debounced stream lags; the field equals the stored nickname
        // here, so the button starts disabled.
        enterButtonBackgroundColorSetting()
    }

    private fun sendProfile(nickName: String) {
        val socketManager = SocketManager.getInstance()
        // Only the nickname is set; the factory's other three arguments are null.
        val sendMessageFactory = UpdateProfileMessageFactory(nickName, null, null, null).createSend
        CommonUtils.sendProfileMessage(SocketManager.Companion, sendMessageFactory, socketManager)
    }

    /**
     * Unlike the left button, system back closes without the slide animation.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_nick_name)
        initView()
        initClickListener()
        // Routes incoming socket frames to this screen's listener, whose handling depends on the
        // views bound above.
        changeSocketListener(okHttpListener)
    }

    val okHttpListener = object : WebSocketListener() {

        // OkHttp calls this off the main thread, which is why each UI step below is wrapped in
        // runOnUiThread.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            val turnsType = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val socketOnMessageBean: SocketOnMessageBean<String> =
                Gson().fromJson(bytes.utf8(), turnsType)

            // The frame's message field is encrypted with the user's keys; the decrypted text is
            // JSON that is parsed again for each field read below.
            val decryptMessage = AesManager.decryptAES(
                UserManager.getInstance().shaKey,
                UserManager.getInstance().aesKey,
                socketOnMessageBean.message
            )

            Lcg.d("okHttpClientWebSocket", " decryptMessage: $decryptMessage")

            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = CommonUtils.optJsonString(decryptMessage, "statusCode")
            val data = JSONObject(decryptMessage).optJSONObject("data")
            //有錯誤就印 error dialog 並且直接 return
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@UpdateNickNameActivity).createErrorMessageDialog(
                        eventCode,
                        statusCode
                    )
                }
                // Returning here leaves the stored nickname untouched and the screen open, so the
                // user can submit again.
                return
            }

            // Only mode "C" with event "updateProfileMessage" acts; any other mode or event,
            // including a missing event that falls back to "jsonValueNull", is ignored.
            when (socketOnMessageBean.mode) {
                "C" -> {
                    when (CommonUtils.optJsonStringDefault(decryptMessage, "event", "jsonValueNull")) {
                        "updateProfileMessage" -> {
                            val profileMessage = Gson().fromJson(
                                "$data",
                                object : TypeToken<ProfileMessage>() {}.type
                            ) as ProfileMessage
                            Lcg.d("okHttpClientWebSocket", " profileMessage: $profileMessage")

                            // The nickname stored is the one the server returns in data, not the
                            // field text.
                            UserManager.getInstance().nickname = profileMessage.nickname
                            runOnUiThread {
                                back()
                                overridePendingTransition(
                                    R.anim.no_animation,
                                    R.anim.top_to_bottom_exit
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
