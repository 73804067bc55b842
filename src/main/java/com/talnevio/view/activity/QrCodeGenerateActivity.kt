/*
 * Shows the signed-in user's avatar, nickname, gender and a QR code whose content comes from the
 * server over a WebSocket. On each onStart the screen passes its own listener to
 * changeSocketListener and sends a create-member-QR-code request. Replies arrive as binary frames,
 * are decrypted with the user's keys, and on status "0000", mode "C" and event
 * "createMemberQRCodeMessage" the qrcodeData is encoded to a bitmap off the main thread, with the
 * avatar drawn as a logo. The top-right button opens a bottom sheet with scan, reset and cancel;
 * reset asks for confirmation, and positiveCall repeats the same request.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.CommonUtils
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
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
import com.talnevio.utils.dialog.IDialogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * Implements PositiveButtonListener so the reset confirmation dialog built in resetQrCodeComfirm
 * can call back into positiveCall.
 */
class QrCodeGenerateActivity :
    BaseActivity(), IDialogUtils.PositiveButtonListener {
    private lateinit var clBar: ConstraintLayout
    private lateinit var tvActivityTitle: MaterialTextView
    private lateinit var ibLeftBtn: ImageButton
    private lateinit var ibRightBtn: ImageButton

    private lateinit var ivVqcgMemberAvatar: AppCompatImageView
    private lateinit var tvVqcgNickName: MaterialTextView
    private lateinit var ivVqcgGender: AppCompatImageView
    private lateinit var ivVqcgQrCode: AppCompatImageView
    private lateinit var ivVqcgQrCodeLogo: AppCompatImageView

    /**
     * Built on the first tap of the right bar button and kept, so later taps only show it again.
     */
    private var qrCodeBottomSheetDialog: BottomSheetDialog? = null

    private lateinit var btnScanQrCode: MaterialButton
    private lateinit var btnResetQrCode: MaterialButton
    private lateinit var btnCancelUpload: MaterialButton

    /**
     * When true the scan option and its divider are hidden in the bottom sheet.
     */
    private var isOwnQrCode = false
    /**
     * Holds the running encode so a newer reply can cancel it and onDestroy can release it.
     */
    private var qrCodeDisposable: Disposable? = null
    /**
     * Last qrcodeData from the server; stays empty until the first successful reply.
     */
    var qrCodeData = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_generate)
        // Must be read before the bottom sheet is built, because createBottomSheet checks it only
        // once, when the sheet is first created.
        isOwnQrCode = intent.getBooleanExtra("isOwnMyQrCode", false)
        initView()
        initClickListener()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart rather than onCreate, so the listener is set again and a fresh code is
        // requested each time the screen becomes visible, for example after returning from
        // QrCodeScanActivity.
        changeSocketListener(okHttpClientWebSocket)
        getQrCodeMessage()
    }

    private val okHttpClientWebSocket = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            // Only the binary-frame callback is overridden here; the whole frame is read as UTF-8
            // JSON.
            val txt = bytes.utf8()
            Lcg.d("PersonAvatar", " txt: $txt")
            val gson = Gson()
            val resultBeanType =
                object : TypeToken<SocketOnMessageBean<String>>() {}.type
            // The envelope carries mode in clear and the encrypted payload in message; mode is
            // read from the envelope, everything else from the decrypted JSON.
            val resultBean: SocketOnMessageBean<String> = gson.fromJson(txt, resultBeanType)
            // Both keys come from UserManager; the decrypted text is parsed more than once below,
            // for eventCode, statusCode, data and event.
            val decryptJsoString = AesManager.decryptAES(
                UserManager.getInstance().shaKey,
                UserManager.getInstance().aesKey,
                resultBean.message
            )

            Lcg.d("okHttpClientWebSocket", " decryptMessage: $decryptJsoString")
            val eventCode =
                JSONObject(decryptJsoString) //先將字串轉為 JSON 物件
                    .optString("eventCode")
            val statusCode = CommonUtils.optJsonString(decryptJsoString, "statusCode")
            val eventObject =
                JSONObject(decryptJsoString) //先將字串轉為 JSON 物件
                    .optJSONObject("data")

            // Any status other than "0000" shows the error dialog and skips event handling;
            // runOnUiThread is needed because OkHttp calls the listener on its own thread.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@QrCodeGenerateActivity).createErrorMessageDialog(
                        eventCode,
                        statusCode
                    )
                }
            } else when (resultBean.mode) {
                "C" -> {
                    // A missing event yields "jsonValueNull", which matches no branch, so the
                    // frame is ignored.
                    when (CommonUtils.optJsonStringDefault(
                        decryptJsoString,
                        "event",
                        "jsonValueNull"
                    )) {
                        "createMemberQRCodeMessage" -> {
                            // Without a data object the previous qrCodeData and image are left
                            // untouched.
                            if (eventObject != null) {
                                // A reply lacking qrcodeData stores and encodes an empty string.
                                qrCodeData = eventObject.optString("qrcodeData", "")
                                createQrCode(qrCodeData)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns RESULT_OK with the launching intent unchanged; the slide animation is set after
     * finish so it applies to this exit.
     */
    private fun back() {
        Lcg.d("back", "back")
        val intent = this.intent
        this.setResult(RESULT_OK, intent)
        this.finish()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    /**
     * Views and click bindings are set up only on first creation, so repeated opens add no extra
     * subscriptions.
     */
    private fun createBottomSheet() {
        if (qrCodeBottomSheetDialog != null) {
            qrCodeBottomSheetDialog?.show()
        } else {
            qrCodeBottomSheetDialog = BottomSheetDialog(this)
            qrCodeBottomSheetDialog?.setContentView(R.layout.view_scan_reset_qr_code)
            // The layout must contain these ids, or the non-null assertions throw.
            btnScanQrCode = qrCodeBottomSheetDialog?.findViewById(R.id.btnScanQrCode)!!
            btnResetQrCode = qrCodeBottomSheetDialog?.findViewById(R.id.btnResetQrCode)!!
            btnCancelUpload = qrCodeBottomSheetDialog?.findViewById(R.id.bVsuCancelUpload)!!
            val tvScanQrCodeHorizontalLine =
                qrCodeBottomSheetDialog?.findViewById<MaterialTextView>(R.id.tvScanQrCodeHorizontalLine)!!
            if (isOwnQrCode) {
                btnScanQrCode.visibility = View.GONE
                tvScanQrCodeHorizontalLine.visibility = View.GONE
            } else {
                btnScanQrCode.visibility = View.VISIBLE
                tvScanQrCodeHorizontalLine.visibility = View.VISIBLE
            }
            initBottomSheetClickListener()
            qrCodeBottomSheetDialog?.show()
        }
    }

    @SuppressLint("CheckResult")
    private fun createQrCode(qrCodeData: String) {
        // Cancels an earlier encode so a slower, older result cannot overwrite the newest code.
        qrCodeDisposable?.dispose()
        qrCodeDisposable = Observable.create<Bitmap> {
            // Encodes a 500 px black code on the io scheduler so neither the socket thread nor the
            // UI thread is blocked.
            it.onNext(QRCodeEncoder.syncEncodeQRCode(qrCodeData, 500, Color.BLACK))
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { qrcode ->
                ivVqcgQrCode.setImageBitmap(qrcode)
                // The logo is loaded after the bitmap is set, so it appears together with the
                // code.
                loadAvatar(ivVqcgQrCodeLogo)
            }
    }

    /**
     * Used from onStart and positiveCall; the reply is handled by okHttpClientWebSocket, not here.
     */
    private fun getQrCodeMessage() {
        val socketManager = SocketManager.getInstance()
        val createMessage = CreateMemberQrCodeMessageFactory()
        val createSend = createMessage.createSend
        CommonUtils.sendProfileMessage(
            SocketManager,
            createSend,
            socketManager
        )
    }

    private fun goScan() {
        val options =
            ActivityOptions.makeCustomAnimation(
                this,
                R.anim.right_to_left_enter,
                R.anim.left_to_right_exit
            )
        // This screen is not finished, so coming back runs onStart and fetches a new code.
        val intent = Intent(this, QrCodeScanActivity::class.java)
        startActivity(intent, options.toBundle())
    }

    @SuppressLint("CheckResult")
    private fun initBottomSheetClickListener() {
        // throttleFirst drops taps within 300 ms of the last accepted one; two taps 100 ms apart
        // open the scanner once.
        btnScanQrCode.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                goScan()
                qrCodeBottomSheetDialog?.dismiss()
            }
        btnResetQrCode.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Only the confirmation dialog is shown here; the reset request is sent in
                // positiveCall when the user confirms.
                resetQrCodeComfirm()
                qrCodeBottomSheetDialog?.dismiss()
            }
        btnCancelUpload.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { qrCodeBottomSheetDialog?.dismiss() }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // Throttled the same way as the sheet buttons, so a fast double tap cannot finish twice.
        ibLeftBtn.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { back() }
        ibRightBtn.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { createBottomSheet() }
    }

    private fun initView() {
        clBar = findViewById(R.id.bar)
        tvActivityTitle = findViewById(R.id.tvActivityTitle)
        ibLeftBtn = findViewById(R.id.ibLeftBtn)
        ibRightBtn = findViewById(R.id.ibRightBtn)
        // Both bar buttons are hidden by default in the shared bar layout only if the layout says
        // so; here they are always shown.
        ibLeftBtn.visibility = View.VISIBLE
        ibRightBtn.visibility = View.VISIBLE

        clBar.setBackgroundColor(
            ContextCompat.getColor(
                BaseApplication.context(),
                R.color.update_info_ui_background
            )
        )
        ibLeftBtn.setImageResource(R.drawable.back_262626)
        ibRightBtn.setImageResource(R.drawable.more)
        tvActivityTitle.text = resources.getString(R.string.qr_code_title)
        tvActivityTitle.setTextColor(Color.parseColor("#2d2d2d"))
        tvActivityTitle.textSize = 22F

        ivVqcgMemberAvatar = findViewById(R.id.ivVqcgMemberAvatar)
        tvVqcgNickName = findViewById(R.id.tvVqcgNickName)
        ivVqcgGender = findViewById(R.id.ivVqcgGender)
        ivVqcgQrCode = findViewById(R.id.ivVqcgQrCode)
        ivVqcgQrCodeLogo = findViewById(R.id.ivVqcgQrCodeLogo)

        // Uses the same URL and token header as the logo over the QR code.
        loadAvatar(ivVqcgMemberAvatar)
        tvVqcgNickName.text = UserManager.getInstance().nickname
        ivVqcgGender.visibility = View.VISIBLE
        // Any gender value other than "M", "F" or "N" leaves the icon visible with the layout's
        // default image.
        when (UserManager.getInstance().gender) {
            "M" -> ivVqcgGender.setImageResource(R.drawable.male_33accb)
            "F" -> ivVqcgGender.setImageResource(R.drawable.female_fabdd3)
            "N" -> ivVqcgGender.visibility = View.GONE
        }
    }

    private fun loadAvatar(view: AppCompatImageView) {
        // The avatar URL is fetched with a "token" header, scaled to 150 by 150, with corners
        // rounded by 12 px; the default head picture shows while loading and on error.
        Glide.with(this)
            .load(
                GlideUrl(
                    UserManager.getInstance().avatarUrl,
                    LazyHeaders.Builder()
                        .addHeader(
                            "token",
                            UserManager.getInstance().avatarToken
                        )
                        .build()
                )
            )
            .override(150, 150)
            .placeholder(R.drawable.default_user_head_picture_cccccc)
            .error(R.drawable.default_user_head_picture_cccccc)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(RoundedCorners(12))
            .into(view)
    }

    private fun resetQrCodeComfirm() {
        DialogUtils(this).CreateRequestDialog(
            resources.getString(R.string.qr_code_alert_title),
            resources.getString(R.string.qr_code_alert_msg),
            resources.getString(R.string.qr_code_alert_btn_txt),
            resources.getString(R.string.cancel),
            this
        )
    }

    /**
     * Sends a new request; the reset code arrives through the listener like the first one.
     */
    override fun positiveCall() {
        getQrCodeMessage()
    }

    /**
     * System back goes through back() so it also returns RESULT_OK and plays the same animation.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending encode so it cannot set a bitmap on a destroyed screen.
        qrCodeDisposable?.dispose()
        qrCodeDisposable = null
    }
}
