/*
 * Lets the user switch the app between Simplified and Traditional Chinese and saves the choice to
 * the server over the WebSocket. onCreate reads the stored language from UserManager, ticks the
 * matching row and enables the confirm button only when the selection differs from that stored
 * code. Confirming applies the locale through LanguageManager and sends an updateProfileMessage
 * request. The listener decrypts the server's reply and, on success, finishes with result code 105
 * and languageChanged set to true.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.profile.ProfileMessage
import com.talnevio.logic.AesManager
import com.talnevio.logic.LanguageManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.UpdateProfileMessageFactory
import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.utils.dialog.DialogUtils
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

class SettingLanguageActivity : BaseActivity() {
    private lateinit var tvActivityTitle: MaterialTextView
    private lateinit var clToolbar: ConstraintLayout
    private lateinit var ibLeftBtn: ImageButton
    private lateinit var tvRightBtnTxt: MaterialTextView
    private lateinit var ivRightBtn: ImageView
    private lateinit var ivCslChinaSelect: AppCompatImageView
    private lateinit var ivCslTaiwanSelect: AppCompatImageView
    private lateinit var vCslChina: View
    private lateinit var vCslTaiwan: View
    /**
     * Both strings use the stored form, such as "zh-CHS". Comparing them decides whether the
     * confirm button is enabled.
     */
    private var currentLanguage: String = ""
    private var selectLanguage: String = ""
    private var selectedLocale: Locale? = null
    /**
     * Becomes true only after the server confirms the update, so a plain back press reports false.
     */
    private var languageChanged: Boolean = false
    /**
     * Index 0 is Simplified (country CN) and index 1 is Traditional (TW). initView and the row
     * click handlers rely on this order.
     */
    private var locales = arrayListOf( // 語言清單
        Locale.SIMPLIFIED_CHINESE,
        Locale.TRADITIONAL_CHINESE
    )
    /**
     * Handles binary frames on the socket thread, so every UI change goes through runOnUiThread.
     */
    private val okHttpClientWebSocket = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("okHttpClientWebSocket", " txt: " + bytes.utf8())
            val type = object :
                TypeToken<SocketOnMessageBean<String>>() {}.type
            val bean = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type)
            // The decrypted text is JSON despite the variable name, and it is parsed again for
            // each field below.
            val enCodeMessage = AesManager.decryptAES(
                UserManager.getInstance().shaKey, UserManager.getInstance().aesKey,
                bean.message
            )
            Lcg.d("okHttpClientWebSocket", " decryptMessage: " + enCodeMessage)
            val eventCode = JSONObject(enCodeMessage).optString("eventCode")
            val statusCode = JSONObject(enCodeMessage).optString("statusCode")
            val data = JSONObject(enCodeMessage).optJSONObject("data")
            // Any status other than "0000" shows an error dialog and returns before mode or event
            // are looked at.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@SettingLanguageActivity).createErrorMessageDialog(
                        eventCode,
                        statusCode
                    )
                }
                return
            }
            // Only mode "C" with event "updateProfileMessage" acts. Other successful frames fall
            // through with no effect.
            when (bean.mode) {
                "C" -> {
                    // A missing event yields "jsonValueNull", which matches no branch.
                    val event = JSONObject(enCodeMessage).optString("event", "jsonValueNull")
                    when (event) {
                        /** 更新個人訊息設定 **/
                        "updateProfileMessage" -> {
                            // The parsed profile is only logged and is not stored.
                            val profileMessage =
                                Gson().fromJson<ProfileMessage?>("$data", object :
                                    TypeToken<ProfileMessage?>() {}.type)
                            Lcg.d("okHttpClientWebSocket", " profileMessage: $profileMessage")
                            runOnUiThread {
                                // Set before back() so the result extra carries true.
                                languageChanged = true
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

    /**
     * Result code 105 with boolean extra "language" is reached from the toolbar back button, the
     * system back press and the success reply.
     */
    private fun back() {
        val intent = Intent()
        intent.putExtra("language", languageChanged)
        setResult(105, intent)
        finish()
    }

    /**
     * The hidden icon becomes GONE, while initView's initial hiding uses INVISIBLE.
     */
    private fun changeSelectState(
        visibleCheckBox: AppCompatImageView,
        goneCheckBox: AppCompatImageView
    ) {
        visibleCheckBox.visibility = View.VISIBLE
        goneCheckBox.visibility = View.GONE
    }

    private fun enterButtonBackgroundColorSetting() {
        // Builds the stored-style code from the chosen locale. For example, TRADITIONAL_CHINESE
        // gives language "zh" and country "TW", which becomes "zh-CHT". A null selectedLocale
        // gives "null-".
        selectLanguage = "${selectedLocale?.language}-${getCountryMean(selectedLocale?.country)}"
        Lcg.d(
            packageName,
            "currentLanguage : $currentLanguage , selectLanguage : $selectLanguage"
        )
        // Matching the stored code means there is nothing to save, so the button is disabled and
        // shown gray.
        if (selectLanguage == currentLanguage) {
            ivRightBtn.isEnabled = false
            ivRightBtn.setImageResource(R.drawable.graybnt_04)
        } else {
            ivRightBtn.isEnabled = true
            ivRightBtn.setImageResource(R.drawable.colorbnt_04)
        }
    }

    /**
     * Maps country codes to the server's suffixes. Null or any other country yields an empty
     * suffix, so the code ends in "-".
     */
    private fun getCountryMean(country: String?): String {
        Lcg.d(packageName, "country:$country")
        return when (country) {
            "CN" -> {
                "CHS"
            }
            "TW" -> {
                "CHT"
            }
            else -> {
                ""
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first tap and drops further taps for 300 ms, which prevents
        // double submissions and double finishes.
        ibLeftBtn.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                back()
                // Leaves with whatever languageChanged holds, which is false unless an update was
                // already confirmed.
                overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
            }
        ivRightBtn.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // The locale is applied locally before the server answers, then the request is
                // sent. With no selection, nothing happens.
                selectedLocale?.let { it1 ->
                    LanguageManager.getInstance().setNewLocal(this, it1)
                    sendProfile()
                }
            }
        vCslChina.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                changeSelectState(ivCslChinaSelect, ivCslTaiwanSelect)
                // Selecting a row only records the locale and refreshes the button. Nothing is
                // saved until confirm is pressed.
                selectedLocale = locales[0]
                enterButtonBackgroundColorSetting()
            }
        vCslTaiwan.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                changeSelectState(ivCslTaiwanSelect, ivCslChinaSelect)
                selectedLocale = locales[1]
                enterButtonBackgroundColorSetting()
            }
    }

    private fun initView() {
        clToolbar = findViewById(R.id.bar)
        tvActivityTitle = findViewById(R.id.tvActivityTitle)
        ibLeftBtn = findViewById(R.id.ibLeftBtn)
        ivRightBtn = findViewById(R.id.ivRightBtn)
        tvRightBtnTxt = findViewById(R.id.tvRightBtnTxt)
        ibLeftBtn.visibility = View.VISIBLE
        ivRightBtn.visibility = View.VISIBLE
        tvActivityTitle.text = resources.getString(R.string.setting_language_title)
        ibLeftBtn.setImageResource(R.drawable.back_262626)
        tvActivityTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            22.0f
        )
        tvActivityTitle.setTextColor(Color.parseColor("#2d2d2d"))
        clToolbar.setBackgroundColor(Color.parseColor("#ededed"))
        ivCslChinaSelect = findViewById(R.id.ivCslChinaSelect)
        ivCslTaiwanSelect = findViewById(R.id.ivCslTaiwanSelect)
        vCslChina = findViewById(R.id.vCslChina)
        vCslTaiwan = findViewById(R.id.vCslTaiwan)
        // Both ticks start hidden. If the stored suffix is neither CHS nor CHT, they stay hidden
        // and selectedLocale stays null.
        ivCslChinaSelect.visibility = View.INVISIBLE
        ivCslTaiwanSelect.visibility = View.INVISIBLE
        // Both start equal to the stored code, so the confirm button begins disabled.
        currentLanguage =
            UserManager.getInstance().language
        selectLanguage =
            UserManager.getInstance().language
        // Takes the part after the first hyphen, so "zh-CHT" gives "CHT". A stored value without a
        // hyphen makes index 1 throw IndexOutOfBoundsException.
        when (UserManager.getInstance().language.split("-")[1]) {
            "CHS" -> { // 簡體中文
                changeSelectState(ivCslChinaSelect, ivCslTaiwanSelect)
                selectedLocale = locales[0]
            }
            "CHT" -> { // 繁體中文
                changeSelectState(ivCslTaiwanSelect, ivCslChinaSelect)
                selectedLocale = locales[1]
            }
            else -> { // 維持原狀

            }
        }
        // When a row was matched, the rebuilt code equals currentLanguage, which keeps confirm
        // disabled.
        enterButtonBackgroundColorSetting()
    }

    private fun sendProfile() {
        Lcg.d(
            packageName,
            "language: ${UserManager.getInstance().language} , selectLanguage: $selectLanguage"
        )
        val socketManager = SocketManager.getInstance()
        // Only the fourth argument is filled, with the selectLanguage code computed by
        // enterButtonBackgroundColorSetting.
        val createSend: SendProfileProduct = UpdateProfileMessageFactory(
            null,
            null,
            null,
            selectLanguage
        ).createSend
        socketManager.sendMessage(createSend)
    }

    /**
     * Routing through back() sets the result before finishing.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_language)
        initView()
        initClickListener()
        // The listener is passed last, after the views and click handlers exist. It is the code
        // that reacts to the reply to sendProfile.
        changeSocketListener(okHttpClientWebSocket)
    }
}
