/*
 * A screen for changing the user's app ID. It fills its views from the values cached in
 * UserManager and enables the confirm button only while the typed ID is valid and differs from the
 * stored one. On confirm, it sends an update over the socket. The reply arrives on socketListener,
 * which decrypts it and shows an error dialog on a bad status; on a profile update it stores the
 * new values and closes with RESULT_OK. onCreate must run initView before initClickListener,
 * because the listeners use the lateinit views.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.UpdateProfileMessageFactory
import com.talnevio.utils.KeyBoardUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import okio.ByteString
import org.json.JSONObject

class UpdateAppIdActivity : BaseActivity() {
    private lateinit var toolbarLayout: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var titleView: com.google.android.material.textview.MaterialTextView
    private lateinit var leftButton: android.widget.ImageButton
    private lateinit var rightButton: android.widget.ImageView
    private lateinit var rightButtonText: com.google.android.material.textview.MaterialTextView
    private lateinit var contentLayout: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var appIdEditText: com.google.android.material.textfield.TextInputEditText
    private lateinit var avatarImage: androidx.appcompat.widget.AppCompatImageView
    private lateinit var nickNameText: com.google.android.material.textview.MaterialTextView
    private lateinit var idText: com.google.android.material.textview.MaterialTextView
    /**
     * Baseline the typed text is compared against, so the confirm button stays disabled while the
     * input equals the stored ID.
     */
    private var currentAppId = ""

    /**
     * Callbacks arrive on the socket thread, so every view or dialog change below is posted with
     * runOnUiThread.
     */
    val socketListener = object : okhttp3.WebSocketListener() {
        override
        fun onMessage(webSocket: okhttp3.WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            com.talnevio.logic.Lcg.d("okHttpClientWebSocket", StringBuilder().append(" txt: ").append(bytes.utf8()).toString())
            val beanType = object : com.google.gson.reflect.TypeToken<com.talnevio.bean.SocketOnMessageBean<String>>() {}.getType()
            val bean = com.google.gson.Gson().fromJson<com.talnevio.bean.SocketOnMessageBean<String>>(bytes.utf8(), beanType)
            // The outer JSON only wraps the payload: the real event is the AES-decrypted
            // bean.message, using both keys held by UserManager.
            val decryptMessage = com.talnevio.logic.AesManager.decryptAES(com.talnevio.logic.UserManager.getInstance().shaKey, com.talnevio.logic.UserManager.getInstance().aesKey, bean.message)
            com.talnevio.logic.Lcg.d("okHttpClientWebSocket", " decryptMessage: ".plus(decryptMessage))
            // optString yields "" for a missing key, so a payload without statusCode fails the
            // check below. data stays null when absent.
            var eventCode: String = org.json.JSONObject(decryptMessage).optString("eventCode")
            var statusCode: String = org.json.JSONObject(decryptMessage).optString("statusCode")
            var data: JSONObject? = org.json.JSONObject(decryptMessage).optJSONObject("data")

            // Checked before the mode, so an error status on any event ends here with a dialog and
            // the screen stays open.
            if (statusCode != "0000") { //不正確狀態
                runOnUiThread(object : Runnable {
                    override
                    fun run() {
                        val dialog = com.talnevio.utils.dialog.DialogUtils(this@UpdateAppIdActivity)
                        dialog.createErrorMessageDialog(eventCode, statusCode)
                    }
                })
                return
            }

            // Only mode "C" with event "updateProfileMessage" does anything; the "jsonValueNull"
            // default can never match, so a missing event is ignored.
            when(bean.mode) {
                "C" -> {
                    when(org.json.JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                        "updateProfileMessage" -> {
                            val gson = com.google.gson.Gson()
                            val profileJson = data.toString()
                            val profileType = object : com.google.gson.reflect.TypeToken<com.talnevio.bean.profile.ProfileMessage>() {}.getType()
                            val profileMessage = gson.fromJson<com.talnevio.bean.profile.ProfileMessage>(profileJson, profileType)
                            com.talnevio.logic.Lcg.d("okHttpClientWebSocket", " profileMessage: ".plus(profileMessage))
                            // Stores the server-confirmed values in the shared UserManager rather
                            // than the typed text, so screens reading it later see what the server
                            // accepted.
                            com.talnevio.logic.UserManager.getInstance().appIdValue = profileMessage.appId.value
                            com.talnevio.logic.UserManager.getInstance().appIdModify = profileMessage.appId.modify
                            runOnUiThread {
                                back()
                                overridePendingTransition(com.talnevio.R.anim.no_animation, com.talnevio.R.anim.top_to_bottom_exit)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun
            onCreate(savedInstanceState
                     : android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.talnevio.R.layout.activity_update_app_id)
        initView()
        initClickListener()
        // Registered after initView so a reply can never reach back() or the views before they
        // exist.
        changeSocketListener(socketListener)
    }

    /**
     * RESULT_OK is set on every exit, including a plain back press, so the caller cannot tell from
     * the result code whether the ID changed.
     */
    private fun back() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        back()
    }

    private fun initView() {
        toolbarLayout = findViewById(com.talnevio.R.id.bar)
        titleView = findViewById(com.talnevio.R.id.tvActivityTitle)
        leftButton = findViewById(com.talnevio.R.id.ibLeftBtn)
        rightButton = findViewById(com.talnevio.R.id.ivRightBtn)
        rightButtonText = findViewById(com.talnevio.R.id.tvRightBtnTxt)
        leftButton.visibility = View.VISIBLE
        rightButton.visibility = View.VISIBLE
        titleView.text = resources.getString(com.talnevio.R.string.appid_title)
        leftButton.setImageResource(com.talnevio.R.drawable.back_262626)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
        titleView.setTextColor(Color.parseColor("#2d2d2d"))
        toolbarLayout.setBackgroundColor(Color.parseColor("#ededed"))

        contentLayout = findViewById(com.talnevio.R.id.clContent)

        avatarImage = findViewById(R.id.ivCuaMemberAvatar)
        nickNameText = findViewById(R.id.tvCuaNickName)
        idText = findViewById(R.id.tvCuaID)
        appIdEditText = findViewById(R.id.etCuaAppId)

        currentAppId = UserManager.getInstance().nickname
        appIdEditText.setText(currentAppId)
        enterButtonBackgroundColorSetting()

        // The avatar request carries the stored avatar token as a "token" header, and the same
        // default picture covers loading and failure. RoundedCorners takes a radius in pixels.
        val builder = Glide.with(this)
            .load(
                GlideUrl(
                    UserManager.getInstance().avatarUrl,
                    LazyHeaders.Builder().addHeader("token", UserManager.getInstance().avatarToken).build()
                )
            )
            .placeholder(R.drawable.default_user_head_picture_cccccc)
            .error(R.drawable.default_user_head_picture_cccccc)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(RoundedCorners(12))
        builder.into(avatarImage)

        nickNameText.text = UserManager.getInstance().nickname
        // Replaces the value set from the nickname above, so the edit text, the "ID:" label and
        // the validation baseline all use the stored app ID.
        currentAppId = UserManager.getInstance().appIdValue
        idText.text = StringBuffer().append("ID:").append(currentAppId).toString()
        appIdEditText.setText(currentAppId)
    }

    private fun enterButtonBackgroundColorSetting() {
        val appid = appIdEditText.text.toString()
        // The regex needs a letter first, then 5 to 19 letters, digits, underscores or hyphens, so
        // 6 to 20 characters in total. For example, "ab1234" passes, "1abcde" fails on its first
        // character, and a 21-character ID fails the regex.
        if (!"" . equals(appid) && (appid != currentAppId) && (appid.length >= 6) && java.util.regex.Pattern.matches("[a-zA-Z][a-zA-Z0-9\\_\\-]{5,19}", appid)) {
            rightButton.isEnabled = true
            rightButton.setImageResource(com.talnevio.R.drawable.colorbnt_04)
        } else {
            rightButton.isEnabled = false
            rightButton.setImageResource(com.talnevio.R.drawable.graybnt_04)
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // textChanges emits the current text on subscribe. skip(1) drops that first debounced
        // value, which setText in initView already validated. debounce runs off the main thread,
        // so observeOn brings results back before the views are touched.
        appIdEditText.textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toString() }
            .subscribe {
                enterButtonBackgroundColorSetting()
            }

        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap cannot
        // call back() twice.
        leftButton.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyBoardUtils().hideSoftKeyBoard(this, rightButton)
                back()
                overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
            }

        rightButton.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyBoardUtils().hideSoftKeyBoard(this, rightButton)
                // Sends the raw text. The screen closes only once the socket reply confirms the
                // update, so a failed send leaves the user here to retry.
                sendProfile(appIdEditText.text.toString())

            }

        contentLayout.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyBoardUtils().hideSoftKeyBoard(this, rightButton)
            }
    }

    private fun sendProfile(appId : String) {
        val socketManager = SocketManager.getInstance()

        // Only the second argument carries a value; the three nulls are passed as they stand.
        var sendProfile = UpdateProfileMessageFactory(null, appId, null, null)
            .createSend
        socketManager.sendProfileMessage(sendProfile)
    }
}
