/*
 * Runs the whole path from launch to the main screen. onCreate loads the stored profile, shows the
 * splash and listens to the socket; each connection success or resume then tries showSignStart,
 * which waits for the privacy consent before it shows the first real screen. The screens report
 * through FragmentListener, and the activity turns their input into socket requests;
 * webSocketListener decrypts each reply, stores a sign-in on the socket thread and hands the rest
 * to onReply on the main thread. waitingForLists, registerPicture and listsStored let the list
 * broadcast and the avatar upload finish in either order before openMainActivity runs.
 */
package com.talnevio.view.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.bean.CountryCodeBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.UploadAvatarResult
import com.talnevio.bean.push.PushInfo
import com.talnevio.listener.FragmentListener
import com.talnevio.listener.HttpResponseListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.HttpManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.ToolManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetCountryCodeMessageFactory
import com.talnevio.logic.factory.sendfactory.GetUpAvatarAuthorizationFactory
import com.talnevio.logic.factory.sendfactory.RegisterValidateMessageFactory
import com.talnevio.logic.factory.sendfactory.SendRegisterSmsMessageFactory
import com.talnevio.logic.factory.sendproduct.SendProduct
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.view.fragment.AlreadyRegisterFragment
import com.talnevio.view.fragment.CountryCodeFragment
import com.talnevio.view.fragment.PhonePasswordFragment
import com.talnevio.view.fragment.PrivacyPolicyDialogFragment
import com.talnevio.view.fragment.PrivacyPolicyFragment
import com.talnevio.view.fragment.ReSignFragment
import com.talnevio.view.fragment.RegisterUserFragment
import com.talnevio.view.fragment.SafetyVerificationFragment
import com.talnevio.view.fragment.SendSmsFragment
import com.talnevio.view.fragment.SignChooseFragment
import com.talnevio.view.fragment.SignInFragment
import com.talnevio.view.fragment.SplashScreenFragment
import com.yalantis.ucrop.UCrop
import java.io.File
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

/**
 * 登入/註冊頁
 *
 * The launcher. It connects the socket behind the splash screen, asks for the privacy consent
 * once, then shows the sign-in and registration screens one over another, sends what they hand
 * it, and opens MainActivity once a sign-in is stored.
 */
class SignInActivity : BaseActivity(), FragmentListener {

    /**
     * Each field holds the last instance opened of that screen; closeFragment does nothing for a
     * null one or one already removed.
     */
    private var splashScreenFragment: SplashScreenFragment? = null
    private var signChooseFragment: SignChooseFragment? = null
    private var reSignFragment: ReSignFragment? = null
    private var signInFragment: SignInFragment? = null
    private var phonePasswordFragment: PhonePasswordFragment? = null
    private var registerUserFragment: RegisterUserFragment? = null
    private var safetyVerificationFragment: SafetyVerificationFragment? = null
    private var alreadyRegisterFragment: AlreadyRegisterFragment? = null
    private var sendSmsFragment: SendSmsFragment? = null
    private var privacyPolicyFragment: PrivacyPolicyFragment? = null
    private var countryCodeFragment: CountryCodeFragment? = null

    /**
     * Taken from the launching intent and passed on to MainActivity unchanged.
     */
    private var pushInfo: PushInfo? = null

    /** The socket has passed its version check, so the sign-in screens may be shown. */
    private var connected = false
    /**
     * Becomes true once the splash gives way to a real screen, so later resumes and reconnections
     * do not open it again.
     */
    private var signStartShown = false

    /** Members already signed in on this device: their lists are not fetched again. */
    private var signedInMembers: Set<String> = HashSet()
    /** A first sign-in waits for its four lists before MainActivity opens. */
    private var waitingForLists = false

    /** The mode of the sign-in request in flight ("" while none, or for the automatic one). */
    private var signInMode = ""
    /**
     * Start as the stored profile; the forms overwrite them with the country code stripped of "+".
     * They label the SMS sheet and are the fallbacks in storeSignIn.
     */
    private var signInCountry = ""
    private var signInPhone = ""

    /**
     * Kept from the register form so it can be stored when the register reply carries no password.
     */
    private var registerPassword = ""

    /**
     * The camera's output file, remembered because a capture with EXTRA_OUTPUT returns no data to
     * onActivityResult.
     */
    private var lensPhotoUri: Uri? = null
    /** The picture cropped on the register form, uploaded as the avatar once the account exists. */
    private var registerPicture: Uri? = null
    /** The four lists were stored while the registration picture was still on its way. */
    private var listsStored = false

    /**
     * getSerializableExtra(String) is deprecated on newer API levels.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        // Stays null when the extra is missing or is not a PushInfo.
        pushInfo = intent.getSerializableExtra("pushInfo") as? PushInfo

        // The stored sign-in must be in memory before the socket connects: the connection signs
        // in again by itself when a last mode is stored.
        UserManager.instance.reloadUserData()
        signInCountry = UserManager.instance.countryCode
        signInPhone = UserManager.instance.phone
        // Copied into a new set; a missing entry gives an empty one, so every member counts as
        // signing in for the first time.
        signedInMembers = HashSet(getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE)
            .getStringSet("signInFirstList", HashSet()) ?: HashSet())
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(firstLoginReceiver, IntentFilter("insert"))

        splashScreenFragment = SplashScreenFragment.newInstance()
        // The splash is the first screen added; showSignStart removes it.
        openFragment(splashScreenFragment!!, "splashScreenFragment")

        // Registered before the first connection starts, so its success is not missed.
        SocketManager.instance.setOnSocketConnectListener(this)
        // The socket may already be up when this activity starts, so onResume can go on without
        // waiting for onConnectSuccess.
        connected = SocketManager.instance.isSocketActive
        changeSocketListener(webSocketListener)

        // A non-empty message is shown in a dialog with only a confirm button; a missing or empty
        // one shows nothing.
        intent.getStringExtra("repeatLogin")?.takeIf { it.isNotEmpty() }?.let {
            AlertDialog.Builder(this)
                .setMessage(it)
                .setPositiveButton(getString(R.string.confirm), null)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also picks up a start that onConnectSuccess skipped because the state was saved;
        // showSignStart checks its own guards.
        if (connected) showSignStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firstLoginReceiver)
    }

    /**
     * The connection can succeed off the main thread, so the state change and the fragment work
     * are posted to it.
     */
    override fun onConnectSuccess(isFirstConnect: Boolean) {
        super.onConnectSuccess(isFirstConnect)
        runOnUiThread {
            connected = true
            // With the state saved, only connected is set; the next onResume shows the start.
            if (!supportFragmentManager.isStateSaved) showSignStart()
        }
    }

    /**
     * First run: the privacy consent. Then the returning user's screen when a sign-in is stored,
     * else the choice between registering and signing in.
     */
    private fun showSignStart() {
        // Later calls from resume, reconnection or the consent path end here once a screen has
        // been shown.
        if (signStartShown || supportFragmentManager.isStateSaved) return
        if (!getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE)
                .getBoolean("PrivacyPolicyStrategyAccept", false)) {
            // signStartShown stays false, so confirming the dialog or closing the policy page
            // calls this method again.
            showPrivacyPolicyDialog()
            return
        }
        signStartShown = true
        closeFragment(splashScreenFragment)
        // A member id other than 0 means a stored sign-in, so the returning user's screen is
        // shown.
        if (UserManager.instance.memberId != 0L) {
            reSignFragment = ReSignFragment.newInstance()
            reSignFragment?.setOnFragmentListener(this)
            openFragment(reSignFragment!!, "reSignFragment")
        } else {
            openSignChooseFragment()
        }
    }

    private fun showPrivacyPolicyDialog() {
        // Keeps a second dialog from stacking when showSignStart runs again while one is showing.
        if (supportFragmentManager.findFragmentByTag("privacyPolicyDialogFragment") != null) return
        val dialog = PrivacyPolicyDialogFragment.newInstance()
        dialog.setListener(privacyPolicyDialogListener)
        // showNow commits at once, so the tag lookup above finds the dialog on the very next call.
        dialog.showNow(supportFragmentManager, "privacyPolicyDialogFragment")
    }

    private val privacyPolicyDialogListener = object : PrivacyPolicyDialogFragment.PrivacyPolicyDialogListener {
        override fun confirm() {
            // apply updates the preferences in memory at once, so the getBoolean in showSignStart
            // already reads true.
            getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE).edit()
                .putBoolean("PrivacyPolicyStrategyAccept", true).apply()
            showSignStart()
        }

        override fun cancle() {
            // Declining the policy closes the app's entry screen.
            finish()
        }

        /** The policy page opens under the dialog's window, so the dialog leaves until it closes. */
        override fun goPrivacyPolicyWeb() {
            (supportFragmentManager.findFragmentByTag("privacyPolicyDialogFragment")
                    as? PrivacyPolicyDialogFragment)?.dismiss()
            // Closing the page runs showSignStart again, which brings the dialog back while the
            // consent is not stored.
            onOpenPrivacyPolicyFragment()
        }
    }

    private fun openSignChooseFragment() {
        signChooseFragment = SignChooseFragment.newInstance()
        signChooseFragment?.setOnFragmentListener(this)
        openFragment(signChooseFragment!!, "signChooseFragment")
    }

    // ---- fragments ------------------------------------------------------------------------

    private fun openFragment(fragment: Fragment, tag: String) {
        // Screens are added on top of each other in flAsiContent and never replaced, so removing
        // one shows the one beneath. The commit runs at once, so isAdded is true right after, and
        // it does not throw once the state is saved.
        CommonUtils.beginTransitionTransaction(this, tag, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, "popup_start")
            .add(R.id.flAsiContent, fragment, tag)
            .commitNowAllowingStateLoss()
    }

    private fun closeFragment(fragment: Fragment?) {
        if (fragment == null || !fragment.isAdded) return
        CommonUtils.beginTransitionTransaction(this, fragment.tag, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE, "popup_end")
            .remove(fragment)
            .commitNowAllowingStateLoss()
    }

    override fun onOpenPrivacyPolicyFragment() {
        privacyPolicyFragment = PrivacyPolicyFragment.newInstance()
        privacyPolicyFragment?.setOnFragmentListener(this)
        openFragment(privacyPolicyFragment!!, "PrivacyPolicyFragment")
    }

    override fun onClosePrivacyPolicyFragment() {
        closeFragment(privacyPolicyFragment)
        // Opened from the consent dialog: it comes back until the policy is accepted.
        if (!signStartShown) showSignStart()
    }

    override fun onOpenCountryCodeFragment(from: String) {
        countryCodeFragment = CountryCodeFragment.newInstance()
        // The from value that onSelectCountryCode later switches on.
        countryCodeFragment?.arguments = Bundle().apply { putString("fromFragment", from) }
        countryCodeFragment?.setOnFragmentListener(this)
        openFragment(countryCodeFragment!!, "CountryCodeFragment")
        // The list is requested after the screen is open; onReply fills it in as the reply
        // arrives.
        send(GetCountryCodeMessageFactory().createSend)
    }

    override fun onCloseCountryCodeFragment() {
        closeFragment(countryCodeFragment)
    }

    /**
     * A from value matching neither form closes the list here directly.
     */
    override fun onSelectCountryCode(countryName: String, countryCode: String, from: String) {
        // Each screen closes the list itself once it has taken the code.
        when (from) {
            "signInFragment" -> signInFragment?.setCountryCode(countryName, countryCode)
            "RegisterUserFragment" -> registerUserFragment?.setCountryCode(countryName, countryCode)
            else -> onCloseCountryCodeFragment()
        }
    }

    override fun onOpenRegisterUserFragment() {
        registerUserFragment = RegisterUserFragment.newInstance()
        registerUserFragment?.setOnFragmentListener(this)
        openFragment(registerUserFragment!!, "RegisterUserFragment")
    }

    override fun onCloseRegisterUserFragment() {
        closeFragment(registerUserFragment)
    }

    override fun onOpenPhonePasswordFragment(country: String, phone: String) {
        phonePasswordFragment = PhonePasswordFragment.newInstance()
        phonePasswordFragment?.arguments = Bundle().apply {
            putString("country", country)
            putString("phone", phone)
        }
        phonePasswordFragment?.setOnFragmentListener(this)
        openFragment(phonePasswordFragment!!, "phonePasswordFragment")
        // "+886" becomes "886", the form stored in the profile and sent to the server.
        signInCountry = country.replace("+", "")
        signInPhone = phone
    }

    override fun onClosePhonePasswordFragment() {
        closeFragment(phonePasswordFragment)
    }

    override fun onOpenSignInFragment() {
        signInFragment = SignInFragment.newInstance()
        signInFragment?.setOnFragmentListener(this)
        openFragment(signInFragment!!, "signInFragment")
    }

    override fun onCloseSignInFragment() {
        closeFragment(signInFragment)
    }

    /** The registration form is complete: the server checks it before any SMS is sent. */
    override fun onOpenSendSmsFragment(nickname: String, password: String, invitationCode: String, countryCode: String, phoneNumber: String) {
        // Nothing opens here; the server's registerValidateMessage reply picks the next screen in
        // onRegisterValidate.
        registerPassword = password
        signInCountry = countryCode.replace("+", "")
        signInPhone = phoneNumber
        send(RegisterValidateMessageFactory(nickname, password, invitationCode, signInCountry, phoneNumber,
            UserManager.instance.notificationCID).createSend)
    }

    override fun onCloseSendSmsFragment() {
        closeFragment(sendSmsFragment)
    }

    override fun onCloseSafetyVerificationFragment() {
        closeFragment(safetyVerificationFragment)
    }

    override fun onCloseAlreadyRegisterFragment() {
        closeFragment(alreadyRegisterFragment)
    }

    /** "More options" on the returning user's screen: register or sign in with another account. */
    override fun onSelectReSign() {
        closeFragment(reSignFragment)
        openSignChooseFragment()
    }

    override fun onLastSignInMode(mode: String) {
        // Kept until storeSignIn; an empty mode leaves the stored last mode unchanged.
        signInMode = mode
    }

    /** The SMS code did not arrive: offers to send it again. */
    override fun onOpenSendSmsBottomSheet() {
        val bottomSheet = BottomSheetDialog(this)
        bottomSheet.setContentView(R.layout.view_send_sms_bottom_sheet)
        // Shows the number from signInCountry and signInPhone, set by the form that started the
        // SMS flow.
        bottomSheet.findViewById<MaterialTextView>(R.id.tvVssbPhoneNumber)?.text =
            ToolManager.getInstance().getFormatCountryCodePhoneNumber(signInCountry, signInPhone)
        bottomSheet.findViewById<MaterialButton>(R.id.bVssbResend)?.setOnClickListener {
            // The reply, sendRegisterSmsMessage, replaces the SMS screen with one running a new
            // countdown.
            send(SendRegisterSmsMessageFactory().createSend)
            bottomSheet.dismiss()
        }
        bottomSheet.findViewById<MaterialButton>(R.id.bVssbCancel)?.setOnClickListener { bottomSheet.dismiss() }
        bottomSheet.show()
    }

    /** The registration picture: from the camera or a file, then cropped square. */
    override fun onOpenSelectUploadBottomSheet() {
        val bottomSheet = BottomSheetDialog(this)
        bottomSheet.setContentView(R.layout.view_select_upload_and_save)
        // Only the camera and file choices apply here, so the save button is hidden.
        bottomSheet.findViewById<MaterialButton>(R.id.bVsuSaveUpload)?.visibility = View.GONE
        bottomSheet.findViewById<MaterialButton>(R.id.bVsuLensUpload)?.setOnClickListener {
            bottomSheet.dismiss()
            takePicture()
        }
        bottomSheet.findViewById<MaterialButton>(R.id.bVsuFileUpload)?.setOnClickListener {
            bottomSheet.dismiss()
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_FROM_FILE)
        }
        bottomSheet.findViewById<MaterialButton>(R.id.bVsuCancelUpload)?.setOnClickListener { bottomSheet.dismiss() }
        bottomSheet.show()
    }

    private fun takePicture() {
        // Without the camera permission it is only requested, and this tap ends there.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.no_lens_permissions), REQUEST_LENS, Manifest.permission.CAMERA)
            return
        }
        val file = pictureFile("lens")
        // The file URI is kept for the crop; the camera app gets a FileProvider content URI, since
        // a file URI cannot be shared with another app on newer Android versions.
        lensPhotoUri = Uri.fromFile(file)
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", file)),
            REQUEST_LENS)
    }

    /**
     * Each file is named by the current time in the app's external pictures folder, so new
     * pictures do not overwrite older ones.
     */
    private fun pictureFile(prefix: String) =
        File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$prefix${System.currentTimeMillis()}.jpg")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera, picker or crop changes nothing, and an earlier registerPicture is
        // kept.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_LENS -> lensPhotoUri?.let { cropPicture(it) }
            REQUEST_FROM_FILE -> data?.data?.let { cropPicture(it) }
            // registerPicture becomes the cropped file, or null when the result carries no data,
            // and the form gets the same result to show.
            UCrop.REQUEST_CROP -> {
                registerPicture = data?.let { UCrop.getOutput(it) }
                registerUserFragment?.setUserPicture(data)
            }
        }
    }

    private fun cropPicture(source: Uri) {
        // Crops to a square of at most 500 × 500 px into a new file; UCrop returns through
        // onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(source, Uri.fromFile(pictureFile("crop")))
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(500, 500)
            .start(this)
    }

    // ---- socket ---------------------------------------------------------------------------

    private fun send(product: SendProduct) {
        CommonUtils.sendProductMessage(SocketManager, product, SocketManager.instance)
    }

    /** Replies come on the socket's thread; every answer is handled on the main thread. */
    private val webSocketListener: WebSocketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            // The frame is a JSON envelope whose message field is decrypted with the stored keys
            // into the JSON reply read below.
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val socketOnMessageBean = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type)
            val decryptAES = AesManager.decryptAES(UserManager.instance.shaKey, UserManager.instance.aesKey,
                socketOnMessageBean.message)
            Lcg.d("SignInActivity", "decryptAES: $decryptAES")
            val json = JSONObject(decryptAES)
            val event = json.optString("event")
            val statusCode = json.optString("statusCode")
            val data = json.optJSONObject("data") ?: JSONObject()
            // Status "0000" means success in every reply handled here.
            if (statusCode == "0000" && (event == "loginMessage" || event == "registerMessage")) {
                storeSignIn(data, event == "registerMessage")
            }
            runOnUiThread {
                // Any failed reply shows the error dialog. A failed avatar authorization still
                // ends the picture step, so MainActivity can open without the picture.
                if (statusCode != "0000") {
                    DialogUtils(this@SignInActivity).createErrorMessageDialog(json.optString("eventCode"), statusCode)
                    if (event == "getUpAvatarAuthorizationMessage") onAvatarUploaded()
                } else {
                    onReply(event, data)
                }
            }
        }
    }

    private fun onReply(event: String, data: JSONObject) {
        when (event) {
            "getCountryCodeMessage" -> {
                // A reply without a list adds nothing.
                val list = data.optJSONArray("list") ?: return
                for (i in 0 until list.length()) {
                    val item = list.getJSONObject(i)
                    // Rows are added only while the list screen's view exists, so a list already
                    // closed drops them.
                    countryCodeFragment?.takeIf { it.view != null }
                        ?.addCountryCodeAdapter(CountryCodeBean(item.optString("code"), item.optString("country")))
                }
            }
            "registerValidateMessage", "securePassMessage" -> onRegisterValidate(data)
            "refreshSecureCodeMessage" ->
                safetyVerificationFragment?.setSafetyVerificationRefreshPicture(data.optString("secureCode"))
            "sendRegisterSmsMessage" -> openSendSmsFragment(data.optLong("smsTimer", 59L))
            "sendLoginSmsMessage" -> {
                // The countdown goes to the phone-password screen when it is added, else to the
                // returning user's screen.
                val timer = data.optLong("smsTimer", 59L)
                if (phonePasswordFragment?.isAdded == true) {
                    phonePasswordFragment?.setSendSmsTimer(timer)
                } else {
                    reSignFragment?.setSendSmsTimer(timer)
                }
            }
            "loginMessage" -> onSignedIn(data, false)
            "registerMessage" -> onSignedIn(data, true)
            "getUpAvatarAuthorizationMessage" -> registerPicture?.path?.let {
                // Only sent when a registration picture was kept, since onSignedIn asks for
                // authorization only then.
                HttpManager.getInstance().uploadHeadPicture(it, data.optString("authorization"), avatarUploadListener)
            }
        }
    }

    /**
     * data.result: "registered" (the phone has an account: offer to sign in), "securePass" (the
     * safety check comes first) or "sendSms" (the SMS code was sent).
     */
    private fun onRegisterValidate(data: JSONObject) {
        when (data.optString("result")) {
            "registered" -> {
                // Without an avatar object the screen gets empty url and token.
                val avatar = data.optJSONObject("avatar")
                alreadyRegisterFragment = AlreadyRegisterFragment.newInstance()
                alreadyRegisterFragment?.arguments = Bundle().apply {
                    putString("url", avatar?.optString("url") ?: "")
                    putString("token", avatar?.optString("token") ?: "")
                    putString("nickname", data.optString("nickname"))
                }
                alreadyRegisterFragment?.setOnFragmentListener(this)
                openFragment(alreadyRegisterFragment!!, "alreadyRegisterFragment")
            }
            "securePass" -> {
                safetyVerificationFragment = SafetyVerificationFragment.newInstance()
                safetyVerificationFragment?.arguments = Bundle().apply { putString("code", data.optString("secureCode")) }
                safetyVerificationFragment?.setOnFragmentListener(this)
                openFragment(safetyVerificationFragment!!, "safetyVerificationFragment")
            }
            "sendSms" -> {
                // The safety screen goes once the check is passed; when it never opened, nothing
                // changes.
                closeFragment(safetyVerificationFragment)
                openSendSmsFragment(data.optLong("smsTimer", 59L))
            }
        }
    }

    /** A new countdown needs a new screen, so a resent code replaces the one shown. */
    private fun openSendSmsFragment(smsTimer: Long) {
        // The SMS screen shows the number it was sent to from the stored profile.
        UserManager.instance.countryCode = signInCountry
        UserManager.instance.phone = signInPhone
        // The old SMS screen is removed first, so only one is ever stacked.
        closeFragment(sendSmsFragment)
        sendSmsFragment = SendSmsFragment.newInstance()
        sendSmsFragment?.arguments = Bundle().apply {
            putString("countryCode", signInCountry)
            putLong("smsTimer", smsTimer)
        }
        sendSmsFragment?.setOnFragmentListener(this)
        openFragment(sendSmsFragment!!, "SendSmsFragment")
    }

    /**
     * Stores the signed-in profile, on the socket's thread as the reply comes: the socket reads
     * the replies to the four list requests it sent for a first sign-in only after this, and the
     * rows are stored under the member id set here.
     */
    private fun storeSignIn(data: JSONObject, registered: Boolean) {
        val user = UserManager.instance
        // A reply without memberID stores 0, the value showSignStart reads as no stored sign-in.
        user.memberId = data.optLong("memberID")
        user.nickname = data.optString("nickname")
        user.gender = data.optString("gender")
        user.wallet = data.optDouble("wallet", 0.0)
        data.optJSONObject("appID")?.let {
            user.appIdValue = it.optString("value")
            user.appIdModify = it.optBoolean("modify")
        }
        data.optJSONObject("avatar")?.let {
            user.avatarUrl = it.optString("url")
            user.avatarToken = it.optString("token")
        }
        data.optJSONObject("accountType")?.let {
            user.accountType = it.optString("type")
            user.invitationCode = it.optString("inviteCode")
        }
        // Missing fields fall back: a register reply without password stores registerPassword,
        // while a sign-in without one keeps the stored password.
        user.countryCode = data.optString("countryCode", signInCountry)
        user.phone = data.optString("phone", signInPhone)
        user.password = data.optString("password", if (registered) registerPassword else user.password)
        // The automatic sign-in after a reconnection keeps the stored mode.
        if (registered) {
            // Registration always stores last mode "A".
            user.lastLoginMode = "A"
        } else if (signInMode.isNotEmpty()) {
            user.lastLoginMode = signInMode
        }
    }

    /**
     * A member signed in before on this device goes on at once; on a first sign-in the socket
     * fetches the four lists, and MainActivity opens when they are stored.
     */
    private fun onSignedIn(data: JSONObject, registered: Boolean) {
        // The memberID is compared as text with the stored set; a registration always waits for
        // the lists.
        if (!registered && signedInMembers.contains(data.optString("memberID"))) {
            openMainActivity()
        } else {
            // The broadcast receiver acts only while this is true; a picture for a registration is
            // uploaded first, and any other case drops it so it cannot delay MainActivity.
            waitingForLists = true
            // a picture picked for a registration that became a sign-in is not sent
            if (registered && registerPicture != null) send(GetUpAvatarAuthorizationFactory().createSend) else registerPicture = null
        }
    }

    /** The registration picture's upload, as UpdateAvatarActivity does it; MainActivity opens after it. */
    private val avatarUploadListener = object : HttpResponseListener {
        override fun onSuccess(responseBody: String) {
            // On success the new avatar's url and token replace those stored at sign-in.
            val avatar = Gson().fromJson(responseBody, UploadAvatarResult::class.java).avatar
            UserManager.instance.avatarUrl = avatar.url
            UserManager.instance.avatarToken = avatar.token
            runOnUiThread { onAvatarUploaded() }
        }

        override fun onFailure(code: String, responseBody: String) {
            // A failed upload still goes on without the picture.
            runOnUiThread { onAvatarUploaded() }
        }
    }

    private fun onAvatarUploaded() {
        // Clearing the picture lets a later list broadcast open MainActivity; when the lists came
        // first, listsStored opens it here.
        registerPicture = null
        if (listsStored) openMainActivity()
    }

    private val firstLoginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only this message while waiting counts; a pending picture defers the opening to
            // onAvatarUploaded.
            if (waitingForLists && intent?.getStringExtra("message") == "broadcastReceiverMemberIsFirstLogin") {
                if (registerPicture == null) openMainActivity() else listsStored = true
            }
        }
    }

    private fun openMainActivity() {
        // Once finishing, a second call from the receiver or the upload opens nothing more.
        if (isFinishing) return
        waitingForLists = false
        val intent = Intent(this, MainActivity::class.java)
        pushInfo?.let { intent.putExtra("pushInfo", it) }
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * The codes must differ from UCrop.REQUEST_CROP, since all three results arrive in
         * onActivityResult.
         */
        private const val REQUEST_LENS = 100
        private const val REQUEST_FROM_FILE = 101
    }
}
