/*
 * Lets the signed-in user change their password using three text fields, a submit image button and
 * a clear icon per field. Text and focus changes re-run one check that shows each clear icon and
 * enables the submit button. On submit, local rules are checked against the stored hash and the
 * new password. If they pass, MD5 hashes of the old and new passwords go out through
 * SocketManager. Replies reach okHttpClientWebSocket, which onCreate hands to
 * changeSocketListener; it decrypts each frame, shows an error dialog for failures, and on a
 * password-update reply stores the new value, shows a success dialog and closes the screen.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.bean.PasswordResult
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.SocketStatusCodeTextManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.SetPasswordMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.utils.dialog.IDialogUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

class SettingPasswordActivity : BaseActivity() {

    /**
     * Toolbar views, bound in initView; they are lateinit, so touching any of them before initView
     * runs throws.
     */
    private lateinit var clToolbar: ConstraintLayout
    private lateinit var tvActivityTitle: MaterialTextView
    private lateinit var ibLeftBtn: ImageButton
    private lateinit var ivRightBtn: ImageView
    private lateinit var tvRightBtnTxt: MaterialTextView

    /**
     * Form views, also bound in initView; every listener and check in this class reads them.
     */
    private lateinit var clContent: ConstraintLayout
    private lateinit var tvCspId: MaterialTextView
    private lateinit var etCspOldPassword: TextInputEditText
    private lateinit var etCspNewPassword: TextInputEditText
    private lateinit var etCspConfirmPassword: TextInputEditText

    private lateinit var ivCspOldPasswordClear: AppCompatImageView
    private lateinit var ivCspNewPasswordClear: AppCompatImageView
    private lateinit var ivCspConfirmPasswordClear: AppCompatImageView


    /**
     * initView must run before initClickListener because the Rx subscriptions attach to the
     * lateinit views it assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_password)
        initView()
        initClickListener()
        changeSocketListener(okHttpClientWebSocket)
    }

    /**
     * Sends system back through back() so it gets the same exit animation as the toolbar button.
     */
    override fun onBackPressed() {
        back()
    }

    private fun back() {
        finish()
        // Called right after finish() so the custom slide animation replaces the default
        // transition.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    private fun initView() {
        clToolbar = findViewById(R.id.bar)
        tvActivityTitle = findViewById(R.id.tvActivityTitle)
        ibLeftBtn = findViewById(R.id.ibLeftBtn)
        ivRightBtn = findViewById(R.id.ivRightBtn)
        tvRightBtnTxt = findViewById(R.id.tvRightBtnTxt)
        ibLeftBtn.visibility = View.VISIBLE
        ivRightBtn.visibility = View.VISIBLE
        tvActivityTitle.text = this.resources.getString(R.string.setting_password)
        ibLeftBtn.setImageResource(R.drawable.back_262626)
        tvActivityTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
        tvActivityTitle.setTextColor(Color.parseColor("#2d2d2d"))
        clToolbar.setBackgroundColor(Color.parseColor("#ededed"))

        clContent = findViewById(R.id.clContent)
        tvCspId = findViewById(R.id.tvCspId)
        etCspOldPassword = findViewById(R.id.etCspOldPassword)
        etCspNewPassword = findViewById(R.id.etCspNewPassword)
        etCspConfirmPassword = findViewById(R.id.etCspConfirmPassword)
        ivCspOldPasswordClear = findViewById(R.id.ivCspOldPasswordClear)
        ivCspNewPasswordClear = findViewById(R.id.ivCspNewPasswordClear)
        ivCspConfirmPasswordClear = findViewById(R.id.ivCspConfirmPasswordClear)

        // Shows the account id read from UserManager.
        tvCspId.text = UserManager.getInstance().appIdValue
        // First pass with empty fields, so all clear icons start GONE and the submit button starts
        // disabled and grey.
        checkInputViewInputSomthing()
    }

    /**
     * textChanges emits the current text as soon as it subscribes, and skip(1) drops that first
     * value. debounce then emits only 300 ms after the last keystroke, so quickly typing "abc"
     * gives one check after the "c". debounce delivers on a background scheduler, so
     * observeOn(main) is needed before views are touched.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // 檢查EditText目前是否有focus和有輸入內容
        etCspOldPassword.textChanges().debounce(300, TimeUnit.MILLISECONDS).skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map(CharSequence::toString)
            .subscribe {
                checkInputViewInputSomthing()
            }
        etCspNewPassword.textChanges().debounce(300, TimeUnit.MILLISECONDS).skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map(CharSequence::toString)
            .subscribe {
                checkInputViewInputSomthing()
            }
        etCspConfirmPassword.textChanges().debounce(300, TimeUnit.MILLISECONDS)
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map(CharSequence::toString)
            .subscribe {
                checkInputViewInputSomthing()
            }
        // focusChanges is not skipped, so each subscription also runs the check once right away
        // with the current focus state.
        etCspOldPassword.focusChanges()
            .subscribe {
                checkInputViewInputSomthing()
            }
        etCspNewPassword.focusChanges()
            .subscribe {
                checkInputViewInputSomthing()
            }
        etCspConfirmPassword.focusChanges()
            .subscribe {
                checkInputViewInputSomthing()
            }

        // 返回前一頁
        ibLeftBtn.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            KeyBoardUtils().hideSoftKeyBoard(this@SettingPasswordActivity, ibLeftBtn)
            back()
        }

        // 送出密碼更新 的message
        ivRightBtn.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            KeyBoardUtils().hideSoftKeyBoard(this@SettingPasswordActivity, ivRightBtn)
            updatePassword(
                etCspOldPassword.text.toString(),
                etCspNewPassword.text.toString(),
                etCspConfirmPassword.text.toString()
            )
        }

        // 點擊外面 （非輸入區域，要讓輸入區域目前focus的EditText失去focus）
        clContent.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            KeyBoardUtils().hideSoftKeyBoard(this@SettingPasswordActivity, clContent)
            clearInputFocus()
        }

        // 清空舊密碼輸入內容
        ivCspOldPasswordClear.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // setText("") fires textChanges, so the debounced check hides this icon about 300
                // ms later.
                etCspOldPassword.setText("")
            }
        // 清空新密碼輸入內容
        ivCspNewPasswordClear.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                etCspNewPassword.setText("")
            }
        // 清空確認輸入內容
        ivCspConfirmPasswordClear.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                etCspConfirmPassword.setText("")
            }
    }

    /**
     * An icon is VISIBLE only when its field has both text and focus. For example, a field holding
     * "abc" that is not focused gets GONE, and so does a focused empty field.
     */
    private fun checkInputViewInputSomthing() {
        if (etCspOldPassword.text.toString().isNotEmpty() && etCspOldPassword.hasFocus()) {
            ivCspOldPasswordClear.visibility = View.VISIBLE
        } else {
            ivCspOldPasswordClear.visibility = View.GONE
        }
        if (etCspNewPassword.text.toString().isNotEmpty() && etCspNewPassword.hasFocus()) {
            ivCspNewPasswordClear.visibility = View.VISIBLE
        } else {
            ivCspNewPasswordClear.visibility = View.GONE
        }
        if (etCspConfirmPassword.text.toString().isNotEmpty() && etCspConfirmPassword.hasFocus()) {
            ivCspConfirmPasswordClear.visibility = View.VISIBLE
        } else {
            ivCspConfirmPasswordClear.visibility = View.GONE
        }
        // Ends every visibility pass with the submit-button state so both always match the current
        // text.
        enterButtonBackgroundColorSetting()
    }

    /**
     * Enabling depends only on all three fields being non-empty. Password rules are checked later,
     * in checkPasswordRule, when the button is pressed.
     */
    private fun enterButtonBackgroundColorSetting() {
        val oldPassword = etCspOldPassword.text.toString()
        val newPassword = etCspNewPassword.text.toString()
        val confirmPassword = etCspConfirmPassword.text.toString()
        if (oldPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty()) {
            ivRightBtn.isEnabled = true
            ivRightBtn.setImageResource(R.drawable.colorbnt_04)
        } else {
            ivRightBtn.isEnabled = false
            ivRightBtn.setImageResource(R.drawable.graybnt_04)
        }
    }

    // 更新密碼
    private fun updatePassword(
        oldPassword: String,
        newPassword: String,
        comfirmPassword: String
    ) {
        // Any failed rule has already shown its dialog, so returning here just stops without
        // sending.
        val checkPass = checkPasswordRule(oldPassword, newPassword, comfirmPassword)
        if (!checkPass) {
            return
        }

        // Only MD5 hashes leave this method. The old-password hash is the same value
        // checkPasswordRule compared against UserManager's password.
        val md5Pass1 = AesManager.md5(oldPassword)
        val md5Pass2 = AesManager.md5(newPassword)
        sendPassword(md5Pass1, md5Pass2)
    }

    // 更新密碼檢查
    private fun checkPasswordRule(
        oldPassword: String,
        newPassword: String,
        comfirmPassword: String
    ): Boolean {
        // The checks run in a fixed order, and only the first failure shows a dialog and returns
        // false. Each dialog's confirm button puts focus back on the field to correct.
        val dialogUtils = DialogUtils(this)

        // Compares the MD5 of the typed old password with UserManager's password, so that stored
        // value is expected in the same hashed form.
        if (AesManager.md5(oldPassword) != UserManager.getInstance().password) {
            val errorMessage = SocketStatusCodeTextManager.getInstance().getLocalText(
                "29", SocketStatusCodeTextManager.getInstance().getStatusCode(119)
            )
            val btnConfirm = resources.getString(R.string.confirm)
            dialogUtils.CreateRequestDialog(null,
                errorMessage,
                btnConfirm,
                null, object : IDialogUtils.PositiveButtonListener {
                    override fun positiveCall() {
                        etCspOldPassword.requestFocus()
                    }
                })
            return false
        }

        // Mismatch between new and confirm. Status code 45 is also used for the pattern failure
        // below, so both cases show the same text.
        if (newPassword != comfirmPassword) {
            val errorMessage = SocketStatusCodeTextManager.getInstance().getLocalText(
                "29", SocketStatusCodeTextManager.getInstance().getStatusCode(45)
            )
            val btnConfirm = resources.getString(R.string.confirm)
            dialogUtils.CreateRequestDialog(null,
                errorMessage,
                btnConfirm,
                null, object : IDialogUtils.PositiveButtonListener {
                    override fun positiveCall() {
                        etCspNewPassword.requestFocus()
                    }

                })
            return false
        }

        // Rejects a new password equal to the old one; equal strings give equal hashes.
        if (AesManager.md5(oldPassword) == AesManager.md5(newPassword)) {
            val errorMessage = SocketStatusCodeTextManager.getInstance().getLocalText(
                "29", SocketStatusCodeTextManager.getInstance().getStatusCode(47)
            )
            val btnConfirm = resources.getString(R.string.confirm)
            dialogUtils.CreateRequestDialog(null,
                errorMessage,
                btnConfirm,
                null, object : IDialogUtils.PositiveButtonListener {
                    override fun positiveCall() {
                        etCspNewPassword.requestFocus()
                    }
                })
            return false
        }

        // Pattern.matches requires the whole string to match: 8 to 16 ASCII letters or digits.
        // "abc12345" (8 chars) passes, while "abc1234" (7 chars) and "abcd-12345" (hyphen) fail.
        val passwordPattern = "[a-zA-Z0-9]{8,16}"
        val isPasswordPattern = Pattern.matches(passwordPattern, newPassword)

        if (!isPasswordPattern) {
            val errorMessage = SocketStatusCodeTextManager.getInstance().getLocalText(
                "29", SocketStatusCodeTextManager.getInstance().getStatusCode(45)
            )
            val btnConfirm = resources.getString(R.string.confirm)
            dialogUtils.CreateRequestDialog(null,
                errorMessage,
                btnConfirm,
                null, object : IDialogUtils.PositiveButtonListener {
                    override fun positiveCall() {
                        etCspNewPassword.requestFocus()
                    }
                })
            return false
        }
        return true
    }

    // 密碼更新成功
    private fun createSettingPasswordSucessDialog() {
        // Not cancelable, so back or an outside tap cannot close it before the timed close below.
        val dialog = Dialog(this, R.style.SetPasswordSucessDialog)
        dialog.setContentView(R.layout.view_set_password_finish)
        dialog.setCancelable(false)
        dialog.show()
        // Waits 800 ms off the UI thread, then posts to the UI thread. The isDestroyed check keeps
        // a screen that is already gone from being dismissed or finished again.
        GlobalScope.launch {
            delay(800)
            runOnUiThread {
                if (!isDestroyed) {
                    dialog.dismiss()
                    back()
                }
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------
    // socket
    private fun sendPassword(
        pass1MD5: String,
        pass2MD5: String
    ) {
        val socketManager = SocketManager.getInstance()
        // The factory gets the old hash first and the new hash second, matching the parameter
        // order of sendPassword.
        val createSend = SetPasswordMessageFactory(pass1MD5, pass2MD5).createSend
        socketManager.sendMessage(createSend)
    }

    /**
     * Each clearFocus fires focusChanges, and those rerun the visibility check.
     */
    private fun clearInputFocus() {
        etCspOldPassword.clearFocus()
        etCspNewPassword.clearFocus()
        etCspConfirmPassword.clearFocus()
    }

    //------------------------------------------------------------------------------------------------------------------------
    // socket監聽
    val okHttpClientWebSocket: WebSocketListener = object : WebSocketListener() {
        override fun onMessage(
            webSocket: WebSocket,
            bytes: ByteString
        ) { // bytes轉String後再轉為收到的SocketOnMessageBean物件
            super.onMessage(webSocket, bytes)
            // Logs the whole raw frame before decoding.
            Lcg.d("okHttpClientWebSocket", " txt: ${bytes.utf8()}")
            val gson = Gson()
            // An anonymous TypeToken keeps the generic String parameter so Gson can build
            // SocketOnMessageBean<String>.
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val socketOnMessageBean = gson.fromJson<SocketOnMessageBean<String>>(
                bytes.utf8(),
                type
            )

            // 擷取 message(加密字串)
            val txt = socketOnMessageBean.message

            // 用shaKey和aesKey解密message
            val decryptMessage = AesManager.decryptAES(
                UserManager.getInstance().shaKey,
                UserManager.getInstance().aesKey, txt
            )
            // decryptMessage is treated as nullable here. The three opt lookups below each parse
            // it again, and they return "" or null for a missing key instead of throwing.
            Lcg.d("okHttpClientWebSocket", " decryptMessage length: ${decryptMessage?.length}")
            val event = JSONObject(decryptMessage).optString("eventCode")
            val resultCode = JSONObject(decryptMessage).optString("statusCode")
            val data = JSONObject(decryptMessage).optJSONObject("data")

            // Any status other than "0000" shows an error dialog built from the event and status
            // code, then stops. Only successful replies reach the mode switch.
            if (resultCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@SettingPasswordActivity).createErrorMessageDialog(
                        event, resultCode
                    )
                }
                return
            }

            // Only mode "C" is handled; frames in any other mode are ignored here.
            when (socketOnMessageBean.mode) {
                "C" -> // 更新密碼
                {
                    // Reads "event", not the "eventCode" used for the error dialog. If the key is
                    // absent it falls back to "jsonValueNull", which never matches the check
                    // below.
                    val event1 = JSONObject(decryptMessage).optString(
                        "event",
                        "jsonValueNull"
                    )
                    if (event1 == "updatePasswordMessage") {
                        // A success reply without a data object is dropped quietly.
                        if (data == null) {
                            return
                        }
                        // Re-reads data as a JSON string and lets Gson map it onto PasswordResult.
                        val jsonStr = JSONObject(decryptMessage).optString("data")
                        val type1 = object : TypeToken<PasswordResult>() {}.type
                        var passwordResult = gson.fromJson<PasswordResult>(jsonStr, type1)
                        val newPassword = passwordResult.newPassword
                        // Only a non-empty newPassword updates UserManager. That stored value is
                        // what the next old-password check compares against, and the success
                        // dialog then closes the screen.
                        if (newPassword.isNotEmpty()) {
                            UserManager.getInstance().password = newPassword
                            runOnUiThread { createSettingPasswordSucessDialog() }
                        }
                    }
                }
            }
        }
    }
}
