/*
 * Shows the user's saved group chats in a single-column list, with a search box that filters them
 * and taps that open ChatRoomActivity. onCreate registers this activity as GroupListRoomManager's
 * groupListRoomListener and then asks for the full list. The manager answers through
 * onGroupListOwnerDisplayListSuccess or onGroupListSearchOwnerDisplaySuccess, and both clear the
 * adapter before refilling it or showing the empty-state text. The search header switches between
 * a collapsed button mode and an edit mode. Typed text is debounced and passed to
 * SearchTextConsumer, which asks the manager for filtered results.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.adapter.SaveGroupAdapter
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.listener.OnKeyboardDismissListener
import com.talnevio.listener.room.OnGroupListRoomListener
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.utils.KeyBoardUtils
import app.util.CommonUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_select_group.*
import java.util.concurrent.TimeUnit

class SelectGroupActivity : AppCompatActivity(),
    OnKeyboardDismissListener,
    OnGroupListRoomListener {

    /**
     * Null until initComponent runs, so every use goes through a safe call.
     */
    private var saveGroupAdapter: SaveGroupAdapter? = null

    /**
     * Built in initComponent and passed to startActivityForResult so the chat room opens with the
     * custom slide; while it is null the default transition is used.
     */
    private var activityOptions: ActivityOptions? = null

    /** 그룹 선택 화면 텍스트 검색 Consumer */
    private val searchTextConsumer = SearchTextConsumer.instance

    /** 그룹 선택 화면 서치 모드전환 클릭 Consumer */
    private val showEditSearchConsumer = Consumer<Any> {
        editSearchVisible()
    }

    /** 그룹 선택 화면 종료 클릭 Consumer */
    private val closeClickConsumer = Consumer<Any> {
        // The keyboard is hidden before leaving; onBackPressed then finishes the screen with the
        // reverse slide.
        KeyBoardUtils().hideSoftKeyBoard(this, etAsgEditSearchText)
        onBackPressed()
    }


    /** 채팅방으로 이동하는 리스너 **/
    private val saveGroupAdapterListener = object : OnAdapterItemListener {
        override fun onItemClick(view: View, viewPosition: Int, itemPositon: Int) {
            // The row is looked up by viewPosition, and itemPositon is ignored. If the adapter or
            // its list is null, the extras carry null values.
            val bundle = Bundle().apply {
                putString(
                    "conversation_id",
                    saveGroupAdapter?.groupListRoomList?.get(viewPosition)?.conversationId
                )

                Lcg.d("saveGroupAdapter?.groupListRoomList?.get(viewPosition)?.conversationId: " +
                        saveGroupAdapter?.groupListRoomList?.get(viewPosition)?.conversationId)

                // A fixed "group" type is sent, because every row on this screen is a group
                // conversation.
                putString("conversationType", "group")


                putString(
                    "name", saveGroupAdapter?.groupListRoomList?.get(viewPosition)?.name
                )
            }
            // The Bundle from activityOptions supplies the right-to-left enter animation.
            startActivityForResult(
                Intent(this@SelectGroupActivity, ChatRoomActivity::class.java).apply {
                    putExtras(bundle)
                }, 1009,
                activityOptions?.toBundle()
            )
        }

        // Long clicks and scroll-position reports do nothing on this screen.
        override fun onItemLongClick(view: View, viewPosition: Int, itemPositon: Int) {
        }

        override fun onItemPositionScroll(viewPosition: Int) {}
    }

    /**
     * Holds no state, so one shared instance is enough. Each string it accepts starts a manager
     * search, and the result comes back through onGroupListSearchOwnerDisplaySuccess.
     */
    private class SearchTextConsumer : Consumer<String> {

        override fun accept(s: String) {
            GroupListRoomManager.getInstance().getGroupListSearchOwnerDisplayList(
                s
            )
        }

        companion object {
            val instance = SearchTextConsumer()
        }
    }

    /** 검색 버튼 모드로 전환하는 method */
    private fun buttonSearchVisible() {
        // Reverses editSearchVisible. The same six views are toggled in opposite directions, so
        // both methods must change together.
        bAsgStartSearch.visibility = View.VISIBLE
        tvAsgSearchText.visibility = View.VISIBLE
        tvAsgSearchIcon.visibility = View.VISIBLE
        etAsgEditSearchText.visibility = View.GONE
        tvAsgEditSearchGroup.visibility = View.GONE
        ivAsgEditSearchIcon.visibility = View.GONE
    }

    /** 검색어 입력 모드로 전환하는 method */
    private fun editSearchVisible() {
        bAsgStartSearch.visibility = View.GONE
        tvAsgSearchText.visibility = View.GONE
        tvAsgSearchIcon.visibility = View.GONE
        etAsgEditSearchText.visibility = View.VISIBLE
        tvAsgEditSearchGroup.visibility = View.VISIBLE
        ivAsgEditSearchIcon.visibility = View.VISIBLE
        // The field takes focus before the keyboard is shown, so keystrokes go into it.
        etAsgEditSearchText.requestFocus()
        KeyBoardUtils().showSoftKeyBoard(this, etAsgEditSearchText)
    }

    /** 각 클릭 리스너 초기화 */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst handles only the first tap in each 500 ms window, so a double tap does not
        // call onBackPressed twice.
        ivAsgCloseSelectGroup.clicks()
            .throttleFirst(
                500L,
                TimeUnit.MILLISECONDS
            )
            .subscribe(closeClickConsumer)

        // The 200 ms throttle keeps rapid taps from re-running editSearchVisible and re-showing
        // the keyboard.
        bAsgStartSearch.clicks()
            .throttleFirst(
                200L,
                TimeUnit.MILLISECONDS
            )
            .subscribe(showEditSearchConsumer)

        // The subscriptions are not stored, which is why CheckResult is suppressed. debounce waits
        // for 300 ms of quiet: typing "a", "ab", "abc" quickly sends a single search, for "abc".
        CommonUtils.observeMainSkip(etAsgEditSearchText.textChanges()
            .debounce(
                300L,
                TimeUnit.MILLISECONDS
            ), 1)
            .map { t -> t.toString() }
            .subscribe(searchTextConsumer)
    }

    /** 각 컴포넌트 초기화 메서드 */
    private fun initComponent() {

        // This is the forward pair of animations; onBackPressed uses the mirrored
        // left_to_right_enter / right_to_left_exit pair.
        activityOptions = ActivityOptions.makeCustomAnimation(
            this, R.anim.right_to_left_enter, R.anim.left_to_right_exit
        )

        // 아이콘 이미지 로드
        Glide.with(this)
            .load(R.drawable.back_262626)
            .into(ivAsgCloseSelectGroup)

        Glide.with(this)
            .load(R.drawable.magnifier_aaaaaa)
            .into(tvAsgSearchIcon)

        Glide.with(this)
            .load(R.drawable.magnifier_aaaaaa)
            .into(ivAsgEditSearchIcon)

        // A span count of 1 makes the grid a plain vertical list.
        val groupLayoutManager =
            GridLayoutManager(
                this,
                1
            )

        saveGroupAdapter =
            SaveGroupAdapter(
                this,
                saveGroupAdapterListener
            )

        rvAsgSaveGroup.layoutManager = groupLayoutManager
        rvAsgSaveGroup.adapter = saveGroupAdapter
        // Every result clears and refills the adapter, so turning off item animations lets the
        // list redraw without animated removals and inserts.
        rvAsgSaveGroup.itemAnimator = null
    }

    private fun initListener() {
        // The manager keeps a single listener. This assignment replaces any earlier one, which is
        // why onDestroy checks identity before clearing it.
        GroupListRoomManager.getInstance()
            .groupListRoomListener = this

        // The back key on the edit field is reported to onKeyboardDismiss.
        etAsgEditSearchText.setOnKeycodeBackListener(this)
    }

    /** 윈도우 배경 및 상태바 설정 */
    private fun setWindow() {
        window.decorView.apply {
            background = ContextCompat.getDrawable(
                this@SelectGroupActivity,
                R.color.color_ededed
            )
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, where it gives dark icons on the
        // light bar. Older devices get a different bar colour instead. The assignment replaces any
        // other systemUiVisibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(
                this@SelectGroupActivity,
                R.color.color_ededed
            )

            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor =
                ContextCompat.getColor(
                    this@SelectGroupActivity,
                    R.color.color_text
                )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the exit uses the reverse slide instead of the default.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_group)

        // Order matters here. Views and the adapter must exist before the listener is registered,
        // and the listener must be registered before the initial fetch, or that result would not
        // reach this screen.
        setWindow()
        initComponent()
        initListener()
        initClickListener()

        GroupListRoomManager.getInstance()
            .getGroupListOwnerDisplayList()
    }

    override fun onDestroy() {
        // The listener is cleared only if it still points here, so a listener registered later by
        // another screen is not removed.
        if (GroupListRoomManager.getInstance().groupListRoomListener === this) {
            GroupListRoomManager.getInstance().groupListRoomListener = null
        }
        super.onDestroy()
    }

    override fun onKeyboardDismiss() {
        // With an empty query the header collapses back to the search button. With text it stays
        // in edit mode so the query remains visible, and only the keyboard is hidden.
        if (etAsgEditSearchText.text.toString().isEmpty()) {
            buttonSearchVisible()
        } else {
            bAsgStartSearch.visibility = View.GONE
            tvAsgSearchText.visibility = View.GONE
            tvAsgSearchIcon.visibility = View.GONE
            etAsgEditSearchText.visibility = View.VISIBLE
            tvAsgEditSearchGroup.visibility = View.VISIBLE
            ivAsgEditSearchIcon.visibility = View.VISIBLE
            KeyBoardUtils().hideSoftKeyBoard(this, etAsgEditSearchText)
        }
    }

    /**
     * Only the two display-list callbacks below update this screen. Errors and the insert, update,
     * delete and other list callbacks are ignored.
     */
    override fun onRoomError(e: Throwable) {
    }

    override fun onGroupListInsertObjectSuccess(count: Long) {
    }

    override fun onGroupListInsertListSuccess(roomCount: List<Long>) {
    }

    override fun onGroupListOwnerDisplayListSuccess(roomList: List<GroupListRoomBean>) {
        // Clearing first makes each result replace the list rather than append to it.
        saveGroupAdapter?.removeAll()

        if (roomList.isEmpty()) {
            Lcg.i("if")
            rvAsgSaveGroup.visibility = View.GONE
            tvAsgNoSearchData.visibility = View.VISIBLE
        } else {
            Lcg.i("else")
            rvAsgSaveGroup.visibility = View.VISIBLE
            tvAsgNoSearchData.visibility = View.GONE
            saveGroupAdapter?.addArrayList(roomList)
        }
    }

    /**
     * Handled exactly like the full list. An empty search result shows tvAsgNoSearchData and hides
     * the RecyclerView.
     */
    override fun onGroupListSearchOwnerDisplaySuccess(roomList: List<GroupListRoomBean>) {
        saveGroupAdapter?.removeAll()

        if (roomList.isEmpty()) {
            Lcg.i("if")
            rvAsgSaveGroup.visibility = View.GONE
            tvAsgNoSearchData.visibility = View.VISIBLE
        } else {
            Lcg.i("else")
            rvAsgSaveGroup.visibility = View.VISIBLE
            tvAsgNoSearchData.visibility = View.GONE
            saveGroupAdapter?.addArrayList(roomList)
        }
    }

    override fun onGroupListGetFirstSuccess(roomList: List<GroupListRoomBean>) {
    }

    override fun onGroupListGetListSuccess(roomList: List<GroupListRoomBean>) {
    }

    override fun onGroupListUpdateSuccess(count: Int) {
    }

    override fun onGroupListDelete(count: Int) {
    }

    override fun onGroupListDeleteTable() {
    }

    override fun onGroupListGetSearchListSuccess(roomList: List<GroupListRoomBean>) {
    }
}
