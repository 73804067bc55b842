/*
 * Screen for adding friends that shows the user's app ID and offers search, QR scanning and a
 * QR-code dialog. onCreate builds the transition animations, binds the views, then wires throttled
 * click handlers that open the search or scan activities or the dialog. While in the foreground it
 * holds the socket listener. getQrCodeMessage sends a QR request, and the decrypted reply is
 * passed to createQrCodeListener. An error status from the server opens an error dialog instead.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import app.util.CommonUtils

import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.CreateMemberQrCodeMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.view.dialog.QrcodeDialogFragment

import java.util.concurrent.TimeUnit

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

//加人（目前為單純的二維码名片）
class AddFriendActivity : BaseActivity() {
    private lateinit var topBar: ConstraintLayout//上bar
    private lateinit var activityTitle: MaterialTextView
    private lateinit var leftButton: ImageButton//返回鍵
    private lateinit var rightButton: ImageButton//右上按鍵（隱藏）
    private lateinit var selectBackground: AppCompatImageView//搜尋朋友按鈕
    private lateinit var myIdText: MaterialTextView//自己的app id
    private lateinit var qrCodeImage: AppCompatImageView//qr code button
    private lateinit var scanQrCodeView: View//掃码

    /**
     * Built once in onCreate; while these are null, the target activity starts without a custom
     * transition.
     */
    private var scanQrCodeOptions: ActivityOptions? = null
    private var searchOptions: ActivityOptions? = null
    /**
     * Called from onMessage without switching to the UI thread, unlike the error path.
     */
    var createQrCodeListener: CreateQrCodeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_friend)
        scanQrCodeOptions = ActivityOptions.makeCustomAnimation(
            this,
            R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        searchOptions = ActivityOptions.makeCustomAnimation(
            this,
            R.anim.bottom_to_top_enter, R.anim.no_animation)
        initView()
        initClickListener()
    }

    private fun back() {
        // Returns the intent this screen was started with, unchanged, as an OK result.
        setResult(Activity.RESULT_OK,intent)
        finish()
        // Called after finish so the reverse slide plays as this screen closes.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first tap and drops further taps for 300 ms, so a double tap
        // cannot open two screens or go back twice.
        leftButton.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                back()
            }
        selectBackground.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                goSearch()
            }
        qrCodeImage.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                openQrcodeDialog()
            }
        scanQrCodeView.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                goScanQrcode()
            }
    }

    private fun initView() {
        topBar = findViewById(R.id.bar)
        activityTitle = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ibRightBtn)
        // Invisible rather than gone, so it still takes up its space in the top bar layout.
        rightButton.visibility = View.INVISIBLE
        leftButton.setImageResource(R.drawable.back_262626)
        activityTitle.text = resources.getString(R.string.add_good_friend)
        activityTitle.setTextColor(
            ContextCompat.getColor(
                BaseApplication.context(),
                R.color.color_2d2d2d
            )
        )
        activityTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        topBar.setBackgroundColor(
            ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed)
        )

        selectBackground = findViewById(R.id.ivCafSelectBackGround)
        myIdText = findViewById(R.id.tvCafMyID)
        qrCodeImage = findViewById(R.id.ivCafQrCode)
        scanQrCodeView = findViewById(R.id.vCafScanQrCode)
        myIdText.text =
            getString(
                R.string.my_id,
                UserManager.getInstance().appIdValue
            )
    }

    /**
     * Kept across clicks so the same dialog instance is reused instead of creating a new one per
     * tap.
     */
    private var qrcodeDialogFragment:DialogFragment? =null
    private fun openQrcodeDialog(){
        val ft = supportFragmentManager.beginTransaction()
        if (qrcodeDialogFragment==null){
            qrcodeDialogFragment = QrcodeDialogFragment.newInstance()
            qrcodeDialogFragment?.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
        }
        Lcg.d("newFragment?.isVisible!!: ${qrcodeDialogFragment!!.isVisible}")
        // Skips showing when the dialog is already up, so a quick second tap does not add it
        // twice.
        if (qrcodeDialogFragment!!.isVisible ==false) {
            qrcodeDialogFragment?.show(ft, "QrCode")
            // Runs the show transaction immediately so the dialog and its window exist before
            // setLayout; otherwise dialog would still be null and the resize would be skipped.
            supportFragmentManager.executePendingTransactions()
            // Applied on every show, on top of the FullScreenDialog style set when the fragment
            // was created.
            qrcodeDialogFragment?.dialog?.window?.setLayout(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun goScanQrcode() {
        // Shares request code 1004 with goSearch; onActivityResult only logs, so neither result
        // changes this screen.
        startActivityForResult(
            Intent(this, QrCodeScanActivity::class.java),
            1004,
            scanQrCodeOptions?.toBundle()
        )


    }

    private fun goSearch() {
        startActivityForResult(
            Intent(this, SearchActivity::class.java).apply {
                // The SEARCH_KEY extra carries a fixed mode string for the search screen.
                putExtra(
                    "SEARCH_KEY",
                    "SEARCH_ID_OR_PHONE_GET_MEMBER"
                )
            },
            1004,
            searchOptions?.toBundle()
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d(getPackageName(), "requestCode:$requestCode ,resultCode:$resultCode")
    }


    override fun onBackPressed() {
        back()
    }

    override fun onStart() {
        // Runs on every onStart, so socket messages are routed to this screen whenever it returns
        // to the foreground; before super.onStart, where a restored QR dialog asks for its code.
        changeSocketListener(socketListener)
        super.onStart()
    }

    private val socketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("okHttpClientWebSocket", " txt: ${bytes.utf8()}")
            // Each frame is a JSON envelope whose message field is an encrypted string; the
            // TypeToken keeps the generic String type for Gson.
            val memberType = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val socketBean = Gson().fromJson<SocketOnMessageBean<String>>(
                bytes.utf8(),
                memberType
            )
            // Decrypts with the signed-in user's keys held by UserManager; every later field is
            // read from this plain text.
            val decryptMessage = AesManager.decryptAES(
                UserManager.getInstance().shaKey, UserManager.getInstance().aesKey, socketBean.message)
            Lcg.d("okHttpClientWebSocket", " decryptMessage: ${decryptMessage}")
            // optString returns an empty string when eventCode is missing, so the error dialog
            // still receives a value.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = CommonUtils.optJsonString(decryptMessage, "statusCode")
            val data = JSONObject(decryptMessage).optJSONObject("data")
            // Any status other than 0000 shows an error dialog on the UI thread and ends handling,
            // so failed replies never reach createQrCodeListener.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@AddFriendActivity)
                        .createErrorMessageDialog(eventCode, statusCode)
                }
                return
            }

            // Only mode C frames carrying the createMemberQRCodeMessage event are handled; a
            // missing event falls back to jsonValueNull and matches nothing, and all other frames
            // are ignored.
            when (socketBean.mode) {
                "C" -> {
                    when (CommonUtils.optJsonStringDefault(decryptMessage, "event", "jsonValueNull")) {
                        "createMemberQRCodeMessage" -> {
                            // A null data object skips the callback, but a missing qrcodeData
                            // still passes an empty string to the listener.
                            data?.optString("qrcodeData", "")?.let {
                                createQrCodeListener?.getQrCodeSuccess(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only sends the request. The QR data arrives later through socketListener, so it reaches
     * createQrCodeListener only while that listener is installed.
     */
    fun getQrCodeMessage() {

        SocketManager.getInstance().sendProfileMessage(
            CreateMemberQrCodeMessageFactory().createSend
        )
    }


    interface CreateQrCodeListener{
        fun getQrCodeSuccess(qrCodeData:String)
    }
}
