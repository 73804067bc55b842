/*
 * Lets the user send a friend invitation and shows the server's answer. The screen fills an
 * editable message with the user's nickname. The right toolbar button sends it through
 * SocketManager as an add-contact message, built from the scanned member's appID and
 * addFriendMode. Replies come back on webSocketListener, are decrypted, and are routed by status,
 * mode, event and action. A "noAction" reply shows a success dialog. An accepted request removes
 * the new-friend record and inserts an address-book row, whose insert callback sets backResult to
 * 106 and opens the same dialog. That dialog always ends in back(), which returns backResult to
 * the caller.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.bean.AcceptFriendRequestBean
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.listener.room.OnNewFriendRoomListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.NewFriendRoomManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.AddContactMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.dialog.DialogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Suppresses the lint warning about ignoring the Disposables that the three subscribe calls in
 * initClickListener return.
 */
@SuppressLint("CheckResult")
class SendInvitationRequestActivity : BaseActivity() {

    /**
     * Stays null when the intent has no "memberInfo" extra, and then sendInviteMessage sends
     * nothing.
     */
    private var memberInfo: MemberQrCodeMessage? = null
    /**
     * Read from the intent in onCreate, falling back to 1, and passed unchanged to
     * AddContactMessageFactory.
     */
    private var addFriendMode = 1
    /**
     * Stays RESULT_OK unless an address-book insert succeeds, which switches it to 106 before
     * back() reports it.
     */
    private var backResult = RESULT_OK
    /**
     * Kept so onDestroy can cancel a pending delayed dismiss-and-leave.
     */
    private var inviteSuccessJob: Job? = null

    private lateinit var toolbar: ConstraintLayout
    private lateinit var titleView: MaterialTextView
    private lateinit var rightButton: ImageView
    private lateinit var leftButton: ImageButton
    private lateinit var rightTextView: MaterialTextView

    private lateinit var contentLayout: ConstraintLayout
    private lateinit var inviteMessageEdit: TextInputEditText


    /**
     * OkHttp calls onMessage on its own reader thread, so every UI step below goes through
     * runOnUiThread. Only binary frames are handled here, because the text overload is not
     * overridden.
     */
    private val webSocketListener: WebSocketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("okHttpClientWebSocket", " txt: ${bytes.utf8()}")
            val gson = Gson()
            val type1 = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            // The frame is an envelope whose mode is checked below and whose message field holds
            // the encrypted payload.
            val socketOnMessageBean = gson.fromJson(bytes.utf8(), type1) as SocketOnMessageBean<String>
            // Decrypted with the session's shaKey and aesKey held by UserManager, and the result
            // is parsed as a JSON object.
            val decryptMessage = AesManager.decryptAES(UserManager.instance.shaKey, UserManager.instance.aesKey, socketOnMessageBean.message)
            Lcg.d("okHttpClientWebSocket", " decryptMessage: $decryptMessage")
            // optString yields an empty string when a key is missing, so a payload without
            // statusCode falls into the error branch.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")
            // Null when "data" is absent or is not a JSON object, which skips the
            // addContactMessage handling.
            val dataJson: JSONObject? = JSONObject(decryptMessage).optJSONObject("data")
            // "0000" is the only success branch. Every other value, including an empty one, shows
            // an error dialog built from eventCode and statusCode.
            when (statusCode) {
                "0000" -> {
                    // Only mode "C" is acted on, and envelopes with any other mode are dropped
                    // without feedback.
                    when (socketOnMessageBean.mode) {
                        "C" -> {
                            // The "jsonValueNull" fallback matches no branch, so a payload without
                            // an event is ignored.
                            when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                                "addContactMessage" -> {
                                    dataJson?.let {
                                        // The same "data" object is read again as a string so Gson
                                        // can map it onto AcceptFriendRequestBean.
                                        val acceptFriendRequestBeanString = JSONObject(decryptMessage).optString("data")
                                        val type2 = object : TypeToken<AcceptFriendRequestBean>() {}.type
                                        val acceptFriendRequestBean = gson.fromJson(acceptFriendRequestBeanString, type2) as AcceptFriendRequestBean
                                        Lcg.d(
                                            "addContactMessage",
                                            "acceptFriendRequestBean: $acceptFriendRequestBean"
                                        )
                                        runOnUiThread {
                                            // Actions other than these two are ignored.
                                            when (acceptFriendRequestBean.action) {
                                                "noAction" -> {
                                                    openInviteSuccessDialog()
                                                }
                                                "acceptFriendRequest" -> {
                                                    // The pending new-friend entry is removed before the
                                                    // contact is stored. The success dialog for this
                                                    // path is opened later by addressBookRoomListener
                                                    // once the insert reports back.
                                                    NewFriendRoomManager.instance.deleteNewFriend(acceptFriendRequestBean)
                                                    // 저장
                                                    inserAddressBookDao(acceptFriendRequestBean)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    runOnUiThread {
                        DialogUtils(this@SendInvitationRequestActivity).createErrorMessageDialog(
                            eventCode,
                            statusCode
                        )
                    }
                }
            }
        }
    }

    /**
     * Must run after setContentView, because each lateinit view is looked up from the inflated
     * layout.
     */
    private fun initView() {
        toolbar = findViewById(R.id.bar)
        titleView = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ivRightBtn)
        rightTextView = findViewById(R.id.tvRightBtnTxt)

        leftButton.visibility = View.VISIBLE
        rightButton.visibility = View.VISIBLE
        titleView.text = resources.getString(R.string.add_friend)
        rightTextView.setTextColor(Color.parseColor("#2d2d2d"))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
        titleView.setTextColor(Color.parseColor("#2d2d2d"))
        toolbar.setBackgroundColor(Color.parseColor("#ededed"))

        contentLayout = findViewById(R.id.clContent)
        inviteMessageEdit = findViewById(R.id.etCsirInviteMessage)

        // The invite text starts as the who_am_i template filled with the current user's nickname,
        // and the user can edit it.
        val whoAmI = resources.getString(R.string.who_am_i, UserManager.instance.nickname)
        inviteMessageEdit.setText(whoAmI)
    }

    /**
     * throttleFirst keeps only the first tap in each 300 ms window, so a quick double tap on send
     * sends a single invitation.
     */
    private fun initClickListener() {
        // 왼쪽 상단 뒤로가기 버튼 클릭.
        leftButton.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyBoardUtils().hideSoftKeyBoard(this, leftButton)
                back()
            }

        rightButton.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyBoardUtils().hideSoftKeyBoard(this, rightButton)
                // The message is trimmed, and an empty message is still sent when memberInfo is
                // present.
                sendInviteMessage(inviteMessageEdit.text.toString().trim())
            }

        contentLayout.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Tapping the content background only dismisses the keyboard.
                KeyBoardUtils().hideSoftKeyBoard(this, contentLayout)
            }
    }

    /**
     * Installed on the NewFriendRoomManager singleton in onCreate. Every callback here only logs,
     * so the deleteNewFriend result has no visible effect.
     */
    private val newFriendRoomListener = object : OnNewFriendRoomListener {
        override fun onNewFriendInsertListSuccess(roomCount: List<Long>) {
            // 뉴프렌드 객체 여러개가 insert 수행될때.
            Lcg.d("onNewFriendInsertListSuccess roomCount:$roomCount")
        }

        override fun onNewFriendInsertObjectSuccess(roomCount: Long) {
            // 뉴프렌드 객체 한개가 insert 수행될때.
            Lcg.d("onNewFriendInsertObjectSuccess count:$roomCount")
        }

        override fun onNewFriendDelete(roomCount: Int) {
            // delete
            Lcg.d("onNewFriendDelete count:$roomCount")
        }

        override fun onNewFriendDeleteTable() {
            // deleteTable
            Lcg.d("onNewFriendDeleteTable")
        }

        override fun onNewFriendUpdateSuccess(roomCount: Int) {
            // 뉴프렌드 객체 한개가 update 수행될때.
            Lcg.d("onNewFriendUpdateSuccess count:$roomCount")
        }

        override fun onNewFriendUpdateListSuccess() {
            // 뉴프렌드 객체 여러개가 update 수행될때.
            Lcg.d("onNewFriendUpdateListSuccess")
        }

        override fun onNewFriendGetFirstSuccess(roomList: List<NewFriendRoomBean>) {
            // 뉴프렌드 객체 한개를 검색 하였을 때.
            Lcg.d("onNewFriendGetFirstSuccess roomList:$roomList")
        }

        override fun onNewFriendGetListSuccess(roomList: List<NewFriendRoomBean>) {
            // 뉴프렌드 모든 객체를 검색 하였을 때.
            Lcg.d("onNewFriendGetListSuccess roomList:$roomList")
        }

        override fun onNewFriendGetOwnerListSuccess(roomList: List<NewFriendRoomBean>) {
            // 해당 계정 owner 의 뉴프렌드 리스트 객체 검색.
            Lcg.d("onNewFriendGetOwnerListSuccess roomList:$roomList")
        }

        override fun onNewFriendGetOwnerNotReadListSuccess(roomList: List<NewFriendRoomBean>) {
            // 해당 계정 owner 의 뉴프렌드 미확인 리스트 객체 검색.
            Lcg.d("onNewFriendGetNotReadListSuccess roomList:$roomList")
        }

        override fun onNewFriendGetOwnerNotReadCountSuccess(roomCount: Int) {
            // 해당 계정 owner 의 뉴프렌드 미확인 리스트 객체 숫자 카운트
            Lcg.d("onNewFriendGetNotReadCountSuccess count:$roomCount")
        }

        override fun onNewFriendGetSearchListSuccess(roomList: List<NewFriendRoomBean>) {
            // 뉴프렌드 리스트를 keyword 기반으로 검색 하였을 때.
            Lcg.d("onNewFriendGetSearchListSuccess roomList:$roomList")
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError", e.message.toString())
        }
    }

    /**
     * Installed on the AddressBookRoomManager singleton in onCreate. Only the single-object insert
     * callback changes state, and the rest only log.
     */
    private val addressBookRoomListener: OnAddressBookRoomListener = object : OnAddressBookRoomListener {
        override fun onAddressBookInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onAddressBookInsertListSuccess roomCount:$roomCount")
        }

        override fun onAddressBookInsertObjectSuccess(roomCount: Long) {
            Lcg.d("onAddressBookInsertObjectSuccess count:$roomCount")
            // This code goes back to the calling screen through setResult in back(), so the caller
            // can tell a friend was actually added.
            backResult = 106
            // Called from the manager's callback, so the dialog and its delayed back() follow the
            // completed insert.
            openInviteSuccessDialog()
        }

        override fun onAddressBookDelete(roomCount: Int) {
            Lcg.d("onAddressBookDelete count:$roomCount")
        }

        override fun onAddressBookDeleteInfo(roomCount: Int) {
            Lcg.d("onAddressBookDeleteInfo count:$roomCount")
        }

        override fun onAddressBookDeleteTable() {
            Lcg.d("onAddressBookDeleteTable")
        }

        override fun onAddressBookUpdateSuccess(roomCount: Int) {
            Lcg.d("onAddressBookUpdateSuccess count:$roomCount")
        }

        override fun onAddressBookGetFirstSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetFirstSuccess roomList:$roomList")
        }

        override fun onAddressBookGetListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetListSuccess roomList:$roomList")
        }

        override fun onAddressBookGetSearchListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetSearchListSuccess roomList:$roomList")
        }

        override fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetInfoSuccess roomList:$roomList")
        }

        override fun onAddressBookSearchOwnerMemberIdList(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookSearchOwnerAppIdList roomList:$roomList")
        }

        override fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetOwnerFriendListSuccess roomList:$roomList")
        }

        override fun onAddressBookGetSearchOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetSearchOwnerFriendListSuccess roomList:$roomList")
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError e:${e.message}")
        }
    }

    /**
     * Maps the accepted request's parameter fields onto a new address-book row for the current
     * account.
     */
    private fun inserAddressBookDao(acceptFriendRequestBean: AcceptFriendRequestBean) {
        Lcg.d("inserAddressBookDao", "acceptFriendRequestBean:$acceptFriendRequestBean")
        // 저장 -> 디비 뿌려야 함.
        val addressBookRoomBean = AddressBookRoomBean().apply {
            id = acceptFriendRequestBean.parameter.id
            avatar = acceptFriendRequestBean.parameter.avatar
            conversationId = acceptFriendRequestBean.parameter.conversationID
            nickname = acceptFriendRequestBean.parameter.nickname
            appId = acceptFriendRequestBean.parameter.appID
            gender = acceptFriendRequestBean.parameter.gender
            // 앱 아이디
            appId = acceptFriendRequestBean.parameter.appID
            // 친구관계
            relation = 1
            // 해당 계정 번호
            owner = UserManager.instance.memberId
        }
        // The outcome arrives asynchronously through addressBookRoomListener rather than as a
        // return value.
        AddressBookRoomManager.instance.insertObject(addressBookRoomBean)
    }

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it by hand. It always closes
     * itself and leaves the screen about 800 ms after it appears.
     */
    private fun openInviteSuccessDialog() {
        val dialog = Dialog(this, R.style.FullTransparentDialog)
        dialog.setContentView(R.layout.view_custom_dialog)
        dialog.setCancelable(false)
        dialog.findViewById<MaterialTextView>(R.id.tvVsdMessage).text =
            resources.getString(R.string.send_finish)
        dialog.show()

        // Close the dialog and leave after a short pause
        inviteSuccessJob = GlobalScope.launch {
            delay(800)
            // Dismissing the dialog and finishing must happen on the main thread, so the coroutine
            // switches there after the delay.
            withContext(Dispatchers.Main) {
                dialog.dismiss()
                back()
            }
        }
    }

    private fun sendInviteMessage(message: String) {
        Lcg.d("message:$message")
        if (memberInfo == null) {
            return
        }

        val socketManager = SocketManager.instance
        // The !! throws if the member's appID is null. The null check above only covers memberInfo
        // itself.
        val addContactMessageFactory = AddContactMessageFactory(memberInfo?.appID!!, message, addFriendMode)
        val sendAddContactProduct = addContactMessageFactory.createSend
        // Nothing is shown here, and the result is reported later through webSocketListener.
        socketManager.sendProfileMessage(sendAddContactProduct)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_invitation_request)
        // Both room listeners are assigned before the socket listener is switched, so a reply that
        // triggers database work finds them in place.
        NewFriendRoomManager.instance.newFriendRoomListener = newFriendRoomListener
        AddressBookRoomManager.instance.addressBookRoomListener = addressBookRoomListener

        // May be null, which disables sending.
        memberInfo = intent.getParcelableExtra<MemberQrCodeMessage>("memberInfo")
        addFriendMode = intent.getIntExtra("addFriendMode", 1)
        initView()
        initClickListener()

        // Done last, after the views and listeners that an incoming reply may use are ready.
        changeSocketListener(webSocketListener)
    }

    override fun onBackPressed() {
        // Routes the system back key through back(), so backResult is reported here as well.
        back()
    }

    override fun onDestroy() {
        // Stops a pending delayed dismiss from calling back() on a destroyed activity.
        inviteSuccessJob?.cancel()
        super.onDestroy()
    }

    private fun back() {
        // Returns the activity's own launching intent as the result data, together with RESULT_OK
        // or 106.
        setResult(backResult, intent)
        finish()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }
}
