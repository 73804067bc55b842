/*
 * Shows the conversation list and routes user actions on it to a shared room manager and to the
 * socket. Data reaches the screen only through chatListPageListener, which onActivityCreated
 * installs on ChatListRoomManager before the first getChatList call. Fetch and search results go
 * to the adapter, while each successful delete, read, sticky or unread-count update triggers
 * another getChatList. A tap opens ChatRoomActivity with a bundle built from the tapped item, and
 * a long press opens one reused menu dialog whose callbacks send socket messages. The search field
 * switches between a collapsed and an expanded layout as the keyboard is shown and dismissed.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.ChatListAdapter
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatListWithInfoBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.OfficialAccountRoomBean
import com.talnevio.listener.OnChatListClickListener
import com.talnevio.listener.OnChatListFragmentListener
import com.talnevio.listener.OnChatListMenuListener
import com.talnevio.listener.OnKeyboardDismissListener
import com.talnevio.listener.room.OnChatListPageListener
import com.talnevio.logic.ChatListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.factory.sendfactory.ReadChatMessageFactory
import com.talnevio.logic.factory.sendfactory.SwitchChatRoomStickyMessageFactory
import com.talnevio.utils.KeyBoardUtils
import com.talnevio.view.activity.ChatCreateActivity
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.dialog.ChatListMenuDialogFragment
import com.talnevio.viewmodel.ChatListViewModel
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_chat_list.*
import java.util.concurrent.TimeUnit

/**
 * The host must be an Activity, since onAttach casts its context. Inside the class, activity means
 * the private property set in onAttach, while getActivity() is the framework call used to launch
 * screens.
 */
class ChatListFragment : Fragment() {

    companion object {
        fun newInstance() = ChatListFragment()
    }

    /**
     * SharedPreferences
     */
    private var preferences: SharedPreferences? = null

    /**
     * 선언
     */
    private var activity: Activity? = null

    /**
     * viewModel
     */
    private lateinit var viewModel: ChatListViewModel

    /**
     * binding
     */
    private lateinit var binding: ViewDataBinding

    /**
     * adapter
     * -. 채팅 목록 생성
     */
    private var chatListAdapter: ChatListAdapter? = null

    /**
     * activityOptions
     * -. 액티비티 이동에 필요한 옵션
     */
    private var activityOptions: ActivityOptions? = null

    /**
     * listItemRead
     * -. 채팅 목록 아이템 읽음, 읽지 않음 상태 전환 변수
     */
    private var listItemRead: Boolean = false

    /**
     * 리스너 선언
     */
    private var chatListFragmentListener: OnChatListFragmentListener? = null//채팅 목록 프래그먼트 리스너
    /**
     * One dialog instance lasts for the fragment's life. Each long press overwrites its arguments
     * before showing it, and its menu listener is attached once in initListener.
     */
    private val chatListMenuDialogFragment: ChatListMenuDialogFragment = ChatListMenuDialogFragment()//채팅 목록 팝업 다이얼로그 프래그먼트

    /**
     * 채팅 목록 검색 Consumer
     */
    private val searchTextConsumer = Consumer<String> { text ->
        ChatListRoomManager.instance.getSearchChatList(text)
    }

    /**
     * 채팅 목록 검색버튼 Consumer
     */
    private val searchClickConsumer = Consumer<Any> { editSearchVisible() }

    /**
     * 채팅방 생성 버튼 Consumer
     */
    private val createRoomConsumer = Consumer<Any> {
        // The keyboard is hidden before leaving. The create screen is launched from the host
        // activity rather than from the fragment.
        activity?.let {
            KeyBoardUtils().hideSoftKeyBoard(it, etFclEditSearchText)
        }
        Intent(this.activity, ChatCreateActivity::class.java).also {
            // Request code 1010 is not checked in this class, and onActivityResult below refreshes
            // the list whatever the result.
            getActivity()?.startActivityForResult(it, 1010, activityOptions?.toBundle())
        }
    }

    /**
     * 채팅 목록 아이템 클릭 리스너
     * -. 채팅 목록 클릭 리스너
     * -. 채팅 목록 롱클릭 리스너
     */
    private val chatListClickListener = object : OnChatListClickListener<Int> {
        /**
         * chatListClickListener 클릭 함수
         */
        override fun onClick(position: Int) {

            //입력 키보드 감추기
            activity?.let {
                KeyBoardUtils().hideSoftKeyBoard(it, etFclEditSearchText)
            }

            // The item is looked up by position three times. If itemInfo is null the tap is
            // ignored, so no room opens and temp_id is not written.
            val chatListRoomBean = chatListAdapter?.getChatListList()?.get(position)?.chatListRoomBean
            val roomBean = chatListAdapter?.getChatListList()?.get(position)?.itemInfo
            chatListAdapter?.getChatListList()?.get(position)?.itemInfo ?: return
            val bundle = Bundle().apply {
                putString("conversation_id", chatListRoomBean?.conversationId)
                putString("conversationType", chatListRoomBean?.conversationType)

                // The tapped conversation id is stored under temp_id with apply(), so the write
                // completes asynchronously.
                preferences?.edit()?.putString("temp_id", chatListRoomBean?.conversationId)?.apply()
                // conversationType decides which bean class itemInfo is cast to, and a bean of
                // another class makes the cast throw. Example: a group item adds name, status and
                // forbid_speak (false when null), numberOfPeople and role. Any other type carries
                // only conversation_id and conversationType.
                when (chatListRoomBean?.conversationType) {
                    "group" -> {
                        roomBean as GroupListRoomBean
                        putString("name", roomBean.name)
                        putBoolean("status", roomBean.status ?: false)
                        putBoolean("forbid_speak", roomBean.forbidSpeak ?: false)
                        putInt("numberOfPeople", roomBean.numberOfPeople)
                        putString("role", roomBean.role)
                    }
                    "single" -> {
                        roomBean as AddressBookRoomBean
                        putString("name", roomBean.nickname)
                    }
                    "official" -> {
                        roomBean as OfficialAccountRoomBean
                        putString("name", roomBean.name)
                        putString("avatar_token", roomBean.avatar?.token)
                        putString("avatar_url", roomBean.avatar?.url)
                    }
                }
            }

            Intent(this@ChatListFragment.activity, ChatRoomActivity::class.java).let {
                it.putExtras(bundle)
                getActivity()?.startActivityForResult(it, 1010, activityOptions?.toBundle())
            }

        }

        /**
         * chatListClickListener 롱클릭 함수
         * -. 팝업 프래그먼트 호출
         */
        override fun onLongClick(position: Int, name: String) {
            // Returns while detached, because the menu needs the host's supportFragmentManager.
            // The cast below also requires the host to be a FragmentActivity.
            if (this@ChatListFragment.activity == null) {
                return
            }
            //키보드 내리기
            activity?.let {
                KeyBoardUtils().hideSoftKeyBoard(it, etFclEditSearchText)
            }

            val chatListRoomBean = chatListAdapter?.getChatListList()?.get(position)?.chatListRoomBean
            val fragmentManager: FragmentManager = (this@ChatListFragment.activity as FragmentActivity).supportFragmentManager
            val bundle = Bundle().apply {
                putString("conversation_id", chatListRoomBean?.conversationId)
                putString("conversationType", chatListRoomBean?.conversationType)
                putInt("position", position)
                putString("chatListMenuTitle", name)
                putString("chatListMenuType", chatListAdapter?.getChatListList()?.get(position)?.chatListRoomBean?.conversationType)
                // sticky and isRead are put only when non-null, so for unknown values the dialog
                // sees a missing key rather than false.
                chatListAdapter?.getChatListList()?.get(position)?.chatListRoomBean?.sticky?.let { putBoolean("chatListMenuSettingTop", it) }
                chatListAdapter?.getChatListList()?.get(position)?.chatListRoomBean?.isRead?.let { putBoolean("chatListMenuRead", it) }
            }

            chatListMenuDialogFragment.arguments = bundle
            chatListMenuDialogFragment.show(fragmentManager, "chatListMenuDialogFragment")
        }
    }

    /**
     * 키보드 리스너
     */
    private val keyboardDismissListener = object : OnKeyboardDismissListener {
        //키보드 내려가면 호출됨
        override fun onKeyboardDismiss() {
            // With an empty query, the field collapses and the full list is reloaded, replacing
            // any search results. With a non-empty query, buttonSearchVisible only drops focus, so
            // the field stays expanded and the filtered results remain.
            if (etFclEditSearchText.text.toString().isEmpty()) {
                buttonSearchVisible()
                ChatListRoomManager.instance.getChatList()
            } else {
                buttonSearchVisible()
            }
        }
    }

    /**
     * chatListMenuListener
     * -. 팝업 다이얼로그 리스너
     */
    private val chatListMenuListener = object : OnChatListMenuListener {
        // Sends a read marker stamped with the current time, then stores the inverse of read for
        // setRead to use later. Example: read true leaves listItemRead false, so a later
        // setRead(id) calls updateChatListIsReadOrNot(id, false, false).
        override fun onClickRead(read: Boolean, position: Int, conversationId: String) {//채팅목록 읽음 or 읽지않음 전환
            SocketManager.instance.sendProfileMessage(ReadChatMessageFactory(conversationId, System.currentTimeMillis()).createSend)
            listItemRead = !read
        }

        override fun onClickSticky(sticky: Boolean, position: Int, conversationId: String) {
            // Sends the flipped flag, so sticky true sends false. This list is refreshed only
            // after updateChatListStickyOrNotSuccess fires.
            SocketManager.instance.sendProfileMessage(SwitchChatRoomStickyMessageFactory(conversationId, !sticky).createSend)
        }

        override fun onDelete(position: Int, conversationId: String) {
            // The conversation id passed in is deleted, whatever item is now at this position.
            ChatListRoomManager.instance.deleteChatListItem(conversationId)
        }
    }

    /**
     * chatListPageListener
     * chat list room manager listener
     */
    private val chatListPageListener = object : OnChatListPageListener() {
        // Full-list and search results both go to addArrayList, so whichever query finishes last
        // decides what the adapter shows.
        override fun getChatListSuccess(chatListWithInfoBeans: List<ChatListWithInfoBean>) {
            super.getChatListSuccess(chatListWithInfoBeans)
            chatListAdapter?.addArrayList(chatListWithInfoBeans)
        }

        override fun getSearchChatListSuccess(chatListWithInfoBeans: List<ChatListWithInfoBean>) {
            super.getSearchChatListSuccess(chatListWithInfoBeans)
            chatListAdapter?.addArrayList(chatListWithInfoBeans)
        }

        // Errors are only logged, and the adapter keeps its previous contents.
        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError: ${e.message}")
        }

        // Each successful local change is followed by a fresh getChatList, whose result comes back
        // through getChatListSuccess.
        override fun deleteChatListItemSuccess(result: Int) {
            super.deleteChatListItemSuccess(result)
            updateChatList()
        }

        override fun updateChatListIsReadOrNotSuccess(result: Int) {
            super.updateChatListIsReadOrNotSuccess(result)
            updateChatList()
            // The messages' read state is stored now, so the tab badge is counted again after it.
            chatListFragmentListener?.onchangeChatTabBadge()
        }

        override fun updateChatListStickyOrNotSuccess(result: Boolean) {
            super.updateChatListStickyOrNotSuccess(result)
            updateChatList()
        }

        override fun getNotReadChatMessageCountSuccess(result: Int) {
            super.getNotReadChatMessageCountSuccess(result)
            updateChatList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * onActivityCreated()
     * 뷰모델, 컴포넌트, 리스너 초기화
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This runs after onCreateView, so binding already exists here.
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ChatListViewModel::class.java)
        //데이터 바인딩 변수 id 4에 뷰모델 연결
        binding.setVariable(4, viewModel)

        // initComponent comes first because it creates the adapter used by every later callback.
        // initListener then installs chatListPageListener, which must be in place before
        // getChatList so that the first result reaches the adapter.
        initComponent()
        initListener()
        initClickListener()
        ChatListRoomManager.instance.getChatList()
    }

    /**
     * onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads on every result, whatever the request or result code.
        updateChatList()
    }

    /**
     * 프래그먼트 attach
     * -. 프래그먼트의 context를 activity에 담기
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must be an Activity, or the cast throws.
        activity = context as Activity
    }

    /**
     * This older overload assigns the same field, so either callback path leaves activity set.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    /**
     * onCreateView
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container. Making the fragment the lifecycle owner
        // lets LiveData in the binding update the views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_list, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * chatListFragmentListener 초기화
     */
    fun setOnChatListFragmentListener(listener: OnChatListFragmentListener) {
        chatListFragmentListener = listener
    }

    /**
     * conversationId 매개변수 값을 이용해서 특정 채팅방의 아이템 읽음, 읽지않음 처리한다.
     */
    fun setRead(conversationId: String) {
        // Uses listItemRead as last set by the menu's onClickRead. Before any menu action it is
        // false.
        ChatListRoomManager.instance.updateChatListIsReadOrNot(conversationId, listItemRead, false)
    }

    /**
     * toggle conversationId's sticky value
     * @param isSticky stick item
     * @param conversationId
     */
    fun setSticky(isSticky: Boolean, conversationId: String) {
        // Passes isSticky through unchanged, unlike the menu path, which sends the inverse.
        ChatListRoomManager.instance.updateChatListStickyOrNot(conversationId, isSticky)
    }

    /**
     * getConversationId()
     */
    private fun getConversationId(position: Int): String? {
        // Returns null when the adapter or the item's room data is missing.
        return chatListAdapter?.getChatListList()?.get(position)?.chatListRoomBean?.conversationId
    }

    /**
     * buttonSearchVisible()
     */
    private fun buttonSearchVisible() {
        // Collapses only when the field is empty. The icon takes width 0, which in
        // ConstraintLayout stretches it to its constraints, while the disabled field shrinks to
        // wrap its text.
        if (etFclEditSearchText.text.toString().isEmpty()) {
            ivFclEditSearchIcon.layoutParams = (ivFclEditSearchIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = 0
            }

            etFclEditSearchText.apply {
                isEnabled = false
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                }
            }

        }
        // Focus is cleared in both cases.
        etFclEditSearchText.clearFocus()
    }

    /**
     * editSearchVisible()
     */
    private fun editSearchVisible() {
        // The reverse of buttonSearchVisible: the icon wraps its content and the enabled field
        // takes width 0 to fill the space between its constraints.
        ivFclEditSearchIcon.layoutParams = (ivFclEditSearchIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }

        etFclEditSearchText.apply {
            isEnabled = true
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = 0
            }
        }

        etFclEditSearchText.requestFocus()

        // Focus is requested first so the keyboard opens for this field. context!! throws if this
        // is called while detached.
        KeyBoardUtils().showSoftKeyBoard(context!!,
            etFclEditSearchText)
    }

    /**
     * updateChatList()
     */
    private fun updateChatList() {
        // Every refresh goes through here, and the new list comes back through
        // chatListPageListener.
        ChatListRoomManager.instance.getChatList()
    }

    /**
     * Must run after the view exists, since rvFclChatList is a synthetic view reference, and after
     * onAttach, because everything here is built from activity. A null activity leaves the adapter
     * null.
     */
    private fun initComponent() {
        //변수 초기화
        preferences = activity?.getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE)

        //채팅 목록 액티비티 이동 옵션
        activityOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.right_to_left_enter, R.anim.left_to_right_exit)

        //어댑터 초기화
        chatListAdapter = activity?.let {
            ChatListAdapter(it, chatListClickListener)
        }

        //리싸이클러뷰 레이아웃 매니저 초기화
        val linearLayoutManager = GridLayoutManager(this.activity, 1)
        // A GridLayoutManager with span count 1 lays the items out as a single column.
        rvFclChatList.apply {
            layoutManager = linearLayoutManager
            adapter = chatListAdapter
            itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * The search field starts disabled, so only the search button opens it, and a back-key
     * dismissal is routed to keyboardDismissListener. Assigning chatListPageListener replaces
     * whatever listener the manager held.
     */
    private fun initListener() {
        //채팅 목록 검색
        etFclEditSearchText.apply {
            isEnabled = false
            setOnKeycodeBackListener(keyboardDismissListener)
        }
        chatListMenuDialogFragment.setOnChatListMenuListener(chatListMenuListener)//채팅목록 팝업 다이얼로그 리스너
        ChatListRoomManager.instance.chatListPageListener = chatListPageListener//채팅 목록 리스너 초기화
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        //검색 버튼, 채팅방 생성 버튼 클릭
        bFclStartSearch.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(searchClickConsumer)
        // throttleFirst passes the first tap and drops further taps within 200 ms, so a double tap
        // opens only one screen.
        bFppCreateChatRoom.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(createRoomConsumer)

        // The text is debounced until 300 ms without typing. skip(1) drops the first debounced
        // value, which is the text present at subscription unless typing starts at once, so
        // opening the screen runs no search. Each later value goes to getSearchChatList.
        etFclEditSearchText.textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .skip(1)
            .map { it.toString() }
            .subscribe(searchTextConsumer)
    }
}
