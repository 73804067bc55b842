package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.bean.GetPlatformBannerMessageBean
import com.talnevio.bean.GetPlatformExchangeRecordMessageBean
import com.talnevio.bean.GetRedEnvelopeListMessageBean
import com.talnevio.bean.GetRedEnvelopeRecordMessageBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.bean.push.PushInfo
import com.talnevio.listener.OnChatListFragmentListener
import com.talnevio.listener.room.OnMainTabBadgeCountRoomListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatMessageRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.NewFriendRoomManager
import com.talnevio.logic.UserManager
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.view.fragment.ChatListFragment
import com.talnevio.view.fragment.ContactFragment
import com.talnevio.view.fragment.PersonalFragment
import com.talnevio.view.fragment.RedEnvelopeFragment
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * 首页
 */
class MainActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    private lateinit var tabLayout: TabLayout
    private var fragmentManager: FragmentManager? = null
    private var personalFragment: PersonalFragment? = null//我
    private var contactFragment: ContactFragment? = null//通讯录
    private var chatListFragment: ChatListFragment? = null//聊天
    private var redEnvelopeFragment: RedEnvelopeFragment? = null//交易紅包
    private val tabTitleIds = arrayOf(
        R.string.Main_Tab_Chat,
        R.string.Main_Tab_Contacts,
        R.string.Main_Tab_RedEnvelope,
        R.string.Main_Tab_Me
    )
    private val tabNames = arrayOf("chatroom", "directory", "redenvelope", "personal")
    private val tabSelected = arrayOf(false, false, false, false)
    private val tabBadgeVisible = arrayOf(false, false, false, false)
    private var currentIndex = 0
    private var languageChanged = false
    private var pushInfo: PushInfo? = null
    private var activityOptions: ActivityOptions? = null


    /**
     * Only the tab currently shown reacts to a broadcast; messages meant for another tab are
     * dropped. Chat and contacts catch up through doAfterShowFragmentFirst when shown again.
     */
    private val broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val bundle = intent?.extras
            Lcg.d("onReceive")
            // The cases follow tabTitleIds order: 0 chat, 1 contacts, 2 red envelope.
            when (currentIndex) {
                // 聊天
                0 -> when (intent?.extras?.getString("message")) {
                    "broadcastReceiverDrawRedEnvelopeResult", "broadcastReceiverInvitedGroup",
                    "broadcastReceiverStorageGroup", "broadcastReceiverMemberIsFirstLogin",
                    "broadcastReceiverUpdateGroupManager",
                    "broadcastReceiverDisbandGroup", "broadcastReceiverSend",
                    "broadcastReceiverUpdateGroupName", "broadcastReceiverSwitchGroupSpeak",
                    "broadcastReceiverUpdateGroupAnnouncement", "broadcastReceiverTransferredGroup",
                    "broadcastUpdateGroupAvatar",
                    "broadcastReceiverRemovedGroup", "broadcastReceiverUnSend",
                    "broadcastReceiverSwitchChatRoomSticky", "broadcastReceiverReadChat",
                    "broadcastReceiverLeaveGroup", "broadcastReceiverUnSendPerson" -> {
                        Lcg.d("聊天室onReceive: " + intent.extras?.getString("message"))
                        // Calling onActivityResult with zeros and null is how the chat list is
                        // told to reload.
                        chatListFragment?.onActivityResult(0, 0, null)
                    }
                }
                // 通訊錄
                1 -> when (intent?.extras?.getString("message")) {
                    "broadcastReceiverMemberIsFirstLogin", "broadcastReceiverAcceptFriendRequest","broadcastReceiverRemoveFriend"->
                        contactFragment?.updateContact()
                    "broadcastReceiverFriendRequest", "broadcastReceiverReadFriendRequest", "broadcastReceiverRemoveFriendInvition"-> {
                        contactFragment?.updateNewFriend()
                    }
                }
                // 紅包
                2 -> when (intent?.extras?.getString("message")) {
                    "broadcastUpdateMemberPointMessage" -> {
                        redEnvelopeFragment?.updateWallet()
                    }
                }
            }
        }
    }
    @SuppressLint("SetTextI18n")
    private val webSocketListener: WebSocketListener = object : WebSocketListener() {

        // This runs on the socket thread, so all view work is posted with runOnUiThread. Each
        // binary frame is JSON whose message field holds an AES-encrypted payload.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d("Base", " txt: " + bytes.utf8())
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val socketOnMessageBean = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type)
            val envelope = socketOnMessageBean.message

            val decryptAES = AesManager.decryptAES(UserManager.getInstance().shaKey, UserManager.getInstance().aesKey, envelope)

            // "jsonValueNull" is the fallback when the payload has no data field.
            val data = JSONObject(decryptAES).optString("data", "jsonValueNull")
            val eventCode = JSONObject(decryptAES).optString("eventCode")
            val statusCode = JSONObject(decryptAES).optString("statusCode")
            // Any status other than "0000", including a missing one (empty string), shows an error
            // dialog and skips event dispatch.
            if (statusCode != "0000") {
                runOnUiThread {
                    val dialogUtils = DialogUtils(this@MainActivity)
                    dialogUtils.createErrorMessageDialog(eventCode, statusCode)
                }
            } else {
                val event = JSONObject(decryptAES).optString("event", "jsonValueNull")
                when (event) {
                    "switchChatRoomStickyMessage" -> {
                        val json = JSONObject(decryptAES)
                        // getJSONObject throws JSONException if data or parameter is missing.
                        val model = json.getJSONObject("data").getJSONObject("parameter")
                        runOnUiThread {
                            // Changes arriving while the chat list is hidden are not applied here;
                            // the list reloads when it is shown again.
                            if (chatListFragment?.isVisible == true) {
                                chatListFragment?.setSticky(
                                        model.optBoolean("sticky"),model.optString("conversation"))
                            }
                        }
                    }

                    "readChatMessage" -> {
                        Lcg.d("READ_CHAT_MESSAGE")
                        val json = JSONObject(decryptAES)
                        val model = json.getJSONObject("data").getJSONObject("parameter")
                        runOnUiThread {
                            if (chatListFragment?.isVisible == true) {
                                chatListFragment?.setRead(model.optString("conversation"))
                            }
                            // Unread counts are recomputed so the chat tab badge follows the read
                            // state; the result arrives through badgeCountListener.
                            ChatMessageRoomManager.getInstance().getNotReadChatMessageCount()
                        }
                    }

                    "createPlatformExchangeMessage"->runOnUiThread(){
                        redEnvelopeFragment?.mRedEnvelopePageListener?.createPlatformExchangeMessageSuccess()
                    }
                    "getRedEnvelopeListMessage" -> {
                        runOnUiThread(){
                            // Parsing happens inside the posted block, so it runs on the main
                            // thread.
                            val getRedEnvelopeListMessageBean = Gson().fromJson(
                                    data,
                                    GetRedEnvelopeListMessageBean::class.java
                            )
                            redEnvelopeFragment?.mRedEnvelopePageListener?.getRedEnvelopeListSuccess(getRedEnvelopeListMessageBean)
                        }

                    }

                    "getRedEnvelopeRecordMessage" -> {
                        runOnUiThread(){
                            val getRedEnvelopeRecordMessageBean = Gson().fromJson(
                                    data,
                                    GetRedEnvelopeRecordMessageBean::class.java
                            )
                            redEnvelopeFragment?.mRedEnvelopePageListener?.getRedEnvelopeRecordSuccess(getRedEnvelopeRecordMessageBean)
                        }
                    }
                    "getPlatformExchangeRecordMessage" -> {
                        runOnUiThread(){
                            val getPlatformExchangeRecordMessageBean = Gson().fromJson(
                                    data,
                                    GetPlatformExchangeRecordMessageBean::class.java
                            )
                            redEnvelopeFragment?.mRedEnvelopePageListener?.getPlatformExchangeRecordSuccess(getPlatformExchangeRecordMessageBean)
                        }
                    }
                    "getPlatformBannerMessage" -> {
                        /**廣告頁*/
                        runOnUiThread(){
                            val getPlatformBannerMessageBean = Gson().fromJson(
                                    data,
                                    GetPlatformBannerMessageBean::class.java
                            )
                            redEnvelopeFragment?.mRedEnvelopePageListener?.getBannerSucess(getPlatformBannerMessageBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives unread counts from both room managers and turns them into tab badges. It is
     * attached in onStart and detached in onStop.
     */
    private val badgeCountListener = object : OnMainTabBadgeCountRoomListener() {
        override fun onChatMessageGetNotReadCountSuccess(count: Int){
            super.onChatMessageGetNotReadCountSuccess(count)
            changeChatTabBadge(count)
        }


        override fun onNewFriendGetNotReadCountSuccess(count: Int){
            super.onNewFriendGetNotReadCountSuccess(count)
            changeContactTabBadge(count)
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError: $e")
        }
    }

    /**
     * Lets the chat list ask for a fresh unread count for its tab badge.
     */
    private val chatListFragmentListener = object : OnChatListFragmentListener {
        override fun onchangeChatTabBadge() {
            ChatMessageRoomManager.getInstance().getNotReadChatMessageCount()
        }
    }
    /**
     * tab更換
     */
    private fun changeTabContent(currentIndex: Int, index: Int) {
        // Reselecting the current tab changes nothing.
        if (currentIndex == index) {
            return
        }
        // tabSelected must be updated before checkTabStatus, because the icon name is built from
        // it.
        tabSelected[currentIndex] = false
        tabSelected[index] = true
        val oldNameTV = tabLayout.getTabAt(currentIndex)?.customView?.findViewById<TextView>(R.id.tvVtiTitle)
        val oldImageIV = tabLayout.getTabAt(currentIndex)?.customView?.findViewById<AppCompatImageView>(R.id.ivVtiIcon)
        val newNameTV = tabLayout.getTabAt(index)?.customView?.findViewById<TextView>(R.id.tvVtiTitle)
        val newImageIV = tabLayout.getTabAt(index)?.customView?.findViewById<AppCompatImageView>(R.id.ivVtiIcon)

        oldNameTV?.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.Main_txt_normal))
        oldImageIV?.setImageResource(checkTabStatus(currentIndex))
        newNameTV?.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.Main_txt_select))
        newImageIV?.setImageResource(checkTabStatus(index))
        checkFragment(index)
        // currentIndex is updated last; broadcast routing and the next switch read it.
        this.currentIndex = index
    }

    /**
     * 顯示fragment
     */
    private fun checkFragment(tabIndex: Int) {
        Lcg.d("checkFragment", "tabIndex :$tabIndex")
        var addShow = true
        // The fragment is chosen by the title resource at this index, so the order of tabTitleIds
        // decides which fragment each tab position shows.
        val fragment = when (tabTitleIds[tabIndex]) {
            R.string.Main_Tab_Chat -> {
                // addShow is true when the fragment already exists and was added before; a null
                // field means it must be created and added now.
                addShow = chatListFragment != null
                chatListFragment = chatListFragment ?: ChatListFragment.newInstance()
                chatListFragment?.setOnChatListFragmentListener(chatListFragmentListener)
                chatListFragment
            }

            R.string.Main_Tab_Contacts -> {
                addShow = contactFragment != null
                contactFragment = contactFragment ?: ContactFragment.newInstance()
                contactFragment
            }

            R.string.Main_Tab_RedEnvelope -> {
                addShow = redEnvelopeFragment != null
                redEnvelopeFragment = redEnvelopeFragment ?: RedEnvelopeFragment.newInstance()
                redEnvelopeFragment
            }

            R.string.Main_Tab_Me -> {
                addShow = personalFragment != null
                personalFragment = personalFragment ?: PersonalFragment.newInstance()
                personalFragment
            }

            else -> null
        }

        // Every existing fragment, the target included, gets its own hide transaction, and the
        // target is shown again below.
        hideFragment()

        fragment?.let {
            // These transactions commit asynchronously, so isVisible still reflects the state
            // before the hides queued above.
            if (!it.isVisible) {
                fragmentManager?.apply {

                    inTransaction { transaction ->
                        if (addShow) { // 已加載過
                            transaction.show(it)
                        } else { // 未加載
                            transaction.add(R.id.content, it, getString(tabTitleIds[tabIndex]))
                            transaction.show(it)
                        }
                    }
                }
                Lcg.d("checkFragment", "tabIndex :$tabIndex saveSucess")
            }
        }
        // This only runs when the fragment already existed. A fragment created on this call gets
        // no refresh here.
        if (addShow) { // 加載後的事後行為
            doAfterShowFragmentFirst(tabIndex)
        }
    }

    /**
     * fragment第一次顯示
     */
    private fun doAfterShowFragmentFirst(tabIndex: Int) {
        when (tabTitleIds[tabIndex]) {
            R.string.Main_Tab_Chat -> chatListFragment?.onActivityResult(0, 0, null)
            R.string.Main_Tab_Contacts -> contactFragment?.updateNewFriend()
            R.string.Main_Tab_Me -> {
            }
        }
    }

    /**
     * 隱藏其他的fragment
     */
    private fun hideFragment() {
        chatListFragment?.let {
            fragmentManager?.apply {
                inTransaction { transaction ->
                    transaction.hide(it)
                }
            }
        }

        contactFragment?.let {
            fragmentManager?.apply {
                inTransaction { transaction ->
                    transaction.hide(it)
                }
            }
        }

        redEnvelopeFragment?.let {
            fragmentManager?.apply {
                inTransaction { transaction ->
                    transaction.hide(it)
                }
            }
        }

        personalFragment?.let {
            fragmentManager?.apply {
                inTransaction { transaction ->
                    transaction.hide(it)
                }
            }
        }
    }

    /**
     * Transactions commit with commitAllowingStateLoss, so a tab switch after the state is saved
     * does not throw, though the change may be lost. TRANSIT_NONE switches without animation.
     */
    private inline fun FragmentManager.inTransaction(func: (FragmentTransaction) -> FragmentTransaction) {
        beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE)
                .let(func).commitAllowingStateLoss()
                .also { Lcg.d("inTransaction", "inTransaction saveSucess") }
    }
    /**
     * 改變"聊天"count
     */
    fun changeChatTabBadge(count: Int) {
        Lcg.d("changeChatTabBadge", "count:$count")
        // Position 0 is the chat tab. The !! throws if the tab lacks its custom view, which
        // initView always sets.
        tabLayout.getTabAt(0)?.customView!!.findViewById<MaterialTextView>(R.id.tvVtiCount)?.apply {
            if (count == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // For example 150 shows "99+" and 7 shows "7".
                text = if (count > 99) "99+" else "$count"
            }
        }
    }
    /**
     * 改變"通訊錄"count
     */
    fun changeContactTabBadge(count: Int) {
        Lcg.d("changeContactTabBadge", "count:$count")
        // Position 1 is the contacts tab.
        tabLayout.getTabAt(1)?.customView!!.findViewById<MaterialTextView>(R.id.tvVtiCount)?.apply {
            if (count == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = if (count > 99) "99+" else "$count"
            }
        }
    }
    /**
     * 確認tab狀態 回傳符合條件的resDrawableId
     */
    fun checkTabStatus(index: Int): Int {
        // The name is built from the tab name plus state, e.g. tab 2 selected without badge gives
        // "redenvelope_select", tab 0 unselected with badge gives "chatroom_normal_badge".
        val resDrawableName = StringBuffer()
                .append(tabNames[index])
                .append(if (tabSelected[index]) "_select" else "_normal")
                .append(if (tabBadgeVisible[index]) "_badge" else "")
                .toString()
        return getResDrawable(resDrawableName)
    }
    /**
     * 給定Drawable object名字回傳資源id
     *
     * @param _drawableName obj
     * @return resId
     */
    @DrawableRes
    fun getResDrawable(_drawableName: String): Int {
        return try {
            // getIdentifier returns 0 for an unknown name instead of throwing, so the fallback
            // drawable is only used when an exception occurs.
            resources.getIdentifier(_drawableName, "drawable", packageName)
        } catch (e: Exception) {
            Lcg.d("getResDrawable", e.message)
            R.drawable.chatroom_normal
        }
    }

    fun initView() {
        tabLayout = findViewById(R.id.mTabLayout)
        fragmentManager = supportFragmentManager

        // i advances once per tab, so it matches each tab's position in tabTitleIds.
        var i = 0
        tabTitleIds.forEach { titleId ->
            tabLayout.newTab().let { tab ->
                tab.customView = layoutInflater.inflate(R.layout.tab_item, null)
                tab.customView?.let { tabView ->
                    val title = tabView.findViewById<TextView>(R.id.tvVtiTitle)
                    val icon = tabView.findViewById<AppCompatImageView>(R.id.ivVtiIcon)
                    val count = tabView.findViewById<MaterialTextView>(R.id.tvVtiCount)
                    count.visibility = View.GONE
                    title.text = getString(titleId)
                    icon.setImageResource(checkTabStatus(i++))
                }
                tabLayout.addTab(tab)
            }
        }
        //初始tab
        tabSelected[currentIndex] = true
        // currentIndex may come from the intent after a language recreate, so the initial
        // highlight is not always tab 0.
        val oldNameTV = tabLayout.getTabAt(currentIndex)?.customView?.findViewById<TextView>(R.id.tvVtiTitle)
        val oldImageIV = tabLayout.getTabAt(currentIndex)?.customView?.findViewById<AppCompatImageView>(R.id.ivVtiIcon)
        oldNameTV?.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.Main_txt_select))
        oldImageIV?.setImageResource(checkTabStatus(currentIndex))
        checkFragment(currentIndex)
        // The listener is attached after the tabs are built, so adding tabs does not go through
        // changeTabContent.
        tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * activityResult(切換Tab/登入)
     * 聊天室:1010 通訊錄:1004 紅包:1006  我:1003
     * 語言變更 (1045)
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d("onActivityResult", "requestCode $requestCode ,resultCode $resultCode ")
        // This activity's socket listener is installed again on every return from a started
        // activity.
        changeSocketListener(webSocketListener)

        when (requestCode) {
            1004 -> {
                Lcg.d("onActivityResult", "MAIN_CONTACT")
                contactFragment?.onActivityResult(requestCode, resultCode, data)
            }

            1006 -> {
                Lcg.d("onActivityResult", "MAIN_RED_ENVELOPE")
            }

            1003 -> {
                Lcg.d("onActivityResult", "MAIN_USERINFO UserInfo Update")
                personalFragment?.onActivityResult(requestCode, resultCode, data)
            }
            1010 -> {
                Lcg.d("onActivityResult", "MAIN_CHAT_ROOM_REQUEST char_room")
                chatListFragment?.onActivityResult(requestCode, resultCode, data)
            }
            1045 -> {
                Lcg.d("onActivityResult","LANGUAGE_REQUEST")
                data?.let {
                    languageChanged = it.getBooleanExtra(
                            "language",
                            false
                    )
                    if (languageChanged) {
                        Lcg.d(packageName, "recreate")
                        // Writing into this activity's own intent lets onCreate restore the same
                        // tab after recreate().
                        intent.putExtra("language", languageChanged)
                        intent.putExtra("mainCurrentIndex", currentIndex)
                        recreate()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The app is marked inactive before the activity finishes.
        UserManager.getInstance().appIsActive = false
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        activityOptions = ActivityOptions.makeCustomAnimation(
                this, R.anim.right_to_left_enter,
                R.anim.left_to_right_exit
        )
        // as? leaves pushInfo null when the extra is missing or of another type.
        pushInfo = intent.getSerializableExtra("pushInfo") as? PushInfo
        // Without the extra, the chat tab (0) is shown.
        currentIndex = intent.getIntExtra("mainCurrentIndex", 0)
        initView()
        changeSocketListener(webSocketListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Lcg.d(packageName, "keyCode:$keyCode")
        // The back key goes straight to onBackPressed; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
        NewFriendRoomManager.getInstance().mainTabBadgeCountRoomListener = null
        ChatMessageRoomManager.getInstance().mainTabBadgeCountRoomListener = null
    }

    override fun onStart() {
        super.onStart()
        // Only local broadcasts with the action "insert" reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, IntentFilter("insert"))
        NewFriendRoomManager.getInstance().mainTabBadgeCountRoomListener = badgeCountListener
        ChatMessageRoomManager.getInstance().mainTabBadgeCountRoomListener = badgeCountListener

        // Counts are requested on every start; results come back through badgeCountListener.
        NewFriendRoomManager.getInstance().getNewFriendNotReadCount()
        ChatMessageRoomManager.getInstance().getNotReadChatMessageCount()

        // 不主動切換tab
        if (pushInfo != null) {
            // A notification opens its chat room on top of the current tab. Request code 1010
            // sends the result to the chat list.
            val intentTransport = Intent(this, ChatRoomActivity::class.java)
            intentTransport.putExtra("isNotificationNotice", true)
            val bundle = Bundle()
            bundle.putString("conversation_id", pushInfo?.conversation)
            bundle.putString("name", pushInfo?.conversationName)
            bundle.putString("conversationType", pushInfo?.conversationType)
            intentTransport.putExtras(bundle)
            startActivityForResult(
                    intentTransport, 1010,
                    activityOptions?.toBundle()
            )

            // It is cleared so later onStart calls do not open the room again.
            pushInfo = null
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The !! throws if TabLayout passes a null tab.
        val position = tab!!.position
        changeTabContent(currentIndex, position)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
