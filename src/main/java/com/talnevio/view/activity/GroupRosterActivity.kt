/*
 * Shows the member roster of one group conversation and lets the user either open another screen
 * to invite members or switch into a removal mode to tick members and send a removal request. The
 * member list is requested over the shared socket on create, and again whenever a local broadcast,
 * a removal callback or a returning child screen signals a change. Replies arrive in
 * socketListener, are decrypted, and rebuild the adapter on the UI thread. Selection state lives
 * in checkedMemberIds, which the row click listener fills and every list rebuild clears. Certain
 * broadcasts and child results make the screen set a result code and close, passing that code up
 * to its caller.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.GroupRosterAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.GroupRosterBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.RemoveMemberGroupMessageBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.OnGroupRosterClickListener
import com.talnevio.listener.room.OnGroupInfoSettingPageListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetGroupMemberListMessageFactory
import com.talnevio.logic.factory.sendfactory.RemoveMemberGroupMessageFactory
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_group_roster.*
import kotlinx.android.synthetic.main.view_select_roster.*
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * Implements LinearSectionCallback so the item decoration can ask getItemSectionStr for each row's
 * header text.
 */
class GroupRosterActivity : BaseActivity(), LinearSectionDecoration.LinearSectionCallback {

    private var groupRosterAdapter: GroupRosterAdapter? = null
    private lateinit var rosterBottomSheetDialog: BottomSheetDialog
    private lateinit var bVsrAddRoster: MaterialButton
    private lateinit var bVsrRemoveRoster: MaterialButton
    private lateinit var bVsrCancelRoster: MaterialButton
    private lateinit var activityOptions: ActivityOptions
    /**
     * Stays empty unless the launching intent carries "conversation_id". It is used in every list
     * request and removal request, and it is forwarded to RosterAddActivity.
     */
    private var conversationId: String = ""
    /**
     * Ids ticked in removal mode. Readers pass it through a HashSet before checking for emptiness
     * or sending, so repeated ids count once.
     */
    private var checkedMemberIds: ArrayList<Int> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_roster)

        setWindow()
        initBundle()
        initComponent()
        initRecyclerView()
        initListener()
        initClickListener()
        normalVisible()

        // initListener has already run above, so the reply to this first list request reaches this
        // screen's socketListener.
        SocketManager.instance.send(GetGroupMemberListMessageFactory(conversationId).createSend, SocketManager.instance)
    }

    override fun onRestart() {
        super.onRestart()
        // On return, this screen reinstalls its socket listener and room callback.
        // GroupListRoomManager keeps a single groupInfoSettingPageListener slot that another
        // screen may have taken over.
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // The receiver is active only between onStart and onStop, so broadcasts sent while another
        // screen covers this one are not seen here.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcast, IntentFilter("insert"))
    }

    override fun onStop() {
        super.onStop()

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(broadcast)
    }

    /***
     * Set 背景灰色
     * 狀態列深色字體
     */
    private fun setWindow() {
        val decorView = window.decorView
        decorView.background = ContextCompat.getDrawable(this, R.color.color_ededed)

        // The light status bar flag needs API 23. Below that level the bar gets a different colour
        // instead of dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    /***
     * 手機內部的BroadcastReceiver
     */
    private val broadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive: ${intent?.extras?.getString("message")}")
            // Dispatches on the "message" extra. Unknown or missing values fall through and do
            // nothing.
            when (intent?.extras?.getString("message")) {
                "broadcastReceiverInvitedGroup" -> {
                    SocketManager.instance.send(GetGroupMemberListMessageFactory(conversationId).createSend, SocketManager.instance)
                }
                "broadcastReceiverDisbandGroup" -> {
                    setResult(995)
                    onBackPressed()
                }
                "broadcastReceiverRemovedGroup" -> {
                    // The "data" extra must hold a RemoveMemberGroupBroadCastBean. If the removed
                    // user is this user, the screen closes with 999; otherwise only the list is
                    // refetched.
                    val userData = intent.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean
                    if (userData.removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    } else {
                        SocketManager.instance.send(GetGroupMemberListMessageFactory(conversationId).createSend, SocketManager.instance)
                    }
                }
                "broadcastReceiverLeaveGroup" -> {
                    // The screen closes with 996 only when the leaving user is the current member.
                    // For anyone else the list is not refetched here.
                    val leftOrKickUserId = intent.extras?.getLong("data", 0)
                    if (leftOrKickUserId == UserManager.instance.memberId) {
                        setResult(996)
                        onBackPressed()
                    }
                }
            }
        }
    }

    /***
     * GroupListRoomManager 的回呼
     * 提供 UI 更新的界面
     */
    private val groupInfoSettingPageListener = object : OnGroupInfoSettingPageListener() {
        /***
         * 更新 addMemberGroupMessage
         */
        override fun addMemberGroupSuccess(isSuccess: Boolean) {
            super.addMemberGroupSuccess(isSuccess)
        }

        /***
         * 更新 removeMemberGroupMessage
         */
        override fun removeMemberGroupSuccess(isSuccess: Boolean) {
            super.removeMemberGroupSuccess(isSuccess)
            Lcg.d("removeMemberGroupSuccess: $isSuccess")
            // Fires after GroupListRoomManager has processed a removal, so the roster is reloaded
            // from the server instead of being edited locally.
            SocketManager.instance.send(GetGroupMemberListMessageFactory(conversationId).createSend, SocketManager.instance)
        }

        /***
         * 更新 RoomError
         */
        override fun onRoomError(e: Throwable) {
            // Room errors are only logged and change no UI state.
            Lcg.d("onRoomError: $e")
        }
    }

    private fun initBundle() {
        intent.extras?.let {
            // A missing key leaves conversationId as an empty string.
            conversationId = it.getString("conversation_id", "")
        }
    }

    private fun initComponent() {
        activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        Glide.with(this).load(R.drawable.back_262626).into(ivAgrCloseGroupRoster)
        Glide.with(this).load(R.drawable.back_262626).into(ivAgrRosterAddCancel)
        Glide.with(this).load(R.drawable.back_262626).into(ivAgrRosterRemoveCancel)
        rosterBottomSheetDialog = BottomSheetDialog(this)
        rosterBottomSheetDialog.setContentView(R.layout.view_select_roster)
        // These buttons are looked up inside the bottom sheet's layout, so this must come after
        // setContentView on the dialog.
        bVsrAddRoster = rosterBottomSheetDialog.bVsrAddRoster!!
        bVsrRemoveRoster = rosterBottomSheetDialog.bVsrRemoveRoster!!
        bVsrCancelRoster = rosterBottomSheetDialog.bVsrCancelRoster!!
        // The adapter is built here because initRecyclerView, which runs next, attaches it.
        groupRosterAdapter = GroupRosterAdapter(this, groupRosterClickListener)
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        rvAgrGroupRoster.layoutManager = linearLayoutManager
        rvAgrGroupRoster.adapter = groupRosterAdapter
        // With no item animator, notifyItemChanged on a tick redraws the row without a change
        // animation.
        rvAgrGroupRoster.itemAnimator = null
        // The final `this` is the section callback, so header text comes from getItemSectionStr on
        // this activity.
        rvAgrGroupRoster.addItemDecoration(LinearSectionDecoration(this,
                LinearLayout.VERTICAL,
                ContextCompat.getColor(this, R.color.color_ededed),
                16,
                ContextCompat.getColor(this, R.color.color_f8f8f8),
                42,
                ContextCompat.getColor(this, R.color.color_ededed),
                ContextCompat.getColor(this, R.color.color_8e8e8e),
                18f,
                0,
                this))
    }

    private fun initListener() {
        // Called from onCreate, onRestart and onActivityResult so this screen regains both
        // listener slots after any other screen has used them.
        changeSocketListener(socketListener)
        GroupListRoomManager.instance.groupInfoSettingPageListener = groupInfoSettingPageListener
    }

    override fun onDestroy() {
        // The slot is cleared only if it still holds this screen's callback, so a newer screen's
        // callback is not dropped.
        if (GroupListRoomManager.instance.groupInfoSettingPageListener === groupInfoSettingPageListener) {
            GroupListRoomManager.instance.groupInfoSettingPageListener = null
        }
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first click and drops further clicks within 500 ms. This keeps
        // a double tap from, for example, opening the add screen twice or sending a removal twice.
        ivAgrCloseGroupRoster.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(backClickConsumer)
        bVsrAddRoster.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(addRosterConsumer)
        bVsrRemoveRoster.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(removeRosterConsumer)
        bVsrCancelRoster.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(cancelRosterConsumer)
        ivAgrRosterAddCancel.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(addCancelConsumer)
        ivAgrRosterRemoveCancel.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(removeCancelConsumer)
        bAgrRosterEdit.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(editClickConsumer)
        bAgrRosterRemoveFinish.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(removeFinishConsumer)
    }

    private val backClickConsumer = Consumer<Any> {
        onBackPressed()
    }

    /***
     * 邀請成員按鈕
     */
    private val addRosterConsumer = Consumer<Any> {
        rosterBottomSheetDialog.dismiss()
        // Collects the ids of the members currently shown and hands them to RosterAddActivity
        // along with the conversation. The outcome comes back through onActivityResult with
        // request code 529.
        val id = ArrayList<Int>()
        groupRosterAdapter?.groupRosterList?.forEach {
            id.add(it.id)
        }
        val intent = Intent(this, RosterAddActivity::class.java)
        intent.putExtras(Bundle().apply {
            putIntegerArrayList("id", id)
            putString("conversation_id", conversationId)
        })
        startActivityForResult(intent, 529)
    }

    /***
     * 刪除成員按鈕
     */
    private val removeRosterConsumer = Consumer<Any> {
        // Enters removal mode by making the row check marks visible on the adapter and swapping
        // the header controls.
        groupRosterAdapter?.setCheckedVisible(0)
        removeVisible()
        rosterBottomSheetDialog.dismiss()
    }

    /***
     * 取消按鈕
     */
    private val cancelRosterConsumer = Consumer<Any> {
        rosterBottomSheetDialog.dismiss()
    }

    /***
     * 退出按鈕
     */
    private val addCancelConsumer = Consumer<Any> {
        normalVisible()
    }

    /***
     * 取消刪除按鈕
     */
    private val removeCancelConsumer = Consumer<Any> {
        // Leaves removal mode by hiding the check marks. Row isChecked flags and checkedMemberIds
        // keep their contents until the next list rebuild clears them.
        groupRosterAdapter?.setCheckedVisible(8)
        normalVisible()
    }

    /***
     * 編輯按鈕
     */
    private val editClickConsumer = Consumer<Any> {
        rosterBottomSheetDialog.show()
    }

    /***
     * 刪除成員
     */
    private val removeFinishConsumer = Consumer<Any> {
        // Deduplicates first: for example, [5, 5, 7] becomes a two-element set, which is not
        // empty, so ids 5 and 7 are sent. An empty selection sends nothing and keeps the screen in
        // removal mode.
        if (ArrayList(HashSet(checkedMemberIds)).size == 0) {
            return@Consumer
        }
        Lcg.i("01")
        SocketManager.instance.send(
                RemoveMemberGroupMessageFactory(conversationId,
                        ArrayList(HashSet(checkedMemberIds))).createSend, SocketManager.instance)
        // The UI returns to normal mode right away. The list itself refreshes only after the
        // server's removeMemberGroupMessage is handled and removeMemberGroupSuccess requests a new
        // list.
        normalVisible()
    }

    /***
     * 正常模式的UI
     */
    private fun normalVisible() {
        ivAgrCloseGroupRoster.visibility = View.VISIBLE
        ivAgrRosterAddCancel.visibility = View.GONE
        ivAgrRosterRemoveCancel.visibility = View.GONE

        bAgrRosterEdit.visibility = View.VISIBLE
        bAgrRosterAddFinish.visibility = View.GONE
        bAgrRosterRemoveFinish.visibility = View.GONE
    }

    /***
     * 刪除成員模式的UI
     */
    private fun removeVisible() {
        ivAgrCloseGroupRoster.visibility = View.GONE
        ivAgrRosterAddCancel.visibility = View.GONE
        ivAgrRosterRemoveCancel.visibility = View.VISIBLE

        bAgrRosterEdit.visibility = View.GONE
        bAgrRosterAddFinish.visibility = View.GONE
        bAgrRosterRemoveFinish.visibility = View.VISIBLE
    }

    /***
     * 從 SocketManager 接收的資料
     */
    private val socketListener = object : WebSocketListener() {
        // Runs on the socket's thread, which is why every view or adapter change below is posted
        // with runOnUiThread.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            // The outer envelope is plain JSON with a mode and an encrypted message string; only
            // the message is decrypted, using the current user's keys.
            val groupMessage = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type)

            val decryptMessage = AesManager.decryptAES(
                    UserManager.instance.shaKey, UserManager.instance.aesKey, groupMessage.message)
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val statusCode = JSONObject(decryptMessage).optString("statusCode")

            // Any status other than "0000" shows an error dialog built from the event and status
            // codes and stops processing, so the success log and event handling below are skipped.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@GroupRosterActivity).createErrorMessageDialog(
                            eventCode, statusCode)
                }
                return
            }

            Lcg.d("decryptMessage: $decryptMessage")

            // Only mode "C" is handled; messages in any other mode are ignored.
            when (groupMessage.mode) {
                "C" -> {
                    when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                        "getGroupMemberListMessage" -> {
                            Lcg.i("02")
                            val dataJsonArray = JSONObject(decryptMessage).getJSONObject("data").getJSONArray("memberList")
                            // The clear is posted before the per-member adds. runOnUiThread queues
                            // work from a background thread in posting order, so the old rows and
                            // the selection are gone before any new row is added.
                            runOnUiThread {
                                normalVisible()
                                //目前點擊成員的array
                                checkedMemberIds = ArrayList<Int>()
                                groupRosterAdapter?.removeAll()
                            }
                            for (index in 0 until dataJsonArray.length()) {
                                val dataJsonObject = dataJsonArray.getJSONObject(index)
                                val groupRosterBean = GroupRosterBean()
                                // A missing id becomes 0. The avatar object must be present,
                                // because getJSONObject is used for it.
                                groupRosterBean.id = dataJsonObject.optInt("id", 0)
                                groupRosterBean.nickname = dataJsonObject.optString("nickname")
                                groupRosterBean.avatarUrl = dataJsonObject.getJSONObject("avatar").optString("url")
                                groupRosterBean.avatarToken = dataJsonObject.getJSONObject("avatar").optString("token")
                                groupRosterBean.role = dataJsonObject.optString("role")
                                // This is the same value that removeCancelConsumer passes to
                                // setCheckedVisible, so rebuilt rows start with their check marks
                                // hidden, matching normal mode.
                                groupRosterBean.checkVisible = 8
                                groupRosterBean.isChecked = false
                                runOnUiThread {
                                    groupRosterAdapter?.add(groupRosterBean)
                                }
                            }
                        }
                        "removeMemberGroupMessage" -> {
                            Lcg.i("03")
                            // The "parameter" field is a JSON string parsed into the bean.
                            // GroupListRoomManager then reports back through
                            // removeMemberGroupSuccess, which triggers the refetch.
                            val data = Gson().fromJson(
                                    JSONObject(decryptMessage).getJSONObject("data").optString("parameter"),
                                    RemoveMemberGroupMessageBean::class.java)
                            GroupListRoomManager.instance.removeMemberGroup(data)
                        }
                    }
                }
            }
        }
    }

    private val groupRosterClickListener = object : OnGroupRosterClickListener {
        override fun onGroupRosterRemoveCheck(position: Int) {
            // Toggles the row's isChecked flag and keeps checkedMemberIds in step with it. It
            // requires both the adapter and the row at this position to exist.
            if (groupRosterAdapter?.groupRosterList?.get(position)?.isChecked!!) {
                groupRosterAdapter?.groupRosterList?.get(position)?.let { checkedMemberIds.remove(it.id) }
                groupRosterAdapter?.groupRosterList?.get(position)?.isChecked = false
            } else {
                groupRosterAdapter?.groupRosterList?.get(position)?.let { checkedMemberIds.add(it.id) }
                groupRosterAdapter?.groupRosterList?.get(position)?.isChecked = true
            }
            groupRosterAdapter?.notifyItemChanged(position)
            // The finish button is tinted grey when nothing is selected and primary otherwise. For
            // example, ticking and then unticking the same member empties the list and turns it
            // grey again.
            if (ArrayList(HashSet(checkedMemberIds)).isEmpty()) {
                bAgrRosterRemoveFinish.backgroundTintList =
                        ContextCompat.getColorStateList(BaseApplication.instance, R.color.color_aaaaaa)
            } else {
                bAgrRosterRemoveFinish.backgroundTintList =
                        ContextCompat.getColorStateList(BaseApplication.instance, R.color.color_primary)
            }
        }
    }

    override fun getItemSectionStr(position: Int): String {
        // A first-word pinyin of "^" is shown as the header "#"; any other value is used as is.
        return if ("^" == groupRosterAdapter?.groupRosterList?.get(position)?.nicknameFirstWordPinyin.toString())
            "#" else groupRosterAdapter?.groupRosterList?.get(position)?.nicknameFirstWordPinyin.toString()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the slide-back animation after the default back handling finishes the activity.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The child screen may have replaced the listener slots, so they are reclaimed before any
        // result is handled.
        initListener()
        // Codes 995, 996 and 999 are passed straight up to this screen's caller and the screen
        // closes. Any other result, including a plain back from the add screen, reloads the
        // roster.
        when (resultCode) {
            995 -> {
                setResult(995)
                onBackPressed()
            }
            996 -> {
                setResult(996)
                onBackPressed()
            }
            999 -> {
                setResult(999)
                onBackPressed()
            }
            else -> {
                SocketManager.instance.send(GetGroupMemberListMessageFactory(conversationId).createSend, SocketManager.instance)
            }
        }
    }
}
