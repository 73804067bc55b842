/*
 * Shows the user's incoming friend invitations and marks unread ones as read on the server.
 * onCreate installs this screen as the NewFriendRoomManager listener and as the socket listener,
 * builds the views, and then requests the owner list. The list callback rebuilds inviteMemberList
 * (or a single SystemTip placeholder when it is empty), refreshes the adapter, and sends one
 * read-receipt message listing the ids of unread invitations. When a "C"-mode
 * readContactInvitionMessage reply arrives over the socket, every bean stored in
 * needUpdateNewFriendRoomBean is flagged read and written back through
 * NewFriendRoomManager.updateList. While the screen is resumed, local "insert" broadcasts trigger
 * a reload, and a child result of 106 does the same.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.UtilAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.bean.ReadFriendRequestBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.viewholderbean.SystemTip
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.listener.room.OnNewFriendRoomListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.NewFriendRoomManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.ReadContactInvitationMessageFactory
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class NewFriendActivity : BaseActivity() {

    lateinit var bar: ConstraintLayout
    lateinit var tvActivityTitle: MaterialTextView
    lateinit var ibLeftBtn: ImageButton
    lateinit var ibRightBtn: ImageButton

    /**
     * Acts as the search trigger: a click opens SearchActivity.
     */
    lateinit var ivCnfSelectBackGround: AppCompatImageView

    /**
     * Visible only while the invitation list holds real entries; see
     * checkInviteMemberInfoSizeWithUi.
     */
    lateinit var tvCnfSearchTitle: MaterialTextView
    lateinit var rvCnfNewFriend: RecyclerView

    //adapter
    var newFriendAdapter: UtilAdapter? = null

    //左->右 fade  右->左 hold
    var rightToLeftOptions: ActivityOptions? = null

    //上->下 fade  下->上 hold
    var bottomToTopOptions: ActivityOptions? = null

    //好友邀請名單
    var inviteMemberList: ArrayList<Any>? = null

    /**
     * The whole list from the last non-empty load, both read and unread beans, kept so the socket
     * reply handler knows which beans to flag; it stays null until the first non-empty load.
     */
    var needUpdateNewFriendRoomBean: List<NewFriendRoomBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_friend)

        //左->右 fade  右->左 hold
        rightToLeftOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)

        //上->下 fade  下->上 hold
        bottomToTopOptions = ActivityOptions.makeCustomAnimation(this, R.anim.bottom_to_top_enter, R.anim.no_animation)

        //初始化監聽資料庫事件
        NewFriendRoomManager.instance.newFriendRoomListener = onNewFriendRoomListener

        //更改Socket監聽狀態
        changeSocketListener(okHttpClientWebSocket)

        initView()

        initClickListener()

        // The fetch comes last because its result reaches onNewFriendRoomListener, which calls
        // updateRecyclerView, and that dereferences newFriendAdapter with !!, so initView must
        // already have run.
        NewFriendRoomManager.instance.getNewFriendOwnerList()
    }

    override fun onBackPressed() {
        // System back takes the same path as the toolbar back button, so both set the same result
        // and play the same transition.
        back()
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only between onResume and onPause, so broadcasts sent while a
        // child activity covers this one are not delivered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, IntentFilter("insert"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }

    private fun back() {
        // Always returns RESULT_OK and passes back the intent that launched this activity as the
        // result data.
        setResult(RESULT_OK,intent)
        finish()
        //左->右 fade  右->左 hold
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    //檢查inviteMemberList 有無資料 如果沒有顯示為空 有的話顯示清單
    private fun checkInviteMemberInfoSizeWithUi() {
        // Precondition: inviteMemberList must already be assigned, which getInvitePersinList does
        // just before calling this. Example: 3 invitations give a visible title and 3 rows; 0
        // invitations hide the title and leave one SystemTip row.
        val inviteMemberListSize = inviteMemberList!!.size
        tvCnfSearchTitle.visibility = if (inviteMemberListSize > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //顯示資料為空
        if (inviteMemberListSize == 0) {
            // After this line the list is no longer empty. The tip is not a NewFriendRoomBean, so
            // tapping it makes the cast in onItemClick yield null.
            inviteMemberList?.add(SystemTip(getString(R.string.search_new_friend_null), 20f))
        }
    }

    //邀請好友列表
    private fun getInvitePersinList(roomList: List<NewFriendRoomBean>) {
        // A fresh list on each load keeps earlier entries and any earlier placeholder from piling
        // up.
        inviteMemberList = arrayListOf<Any>()
        if (roomList.isNotEmpty()) {// 資料不為零
            inviteMemberList?.addAll(roomList)
        }
        checkInviteMemberInfoSizeWithUi()
        updateRecyclerView()
    }

    //邀請好友列表 -> 跳到 InviteMemberCardActivity.kt
    private fun goInviteMemberInfo(newFriendRoomBean: NewFriendRoomBean?) {
        val intent = Intent(this, InviteMemberCardActivity::class.java)
        intent.putExtra("inviteMemberInfo", newFriendRoomBean)
        // Both child screens use request code 1004; onActivityResult ignores the request code and
        // reacts only to resultCode 106.
        startActivityForResult(intent, 1004, rightToLeftOptions?.toBundle())
    }

    private fun goSearch() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("SEARCH_KEY", "SEARCH_ID_OR_PHONE_GET_MEMBER")
        startActivityForResult(intent, 1004, bottomToTopOptions?.toBundle())
    }

    private fun initAdapterListener() {
        newFriendAdapter?.setOnAdapterItemListener(object : OnAdapterItemListener {
            override fun onItemPositionScroll(viewPosition: Int) {
            }

            override fun onItemClick(view: View, viewPosition: Int, itemPositon: Int) {
                // itemPositon indexes the adapter's data, and `as?` turns the placeholder row into
                // null, which is then passed on as the extra.
                val newFriendRoomBean = (newFriendAdapter?.listData!![itemPositon] as? NewFriendRoomBean)
                goInviteMemberInfo(newFriendRoomBean)
            }

            override fun onItemLongClick(view: View, viewPosition: Int, itemPositon: Int) {
            }
        })
    }

    //set clickListener
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        //返回
        ibLeftBtn.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // throttleFirst lets through only the first tap in each 300 ms window, so a
                    // double tap cannot call finish twice.
                    back()
                }

        //搜尋
        ivCnfSelectBackGround.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Throttled the same way, so fast repeated taps open only one search screen.
                    goSearch()
                }
    }

    private fun initView() {
        bar = findViewById(R.id.bar)
        tvActivityTitle = findViewById(R.id.tvActivityTitle)
        ibLeftBtn = findViewById(R.id.ibLeftBtn)
        ibRightBtn = findViewById(R.id.ibRightBtn)
        // INVISIBLE rather than GONE keeps the button's space in the bar layout.
        ibRightBtn.visibility = View.INVISIBLE
        ibLeftBtn.setImageResource(R.drawable.back_262626)
        tvActivityTitle.text = resources.getString(R.string.contact_new_friend)
        tvActivityTitle.setTextColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_2d2d2d))
        tvActivityTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        bar.setBackgroundColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed))

        ivCnfSelectBackGround = findViewById(R.id.ivCnfSelectBackGround)
        tvCnfSearchTitle = findViewById(R.id.tvCnfSearchTitle)
        rvCnfNewFriend = findViewById(R.id.rvCnfNewFriend)

        tvCnfSearchTitle.visibility = View.GONE
        rvCnfNewFriend.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // inviteMemberList is still null here; the real data reaches the adapter later through
        // resetDatas.
        newFriendAdapter = UtilAdapter(this, inviteMemberList)

        rvCnfNewFriend.addItemDecoration(LinearSectionDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed),
                16,
                ContextCompat.getColor(BaseApplication.context(), R.color.color_f8f8f8)
        ))
        rvCnfNewFriend.setHasFixedSize(true)
        rvCnfNewFriend.adapter = newFriendAdapter
    }

    /**
     * Gathers the ids of unread beans and sends them all in one message. Example: beans 5
     * (unread), 7 (read) and 9 (unread) send [5, 9]. An empty roomList changes nothing, and
     * needUpdateNewFriendRoomBean keeps its previous value.
     */
    private fun updateNewFriendListIsRead(roomList: List<NewFriendRoomBean>) {
        if (roomList.isNotEmpty()) {// 資料不為零
            val readFriendRequestIdlist = ArrayList<Int>()
            needUpdateNewFriendRoomBean = roomList
            Lcg.d(
                "needUpdateNewFriendRoomBean",
                "needUpdateNewFriendRoomBean isread : ${needUpdateNewFriendRoomBean}"
            )
            roomList.forEach {
                // isRead must be non-null for every bean, or !! throws.
                if (!it.isRead!!) {
                    readFriendRequestIdlist.add(it.id.toInt())
                }
            }
            // No message is sent when every bean is already read, so no socket reply will arrive
            // to update the database.
            if (readFriendRequestIdlist.isNotEmpty()) {
                SocketManager.instance.run {
                    val readFriendRequest = ReadContactInvitationMessageFactory(readFriendRequestIdlist).createSend
                    sendProfileMessage(readFriendRequest)
                }
            } else {
                Lcg.d("updateNewFriendListIsRead", "全部都是已讀")
            }
        }
    }

    private fun updateRecyclerView() {
        Lcg.d(
            "updateRecyclerView"
        )
        newFriendAdapter!!.resetDatas(inviteMemberList)
        // The item listener is set again after every data reset.
        initAdapterListener()
    }

    /**
     * newFriendRoomListener is a single property on the manager's singleton instance, and
     * changeSocketListener swaps the socket listener, so both are reassigned here to make this
     * activity their receiver again after a child screen returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d(
            packageName,
            "requestCode:" + requestCode + " ,resultCode:" + resultCode)
        //初始化監聽資料庫事件
        NewFriendRoomManager.instance.newFriendRoomListener = onNewFriendRoomListener

        //更改Socket監聽狀態
        changeSocketListener(okHttpClientWebSocket)

        // Only result 106 reloads the list; RESULT_OK, cancel and any other code leave the current
        // rows as they are.
        if (resultCode == 106) {
            NewFriendRoomManager.instance.getNewFriendOwnerList()
        }
    }

    //監聽Listener資料庫事件回傳
    private var onNewFriendRoomListener: OnNewFriendRoomListener = object : OnNewFriendRoomListener {
        // The list is shown first and the read receipt is sent second, so rows can appear with
        // their unread state before the server confirms.
        override fun onNewFriendGetOwnerListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetOwnerListSuccess roomList:$roomList")
            //邀請名單
            getInvitePersinList(roomList)
            //更新名單的新邀請狀態
            updateNewFriendListIsRead(roomList)
        }

        // Callbacks other than the owner list only log on this screen.
        override fun onNewFriendGetFirstSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetFirstSuccess roomList:$roomList")
        }

        override fun onNewFriendGetListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetListSuccess roomList:$roomList")
        }

        override fun onNewFriendGetSearchListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetSearchListSuccess roomList:$roomList")
        }

        override fun onNewFriendGetOwnerNotReadCountSuccess(count: Int) {
            Lcg.d("onNewFriendGetNotReadCountSuccess count:$count")
        }

        override fun onNewFriendGetOwnerNotReadListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetNotReadListSuccess roomList:$roomList")
        }

        override fun onNewFriendInsertObjectSuccess(count: Long) {
            Lcg.d("onNewFriendInsertObjectSuccess count:"+count)
        }

        override fun onNewFriendInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onNewFriendInsertListSuccess roomCount:$roomCount")
        }

        override fun onNewFriendUpdateSuccess(count: Int) {
            Lcg.d("onNewFriendUpdateSuccess count:$count")
        }

        override fun onNewFriendUpdateListSuccess() {
            Lcg.d("onNewFriendUpdateListSuccess")
        }

        override fun onNewFriendDelete(count: Int) {
            Lcg.d("onNewFriendDelete count:$count")
        }

        override fun onNewFriendDeleteTable() {
            Lcg.d("onNewFriendDeleteTable")
        }

        // Errors are only logged; the list on screen stays unchanged.
        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError",e.message.toString())
        }
    }

    private val broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive")
            // Matches the "message" extra of an "insert" broadcast; a missing extra or any other
            // value is ignored.
            when (intent?.extras?.getString("message")) {
                //新的好友邀請、接受好友邀請、移除好友邀請
                "broadcastReceiverFriendRequest", "broadcastReceiverAcceptFriendRequest", "broadcastReceiverRemoveFriendInvition" -> {
                    NewFriendRoomManager.instance.getNewFriendOwnerList()
                }
            }
        }
    }

    //監聽server回傳事件
    private val okHttpClientWebSocket = object : WebSocketListener() {

        // Only binary frames are handled here. The JSON envelope is parsed into
        // SocketOnMessageBean, its message is AES-decrypted with the user's keys, and the
        // decrypted JSON supplies eventCode, statusCode and data.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("okHttpClientWebSocket", " txt: ${bytes.utf8()}")
            val gson = Gson()
            val messageType = object : TypeToken<SocketOnMessageBean<String>>() {
            }.type
            val messageBean: SocketOnMessageBean<String> =
                Gson().fromJson(bytes.utf8(), messageType)
            val decryptMessage = AesManager.decryptAES(
                UserManager.instance.shaKey, UserManager.instance.aesKey,messageBean.message
            )
            Lcg.d(
                "okHttpClientWebSocket",
                " decryptMessage: $decryptMessage"
            )
            // If the decrypted text is not valid JSON, JSONObject throws at this line.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            val status = JSONObject(decryptMessage).optString("statusCode")
            val dataObj = JSONObject(decryptMessage).optJSONObject("data")
            // Only "0000" continues. A missing statusCode yields "", which also shows the error
            // dialog; the dialog is posted to the UI thread because OkHttp calls this listener on
            // its own thread.
            if (status != "0000") {//statusCode Error
                runOnUiThread {
                    DialogUtils(this@NewFriendActivity).createErrorMessageDialog(eventCode, status)
                }
                return
            }
            // Only mode "C" is acted on; other modes fall through silently.
            when (messageBean.mode) {
                "C" -> { //Client
                    // The "jsonValueNull" fallback for a missing event matches no branch, so such
                    // messages are dropped.
                    when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {

                        "readContactInvitionMessage" -> {//新的好友邀請通知已讀
                            // The branch runs only when data is a JSON object; a string or array
                            // value for data is skipped.
                            if (dataObj != null) {
                                val data = JSONObject(decryptMessage).optString("data")
                                val readFriendRequestBeanType = object : TypeToken<ReadFriendRequestBean>() {
                                }.type
                                // The parsed bean is only logged; which beans are marked read does
                                // not depend on its contents.
                                val readFriendRequestBean: ReadFriendRequestBean =
                                    gson.fromJson(data, readFriendRequestBeanType)
                                Lcg.d(
                                    "readContactInvitionMessage",
                                    "readFriendRequestBean: $readFriendRequestBean"
                                )
                                runOnUiThread {
                                    // Every stored bean is flagged read, including those that were
                                    // already read, and not only the ids listed in the reply.
                                    needUpdateNewFriendRoomBean?.forEach {
                                        it.isRead = true
                                    }
                                    needUpdateNewFriendRoomBean?.let {
                                        Lcg.d("db updateList")
                                        // Writes the flagged beans back so that later loads see
                                        // them as read.
                                        NewFriendRoomManager.instance.updateList(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
