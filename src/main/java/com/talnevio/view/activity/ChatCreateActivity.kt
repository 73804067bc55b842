/*
 * Lets the user pick contacts from the friend list and either open a one-to-one chat or ask the
 * server to create a group chat. onCreate wires the views, registers the activity with
 * AddressBookRoomManager and GroupListRoomManager, and requests the friend list; the replies fill
 * AddressBookAdapter through the owner-friend-list callbacks. Row taps update checkedIds and the
 * chat fields, and they enable or disable the confirm button. On confirm, the single path opens
 * ChatRoomActivity at once. The group path sends a create-group message and then waits for
 * socketListener to receive createGroupMessage and for chatRoomPageListener.createGroupSuccess
 * before opening the group room.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.AddressBookAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.InvitedGroupMessageBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.OnAddressBookClickListener
import com.talnevio.listener.OnChatCreateClickListener
import com.talnevio.listener.OnKeyboardDismissListener
import com.talnevio.listener.room.OnAddChatRoomPageListener
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.KeyboardDismissListenerEditText
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.CreateGroupMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class ChatCreateActivity : BaseActivity(), OnKeyboardDismissListener, OnAddressBookRoomListener, OnAddressBookClickListener<Int>, LinearSectionDecoration.LinearSectionCallback {

    private var addressBookAdapter: AddressBookAdapter? = null

    private var activityOptions: ActivityOptions? = null

    /**
     * Ids of the ticked contacts, in tap order. The confirm button's enabled state counts a
     * HashSet copy of this list, but createConfirmConsumer compares the raw size.
     */
    private val checkedIds = ArrayList<Int>()

    /**
     * Set from a selected row on the single-chat paths, or from the server's createGroupMessage
     * payload. It is read when ChatRoomActivity is opened.
     */
    private var conversationId = ""

    private var groupName = ""

    /**
     * -1 means no row resolved. onRadioButtonCheck turns it into 0 when the tapped row is missing,
     * and the value is otherwise only logged.
     */
    private var chatId = -1L

    private var nickname = ""

    /**
     * Starts true, so confirm taps are ignored until a contact is selected.
     */
    private var confirmDisabled = true

    private val selectGroupConsumer = Consumer<Any> {
        KeyBoardUtils().hideSoftKeyBoard(this@ChatCreateActivity, findViewById(R.id.etAccEditSearchText))
        startActivity(Intent(this@ChatCreateActivity, SelectGroupActivity::class.java), activityOptions?.toBundle())
    }

    private val searchConsumer = Consumer<Any> {
        editSearchVisible()
    }

    /**
     * Account type "A" with checkedIds [3, 7] takes the group branch. Any other account type, or a
     * list of size 0 or 1, opens a single chat with the conversationId and nickname captured at
     * selection time.
     */
    private val createConfirmConsumer = Consumer<Any> {
        if (confirmDisabled) return@Consumer
        when {
            UserManager.getInstance().accountType != "A" || checkedIds.size <= 1 -> {
                val bundle = Bundle()
                bundle.putString("conversation_id", conversationId)
                bundle.putString("conversationType", "single")
                bundle.putString("name", nickname)
                bundle.putBoolean("status", true)
                val intent = Intent(this@ChatCreateActivity, ChatRoomActivity::class.java)
                intent.putExtras(bundle)
                startActivityForResult(intent, 1009, activityOptions?.toBundle())
                // Finishing right after the launch removes this screen from the back stack, so
                // back from the chat room does not return here.
                finish()
            }
            else -> {
                val instance = SocketManager.instance
                // The group branch leaves the activity open. Navigation happens only after
                // socketListener handles the server's createGroupMessage event.
                val createSend = CreateGroupMessageFactory(checkedIds).createSend
                CommonUtils.sendProfileMessage(SocketManager, createSend, instance)
            }
        }
    }

    private val closeConsumer = Consumer<Any> {
        KeyBoardUtils().hideSoftKeyBoard(this@ChatCreateActivity, findViewById(R.id.etAccEditSearchText))
        onBackPressed()
    }

    /**
     * Receives debounced search text and asks the manager for matching friends. The results are
     * shown by onAddressBookGetSearchOwnerFriendListSuccess.
     */
    private val searchTextConsumer = Consumer<String> {
        AddressBookRoomManager.getInstance().getAddressBookSearchOwnerFriendList(it)
    }

    private val chatRoomPageListener: OnAddChatRoomPageListener = object : OnAddChatRoomPageListener() {
        // conversationId and groupName were stored by socketListener just before it called
        // createGroup. isSuccess is only logged, and the group room opens with either value.
        override fun createGroupSuccess(isSuccess: Boolean) {
            super.createGroupSuccess(isSuccess)

            Lcg.d("createGroupSuccess: $isSuccess")

            val bundle = Bundle()
            bundle.putString("conversation_id", conversationId)
            bundle.putString("conversationType", "group")
            bundle.putString("name", groupName)
            bundle.putBoolean("status", true)
            val intent = Intent(this@ChatCreateActivity, ChatRoomActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 1009, activityOptions?.toBundle())
            finish()
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError: $e")
        }
    }

    private val addressBookListener = object : OnChatCreateClickListener {
        override fun onCheckBoxCheck(position: Int) {
            // Toggles the tapped row: a checked row loses its id and is unchecked, an unchecked
            // row gains its id and is checked. The `!!` requires the adapter, its list and that
            // row to exist.
            if (addressBookAdapter?.addressBookRoomList?.get(position)?.isChecked!!) {
                addressBookAdapter?.addressBookRoomList?.get(position)?.let { checkedIds.remove(it.id.toInt()) }
                addressBookAdapter?.addressBookRoomList?.get(position)?.isChecked = false
            } else {
                addressBookAdapter?.addressBookRoomList?.get(position)?.let { checkedIds.add(it.id.toInt()) }
                addressBookAdapter?.addressBookRoomList?.get(position)?.isChecked = true
            }

            addressBookAdapter?.notifyItemChanged(position)

            // Enabling is based on distinct ids: with [5, 5] the set holds one id, so confirm
            // stays enabled. Dropping to zero restores the grey tint but leaves the stale chat
            // fields in place.
            if (ArrayList(HashSet(checkedIds)).isEmpty()) {
                confirmDisabled = true
                CommonUtils.setButtonTint(BaseApplication, R.color.color_aaaaaa, findViewById(R.id.bAccCreateConfirm))
            } else {
                confirmDisabled = false
                CommonUtils.setButtonTint(BaseApplication, R.color.color_primary, findViewById(R.id.bAccCreateConfirm))
            }

            // With exactly one distinct id selected, the single-chat path in createConfirmConsumer
            // opens the chat with that contact, whichever row was tapped last.
            if (ArrayList(HashSet(checkedIds)).size == 1) {
                val checked = addressBookAdapter?.addressBookRoomList?.firstOrNull { it.id.toInt() == checkedIds[0] }
                chatId = checked?.id ?: -1L
                nickname = checked?.nickname ?: ""
                conversationId = checked?.conversationId ?: ""
            }
        }

        // Single-select variant: the tapped row alone becomes the chat target. The adapter is told
        // which position and visibility to show through setChecked.
        override fun onRadioButtonCheck(position: Int, visibility: Int) {
            chatId = addressBookAdapter?.addressBookRoomList?.get(position)?.id ?: -1L
            nickname = addressBookAdapter?.addressBookRoomList?.get(position)?.nickname ?: ""
            conversationId = addressBookAdapter?.addressBookRoomList?.get(position)?.conversationId ?: ""

            Lcg.d("position: $position / visibility: $visibility / chatId: $chatId")

            // -1 comes from the ?: fallback when the row or list is absent. Confirm is then
            // disabled, and chatId is stored as 0 rather than -1.
            if (chatId == -1L) {
                confirmDisabled = true
                chatId = 0L
                CommonUtils.setButtonTint(BaseApplication, R.color.color_aaaaaa, findViewById(R.id.bAccCreateConfirm))
            } else {
                confirmDisabled = false
                CommonUtils.setButtonTint(BaseApplication, R.color.color_primary, findViewById(R.id.bAccCreateConfirm))
            }

            addressBookAdapter?.setChecked(position, visibility)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // With itemAnimator set to null, a full rebind when scrolling stops refreshes every
            // visible row, including checkbox states changed off screen.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) addressBookAdapter?.notifyDataSetChanged()
        }
    }

    private val socketListener = object : WebSocketListener() {

        // OkHttp calls this on its own thread, not the main thread. That is why the dialog goes
        // through runOnUiThread, while field writes and createGroup run here directly. Only binary
        // frames are handled; text frames fall to the default no-op.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.i("onMessage")
            val listType = object : TypeToken<SocketOnMessageBean<String>>() {}.type

            // The frame is JSON whose message field is AES-encrypted. It is decrypted with the
            // current user's shaKey and aesKey before eventCode and statusCode are read from it.
            val decryptDataGson: SocketOnMessageBean<String> = Gson().fromJson(bytes.utf8(), listType)
            val decryptMessage = AesManager.decryptAES(UserManager.getInstance().shaKey, UserManager.getInstance().aesKey, decryptDataGson.message)

            val event = CommonUtils.optJsonString(decryptMessage, "eventCode")
            val statusCode = CommonUtils.optJsonString(decryptMessage, "statusCode")

            // Any statusCode other than "0000" shows an error dialog for that event and stops
            // processing the frame.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@ChatCreateActivity).createErrorMessageDialog(event, statusCode)
                }
                return
            }

            // Only mode "C" frames with event "createGroupMessage" change state here. Other modes
            // and events are logged at most.
            when (decryptDataGson.mode) {
                "C" -> {
                    Lcg.d("decryptMessage: $decryptMessage")
                    val message = JSONObject(decryptMessage).optString("event", "jsonValueNull")
                    when (message) {
                        "createGroupMessage" -> {
                            // The group details sit as a JSON string under data.parameter. Missing
                            // conversation or name become empty strings before
                            // GroupListRoomManager.createGroup is called.
                            val jsonMessage = JSONObject(decryptMessage).getJSONObject("data").optString("parameter")
                            val gsonBean = object : TypeToken<InvitedGroupMessageBean>() {}.type
                            val bean = Gson().fromJson<InvitedGroupMessageBean>(jsonMessage, gsonBean)
                            conversationId = bean.conversation ?: ""
                            groupName = bean.name ?: ""
                            GroupListRoomManager.getInstance().createGroup(bean)
                        }
                    }
                }
            }
        }

    }

    /**
     * Collapsed search state: the search button, label and icon are shown, and the edit field is
     * hidden.
     */
    private fun buttonSearchVisible() {
        findViewById<MaterialButton>(R.id.bAccStartSearch).visibility = View.VISIBLE
        findViewById<MaterialTextView>(R.id.tvAccSearchText).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.tvAccSearchIcon).visibility = View.VISIBLE
        findViewById<KeyboardDismissListenerEditText>(R.id.etAccEditSearchText).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAccEditSearchGroup).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivAccEditSearchIcon).visibility = View.GONE
    }

    /**
     * Expanded search state: the edit field is shown, focused and given the soft keyboard.
     */
    private fun editSearchVisible() {
        findViewById<MaterialButton>(R.id.bAccStartSearch).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAccSearchText).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.tvAccSearchIcon).visibility = View.GONE
        findViewById<MaterialTextView>(R.id.tvAccEditSearchGroup).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivAccEditSearchIcon).visibility = View.VISIBLE
        findViewById<KeyboardDismissListenerEditText>(R.id.etAccEditSearchText).visibility = View.VISIBLE
        findViewById<KeyboardDismissListenerEditText>(R.id.etAccEditSearchText).requestFocus()
        KeyBoardUtils().showSoftKeyBoard(this@ChatCreateActivity, findViewById(R.id.etAccEditSearchText))
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        findViewById<AppCompatImageView>(R.id.ivAccCloseCreateChat).clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(closeConsumer)

        findViewById<MaterialButton>(R.id.bAccCreateConfirm).clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(createConfirmConsumer)

        findViewById<MaterialButton>(R.id.bAccStartSearch).clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(searchConsumer)

        findViewById<MaterialButton>(R.id.bAccSelectGroup).clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(selectGroupConsumer)

        // debounce waits until typing pauses for 300 ms, so "abc" typed quickly produces one query
        // rather than three.
        val search = findViewById<KeyboardDismissListenerEditText>(R.id.etAccEditSearchText).textChanges()
                .debounce(300, TimeUnit.MILLISECONDS)
        CommonUtils.observeMainSkip(search, 1L).map(CharSequence::toString).subscribe(searchTextConsumer)
    }

    /**
     * Must run before initRecyclerView, which attaches the adapter created here. activityOptions
     * supplies the slide-in animation for every forward navigation from this screen.
     */
    private fun initComponent() {
        activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)

        Glide.with(this).load(R.drawable.back_262626).into(findViewById(R.id.ivAccCloseCreateChat))

        Glide.with(this).load(R.drawable.magnifier_aaaaaa).into(findViewById(R.id.tvAccSearchIcon))

        Glide.with(this).load(R.drawable.magnifier_aaaaaa).into(findViewById(R.id.ivAccEditSearchIcon))

        addressBookAdapter = AddressBookAdapter(this, addressBookListener)
    }

    /**
     * The manager listeners are assigned here, before onCreate calls getOwnerFriendList. The
     * back-key listener routes the edit field's back press to onKeyboardDismiss.
     */
    private fun initListener() {
        changeSocketListener(socketListener)

        findViewById<KeyboardDismissListenerEditText>(R.id.etAccEditSearchText).setOnKeycodeBackListener(this)

        AddressBookRoomManager.getInstance().addressBookRoomListener = this

        GroupListRoomManager.getInstance().addChatRoomPageListener = chatRoomPageListener

        findViewById<RecyclerView>(R.id.rvAccAddressBook).addOnScrollListener(scrollListener)
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        // The activity passes itself as the section callback, so the decoration asks
        // getItemSectionStr for each row's header label.
        val decoration = LinearSectionDecoration(
                this,
                1,
                ContextCompat.getColor(this, R.color.color_ededed),
                16,
                ContextCompat.getColor(this, R.color.color_f8f8f8),
                42,
                ContextCompat.getColor(this, R.color.color_ededed),
                ContextCompat.getColor(this, R.color.color_8e8e8e),
                18.0f,
                0,
                this
        )

        findViewById<RecyclerView>(R.id.rvAccAddressBook).layoutManager = manager
        // A null item animator makes notifyItemChanged redraw rows without a change animation.
        findViewById<RecyclerView>(R.id.rvAccAddressBook).itemAnimator = null
        findViewById<RecyclerView>(R.id.rvAccAddressBook).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rvAccAddressBook).adapter = addressBookAdapter
        findViewById<RecyclerView>(R.id.rvAccAddressBook).itemAnimator = null
    }

    private fun setWindow() {
        window.decorView.background = ContextCompat.getDrawable(this, R.color.color_ededed)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Older devices get a different
        // status bar colour instead of dark icons on the light bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    /**
     * The header label is the row's first pinyin letter, with "^" shown as "#". For example, "L"
     * gives "L". A missing row or list gives the text "null", because toString is called on a null
     * value.
     */
    override fun getItemSectionStr(position: Int): String =
            if ("^" == addressBookAdapter?.addressBookRoomList?.get(position)?.nicknameFirstWordPinyin.toString()) "#"
            else addressBookAdapter?.addressBookRoomList?.get(position)?.nicknameFirstWordPinyin.toString()

    /**
     * Only the two owner-friend-list callbacks below update this screen; the other manager
     * callbacks are empty.
     */
    override fun onAddressBookInsertObjectSuccess(count: Long) {

    }

    override fun onAddressBookInsertListSuccess(roomCount: List<Long>) {
    }

    override fun onAddressBookGetListSuccess(roomList: List<AddressBookRoomBean>) {
    }

    override fun onAddressBookGetSearchListSuccess(roomList: List<AddressBookRoomBean>) {

    }

    override fun onAddressBookUpdateSuccess(count: Int) {
    }

    override fun onAddressBookDelete(count: Int) {
    }

    override fun onAddressBookDeleteTable() {

    }

    /**
     * The adapter is emptied before each result. An empty list swaps the list view for the no-data
     * text. checkedIds is not cleared, so ids chosen earlier stay selected.
     */
    override fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
        addressBookAdapter?.removeAll()
        if (roomList.isEmpty()) {
            findViewById<MaterialTextView>(R.id.tvAccNoSearchData).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvAccAddressBook).visibility = View.GONE
        } else {
            addressBookAdapter?.addList(roomList)
            findViewById<RecyclerView>(R.id.rvAccAddressBook).visibility = View.VISIBLE
            findViewById<MaterialTextView>(R.id.tvAccNoSearchData).visibility = View.GONE
        }
    }

    /**
     * Same handling as the full-list callback, applied to search results.
     */
    override fun onAddressBookGetSearchOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
        addressBookAdapter?.removeAll()
        if (roomList.isEmpty()) {
            findViewById<MaterialTextView>(R.id.tvAccNoSearchData).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvAccAddressBook).visibility = View.GONE
        } else {
            addressBookAdapter?.addList(roomList)
            findViewById<RecyclerView>(R.id.rvAccAddressBook).visibility = View.VISIBLE
            findViewById<MaterialTextView>(R.id.tvAccNoSearchData).visibility = View.GONE
        }
    }

    override fun onAddressBookSearchOwnerMemberIdList(roomList: List<AddressBookRoomBean>) {

    }

    override fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>) {
    }

    override fun onAddressBookDeleteInfo(count: Int) {

    }

    override fun onAddressBookGetFirstSuccess(roomList: List<AddressBookRoomBean>) {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse of the forward slide animation when leaving.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    override fun onClick(t: Int) {}

    /**
     * Runs on a back press inside the search field. Empty text collapses search. Otherwise the
     * expanded state is kept so the query stays visible, and only the keyboard is hidden.
     */
    override fun onKeyboardDismiss() {
        when {
            (findViewById<KeyboardDismissListenerEditText>(R.id.etAccEditSearchText).text.toString().isEmpty()) -> buttonSearchVisible()
            else -> {
                findViewById<MaterialButton>(R.id.bAccStartSearch).visibility = View.GONE
                findViewById<MaterialTextView>(R.id.tvAccSearchText).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.tvAccSearchIcon).visibility = View.GONE
                findViewById<MaterialTextView>(R.id.tvAccEditSearchGroup).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.ivAccEditSearchIcon).visibility = View.VISIBLE
                findViewById<KeyboardDismissListenerEditText>(R.id.etAccEditSearchText).visibility = View.VISIBLE
                KeyBoardUtils().hideSoftKeyBoard(this@ChatCreateActivity, findViewById(R.id.etAccEditSearchText))
            }
        }
    }

    override fun onRoomError(e: Throwable) {
        Lcg.d("onRoomError: ${e.message}")
    }

    /**
     * The order matters: the adapter exists before the RecyclerView uses it, and listeners are
     * registered before the friend-list request whose reply fills the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_create)
        setWindow()
        initComponent()
        initRecyclerView()
        initListener()
        initClickListener()
        AddressBookRoomManager.getInstance().getOwnerFriendList()
    }
}
