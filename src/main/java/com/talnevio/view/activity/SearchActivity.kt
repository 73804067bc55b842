/*
 * Searches in one of three modes, chosen by the "SEARCH_KEY" extra: contact names through
 * AddressBookRoomManager, group names through GroupListRoomManager, or a member by ID or phone
 * over the socket. Each text change runs updateUiAndChangeSearchText; in the two name modes the
 * room manager answers through a listener callback that feeds searchContacts or
 * searchContactGroups. In member mode the typed text is shown in a tappable row, and tapping it or
 * pressing Enter sends a search message whose encrypted reply webSocketListener decodes and turns
 * into a card screen. Every result path replaces recyclerViewData and pushes it to the adapter
 * through updateRecyclerView. The room listeners are installed in onCreate and installed again in
 * onActivityResult, since each manager keeps a single assignable listener.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.UtilAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.Avatar
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.bean.viewholderbean.SystemTip
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.listener.room.OnGroupListRoomListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.SocketStatusCodeTextManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.SearchMemberMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class SearchActivity : BaseActivity() {

    private lateinit var barLayout: ConstraintLayout
    private lateinit var searchEditText: TextInputEditText
    private lateinit var cancelTextView: MaterialTextView
    private lateinit var recyclerView: RecyclerView
    private var searchAdapter: UtilAdapter? = null


    private lateinit var searchAreaLayout: ConstraintLayout
    private lateinit var searchTitleTextView: MaterialTextView
    private lateinit var searchContentTextView: MaterialTextView

    /**
     * Result rows shared by every search path: contact or group beans, or one SystemTip when
     * nothing matched. A search builds a new list here, and the adapter only sees it once
     * updateRecyclerView runs.
     */
    private var recyclerViewData: ArrayList<Any>? = null
    /**
     * One of "SEARCH_NAME_GET_CONTACT", "SEARCH_ID_OR_PHONE_GET_MEMBER" or "SEARCH_NAME_GE_GROUP".
     * onCreate replaces it from the intent before initView reads it to pick hints.
     */
    private var searchState = "SEARCH_NAME_GET_CONTACT"
    /**
     * Built in onCreate with enter and exit animations and passed to every card screen opened from
     * here. The null-safe toBundle() makes a launch before onCreate use no animation.
     */
    private var activityOptions: ActivityOptions? = null


    /**
     * Handles the socket reply to searchMember. The frame is JSON whose message field is
     * AES-encrypted with the user's sha and aes keys. Once decrypted it holds eventCode,
     * statusCode, event and data. OkHttp calls onMessage off the main thread, so every view change
     * below goes through runOnUiThread.
     */
    private val webSocketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("okHttpClientWebSocket", " txt: " + bytes.utf8())

            //Json資料型態
            val gson = Gson()

            //socket回來的資料
            val apiListType = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            // A frame that doesn't match SocketOnMessageBean, or a failed decryption, throws here.
            // Nothing in this method catches it.
            val socketMessage = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), apiListType)

            //解開socket資料
            val decryptMessage = AesManager.decryptAES(
                UserManager.getInstance().shaKey,
                UserManager.getInstance().aesKey,
                socketMessage.message
            )
            Lcg.d("okHttpClientWebSocket", " decryptMessage: " + decryptMessage)


            // The decrypted text is parsed again for each field it needs. A missing key gives an
            // empty string, or null for data.
            val eventCode = JSONObject(decryptMessage).optString("eventCode")
            //肯定驗證發生錯誤顯示當前Error
            val statusCode = JSONObject(decryptMessage).optString("statusCode")
            val jsonObjectData = JSONObject(decryptMessage).optJSONObject("data")

            // Any status other than "0000" ends handling here, so the mode and event routing below
            // only sees successful replies.
            if (statusCode != "0000") {
                when (SocketStatusCodeTextManager.getInstance().getIntStatusCode(statusCode)) {
                    // The status that maps to 38 shows the "member not found" tip. searchMember
                    // has just replaced recyclerViewData with an empty list, so the tip becomes
                    // its only row. Clearing the edit text queues a text-change event that hides
                    // nothing further in member mode, because the "" branch of
                    // updateUiAndChangeSearchText skips clearing the adapter there. The tip
                    // therefore stays visible.
                    38 -> {
                        this@SearchActivity.runOnUiThread {
                            searchEditText.setText("")
                            recyclerViewData?.add(SystemTip(getString(R.string.search_member_null), 20f))

                            searchAreaLayout.visibility = View.GONE
                            updateRecyclerView()
                        }
                    }

                    else -> {
                        // Every other failing status opens the shared error dialog built from
                        // eventCode and statusCode.
                        this@SearchActivity.runOnUiThread {
                            val dialogUtils = DialogUtils(this@SearchActivity)
                            dialogUtils.createErrorMessageDialog(eventCode, statusCode)
                        }
                    }
                }
                return
            }

            //event or mode
            when (socketMessage.mode) {
                "C" -> {
                    //BY the Event to handle
                    when (JSONObject(decryptMessage).optString("event", "jsonValueNull")) {
                        "searchMemberMessage" -> {
                            // Without a data object the reply is ignored and no screen opens.
                            if (jsonObjectData != null) {
                                val showMemberResultDataJsonString = JSONObject(decryptMessage).optString("data")
                                val memberQrCodeMessage = gson.fromJson<MemberQrCodeMessage>(
                                    showMemberResultDataJsonString,
                                    object : TypeToken<MemberQrCodeMessage>() {}.type
                                )

                                Lcg.d("searchMemberMessage", "memberQrCodeMessage: " + memberQrCodeMessage)
                                // This runOnUiThread call resolves to the activity's method. The
                                // navigation that follows must start on the main thread.
                                SearchActivity@ runOnUiThread {
                                    // Members already marked as friends open the contact card.
                                    // Everyone else opens the member card with an add-friend
                                    // option.
                                    if (memberQrCodeMessage.isFriend) goContactCard(memberQrCodeMessage) else goMemberCard(
                                        memberQrCodeMessage
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Only onAddressBookGetSearchOwnerFriendListSuccess acts on its results, as the answer to the
     * contact-name query made in updateUiAndChangeSearchText. Every other callback just logs.
     */
    private val addressBookRoomListener: OnAddressBookRoomListener = object : OnAddressBookRoomListener {
        override fun onAddressBookGetSearchOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetOwnerFriendListSuccess roomList:" + roomList)
            searchContacts(roomList)
        }

        override fun onAddressBookInsertObjectSuccess(id: Long) {
            Lcg.d("onAddressBookInsertObjectSuccess count:${id}")
        }

        override fun onAddressBookUpdateSuccess(count: Int) {
            Lcg.d("onAddressBookUpdateSuccess count:" + count)
        }

        override fun onAddressBookDelete(count: Int) {
            Lcg.d("onAddressBookDelete count:" + count)
        }

        override fun onAddressBookDeleteInfo(count: Int) {
            Lcg.d("onAddressBookDeleteInfo count:" + count)
        }

        override fun onAddressBookGetListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetListSuccess roomList:" + roomList)
        }

        override fun onAddressBookGetFirstSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetFirstSuccess roomList:" + roomList)
        }

        override fun onAddressBookSearchOwnerMemberIdList(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookSearchOwnerAppIdList roomList:" + roomList)
        }

        override fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetInfoSuccess roomList:" + roomList)
        }

        override fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetOwnerListSuccess roomList:" + roomList)
        }

        override fun onAddressBookGetSearchListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetSearchListSuccess roomList:" + roomList)
        }

        override fun onAddressBookInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onAddressBookInsertListSuccess roomCount:" + roomCount)
        }

        override fun onAddressBookDeleteTable() {
            Lcg.d("onAddressBookDeleteTable")
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError e:" + e.message)
        }

    }
    /**
     * Only onGroupListSearchOwnerDisplaySuccess acts, answering the group-name query. The other
     * callbacks only log.
     */
    private val groupListRoomListener: OnGroupListRoomListener = object : OnGroupListRoomListener {
        override fun onGroupListSearchOwnerDisplaySuccess(roomList: List<GroupListRoomBean>) {
            Lcg.d("onGroupListSearchOwnerDisplaySuccess roomList:" + roomList)
            searchContactGroups(roomList)


        }

        override fun onGroupListUpdateSuccess(count: Int) {
            Lcg.d("onGroupListUpdateSuccess count:" + count)
        }

        override fun onGroupListDelete(count: Int) {
            Lcg.d("onGroupListDelete count:" + count)
        }

        override fun onGroupListGetFirstSuccess(roomList: List<GroupListRoomBean>) {

            Lcg.d("onGroupListGetFirstSuccess roomList:" + roomList)
        }

        override fun onGroupListOwnerDisplayListSuccess(roomList: List<GroupListRoomBean>) {
            Lcg.d("onGroupListOwnerDisplayListSuccess roomList:" + roomList)
        }

        override fun onGroupListGetSearchListSuccess(roomList: List<GroupListRoomBean>) {
            Lcg.d("onGroupListGetSearchListSuccess roomList:" + roomList)
        }

        override fun onGroupListGetListSuccess(roomList: List<GroupListRoomBean>) {
            Lcg.d("onGroupListGetListSuccess roomList:" + roomList)
        }

        override fun onGroupListInsertObjectSuccess(id: Long) {
            Lcg.d("onGroupListInsertObjectSuccess count:${id}")
        }

        override fun onGroupListDeleteTable() {
            Lcg.d("onGroupListDeleteTable")
        }

        override fun onGroupListInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onGroupListInsertListSuccess roomCount:" + roomCount)
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError e:" + e.message)
        }
    }


    /**
     * Subscribed to the cancel view's throttled clicks. It hides the soft keyboard first, then
     * closes the screen after 100 ms, so the exit starts only after the hide request has been
     * made.
     */
    private class CancelClickConsumer(private val activity: SearchActivity) : Consumer<Unit> {
        override fun accept(unit: Unit) {
            Lcg.d("onClick", "tvIttsCancel")
            val keyBoardUtils = KeyBoardUtils()
            keyBoardUtils.hideSoftKeyBoard(activity, activity.cancelTextView)

            GlobalScope.launch {
                delay(100)
                activity.back()
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private Method
    ///////////////////////////////////////////////////////////////////////////
    private fun back() {
        // Returns RESULT_OK with the intent this screen was launched with. The custom exit
        // animation must be set right after finish() to replace the default transition.
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.no_animation, R.anim.top_to_bottom_exit)
    }

    private fun goContactCard(memberInfo: MemberQrCodeMessage) {
        val intent = Intent(this, ContactCardActivity::class.java)
        //put your custom class using put extra
        intent.putExtra("memberInfo", memberInfo)
        // Request code 1004 is shared by all three card launches. onActivityResult tells them
        // apart only by resultCode.
        this@SearchActivity.startActivityForResult(intent, 1004, activityOptions?.toBundle())
    }

    /**
     * Turns a local contact row into the same MemberQrCodeMessage shape that the socket reply
     * produces, so ContactCardActivity gets one extra type from both paths. The avatar is rebuilt
     * with a null url and token when the row has no avatar.
     */
    private fun goContactInfoPage(addressBookRoomBean: AddressBookRoomBean) {
        Lcg.d("goContactInfoPage addressBookRoomBean:" + addressBookRoomBean)
        val intent = Intent(this, ContactCardActivity::class.java)
        //put your custom class using put extra

        val memberQrCodeMessage = MemberQrCodeMessage(
            addressBookRoomBean.id,
            addressBookRoomBean.appId.toString(),
            addressBookRoomBean.nickname, addressBookRoomBean.gender,
            Avatar(addressBookRoomBean.avatar?.url, addressBookRoomBean.avatar?.token),
            true, 1
        )

        intent.putExtra("memberInfo", memberQrCodeMessage)
        this@SearchActivity.startActivityForResult(intent, 1004, activityOptions?.toBundle())
    }


    private fun goMemberCard(memberInfo: MemberQrCodeMessage) {
        val intent = Intent(this, ShowMemberCardActivity::class.java)
        //put your custom class using put extra

        intent.putExtra("memberInfo", memberInfo)
        // addFriendMode 2 is the only value this screen passes to ShowMemberCardActivity.
        intent.putExtra("addFriendMode", 2)
        this@SearchActivity.startActivityForResult(intent, 1004, activityOptions?.toBundle())
    }

    private fun goGroupChat() {
    }

    /**
     * Called again after every data reset, so the listener always reads the adapter's current
     * listData. itemPositon indexes that list directly. A SystemTip row matches neither branch, so
     * tapping it does nothing.
     */
    private fun initRecyclerViewlistener() {
        searchAdapter?.setOnAdapterItemListener(object : OnAdapterItemListener {
            override fun onItemClick(view: View, viewPosition: Int, itemPositon: Int) {
                val objects = searchAdapter?.listData!![itemPositon]
                if (objects is AddressBookRoomBean) {
                    goContactInfoPage(objects)
                } else if (objects is GroupListRoomBean) {
                    goGroupChat()
                }
            }

            override fun onItemLongClick(view: View, viewPosition: Int, itemPositon: Int) {}
            override fun onItemPositionScroll(viewPosition: Int) {}
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        barLayout = findViewById<ConstraintLayout>(R.id.bar)
        searchEditText = findViewById<View>(R.id.etIttsSearch) as TextInputEditText
        cancelTextView = findViewById<View>(R.id.tvIttsCancel) as MaterialTextView
        recyclerView = findViewById<View>(R.id.rvCsSearch) as RecyclerView
        // The adapter starts with whatever recyclerViewData holds now: null unless
        // setSearchRecyclerViewData ran first. Searches replace it later through resetDatas.
        recyclerView.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        searchAdapter = UtilAdapter(
            context!!,
            recyclerViewData
        )
        recyclerView.addItemDecoration(
            LinearSectionDecoration(
                context!!,
                1,
                ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed),
                16,
                ContextCompat.getColor(BaseApplication.context(), R.color.color_f8f8f8),
                null,
                null,
                null,
                null,
                0,
                null
            )
        )

        // The row layout lives in LinearSectionDecoration, configured here with a 1-unit divider,
        // a 16-unit section gap and the two colours. The remaining slots are null or zero.
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = searchAdapter

        searchAreaLayout = findViewById<View>(R.id.clCsSearchArea) as ConstraintLayout
        searchTitleTextView = findViewById<View>(R.id.tvCsSearchTitle) as MaterialTextView
        searchContentTextView = findViewById<View>(R.id.tvCsSearchContent) as MaterialTextView

        //initView
        searchAreaLayout.visibility = View.GONE

        // Only member mode gets a title prefix for the tappable row, made of the search label plus
        // a full-width colon. Both name modes just use the plain search hint. An unknown mode
        // keeps the layout defaults.
        when (searchState) {
            "SEARCH_ID_OR_PHONE_GET_MEMBER" -> {
                searchTitleTextView.text = StringBuffer().append(getString(R.string.contact_search)).append("：")
                searchEditText.hint = getString(R.string.contact_search_member)
            }
            "SEARCH_NAME_GET_CONTACT" -> {
                searchEditText.hint = getString(R.string.contact_search)
            }
            "SEARCH_NAME_GE_GROUP" -> {
                searchEditText.hint = getString(R.string.contact_search)
            }
            else -> {}
        }
    }

    @SuppressLint("CheckResult")
    private fun initViewListener() {

        // throttleFirst passes the first click and drops any others within 300 ms. A double tap
        // therefore can't trigger the exit or send the member search twice.
        cancelTextView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(CancelClickConsumer(this))

        searchAreaLayout.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Unit> {
                Lcg.d("onClick", "clCsSearchArea")
                // Sends whatever is in the box at tap time. An empty box sends nothing.
                searchMember(searchEditText.text.toString())
            })


        //RxTextView effect not add Throttle
        searchEditText.textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .skip(1)
            .map(CharSequence::toString)
            .subscribe(Consumer { updateUiAndChangeSearchText() })

        //setOnKeyListenerEffect
        searchEditText.setOnKeyListener { v, keyCode, event ->
            Lcg.d("setOnKeyListener", "keyCode = " + keyCode + "  , event.action :" + event.action);
            // Only the key-up of Enter in member mode is consumed and starts a search. Every other
            // key, action or mode returns false, so normal editing goes on. The name modes already
            // search on each text change.
            when (event.action) {
                KeyEvent.ACTION_UP -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            when (searchState) {
                                "SEARCH_NAME_GET_CONTACT" -> {

                                }
                                "SEARCH_ID_OR_PHONE_GET_MEMBER" -> {
                                    searchMember(searchEditText.text.toString())
                                    return@setOnKeyListener true
                                }
                                "SEARCH_NAME_GE_GROUP" -> {
                                }
                                else -> {
                                }
                            }
                            return@setOnKeyListener false
                        }
                        else -> {
                            return@setOnKeyListener false
                        }
                    }
                }
                else -> {
                    return@setOnKeyListener false
                }
            }


        }

    }

    /**
     * Matching groups arrive from the group room manager. An empty list becomes a single "no
     * result" SystemTip, so the list never goes blank after a search.
     */
    private fun searchContactGroups(roomList: List<GroupListRoomBean>) {
        Lcg.d("searchContactGroups roomList: " + roomList);
        recyclerViewData = ArrayList()

        if (roomList.isEmpty()) {
            recyclerViewData?.add(SystemTip(getString(R.string.search_null), 20f))
        } else {
            recyclerViewData?.addAll(roomList)
        }

        updateRecyclerView()
    }


    /**
     * Same rule as searchContactGroups for contacts: a fresh list, one SystemTip when empty, then
     * a push to the adapter.
     */
    private fun searchContacts(roomList: List<AddressBookRoomBean>) {
        Lcg.d("searchContacts roomList: " + roomList);
        recyclerViewData = ArrayList()

        if (roomList.isEmpty()) {
            recyclerViewData?.add(SystemTip(getString(R.string.search_null), 20f))
        } else {
            recyclerViewData?.addAll(roomList);
        }

        updateRecyclerView()
    }

    /**
     * Only replaces recyclerViewData with an empty list. The adapter keeps showing its old rows
     * until the socket reply calls updateRecyclerView. An empty query sends no message.
     */
    private fun searchMember(searchContent: String) {
        Lcg.d("searchMember " + searchContent);
        recyclerViewData = ArrayList()

        if (searchContent.isNotEmpty()) {
            Lcg.d("取得資訊 searchContent : $searchContent")
            val socketManager = SocketManager.getInstance()
            val factoryMessage = SearchMemberMessageFactory(searchContent)
                .createSend
            socketManager.sendProfileMessage(factoryMessage)
        }

    }

    /**
     * Hands the current list to the adapter and then rebinds the click listener.
     */
    private fun updateRecyclerView() {
        Lcg.d("updateRecyclerView");

        searchAdapter?.resetDatas(recyclerViewData)

        initRecyclerViewlistener();

    }


    /**
     * Runs on every text change after the initial one, and again when a card screen returns
     * resultCode 107, repeating the current query.
     */
    private fun updateUiAndChangeSearchText() {
        Lcg.d("updateUiAndChangeSearchText")
        with(searchEditText.text.toString()) {
            when (this) {
                "" -> {
                    searchAreaLayout.visibility = View.GONE


                    // An empty box hides the member row. It clears results only in the name modes,
                    // which keeps a member-mode tip such as "not found" on screen after the box is
                    // emptied.
                    if (searchState != "SEARCH_ID_OR_PHONE_GET_MEMBER") {
                        searchAdapter?.clear()
                    }

                }
                else -> {


                    when (searchState) {
                        "SEARCH_NAME_GET_CONTACT" -> {
                            val addressBookRoomManager = AddressBookRoomManager.getInstance()
                            // Asynchronous: results come back through addressBookRoomListener. The
                            // manager needs this screen's listener installed to deliver them.
                            addressBookRoomManager.getAddressBookSearchOwnerFriendList(this)
                        }
                        "SEARCH_ID_OR_PHONE_GET_MEMBER" -> {
                            //control Detail View Text
                            searchAreaLayout.visibility = View.VISIBLE
                            searchContentTextView.text = this
                            //reset recyclerView的itemCount default is zero
                            with(searchAdapter?.listData?.size!!) {
                                if (this > 0) {
                                    searchAdapter?.clear()
                                }
                            }
                        }
                        "SEARCH_NAME_GE_GROUP" -> {
                            val groupListRoomManager = GroupListRoomManager.getInstance()
                            // Results arrive through groupListRoomListener, which feeds
                            // searchContactGroups.
                            groupListRoomManager.getGroupListSearchOwnerDisplayList(this)
                        }
                        else -> {}

                    }


                }
            }


        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Override Method
    ///////////////////////////////////////////////////////////////////////////
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d(packageName, "requestCode:" + requestCode + " ,resultCode:" + resultCode)
        //重新接管listener
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookRoomListener
        GroupListRoomManager.getInstance().groupListRoomListener = groupListRoomListener
        when (resultCode) {
            107 -> {
                updateUiAndChangeSearchText()
            }
            else -> {
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // OnClick Method
    ///////////////////////////////////////////////////////////////////////////
    override fun onBackPressed() {
        back()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter / Setter
    ///////////////////////////////////////////////////////////////////////////
    fun getSearchRecyclerViewData(): ArrayList<Any>? {
        return recyclerViewData
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before initView, which chooses hints and the title from it. A missing extra
        // falls back to contact-name search.
        searchState = intent.getStringExtra("SEARCH_KEY") ?: "SEARCH_NAME_GET_CONTACT"
        Lcg.d(searchState)
        setContentView(R.layout.activity_search)
        activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)

        //隨時接管
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookRoomListener
        GroupListRoomManager.getInstance().groupListRoomListener = groupListRoomListener


        initView()

        initViewListener()

    }

    override fun onDestroy() {
        // Detaches only when the manager still holds this screen's listener, so a listener set by
        // another screen is left in place.
        if (GroupListRoomManager.getInstance().groupListRoomListener === groupListRoomListener) {
            GroupListRoomManager.getInstance().groupListRoomListener = null
        }
        super.onDestroy()
    }

    public override fun onStart() {
        super.onStart()

        // Runs on every start, including returns from the card screens, so socket replies are
        // routed back to webSocketListener each time this screen becomes visible.
        changeSocketListener(webSocketListener)

    }

    /**
     * Only replaces the reference. The adapter shows the new list on the next updateRecyclerView,
     * or at creation if this is called before onCreate.
     */
    fun setSearchRecyclerViewData(recyclerViewData: ArrayList<Any>?) {
        this.recyclerViewData = recyclerViewData
    }
}
