/*
 * Shows one contact's profile card, built from a MemberQrCodeMessage passed in the "memberInfo"
 * extra, then refreshes it over the socket and lets the user message, report or remove the
 * contact. onCreate installs a socket listener and an address-book listener and then sends a
 * friend-info request. Each reply frame is decrypted and dispatched by its event. A friend-info
 * reply replaces the held contact, redraws the card and queries the local address book, and the
 * matching rows are then overwritten with the fresh fields. Removal sends a request whose reply
 * deletes the local row. Sending a message looks up the row and starts the chat room from the
 * listener callback.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.CommonUtils.sendProfileMessage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.base.BaseConstants
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.RemoveFriendBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetFriendInfoMessageFactory
import com.talnevio.logic.factory.sendfactory.RemoveContactMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.utils.dialog.IDialogUtils
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class ContactCardActivity : BaseActivity() {

    /**
     * Result code that back() passes to setResult; it stays -1 unless the remove-friend broadcast
     * sets it to 107 first.
     */
    private var backResult = -1

    /**
     * All view fields are assigned in initView, which onCreate runs after setContentView; reading
     * one before that throws UninitializedPropertyAccessException.
     */
    lateinit var barLayout: ConstraintLayout
    lateinit var titleView: MaterialTextView
    lateinit var leftButton: ImageButton
    lateinit var rightButton: ImageButton
    lateinit var memberAvatarView: AppCompatImageView
    lateinit var nickNameView: MaterialTextView
    lateinit var genderView: AppCompatImageView
    lateinit var idView: MaterialTextView
    lateinit var reportView: View
    lateinit var removeFriendView: View
    lateinit var sendMessageView: View

    /**
     * Slide animation built in onCreate and passed as the options bundle when the chat room is
     * started.
     */
    private var options: ActivityOptions? = null

    /**
     * The contact being shown: read from the intent in onCreate and replaced by updateDBInfo.
     * Several methods apply !! to it and to its id, so those paths require both to be present.
     */
    private var memberQrCodeMessage: MemberQrCodeMessage? = null

    /**
     * Handles only binary frames. It is installed through changeSocketListener in onCreate and
     * again in onActivityResult, and it runs off the main thread, which is why view work is posted
     * with runOnUiThread.
     */
    private val webSocketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("okHttpClientWebSocket", " txt: ${bytes.utf8()}")
            val gson = Gson()

            val type1: Type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            // The frame is read as UTF-8 JSON into an envelope whose message field holds
            // ciphertext, which is decrypted with the current user's SHA and AES keys.
            val socketReceivedMessage = gson.fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type1)
            val decryptMessage = AesManager.decryptAES(UserManager.getInstance().shaKey,
                    UserManager.getInstance().aesKey, socketReceivedMessage.message)
            Lcg.d("okHttpClientWebSocket", " decryptMessage: $decryptMessage")

            // optString yields an empty string for a missing key, so a reply without statusCode
            // falls into the error branch below.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")
            val dataObject = JSONObject(decryptMessage).optJSONObject("data")

            // Any status other than "0000" shows an error dialog built from the event and status
            // codes, and the frame is not processed further.
            if (statusCode != "0000") {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        val dialogUtils = DialogUtils(this@ContactCardActivity)
                        dialogUtils.createErrorMessageDialog(eventCode, statusCode)
                    }
                })
                return
            }
            // Only mode "C" frames are acted on. Within them the "event" field picks the branch,
            // and the fallback value "jsonValueNull" matches none of them.
            when (socketReceivedMessage.mode) {
                "C" -> {
                    when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {

                        "getFriendInfoMessage" -> {
                            // Runs only when "data" is a JSON object; its text is then read again
                            // as a string and mapped by Gson onto MemberQrCodeMessage.
                            dataObject?.let {
                                val data = JSONObject(decryptMessage).optString("data")
                                val type: Type = object : TypeToken<MemberQrCodeMessage>() {}.type
                                val memberQrCodeMessage = gson.fromJson<MemberQrCodeMessage>(data, type)
                                Lcg.d("getFriendInfoMessage", "memberQrCodeMessage: $memberQrCodeMessage")
                                // updateDBInfo redraws views, so it is posted to the UI thread.
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        updateDBInfo(memberQrCodeMessage)
                                    }
                                })
                            }
                        }
                        "removeContactMessage" -> {
                            // The reply's parameter.id selects the address-book row to delete;
                            // this branch calls the delete directly from the listener's thread.
                            val data = JSONObject(decryptMessage).optString("data")
                            val type: Type = object : TypeToken<RemoveFriendBean>() {}.type
                            val remove = gson.fromJson<RemoveFriendBean>(data, type)
                            doRemoveWithDbFriend(remove.parameter.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts only when the "message" extra equals "broadcastReceiverRemoveFriend": it sets result
     * 107 and closes the screen. Any other value is ignored.
     */
    private val broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive")
            when (intent?.extras?.getString("message")) {
                "broadcastReceiverRemoveFriend" -> {
                    backResult = 107
                    back()
                }
            }
        }
    }

    /**
     * Options 0 and 1 report using the chosen option's text, and option 2 opens a free-text dialog
     * whose text is reported instead. Any other index does nothing.
     */
    private fun openReportDirectoryDialog() {
        val dialogUtils = DialogUtils(this)
        dialogUtils.createReportUserDialog(object : IDialogUtils.ReportDialogListener {
            override fun confirm(optionIndex: Int, optionMessage: String) {
                Lcg.d("openReportDirectory", "optionIndex :$optionIndex , optionMessage :$optionMessage")
                when (optionIndex) {
                    0 -> {
                        doReport(optionMessage)
                    }
                    1 -> {
                        doReport(optionMessage)
                    }
                    2 -> {
                        openReportEitherReasonDialog()
                    }
                }
            }
        })
    }

    private fun openReportEitherReasonDialog() {
        val dialogUtils = DialogUtils(this)
        dialogUtils.createReportUserEitherReasonDialog(object : IDialogUtils.EitherReasonDialogListener {
            override fun confirm(reasonMessage: String) {
                Lcg.d("reasonMessage :$reasonMessage")
                doReport(reasonMessage)
            }
        })
    }

    /**
     * The Disposables returned by subscribe are not kept. throttleFirst lets the first click
     * through and drops later ones for 300 ms: clicks at 0, 100 and 350 ms fire at 0 and 350.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        leftButton.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            back()
        }
        reportView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            openReportDirectoryDialog()
        }
        removeFriendView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            openRemoveFriendDialog()
        }
        sendMessageView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goChatRoom()
        }
    }

    /**
     * Only asks the address-book manager for the row with this contact's id; the chat room is
     * started in onAddressBookGetInfoSuccess.
     */
    private fun goChatRoom() {
        AddressBookRoomManager.getInstance().getWithId(memberQrCodeMessage!!.id!!)
    }

    private fun openRemoveFriendDialog() {
        val dialogUtils = DialogUtils(this)
        val message = getString(R.string.remove_friend_message, memberQrCodeMessage?.nickname)
        val confirm = getString(R.string.confirm)
        // Dialog without a title; only the positive button has a listener, and it sends the remove
        // request.
        dialogUtils.CreateRequestDialog(null, message, confirm, getString(R.string.cancel), object : IDialogUtils.PositiveButtonListener {
            override fun positiveCall() {
                doRemoveFriend()
            }
        })
    }

    /**
     * Shows the default avatar when the card has no avatar URL.
     */
    private fun initUI() {
        // The avatar request carries the avatar's token as a header
        Glide.with(this).load(memberQrCodeMessage?.avatar?.url?.let { url -> GlideUrl(url, LazyHeaders.Builder()
                .apply { memberQrCodeMessage?.avatar?.token?.let { addHeader("token", it) } }.build()) })
                .placeholder(R.drawable.default_user_head_picture_cccccc)
                .error(R.drawable.default_user_head_picture_cccccc)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(RoundedCorners(BaseConstants.density.convertDpToPixel(10, this).toInt()))
                .into(memberAvatarView)
        // String templates render a null value as "null", so with no contact the ID line reads the
        // label followed by "null".
        nickNameView.text = memberQrCodeMessage?.nickname
        "${getString(R.string.UserInfo_IDTitle)}：${memberQrCodeMessage?.appID}".also { idView.text = it }
        // Visibility is reset first, so an "M" or "F" refresh shows the icon again after an
        // earlier "N" hid it; any other gender value keeps the view visible with its previous
        // image.
        genderView.visibility = View.VISIBLE
        when (memberQrCodeMessage?.gender) {
            "M" -> {
                genderView.setImageResource(R.drawable.male_33accb)
            }
            "F" -> {
                genderView.setImageResource(R.drawable.female_fabdd3)
            }
            "N" -> {
                genderView.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the bar and card views, hides the title and right button, and sets the back icon and
     * bar colour. It then draws the card and wires the clicks, which must come after binding
     * because both use the lateinit fields.
     */
    private fun initView() {
        barLayout = findViewById(R.id.bar)
        titleView = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ibRightBtn)
        rightButton.visibility = View.INVISIBLE
        titleView.visibility = View.INVISIBLE
        leftButton.setImageResource(R.drawable.back_262626)
        barLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_f8f8f8))

        memberAvatarView = findViewById(R.id.ivCccMemberAvatar)
        nickNameView = findViewById(R.id.tvCccNickName)
        idView = findViewById(R.id.tvCccID)
        genderView = findViewById(R.id.ivCccGender)
        reportView = findViewById(R.id.vCccReport)
        removeFriendView = findViewById(R.id.vCccRemoveFriend)
        sendMessageView = findViewById(R.id.vCccSendMessage)

        initUI()
        initClickListener()
    }

    /**
     * Returns backResult together with the original intent, finishes, and plays the reverse slide.
     * It is reached from the back button, system back, the remove broadcast and
     * onAddressBookDeleteInfo.
     */
    private fun back() {
        setResult(backResult, intent)
        finish()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate; the launching intent is already available. Without the extra
        // the field stays null, no request is sent and the card shows its defaults.
        memberQrCodeMessage = intent.getParcelableExtra("memberInfo")
        Lcg.d(memberQrCodeMessage.toString())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_card)
        options = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        // The manager holds one listener reference, so this screen takes it over here and reclaims
        // it in onActivityResult.
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookRoomListener
        changeSocketListener(webSocketListener)
        initView()
        if (memberQrCodeMessage != null) {
            val socketManager = SocketManager.getInstance()
            // The factory takes an Int, so the contact's id is converted before the friend-info
            // request is built and sent.
            val socketSendMessage = GetFriendInfoMessageFactory(memberQrCodeMessage!!.id!!.toInt()).createSend
            sendProfileMessage(SocketManager, socketSendMessage, socketManager)
        } else {
            Lcg.d("", "memberInfo:$memberQrCodeMessage can't get socket info")
        }
    }

    /**
     * A null or empty list is ignored. Only the first row is changed: its id, appId, nickname and
     * gender are copied, and the avatar url and token are copied only when that row already has an
     * avatar object. The row is then written back through update.
     */
    private fun updateUserInfo(roomList: List<AddressBookRoomBean>?) {
        if (roomList.isNullOrEmpty()) {
            return
        }
        val updateRoomBean = roomList[0]
        updateRoomBean.id = memberQrCodeMessage!!.id!!
        updateRoomBean.appId = memberQrCodeMessage?.appID
        updateRoomBean.nickname = memberQrCodeMessage?.nickname
        updateRoomBean.gender = memberQrCodeMessage?.gender
        updateRoomBean.avatar?.url = memberQrCodeMessage?.avatar?.url
        updateRoomBean.avatar?.token = memberQrCodeMessage?.avatar?.token
        AddressBookRoomManager.getInstance().update(updateRoomBean)
    }

    /**
     * Only sends the remove request; the local row is deleted later, when the removeContactMessage
     * reply arrives.
     */
    private fun doRemoveFriend() {
        val socketManager = SocketManager.getInstance()
        val socketSendMessage = RemoveContactMessageFactory(memberQrCodeMessage!!.id!!.toInt()).createSend
        sendProfileMessage(SocketManager, socketSendMessage, socketManager)
    }

    /**
     * Deletes by the id from the reply and falls back to the shown contact's id when the reply
     * carries none.
     */
    private fun doRemoveWithDbFriend(id: Long?) {
        AddressBookRoomManager.getInstance().deleteWithId(id?.toLong() ?: memberQrCodeMessage!!.id!!)
    }

    private fun doReport(optionMessage: String) {
        Lcg.d("optionMessage :$optionMessage")
    }

    /**
     * Stores the refreshed contact so that later actions use it, redraws the card, then queries
     * rows by member id; onAddressBookSearchOwnerMemberIdList passes those rows to updateUserInfo.
     */
    private fun updateDBInfo(memberQrCodeMessage: MemberQrCodeMessage) {
        this.memberQrCodeMessage = memberQrCodeMessage
        initUI()
        AddressBookRoomManager.getInstance().getAddressBookSearchOwnerMemberIdList(memberQrCodeMessage.id!!.toInt())
    }

    /**
     * Routes system back through back() so that the result code and exit animation are applied.
     */
    override fun onBackPressed() {
        back()
    }

    /**
     * Most callbacks only log. Three of them act: GetInfoSuccess opens the chat, DeleteInfo closes
     * this screen, and SearchOwnerMemberIdList saves the refreshed contact.
     */
    private var addressBookRoomListener = object : OnAddressBookRoomListener {
        override fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetInfoSuccess addressList:$roomList")
            // Uses the first row only, so an empty list opens nothing. The chat receives the
            // conversation id, the nickname and the type "single", and is started under request
            // code 1011 with the slide options.
            roomList.firstOrNull()?.let { addressBookRoomBean ->
                val intent = Intent(this@ContactCardActivity, ChatRoomActivity::class.java)
                val bundle = Bundle()
                bundle.putString("conversation_id", addressBookRoomBean.conversationId)
                bundle.putString("name", addressBookRoomBean.nickname)
                bundle.putString("conversationType", "single")
                intent.putExtras(bundle)
                startActivityForResult(intent, 1011, options?.toBundle())
            }
        }

        override fun onAddressBookInsertObjectSuccess(roomCount: Long) {
            Lcg.d("onAddressBookInsertObjectSuccess count:$roomCount")
        }

        override fun onAddressBookInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onAddressBookInsertListSuccess roomCount:$roomCount")
        }

        override fun onAddressBookDelete(count: Int) {
            Lcg.d("onAddressBookDelete count:$count")
        }

        override fun onAddressBookDeleteInfo(count: Int) {
            Lcg.d("onAddressBookDeleteInfo count:$count")
            // Closes with whatever backResult holds at that moment, -1 unless the broadcast
            // changed it.
            back()
        }

        override fun onAddressBookDeleteTable() {
            Lcg.d("onAddressBookDeleteTable")
        }

        override fun onAddressBookUpdateSuccess(count: Int) {
            Lcg.d("onAddressBookUpdateSuccess count:$count")
        }

        override fun onAddressBookGetFirstSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetFirstSuccess roomList:$roomList")
        }

        override fun onAddressBookGetListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetListSuccess roomList:$roomList")
        }

        override fun onAddressBookGetSearchOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetSearchOwnerFriendListSuccess roomList:$roomList")
        }

        override fun onAddressBookGetSearchListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetSearchListSuccess roomList:$roomList")
        }

        override fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetOwnerListSuccess roomList:$roomList")
        }

        override fun onAddressBookSearchOwnerMemberIdList(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookSearchOwnerAppIdList roomList:$roomList")
            updateUserInfo(roomList)
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError e:${e.message}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d(packageName, "requestCode:$requestCode ,resultCode:$resultCode")
        // This screen's database and socket listeners are installed again on return from the chat
        // room, as in onCreate.
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookRoomListener
        changeSocketListener(webSocketListener)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so the receiver is live only while the screen is
        // started and is never registered twice.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast,
                IntentFilter("insert"))
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here matches onStart; a broadcast sent while the screen is stopped is not
        // received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }
}
