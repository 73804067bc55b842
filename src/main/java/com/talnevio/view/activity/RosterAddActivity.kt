/*
 * Lets the user pick friends from the address book and add them to an existing group conversation.
 * onCreate reads the current member ids and the conversation id from the intent, builds the
 * adapter and list, installs its listeners, and only then requests the owner's friend list, so the
 * address-book callbacks fill the list. Taps on rows toggle ids in selectedIds. Confirm sends an
 * add-member socket message, and the group manager's page listener closes the screen with
 * RESULT_OK. A local broadcast receiver, registered only between onStart and onStop, leaves the
 * screen with a distinct result code when the group is disbanded or the current user is removed or
 * leaves.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.GroupRosterAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.GroupRosterBean
import com.talnevio.bean.InvitedGroupMessageBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.OnGroupRosterClickListener
import com.talnevio.listener.OnKeyboardDismissListener
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.listener.room.OnGroupInfoSettingPageListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.AddMemberGroupMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_roster_add.*
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class RosterAddActivity : BaseActivity(), LinearSectionDecoration.LinearSectionCallback {

    /**
     * Stays empty when the intent carries no "conversation_id". It is passed unchanged to
     * AddMemberGroupMessageFactory on confirm.
     */
    private var conversationId = ""

    /**
     * Ids from the intent's "id" list. The same list is handed to addRosterCheckedVisible with
     * every row, from both the full list and search results.
     */
    var idList : ArrayList<Int> = arrayListOf()
    /**
     * Ids the user has ticked. The click handler adds an id only if it is absent, and the confirm
     * and tint code also dedupe through a HashSet before using it.
     */
    val selectedIds : ArrayList<Int> = arrayListOf()

    var groupRosterAdapter : GroupRosterAdapter? = null

    /**
     * Order matters here: initComponent creates the adapter that initRecyclerView attaches, and
     * initListener sets addressBookRoomListener before getOwnerFriendList, whose success callback
     * fills the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_roster_add)
        setWindow()
        initBundle()
        initComponent()
        initRecyclerView()
        initListener()
        initClickListener()
        AddressBookRoomManager.instance.getOwnerFriendList()
    }

    /**
     * Re-installs the socket and manager listeners. The managers hold a single listener each, so a
     * screen opened on top may have replaced them while this one was stopped.
     */
    override fun onRestart() {
        super.onRestart()
        initListener()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart, so disband, remove and leave events are handled
        // only while the activity is visible.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, IntentFilter("insert"))
    }

    /**
     * Dispatches on the "message" extra. Each handled case sets its own result code before leaving
     * through onBackPressed, and unknown or missing messages are ignored.
     */
    private val broadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive: " + intent?.extras?.getString("message"))
            when (intent?.extras?.getString("message")) {
                "broadcastReceiverDisbandGroup" -> {
                    setResult(995)
                    onBackPressed()
                }
                "broadcastReceiverRemovedGroup" -> {
                    // Only a removal that targets the current user closes the screen; removals of
                    // other members fall through without action.
                    val bean = intent?.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean
                    if(bean.removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    }
                }
                "broadcastReceiverLeaveGroup" -> {
                    // A missing "data" extra reads as 0L, which closes the screen only if memberId
                    // also equals 0.
                    val id = intent?.extras?.getLong("data", 0L)
                    if(id == UserManager.instance.memberId) {
                        setResult(996)
                        onBackPressed()
                    }
                }
            }
        }
    }

    private fun setWindow() {
        window.decorView.background = ContextCompat.getDrawable(this, R.color.color_ededed)
        // From API 23 on, the status bar gets the same light color as the background with dark
        // icons; older versions use color_text instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor =  ContextCompat.getColor(this, R.color.color_ededed)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    private fun initBundle() {
        val bundle = intent.extras
        if (bundle != null) {
            // Whenever extras are present, the caller must supply an integer list under "id", or
            // the non-null assertion throws.
            idList = bundle.getIntegerArrayList("id")!!
            conversationId = bundle.getString("conversation_id", "")
        }
    }

    private fun initComponent() {
        Glide.with(this)
                .load(R.drawable.back_262626)
                .into(ivAraCloseRosterAdd)

        Glide.with(this)
                .load(R.drawable.magnifier_aaaaaa)
                .into(tvAraSearchIcon)
        Glide.with(this)
                .load(R.drawable.magnifier_aaaaaa)
                .into(ivAraEditSearchIcon)

        // The adapter routes row taps to groupRosterAdapterGroupRosterClick, which keeps
        // selectedIds and the confirm button tint in step with the rows.
        groupRosterAdapter = GroupRosterAdapter(this, groupRosterAdapterGroupRosterClick)
    }

    /**
     * The frame is read as UTF-8 JSON into SocketOnMessageBean, its message is decrypted with the
     * user's SHA and AES keys, and eventCode and statusCode are read from the decrypted JSON.
     */
    private val socketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val bean : SocketOnMessageBean<String> = Gson().fromJson(bytes.utf8(), type)
            val jsonObject = AesManager
                    .decryptAES(UserManager.instance.shaKey, UserManager.instance.aesKey, bean.message)
            val eventCode = CommonUtils.optJsonString(jsonObject, "eventCode")
            val statusCode = CommonUtils.optJsonString(jsonObject, "statusCode")

            // Any status other than "0000" shows an error dialog on the UI thread and returns
            // before the mode switch is reached.
            if(statusCode != "0000"){
                runOnUiThread {
                    DialogUtils(this@RosterAddActivity)
                            .createErrorMessageDialog(eventCode, statusCode)
                }
                return
            }

            when(bean.mode){
                "C" -> {
                    // A missing "event" reads as "jsonValueNull", which matches no branch, so such
                    // frames are dropped.
                    when(CommonUtils.optJsonStringDefault(jsonObject, "event", "jsonValueNull")){
                        "addMemberGroupMessage" -> {
                            runOnUiThread {
                                // Reads data.parameter from the decrypted JSON into
                                // InvitedGroupMessageBean and hands it to GroupListRoomManager on
                                // the UI thread.
                                val invitedGroupMessageBean = Gson().fromJson(JSONObject(jsonObject).getJSONObject("data").optString("parameter"), InvitedGroupMessageBean::class.java)
                                GroupListRoomManager.instance.addMemberGroup(invitedGroupMessageBean)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initListener() {
        changeSocketListener(socketListener)
        etAraEditSearchText.setOnKeycodeBackListener(etAraEditSearchTextKeycodeBack)

        // These assignments replace whatever listener another screen had set on the shared manager
        // instances.
        AddressBookRoomManager.instance.addressBookRoomListener = addressBookRoomListener
        GroupListRoomManager.instance.groupInfoSettingPageListener = groupListRoomManagerListener
    }

    override fun onDestroy() {
        // Clears the page listener only if it is still this activity's, so a screen that installed
        // its own listener in the meantime keeps it.
        if (GroupListRoomManager.instance.groupInfoSettingPageListener === groupListRoomManagerListener) {
            GroupListRoomManager.instance.groupInfoSettingPageListener = null
        }
        super.onDestroy()
    }

    private val groupListRoomManagerListener = object : OnGroupInfoSettingPageListener(){
        // isSuccess is only logged; either value sets RESULT_OK and closes the screen.
        override fun addMemberGroupSuccess(isSuccess: Boolean) {
            super.addMemberGroupSuccess(isSuccess)
            Lcg.d("addMemberGroupSuccess: $isSuccess")
            setResult(Activity.RESULT_OK)
            finish()
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError: $e")
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first click and drops any others within 500 ms. For example,
        // taps at 0, 200 and 600 ms produce two actions.
        ivAraCloseRosterAdd.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(closeConsumer)
        bAraStartSearch.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(startSearchConsumer)
        bAraAddConfirm.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(addConfirmConsumer)

        // debounce emits only after 300 ms without a change, so quickly typing "ab" sends a single
        // search for "ab". The stream also passes through CommonUtils.skipItems with a count of 1
        // before mapping.
        CommonUtils.skipItems(etAraEditSearchText.textChanges()
                .debounce(300, TimeUnit.MILLISECONDS), 1L)
                .map{ it.toString() }
                .subscribe(searchConsumer)
    }

    /**
     * Closing returns RESULT_OK, the same code that a completed add uses.
     */
    private val closeConsumer: Consumer<Any> = Consumer {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private val startSearchConsumer : Consumer<Any> = Consumer {
        editSearchVisible()
    }

    /**
     * Holds no activity reference. Results return through
     * onAddressBookGetSearchOwnerFriendListSuccess on whichever listener the manager currently
     * holds.
     */
    private object SearchTextConsumer : Consumer<String> {
        override fun accept(text: String) {
            AddressBookRoomManager.instance.getAddressBookSearchOwnerFriendList(text)
        }

    }
    private val searchConsumer = SearchTextConsumer

    private val addConfirmConsumer : Consumer<Any> = io.reactivex.functions.Consumer {
        // With an empty selection nothing is sent. A duplicate id would be sent only once.
        if(ArrayList(HashSet(selectedIds)).size == 0) return@Consumer
        // The reply arrives through socketListener, which forwards addMemberGroupMessage events to
        // GroupListRoomManager.
        CommonUtils.sendProfileMessage(SocketManager,
                AddMemberGroupMessageFactory(conversationId, ArrayList(HashSet(selectedIds)))
                        .createSend, SocketManager.instance)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        rvAraAddressBook.layoutManager = layoutManager
        rvAraAddressBook.adapter = groupRosterAdapter
        // With no item animator, notifyItemChanged after a tick redraws the row without a change
        // animation.
        rvAraAddressBook.itemAnimator = null
        // Passing this activity as the callback makes the decoration ask getItemSectionStr for
        // each row's section label.
        rvAraAddressBook.addItemDecoration(LinearSectionDecoration(this, 1, ContextCompat.getColor(this, R.color.color_ededed), 16, ContextCompat.getColor( this, R.color.color_f8f8f8),
                42, ContextCompat.getColor(this, R.color.color_ededed),
                ContextCompat.getColor(this, R.color.color_8e8e8e), 18f,  0, this))
    }

    /**
     * Restores the idle state: the search button and its label and icon are shown, and the edit
     * field group is hidden.
     */
    private fun buttonSearchVisible() {
        bAraStartSearch.visibility = View.VISIBLE
        tvAraSearchText.visibility = View.VISIBLE
        tvAraSearchIcon.visibility = View.VISIBLE

        etAraEditSearchText.visibility = View.GONE
        tvAraEditSearchGroup.visibility = View.GONE
        ivAraEditSearchIcon.visibility = View.GONE
    }

    /**
     * Swaps the search button for the edit field. The field takes focus before the soft keyboard
     * is shown for it.
     */
    private fun editSearchVisible() {
        bAraStartSearch.visibility = View.GONE
        tvAraSearchText.visibility = View.GONE
        tvAraSearchIcon.visibility = View.GONE

        tvAraEditSearchGroup.visibility = View.VISIBLE
        ivAraEditSearchIcon.visibility = View.VISIBLE
        etAraEditSearchText.visibility = View.VISIBLE
        etAraEditSearchText.requestFocus()
        KeyBoardUtils().showSoftKeyBoard(this, etAraEditSearchText)
    }

    /**
     * On back-key dismissal, an empty field returns to the idle search button. Otherwise the edit
     * field stays visible with its query, and only the keyboard is hidden.
     */
    private val etAraEditSearchTextKeycodeBack = object : OnKeyboardDismissListener {
        override fun onKeyboardDismiss() {
            if(etAraEditSearchText.text.toString().isEmpty()) {
                buttonSearchVisible()
            } else {
                bAraStartSearch.visibility = View.GONE
                tvAraSearchText.visibility = View.GONE
                tvAraSearchIcon.visibility = View.GONE

                etAraEditSearchText.visibility = View.VISIBLE
                tvAraEditSearchGroup.visibility = View.VISIBLE
                ivAraEditSearchIcon.visibility = View.VISIBLE
                KeyBoardUtils().hideSoftKeyBoard(this@RosterAddActivity, etAraEditSearchText)
            }
        }
    }

    private val addressBookRoomListener = object : OnAddressBookRoomListener {
        // Rows are appended without clearing the adapter first and start unchecked. A null
        // nickname, avatar or url becomes the string "null" through the string templates.
        override fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            if(roomList.isEmpty()) {
                tvAraNoSearchData.visibility = View.VISIBLE
                rvAraAddressBook.visibility = View.GONE
            } else {
                tvAraNoSearchData.visibility = View.GONE
                rvAraAddressBook.visibility = View.VISIBLE
                roomList.forEach {
                    val rosterBean = GroupRosterBean()
                    rosterBean.isChecked = false
                    rosterBean.checkVisible = View.GONE
                    rosterBean.role = ""
                    rosterBean.nickname = "${it.nickname}"
                    rosterBean.avatarUrl = "${it.avatar?.url}"
                    rosterBean.avatarToken = "${it.avatar?.token}"
                    rosterBean.id = it.id.toInt()
                    rosterBean.nicknameFirstWordPinyin = ""
                    groupRosterAdapter?.addRosterCheckedVisible(rosterBean, idList)
                }
            }
        }

        override fun onAddressBookGetFirstSuccess(roomList: List<AddressBookRoomBean>) {
        }

        override fun onAddressBookInsertObjectSuccess(count: Long) {
        }

        override fun onAddressBookInsertListSuccess(roomCount: List<Long>) {
        }

        override fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>) {
        }

        override fun onAddressBookUpdateSuccess(count: Int) {
        }

        override fun onAddressBookGetListSuccess(roomList: List<AddressBookRoomBean>) {
        }

        override fun onAddressBookGetSearchListSuccess(roomList: List<AddressBookRoomBean>) {
        }

        override fun onAddressBookSearchOwnerMemberIdList(roomList: List<AddressBookRoomBean>) {
        }

        override fun onAddressBookDeleteInfo(count: Int) {
        }

        override fun onAddressBookDeleteTable() {
        }

        override fun onAddressBookDelete(count: Int) {
        }

        // Clears the adapter so the results replace the list. Ticks are restored from selectedIds,
        // so choosing id 7, then searching a name that matches it, shows 7 still checked.
        override fun onAddressBookGetSearchOwnerFriendListSuccess(
                roomList: List<AddressBookRoomBean>
        ) {
            groupRosterAdapter?.removeAll()
            if(roomList.isEmpty()) {
                tvAraNoSearchData.visibility = View.VISIBLE
                rvAraAddressBook.visibility = View.GONE
            } else {
                tvAraNoSearchData.visibility = View.GONE
                rvAraAddressBook.visibility = View.VISIBLE
                roomList.forEach {
                    val rosterBean = GroupRosterBean()
                    rosterBean.isChecked = selectedIds.contains(it.id.toInt())
                    rosterBean.checkVisible = View.GONE
                    rosterBean.role = ""
                    rosterBean.nickname = "${it.nickname}"
                    rosterBean.avatarUrl = "${it.avatar?.url}"
                    rosterBean.avatarToken = "${it.avatar?.token}"
                    rosterBean.id = it.id.toInt()
                    rosterBean.nicknameFirstWordPinyin = ""
                    groupRosterAdapter?.addRosterCheckedVisible(rosterBean, idList)
                }
            }
        }

        override fun onRoomError(e: Throwable) {
        }
    }

    private val groupRosterAdapterGroupRosterClick = object : OnGroupRosterClickListener {
        // Flips the row's isChecked and mirrors the change into selectedIds, so choices persist
        // across searches that rebuild the rows.
        override fun onGroupRosterRemoveCheck(position: Int) {

            if(groupRosterAdapter?.groupRosterList?.get(position)?.isChecked!!){
                groupRosterAdapter?.groupRosterList?.get(position)?.id?.let { selectedIds.remove(it) }
                groupRosterAdapter?.groupRosterList?.get(position)?.isChecked = false
            } else {
                groupRosterAdapter?.groupRosterList?.get(position)?.id?.let { if (!selectedIds.contains(it)) selectedIds.add(it) }
                groupRosterAdapter?.groupRosterList?.get(position)?.isChecked = true
            }

            // The row is redrawn in place, with no animation because the item animator is null.
            groupRosterAdapter?.notifyItemChanged(position)

            // The confirm button is tinted grey when nothing is selected and primary once at least
            // one id is chosen.
            if (ArrayList(HashSet(selectedIds)).isEmpty()) {
                CommonUtils.setButtonTint(BaseApplication, R.color.color_aaaaaa, bAraAddConfirm)
            } else {
                CommonUtils.setButtonTint(BaseApplication, R.color.color_primary, bAraAddConfirm)
            }
        }
    }

    /**
     * A pinyin key of "^" is shown as the "#" section. Any other key, including an empty one, is
     * used as the label as it is.
     */
    override fun getItemSectionStr(position: Int): String {
        return if(groupRosterAdapter?.groupRosterList?.get(position)?.nicknameFirstWordPinyin == "^") {
            "#"
        } else {
            "${groupRosterAdapter?.groupRosterList?.get(position)?.nicknameFirstWordPinyin}"
        }
    }
}
