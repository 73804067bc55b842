/*
 * Lets the user pick male or female and submit the choice over the app's socket connection.
 * initView copies the stored gender from UserManager into originalGender and selectedGender and
 * shows the matching checkmark. Row taps change selectedGender, swap the checkmarks and re-check
 * whether the confirm button is enabled. Confirm sends an update profile message through
 * SocketManager, and the reply arrives in the WebSocket listener. The listener decrypts the reply,
 * stores the returned gender and closes the screen with RESULT_OK. onCreate must bind the views
 * before the click listeners and the socket listener use them.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.profile.ProfileMessage
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.UpdateProfileMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * 讓使用者更新性別
 */
class UpdateGenderActivity : BaseActivity() {

    lateinit var clToolbar: ConstraintLayout
    lateinit var tvActivityTitle: MaterialTextView
    lateinit var ibLeftBtn: ImageButton
    lateinit var ivRightBtn: ImageView
    lateinit var tvRightBtnTxt: MaterialTextView

    lateinit var ivCugMaleSelect: AppCompatImageView
    lateinit var ivCugFemaleSelect: AppCompatImageView

    lateinit var vCugMale: View
    lateinit var vCugFemale: View

    /**
     * Gender read from UserManager when the screen opens; the confirm button stays disabled while
     * selectedGender equals it.
     */
    private var originalGender: String = ""

    /**
     * Current choice, set to "M" or "F" by a row tap; it starts as the stored value, which may be
     * "N" or any other string.
     */
    private var selectedGender: String = ""

    /**
     * Runs on OkHttp's thread rather than the main thread, so every dialog and view change below
     * is posted with runOnUiThread.
     */
    private val okHttpClientWebSocket: WebSocketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("okHttpClientWebSocket", " txt: " + bytes.utf8())
            val messageType = object : TypeToken<SocketOnMessageBean<String>>() {
            }.type
            // The frame's message field holds encrypted text; if parsing yields null, the !! below
            // throws.
            val messageBean = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), messageType)

            //先解密，解密完之後會是json格式
            val decryptMessage = AesManager.decryptAES(UserManager.getInstance().shaKey, UserManager.getInstance().aesKey, messageBean!!.message)
            Lcg.d("okHttpClientWebSocket", " decryptMessage: $decryptMessage")

            // The decrypted text must be JSON, or the JSONObject constructor throws.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = CommonUtils.optJsonString(decryptMessage, "statusCode")
            val dataJson = JSONObject(decryptMessage).optJSONObject("data")

            //狀態碼異常時顯示錯誤對話框
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@UpdateGenderActivity).createErrorMessageDialog(eventCode, statusCode)
                }
                return
            }

            // Only mode "C" with event "updateProfileMessage" acts. A missing event falls back to
            // "jsonValueNull", which matches no branch, so such frames are ignored.
            when (messageBean.mode) {
                "C" -> {
                    when (CommonUtils.optJsonStringDefault(decryptMessage, "event", "jsonValueNull")) {
                        "updateProfileMessage" -> {
                            val messageType = object : TypeToken<ProfileMessage?>() {}.type
                            val profileMessage = Gson().fromJson<ProfileMessage?>(dataJson.toString(), messageType)
                            Lcg.d("okHttpClientWebSocket", " profileMessage: $profileMessage")

                            // Stores the gender from the reply, not selectedGender, so UserManager
                            // holds what the server sent back.
                            UserManager.getInstance().gender = profileMessage!!.gender
                            runOnUiThread {
                                back()
                                // Closes with a top-to-bottom exit, unlike the toolbar back
                                // button, which slides sideways.
                                overridePendingTransition(R.anim.no_animation, R.anim.top_to_bottom_exit)
                            }
                        }
                    }
                }
            }
        }
    }

    //按下返回鍵以及toolbar的back
    private fun back() {
        // Every exit reports RESULT_OK, including leaving without a change, so the caller can't
        // learn from the result code alone whether the gender changed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 變更選擇的性別為哪一個
     */
    private fun changeSelectState(currentSelect: AppCompatImageView, other: AppCompatImageView) {
        // Leaves exactly one checkmark visible; the "N" branch in initView is the only place both
        // are hidden.
        currentSelect.visibility = View.VISIBLE
        other.visibility = View.GONE
    }

    private fun enterButtonBackgroundColorSetting() {
        // Example: stored "M", the user taps female and then male; selectedGender is "M" again, so
        // the button turns gray and disabled.
        if (selectedGender == originalGender) { // 假如初始設定的跟現在的一樣，就把右邊的按鈕設定成灰色按鈕
            ivRightBtn.isEnabled = false
            ivRightBtn.setImageResource(R.drawable.graybnt_04)
        } else {
            ivRightBtn.isEnabled = true
            ivRightBtn.setImageResource(R.drawable.colorbnt_04)
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst lets one click through and drops any others within the next 300 ms, so a
        // double tap can't send two update messages.
        ibLeftBtn.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    back()
                    overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
                }
            })

        ivRightBtn.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // Reads the field at click time; the button is enabled only while this differs
                    // from originalGender.
                    sendProfile(selectedGender)
                }
            })

        vCugMale.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    selectedGender = "M"
                    changeSelectState(ivCugMaleSelect, ivCugFemaleSelect)
                    enterButtonBackgroundColorSetting()
                }
            })

        vCugFemale.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    selectedGender = "F"
                    changeSelectState(ivCugFemaleSelect, ivCugMaleSelect)
                    enterButtonBackgroundColorSetting()
                }
            })
    }

    private fun initView() {
        clToolbar = findViewById(R.id.bar)
        tvActivityTitle = findViewById(R.id.tvActivityTitle)
        ibLeftBtn = findViewById(R.id.ibLeftBtn)
        ivRightBtn = findViewById(R.id.ivRightBtn)
        tvRightBtnTxt = findViewById(R.id.tvRightBtnTxt)

        ibLeftBtn.visibility = View.VISIBLE
        ivRightBtn.visibility = View.VISIBLE
        tvActivityTitle.text = resources.getString(R.string.gender_title)

        ibLeftBtn.setImageResource(R.drawable.back_262626)
        tvActivityTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        tvActivityTitle.setTextColor(Color.parseColor("#2d2d2d"))
        clToolbar.setBackgroundColor(Color.parseColor("#ededed"))


        ivCugMaleSelect = findViewById(R.id.ivCugMaleSelect)
        ivCugFemaleSelect = findViewById(R.id.ivCugFemaleSelect)

        vCugMale = findViewById(R.id.vCugMale)
        vCugFemale = findViewById(R.id.vCugFemale)

        // Both fields start equal, so the confirm button begins disabled until a different row is
        // tapped.
        originalGender = UserManager.getInstance().gender
        selectedGender = UserManager.getInstance().gender

        // A stored value other than "M", "F" or "N" leaves both checkmarks as the layout defines
        // them.
        when (UserManager.getInstance().gender) {
            "M" -> {
                changeSelectState(ivCugMaleSelect, ivCugFemaleSelect)
            }
            "F" -> {
                changeSelectState(ivCugFemaleSelect, ivCugMaleSelect)
            }
            "N" -> { //沒選
                ivCugMaleSelect.visibility = View.GONE
                ivCugFemaleSelect.visibility = View.GONE
            }
        }

        enterButtonBackgroundColorSetting()
    }

    /**
     * ivRightBtn的click，送出選擇的性別 ( M or F )
     */
    private fun sendProfile(selectedGender: String) {
        val socketManager = SocketManager.getInstance()
        // Only the gender argument is filled; the other three are null.
        val profile = UpdateProfileMessageFactory(null, null, selectedGender, null).createSend
        // Nothing is returned here; the server's answer comes back asynchronously in
        // okHttpClientWebSocket.
        CommonUtils.sendProfileMessage(SocketManager.Companion, profile, socketManager)
    }

    /**
     * Skips super and sets no transition, so hardware back uses the default animation but still
     * returns RESULT_OK.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update_gender)
        initView()
        initClickListener()
        // Handed over last, after initView, because the listener's handlers call back() and show
        // dialogs on this activity.
        changeSocketListener(okHttpClientWebSocket)
    }
}
