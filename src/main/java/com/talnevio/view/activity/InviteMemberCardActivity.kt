/*
 * Shows one pending contact invitation, taken from the "inviteMemberInfo" intent extra, and lets
 * the user accept it or remove it. Both actions send a socket message keyed by the invitation id,
 * and the replies are handled in webSocketListener. For a reply that matches this card's id, that
 * handler writes the new contact to the address book, deletes the invitation row, or both. The
 * room listeners chain the later steps: a successful address-book insert deletes the invitation,
 * and a successful deletion sets result 106 and closes the card. A matching local broadcast closes
 * the card the same way, and every step reads the shared friendRoomBean.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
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
import com.talnevio.bean.AcceptFriendRequestBean
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.bean.RemoveFriendInvitionBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.listener.room.OnNewFriendRoomListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.NewFriendRoomManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.AcceptContactMessageFactory
import com.talnevio.logic.factory.sendfactory.RemoveContactInvitationMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.utils.dialog.IDialogUtils
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class InviteMemberCardActivity : BaseActivity() {
    lateinit var barLayout: ConstraintLayout
    lateinit var activityTitle: MaterialTextView
    lateinit var leftButton: ImageButton
    lateinit var rightButton: ImageButton
    lateinit var memberAvatar: AppCompatImageView
    lateinit var nickNameView: MaterialTextView
    lateinit var genderIcon: AppCompatImageView
    lateinit var introductionView: MaterialTextView
    lateinit var addContactView: View
    lateinit var removeInviteView: View
    /**
     * Invitation being shown. It stays null when the extra is absent; the action methods then
     * return early and the views show empty text.
     */
    var friendRoomBean: NewFriendRoomBean? = null

    /**
     * Result code that back() hands to the caller. It starts as RESULT_OK and becomes 106 once the
     * invitation is accepted, removed or deleted from its table, so the caller can tell that the
     * invitation is gone.
     */
    var backResult = Activity.RESULT_OK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setContentView and initView, because initView fills the avatar, name, gender
        // and introduction from it.
        friendRoomBean =
                intent?.getParcelableExtra("inviteMemberInfo")

        setContentView(R.layout.activity_invite_member_card)

        // Each manager holds a single listener field, so this assignment replaces whatever
        // listener another screen set; onActivityResult assigns them again for the same reason.
        NewFriendRoomManager.getInstance().newFriendRoomListener = newFriendRoomListener
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookRoomListener
        initView()
        initClickListener()
        // Hands webSocketListener to changeSocketListener; its onMessage is where the accept and
        // remove replies are matched against this card's invitation.
        changeSocketListener(webSocketListener)
    }

    // Closes the card once the invitation was accepted or removed elsewhere
    val broadcast = object : BroadcastReceiver() {
        // Only the "message" extra is read. Either of the two handled values sets 106 and closes
        // the card; a missing extra or any other value does nothing.
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive")
            val extras = intent?.extras
            extras?.getString("message")?.let {
                when (it) {
                    "broadcastReceiverAcceptFriendRequest", "broadcastReceiverRemoveFriendInvition" -> {
                        backResult = 106
                        back()
                    }
                    else -> {

                    }
                }
            }
        }
    }
    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }

    /**
     * The receiver is registered in onStart and removed in onStop.
     */
    override fun onStart() {
        super.onStart()
        // Only local broadcasts with the action "insert" reach the receiver, and its "message"
        // extra then decides whether the card closes.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcast, IntentFilter("insert"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restores this card's listeners after another activity returns, since that screen could
        // have set its own listener on the same managers.
        NewFriendRoomManager.getInstance().newFriendRoomListener = newFriendRoomListener
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookRoomListener
    }

    /**
     * The back key calls back() here. Returning false leaves the event unconsumed, so default key
     * handling still runs afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Lcg.d(packageName, "keyCode:" + keyCode)
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> back()
        }
        return false
    }
    override fun onBackPressed() {
        back()
    }

    /**
     * Returns backResult with the original intent as the result data, finishes, and plays the
     * left-to-right slide animation. The toolbar button, the back key, the broadcast receiver and
     * onNewFriendDelete all call it.
     */
    private fun back() {
        this.setResult(backResult, intent)
        finish()
        overridePendingTransition(
            R.anim.left_to_right_enter,
            R.anim.right_to_left_exit
        )
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first tap and drops any further taps within the next 300 ms. A
        // quick double tap therefore sends one accept or remove message, not two.
        leftButton.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                back()
            }
        addContactView.clicks()
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    addContact()
                }
        removeInviteView.clicks()
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    removeInvite()
                }
    }

    private fun addContact() {
        acceptInvite()
    }

    /**
     * Sends only the accept request, using the invitation id converted to Int. The local tables
     * change later, when an acceptContactMessage reply with the same id reaches webSocketListener.
     */
    private fun acceptInvite() {
        friendRoomBean?:return
        val socketManager = SocketManager.getInstance()
        val createSend =
                AcceptContactMessageFactory(
                        friendRoomBean?.id!!.toInt()
                ).createSend
        socketManager.sendMessage(createSend)
    }

    /**
     * Builds the address-book row from the server reply, not from friendRoomBean. The row gets
     * relation 1 and the current user's member id as owner. The insert result comes back through
     * addressBookRoomListener, whose onAddressBookInsertObjectSuccess then deletes the invitation
     * row.
     */
    private fun inserAddressBookDao(acceptFriendRequestBean: AcceptFriendRequestBean) {
        Lcg.d("inserAddressBookDao", "acceptFriendRequestBean:" + acceptFriendRequestBean)
        friendRoomBean?:return
        val addressBookRoomBean = AddressBookRoomBean()
        addressBookRoomBean.id = acceptFriendRequestBean.parameter.id
        addressBookRoomBean.avatar = acceptFriendRequestBean.parameter.avatar
        addressBookRoomBean.conversationId = acceptFriendRequestBean.parameter.conversationID
        addressBookRoomBean.nickname = acceptFriendRequestBean.parameter.nickname
        addressBookRoomBean.appId = acceptFriendRequestBean.parameter.appID
        addressBookRoomBean.gender = acceptFriendRequestBean.parameter.gender
        addressBookRoomBean.appId = acceptFriendRequestBean.parameter.appID
        addressBookRoomBean.relation = 1
        addressBookRoomBean.owner = UserManager.getInstance().memberId
        AddressBookRoomManager.getInstance().insertObject(addressBookRoomBean)
    }

    private fun deleteNewfriendDao() {
        friendRoomBean?:return
        // The result of this delete arrives in newFriendRoomListener.onNewFriendDelete, which
        // closes the card with result 106.
        NewFriendRoomManager.getInstance().delete(friendRoomBean!!)
    }

    /**
     * Shows a confirmation dialog naming the invitee. Only the positive button goes on to
     * deleteInvite, so nothing is sent unless the user confirms.
     */
    private fun removeInvite() {
        DialogUtils(this).CreateRequestDialog(
                null,
                getString(
                        R.string.remove_invite_tip, friendRoomBean?.nickname
                ),
                getString(R.string.confirm),
                getString(R.string.cancel),
                object : IDialogUtils.PositiveButtonListener {
                    override fun positiveCall() {
                        Lcg.d("確認")
                        friendRoomBean?:return
                        deleteInvite()
                    }

                }
        )
    }

    /**
     * Mirrors acceptInvite but builds a removal message. The matching
     * "removeContactInvitionMessage" reply is what deletes the local invitation row.
     */
    private fun deleteInvite() {
        friendRoomBean?:return
        val socketManager = SocketManager.getInstance()
        val createSend =
                RemoveContactInvitationMessageFactory(
                        friendRoomBean?.id!!.toInt()
                ).createSend
        socketManager.sendMessage(createSend)
    }

    private fun initView() {
        barLayout = findViewById(R.id.bar)
        activityTitle = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ibRightBtn)
        // The title and the right button are hidden, so the back button is the only toolbar
        // control in use.
        rightButton.visibility = View.INVISIBLE
        activityTitle.visibility = View.INVISIBLE
        leftButton.setImageResource(R.drawable.back_262626)
        barLayout.setBackgroundColor(
            ContextCompat.getColor(
                    BaseApplication.context(),
                    R.color.color_f8f8f8
            )
        )
        memberAvatar = findViewById(R.id.ivCimcMemberAvatar)
        nickNameView = findViewById(R.id.tvCimcNickName)
        genderIcon = findViewById(R.id.ivCimcGender)
        introductionView = findViewById(R.id.tvCimcMsg)
        addContactView = findViewById(R.id.vCimcAddContact)
        removeInviteView = findViewById(R.id.vCimcRemoveInvite)
        // The placeholder and the error image are both the default head picture, so a null avatar
        // url or a failed load shows that image. The "token" header is added only when the avatar
        // carries a token, and the corners are rounded by the Int value convertDpToPixel returns
        // for 10.
        Glide.with(this)
                .load(
                        friendRoomBean?.avatar?.url?.let { url ->
                            GlideUrl(
                                    url,
                                    LazyHeaders.Builder()
                                            .apply { friendRoomBean?.avatar?.token?.let { addHeader("token", it) } }
                                            .build()
                            )
                        }
                )
                .placeholder(R.drawable.default_user_head_picture_cccccc)
                .error(R.drawable.default_user_head_picture_cccccc)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(BaseConstants.density.convertDpToPixel(10,this)
                        .toInt().let { it -> RoundedCorners(it) }
                )
                .into(memberAvatar)
        nickNameView.text = friendRoomBean?.nickname
        genderIcon.visibility = View.VISIBLE
        // "F" and "M" pick the female or male icon, and "N" hides the icon. Null or any other
        // value leaves the icon visible with whatever image the layout set.
        when(friendRoomBean?.gender){
            "F" -> genderIcon.setImageResource(R.drawable.female_fabdd3)
            "M" -> genderIcon.setImageResource(R.drawable.male_33accb)
            "N" -> genderIcon.visibility = View.GONE
            else -> {
            }
        }
        introductionView.text = friendRoomBean?.introduction

    }

    /**
     * Of these callbacks, only onNewFriendDelete changes anything: it ends the accept or remove
     * flow by closing the card with 106. The rest only log.
     */
    private val newFriendRoomListener = object : OnNewFriendRoomListener {
        override fun onNewFriendDeleteTable() {
            Lcg.d("onNewFriendDeleteTable")
        }

        override fun onNewFriendInsertObjectSuccess(roomCount: Long) {
            Lcg.d("onNewFriendInsertObjectSuccess count:" + roomCount)
        }

        override fun onNewFriendInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onNewFriendInsertListSuccess roomCount:" + roomCount)
        }

        override fun onNewFriendDelete(roomCount: Int) {
            Lcg.d("onNewFriendDelete count:" + roomCount)
            // Any successful delete reported to this listener closes the card. The handlers call
            // delete only for this card's invitation.
            backResult = 106
            back()
        }

        override fun onNewFriendUpdateSuccess(roomCount: Int) {
            Lcg.d("onNewFriendUpdateSuccess count:" + roomCount)
        }

        override fun onNewFriendUpdateListSuccess() {
            Lcg.d("onNewFriendUpdateListSuccess")
        }

        override fun onNewFriendGetFirstSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetFirstSuccess roomList:" + roomList)}

        override fun onNewFriendGetListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetListSuccess roomList:" + roomList)}

        override fun onNewFriendGetOwnerListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetOwnerListSuccess roomList:" + roomList)}

        override fun onNewFriendGetOwnerNotReadListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetNotReadListSuccess")}

        override fun onNewFriendGetOwnerNotReadCountSuccess(roomCount: Int) {
            Lcg.d("onNewFriendGetNotReadCountSuccess count:" + roomCount)
        }

        override fun onNewFriendGetSearchListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetSearchListSuccess roomList:" + roomList)}

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError", e.message.toString())
        }
    }
    /**
     * Only onAddressBookInsertObjectSuccess acts here. An accepted invitation therefore runs:
     * insert the contact, delete the invitation, onNewFriendDelete, close.
     */
    private val addressBookRoomListener = object : OnAddressBookRoomListener {
        override fun onAddressBookDeleteTable() {
            Lcg.d("onAddressBookDeleteTable")
        }

        override fun onAddressBookInsertObjectSuccess(roomCount: Long) {
            Lcg.d("onAddressBookInsertObjectSuccess count:" + roomCount)
            deleteNewfriendDao()
        }

        override fun onAddressBookInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onAddressBookInsertListSuccess roomCount:" + roomCount)}

        override fun onAddressBookDelete(roomCount: Int) {
            Lcg.d("onAddressBookDelete count:" + roomCount)
        }

        override fun onAddressBookDeleteInfo(roomCount: Int) {
            Lcg.d("onAddressBookDeleteInfo count:" + roomCount)
        }

        override fun onAddressBookUpdateSuccess(roomCount: Int) {
            Lcg.d("onAddressBookUpdateSuccess count:" + roomCount)
        }

        override fun onAddressBookGetFirstSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetFirstSuccess roomList:" + roomList)}

        override fun onAddressBookGetListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetListSuccess roomList:" + roomList)}

        override fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetInfoSuccess roomList:" + roomList)}

        override fun onAddressBookGetSearchListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetSearchListSuccess roomList:" + roomList)}

        override fun onAddressBookSearchOwnerMemberIdList(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookSearchOwnerAppIdList roomList:" + roomList)
        }

        override fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetOwnerListSuccess roomList:" + roomList)}

        override fun onAddressBookGetSearchOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetOwnerFriendListSuccess roomList:" + roomList)}

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError e:" + e.message)
        }
    }
    private val webSocketListener = object : WebSocketListener() {

        // Handles binary frames in four steps. It parses the frame as a
        // SocketOnMessageBean<String> envelope and decrypts its message with the current user's
        // keys. It then reads eventCode and statusCode from the decrypted JSON, and only a status
        // of "0000" is processed further.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d(
                    "okHttpClientWebSocket",
                    " txt: " + bytes.utf8()
            )
            val gson = Gson()
            val messageType = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val bean: SocketOnMessageBean<String> =
                    gson.fromJson(bytes.utf8(), messageType)
            val decryptMessage = AesManager.decryptAES(
                    UserManager.getInstance().shaKey,
                    UserManager.getInstance().aesKey,
                    bean.message
            )
            Lcg.d(
                    "okHttpClientWebSocket",
                    " decryptMessage: " + decryptMessage
            )
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")
            if (statusCode != "0000") {
                // OkHttp calls WebSocketListener methods on a background thread, so the error
                // dialog is built on the UI thread. The early return skips all event handling for
                // the failed frame.
                this@InviteMemberCardActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        val dialogUtils = DialogUtils(this@InviteMemberCardActivity)
                        dialogUtils.createErrorMessageDialog(eventCode, statusCode)
                    }
                })
                return
            }
            // Only mode "C" frames are examined. A frame with no "event" field falls back to
            // "jsonValueNull", which matches no branch and is ignored.
            when (bean.mode) {
                "C" -> {
                    when (
                    JSONObject(decryptMessage).optString(
                            "event",
                            "jsonValueNull"
                    )
                    ) {
                        "acceptContactMessage" -> {
                            // The event payload sits in the "data" field as a JSON string, which
                            // is parsed again into the event's own bean type.
                            val content = JSONObject(decryptMessage).optString("data")
                            val messageType = object : TypeToken<AcceptFriendRequestBean>() {}.type
                            val bean: AcceptFriendRequestBean =
                                    gson.fromJson(content, messageType)
                            // As with removals, only this card's invitation is stored and closed.
                            if (bean.parameter.id == friendRoomBean?.id) {
                                inserAddressBookDao(bean)
                            }
                        }
                        "removeContactInvitionMessage"->{
                            val content = JSONObject(decryptMessage).optString("data")
                            val messageType = object : TypeToken<RemoveFriendInvitionBean>() {}.type
                            val bean: RemoveFriendInvitionBean =
                                    gson.fromJson(content, messageType)
                            // Removals for other invitations are ignored. On a match, the row is
                            // deleted and onNewFriendDelete closes the card.
                            if(bean.parameter.id==friendRoomBean?.id){
                                deleteNewfriendDao()
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

    }

}
