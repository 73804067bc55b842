/*
 * Scans QR codes with the camera, sends the scanned payload over the shared socket to be decoded,
 * and opens a contact or member card from the decrypted reply. onCreate binds the views and sizes
 * the scan box. onStart installs webSocketListener and starts the camera once camera and storage
 * permissions are held; onStop stops it. onScanQRCodeSuccess splits the text at "-" and picks the
 * login or member decode request by its prefix. The reply reaches webSocketListener off the main
 * thread and is handed to the UI thread. Rejected scans and server errors call startSpot so
 * scanning resumes.
 */
package com.talnevio.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.qrcode.LoginQrCodeMessage
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.SocketStatusCodeTextManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.DecodeLoginQRCodeMessageFactory
import com.talnevio.logic.factory.sendfactory.DecodeMemberQRCodeMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.utils.dialog.IDialogUtils
import app.util.CommonUtils
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

class QrCodeScanActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, QRCodeView.Delegate {
    /**
     * Tracks the torch state locally and is never read back from the camera; it starts false, so
     * the first tap on the flashlight icon turns the light on.
     */
    private var flashlightOn = false

    /**
     * Slide animation built in onCreate and passed to every screen this activity opens; before
     * onCreate it is null, and ?.toBundle() then passes a null bundle.
     */
    private var transitionOptions: ActivityOptions? = null

    /** 標題列 */
    private lateinit var clBar: ConstraintLayout

    /** 標題 */
    private lateinit var tvActivityTitle: MaterialTextView

    /** 左邊按鈕 */
    private lateinit var ibLeftBtn: ImageButton

    /** 右邊按鈕 */
    private lateinit var ibRightBtn: ImageButton

    private lateinit var ivCqcsBackQrCode: AppCompatImageView

    private lateinit var ivCqcsFlashLightQrCode: AppCompatImageView

    /**
     * Scanner view whose camera is started in onStart or onPermissionsGranted and stopped in
     * onStop and onDestroy; its delegate is this activity.
     */
    private lateinit var zvCqcsScan: ZXingView

    /**
     * Only the ByteString overload of onMessage is overridden, so only binary replies go through
     * this parsing; changeSocketListener installs it in onStart.
     */
    private val webSocketListener = object : WebSocketListener() {

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("PersonAvatar", " txt: ${bytes.utf8()}")
            val gson = Gson()
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            // The outer JSON carries a mode and an encrypted message; the message is decrypted
            // with the user's shaKey and aesKey before any field is read.
            val result: SocketOnMessageBean<String> = gson.fromJson(bytes.utf8(), type)
            val decryptText =
                AesManager.decryptAES(
                    UserManager.instance.shaKey,
                    UserManager.instance.aesKey,
                    result.message
                )
            Lcg.d("okHttpClientWebSocket", " decryptMessage length: ${decryptText?.length}")
            // eventCode and statusCode are used for the error text lookup, while the separate
            // "event" key chooses the success branch below.
            val event = JSONObject(decryptText).optString("eventCode")
            val statusCode = CommonUtils.optJsonString(decryptText, "statusCode")
            val data = JSONObject(decryptText).optJSONObject("data")
            // Only status "0000" with mode "C" reaches the decode branches; any other status shows
            // an error, and an unmatched mode or event is ignored.
            if (statusCode == "0000") {
                when (result.mode) {
                    "C" -> {
                        when (CommonUtils.optJsonStringDefault(
                            decryptText,
                            "event",
                            "jsonValueNull"
                        )) {
                            "decodeLoginQRCodeMessage" -> {
                                // The data object is only checked for presence; the same field is
                                // read again as a string so Gson can bind it to the target class.
                                if (data != null) {
                                    val dataString =
                                        CommonUtils.optJsonString(decryptText, "data")
                                    val toBean = object : TypeToken<LoginQrCodeMessage>() {}.type
                                    val loginQrCodeMessage =
                                        gson.fromJson<LoginQrCodeMessage>(dataString, toBean)
                                    Lcg.d("decodeLoginQRCodeMessage", "loginQrCodeMessage: $loginQrCodeMessage")
                                }
                            }
                            "decodeMemberQRCodeMessage" -> {
                                if (data != null) {
                                    val dataString =
                                        CommonUtils.optJsonString(decryptText, "data")
                                    val toBean = object : TypeToken<MemberQrCodeMessage>() {}.type
                                    val memberQrCodeMessage =
                                        gson.fromJson<MemberQrCodeMessage>(dataString, toBean)
                                    Lcg.d("decodeMemberQRCodeMessage", "memberQrCodeMessage: $memberQrCodeMessage")
                                    // Navigation is posted to the main thread because OkHttp
                                    // delivers this callback on its own thread.
                                    runOnUiThread {
                                        when {
                                            // Existing friends open ContactCardActivity; anyone
                                            // else opens ShowMemberCardActivity with addFriendMode
                                            // 3.
                                            memberQrCodeMessage.isFriend -> {
                                                goContactCard(memberQrCodeMessage)
                                            }
                                            else -> {
                                                goMemberCard(memberQrCodeMessage)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                runOnUiThread {
                    createErrorDialog(event, statusCode)
                }
            }
        }
    }

    /**
     * When the event and status pair has a message, a dialog shows it and scanning resumes only on
     * confirm. Otherwise a toast shows the two values joined: event "E" with status "12" gives
     * "SCAN Error (E12)", and scanning resumes at once.
     */
    private fun createErrorDialog(event: String, statusCode: String) {
        val dialogUtils = DialogUtils(this)
        val errorMessage = SocketStatusCodeTextManager.instance.getText(event, statusCode)
        when {
            errorMessage.isNotEmpty() -> {
                dialogUtils.CreateRequestDialog(
                    null,
                    errorMessage,
                    getString(R.string.confirm),
                    null,
                    object : IDialogUtils.PositiveButtonListener {
                        override fun positiveCall() {
                            zvCqcsScan.startSpot()
                        }
                    }
                )
            }
            else -> {
                val errorCode = "$event$statusCode"
                Toast.makeText(this, "SCAN Error ($errorCode)", Toast.LENGTH_SHORT).show()
                zvCqcsScan.startSpot()
            }
        }
    }

    /**
     * Builds the login decode request from the text after "-" and sends it through SocketManager;
     * the reply is handled in the "decodeLoginQRCodeMessage" branch of webSocketListener.
     */
    private fun deCodeLoginQRCode(qrCodeData: String) {
        val socketManager = SocketManager.instance

        val factory = DecodeLoginQRCodeMessageFactory(qrCodeData)
        val createSend = factory.createSend

        CommonUtils.sendProfileMessage(SocketManager, createSend, socketManager)
    }

    /**
     * Same flow as deCodeLoginQRCode, for member codes; the reply is handled in the
     * "decodeMemberQRCodeMessage" branch.
     */
    private fun deCodeMemberQRCode(qrCodeData: String) {
        val socketManager = SocketManager.instance

        val factory = DecodeMemberQRCodeMessageFactory(qrCodeData)
        val createSend = factory.createSend

        CommonUtils.sendProfileMessage(SocketManager, createSend, socketManager)
    }

    /**
     * Opens the generator screen flagged to show the user's own code, leaving this activity on the
     * back stack.
     */
    private fun goBackQrCode() {
        val intent = Intent(this, QrCodeGenerateActivity::class.java)
        intent.putExtra("isOwnMyQrCode", true)
        startActivity(intent, transitionOptions?.toBundle())
    }

    private fun goContactCard(memberInfo: MemberQrCodeMessage) {
        val intent = Intent(this, ContactCardActivity::class.java)
        intent.putExtra("memberInfo", memberInfo)
        // memberInfo has to be Parcelable or Serializable for putExtra; request code 1005 comes
        // back to onActivityResult, which only logs it.
        startActivityForResult(intent, 1005, transitionOptions?.toBundle())
    }

    private fun goMemberCard(memberInfo: MemberQrCodeMessage) {
        val intent = Intent(this, ShowMemberCardActivity::class.java)
        intent.putExtra("memberInfo", memberInfo)
        intent.putExtra("addFriendMode", 3)
        startActivityForResult(intent, 1005, transitionOptions?.toBundle())
    }

    /**
     * Shared by the toolbar button and the system back key. It returns RESULT_OK with the
     * launching intent, then plays the reverse slide, which has to follow finish to apply to this
     * exit.
     */
    private fun back() {
        Lcg.d("back", "back")
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(
            R.anim.left_to_right_enter,
            R.anim.right_to_left_exit
        )
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst keeps the first tap and drops further taps within 300 ms, so a double tap
        // cannot open two screens or flip the torch twice.
        ibLeftBtn.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            back()
        }

        ivCqcsBackQrCode.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goBackQrCode()
        }

        ivCqcsFlashLightQrCode.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (flashlightOn) {
                zvCqcsScan.closeFlashlight()
            } else {
                zvCqcsScan.openFlashlight()
            }
            flashlightOn = !flashlightOn
        }
    }

    /**
     * Sizes the scan box and flashlight icon from the screen size in dp. It uses the smaller of
     * the two axis ratios, so the square scales with the narrower fit.
     */
    private fun initScan() {
        val metrics: DisplayMetrics = resources.displayMetrics
        // 取得螢幕高度/寬度
        val realMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(realMetrics)//這帶有虛擬鍵顯示在螢幕上
        val density = metrics.density
        val heightPixels = metrics.heightPixels
        val widthPixels = metrics.widthPixels
        val heightDp = heightPixels / density //螢幕高度
        val widthDp = widthPixels / density //螢幕寬度


        val heightScale = heightDp / 667
        val widthScale = widthDp / 375
        val maxScale = when {
            heightScale > widthScale -> heightScale
            else -> widthScale
        }
        val minScale = when {
            heightScale < widthScale -> heightScale
            else -> widthScale
        }
        // Example: density 3 at 1080×2340 px gives 360×780 dp, scales 0.96 and about 1.169,
        // minScale 0.96, so the side is 255×0.96×3 = 734.4, which rounds to 734 px.
        val newScanWidth =
            BigDecimal(255 * minScale.toDouble() * density.toDouble()).setScale(0, RoundingMode.HALF_UP).toInt() //掃描框的邊長
        val heightDpInPx = heightDp * density
        // Centres the box vertically. In the same example, (2340 − 734) / 2 = 803 px.
        val newScanTopMargin =
            BigDecimal((heightDpInPx.toDouble() - newScanWidth.toDouble()) / 2).setScale(0, RoundingMode.HALF_UP).toInt() //掃描框離頂部的高度
        val flashlightOffset =
            BigDecimal(36 * density.toDouble() * minScale.toDouble()).setScale(0, RoundingMode.HALF_UP).toInt()
        // The icon sits below the box by a scaled 36 dp. In the example, 36×3×0.96 = 103.68, which
        // rounds to 104, so the icon's top is 734 + 803 + 104 = 1641 px.
        val flashlightTop =
            BigDecimal(newScanWidth.toDouble() + newScanTopMargin + flashlightOffset).setScale(
                0,
                RoundingMode.HALF_UP
            ).toInt() //閃光燈距離頂部的高度

        // realMetrics includes the system bars but is only logged; all sizes above come from
        // resources.displayMetrics.
        Lcg.e(
            "initScan", "realMetrics density:${realMetrics.density}"
        )
        Lcg.e(
            "initScan", "realMetrics px windowHeight:${realMetrics.heightPixels}"
        )
        Lcg.e(
            "initScan", "realMetrics px windowWidth:${realMetrics.widthPixels}"
        )
        Lcg.e(
            "initScan", "density:${density}"
        )
        Lcg.e(
            "initScan", "windowHeight px:${heightDpInPx}"
        )
        Lcg.e(
            "initScan", "windowWidth px:${widthDp * density}"
        )
        Lcg.e(
            "initScan", "maxScale:${maxScale}"
        )
        Lcg.e(
            "initScan", "minScale:${minScale}"
        )
        Lcg.e(
            "initScan", "newScanWidth:${newScanWidth}"
        )
        Lcg.e(
            "initScan", "newScanTopMargin:${newScanTopMargin}"
        )
        Lcg.e(
            "initScan", "flashlightTop:${flashlightTop}"
        )

        // The computed pixels are pushed into the scanner's box view and the icon's top margin, so
        // the icon's constraints are expected to measure from the parent's top.
        zvCqcsScan.scanBoxView.setRectWidth(newScanWidth)
        zvCqcsScan.scanBoxView.setTopOffset(newScanTopMargin)
        (ivCqcsFlashLightQrCode.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            flashlightTop
    }

    /** 初始化UI */
    private fun initView() {
        // Views must be bound before initScan, which reads zvCqcsScan and the flashlight icon.
        clBar = findViewById(R.id.bar)
        tvActivityTitle = findViewById(R.id.tvActivityTitle)
        ibLeftBtn = findViewById(R.id.ibLeftBtn)
        ibRightBtn = findViewById(R.id.ibRightBtn)

        // 設定左邊按鈕
        ibLeftBtn.visibility = View.VISIBLE
        ibRightBtn.visibility = View.GONE
        // The bar is made transparent so it overlays the camera preview, with only the white back
        // arrow shown.
        clBar.setBackgroundColor(
            ContextCompat.getColor(
                BaseApplication.context(),
                android.R.color.transparent
            )
        )
        ibLeftBtn.setImageResource(R.drawable.back_ffffff)
        tvActivityTitle.text = ""

        ivCqcsBackQrCode = findViewById(R.id.ivCqcsBackQrCode)
        ivCqcsFlashLightQrCode = findViewById(R.id.ivCqcsFlashLightQrCode)
        zvCqcsScan = findViewById(R.id.zvCqcsScan)
        initScan()
        zvCqcsScan.setDelegate(this)
    }

    /**
     * Returns true only when both permissions are already held. Otherwise it starts the request
     * under code 104 and returns false, and the camera is then started from onPermissionsGranted.
     */
    private fun requestCodeQRCodePermissions(): Boolean {
        var ok = false
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        ok = if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(
                this,
                this.resources.getString(R.string.qr_code_scan_permission),
                104,
                *perms
            )
            false
        } else true
        return ok
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d(this.packageName, "requestCode:$requestCode ,resultCode:$resultCode")
    }


    override fun onBackPressed() {
        back()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_qr_code_scan)
        transitionOptions = ActivityOptions.makeCustomAnimation(
            this,
            R.anim.right_to_left_enter,
            R.anim.left_to_right_exit
        )
        initView()
        initClickListener()
    }

    override fun onDestroy() {
        zvCqcsScan.stopCamera()
        super.onDestroy()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // EasyPermissions can report a partial grant, so both permissions are checked again before
        // the camera starts.
        if (requestCode == 104 && EasyPermissions.hasPermissions(
                this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            zvCqcsScan.startCamera()
            zvCqcsScan.startSpot()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onScanQRCodeOpenCameraError() {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context)
                .setMessage(
                    this.resources.getString((R.string.camera_error))
                )
                .setPositiveButton(
                    this.resources.getString((R.string.confirm))
                ) { di, _ ->
                    di.dismiss()
                }
        builder.show()
    }

    /**
     * Scanning stops after a result, so every path that does not send a request calls startSpot
     * again.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        Lcg.d(this.packageName, "result: $result")
        // "A-xyz" splits into "A" and "xyz" and goes to the member decode. In "A-x-y" only "x" is
        // sent. Text with no "-", or a null result, leaves qrCodeData null.
        val results = result?.split("-")
        val qrCodeType = results?.get(0)
        // 沒有 "-" 的內容視為無效的 QR code
        val qrCodeData = results?.getOrNull(1)
        when {
            qrCodeData == null || qrCodeData.isEmpty() -> {
                zvCqcsScan.startSpot()
            }
            else -> {
                when (qrCodeType) {
                    "L" -> {
                        deCodeLoginQRCode(qrCodeData)
                    }
                    "A" -> {
                        deCodeMemberQRCode(qrCodeData)
                    }
                    else -> {
                        zvCqcsScan.startSpot()
                    }
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // The listener is reinstalled on every start, so returning from a card screen routes
        // socket replies here again.
        changeSocketListener(webSocketListener)
        if (requestCodeQRCodePermissions()) {
            zvCqcsScan.startCamera()
            zvCqcsScan.startSpot()
        }
    }

    override fun onStop() {
        // Releases the camera whenever the screen is hidden; onStart restarts it.
        zvCqcsScan.stopCamera()
        super.onStop()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

}
