/*
 * Shows the user's group conversations in a vertical list, with a back button and a tappable
 * search area. On creation it registers roomListener with the GroupListRoomManager singleton and
 * then asks it for the owner display list. That result comes back through
 * onGroupListOwnerDisplayListSuccess, which rebuilds listData, appends a count tip and hands the
 * list to the adapter. Tapping a group row opens ChatRoomActivity for that conversation, and
 * tapping the search background opens SearchActivity. The manager's listener is set again whenever
 * a launched screen returns, and it is cleared on destroy only if this activity still owns it.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.CommonUtils

import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.UtilAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.viewholderbean.SystemTip
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.listener.room.OnGroupListRoomListener
import com.talnevio.logic.GroupListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.utils.LinearSectionDecoration

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class GroupActivity : BaseActivity() {
    /**
     * Of these callbacks only onGroupListOwnerDisplayListSuccess changes the screen; every other
     * one just logs what it received.
     */
    private val roomListener: OnGroupListRoomListener = object : OnGroupListRoomListener {
        override fun onGroupListDelete(count: Int) {
            CommonUtils.logStringInt("onGroupListDelete count:", count)
        }

        override fun onGroupListDeleteTable() {
            Lcg.d("onGroupListDeleteTable")
        }

        override fun onGroupListGetFirstSuccess(roomList: List<GroupListRoomBean>) {
            CommonUtils.logLists(roomList, "roomList", "onGroupListGetFirstSuccess roomList:", roomList)
        }

        override fun onGroupListGetListSuccess(roomList: List<GroupListRoomBean>) {
            CommonUtils.logLists(roomList, "roomList", "onGroupListGetListSuccess roomList:", roomList)
        }

        override fun onGroupListGetSearchListSuccess(roomList: List<GroupListRoomBean>) {
            CommonUtils.logLists(roomList, "roomList", "onGroupListGetSearchListSuccess roomList:", roomList)
        }

        override fun onGroupListInsertListSuccess(roomCount: List<Long>) {
            CommonUtils.logLists(roomCount, "roomCount", "onGroupListInsertListSuccess roomCount:", roomCount)
        }

        override fun onGroupListInsertObjectSuccess(count: Long) {
            Lcg.d("onGroupListInsertObjectSuccess count:" + count)
        }

        override fun onGroupListOwnerDisplayListSuccess(roomList: List<GroupListRoomBean>) {
            Lcg.d("onGroupListOwnerDisplayListSuccess roomList:" + Gson().toJson(roomList))
            // Each successful result replaces the shown list as a whole rather than merging into
            // it.
            getIsActiveGroupList(roomList)
        }

        override fun onGroupListSearchOwnerDisplaySuccess(roomList: List<GroupListRoomBean>) {
            CommonUtils.logLists(roomList, "roomList", "onGroupListSearchOwnerDisplaySuccess roomList:", roomList)
        }

        override fun onGroupListUpdateSuccess(count: Int) {
            CommonUtils.logStringInt("onGroupListUpdateSuccess count:", count)
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError e:" + e.message)
        }
    }

    private lateinit var barLayout: ConstraintLayout
    private lateinit var titleText: MaterialTextView
    private lateinit var leftButton: ImageButton
    private lateinit var rightButton: ImageButton
    private lateinit var selectBackgroundView: AppCompatImageView
    private lateinit var recyclerView: RecyclerView
    //adapter
    private var adapter: UtilAdapter? = null
    //options
    private var chatRoomOptions: ActivityOptions? = null
    private var searchOptions: ActivityOptions? = null
    //data
    private var listData: ArrayList<Any?>? = null

    /**
     * Sends the system back key through back(), so it sets the same result and exit animation as
     * the toolbar button.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        // Both option sets are built once here and reused for every later launch.
        chatRoomOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        searchOptions = ActivityOptions.makeCustomAnimation(this, R.anim.bottom_to_top_enter, R.anim.no_animation)
        // The listener is registered before the fetch below, so the result callback can reach this
        // activity.
        GroupListRoomManager.getInstance().groupListRoomListener = roomListener
        initView()
        initClickListener()
        // The fetch runs after initView because the result path ends in adapter!! in
        // updateRecyclerView, which would throw if the adapter did not exist yet.
        GroupListRoomManager.getInstance().getGroupListOwnerDisplayList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d(packageName, "requestCode:" + requestCode + " ,resultCode:" + resultCode)
        // Sets the manager's single listener slot again after every returning result, whatever the
        // request code, in case another screen replaced it while this one was in the background.
        GroupListRoomManager.getInstance().groupListRoomListener = roomListener
    }

    override fun onDestroy() {
        // The identity check keeps a listener that another activity registered in the meantime
        // from being wiped out.
        if (GroupListRoomManager.getInstance().groupListRoomListener === roomListener) {
            GroupListRoomManager.getInstance().groupListRoomListener = null
        }
        super.onDestroy()
    }

    ///////////////////////////////////////////////////////////////////////////
    // initView Method
    ///////////////////////////////////////////////////////////////////////////

    private fun initView() {
        barLayout = findViewById(R.id.bar)
        titleText = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ibRightBtn)
        // INVISIBLE hides the button but, unlike GONE, keeps its space in the bar layout.
        rightButton.visibility = View.INVISIBLE
        leftButton.setImageResource(R.drawable.back_262626)
        titleText.text = resources.getString(R.string.contact_group)
        titleText.setTextColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_2d2d2d))
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
        barLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed))
        selectBackgroundView = findViewById(R.id.ivCgSelectBackGround)
        recyclerView = findViewById(R.id.rvCgGroup)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = UtilAdapter(this, listData)
        recyclerView.addItemDecoration(LinearSectionDecoration(this, 1,
                ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed),
                16,
                ContextCompat.getColor(BaseApplication.context(), R.color.color_f8f8f8),
                null, null, null, null, 0, null))
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    ///////////////////////////////////////////////////////////////////////////
    // initClickListener Method
    ///////////////////////////////////////////////////////////////////////////

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first click and drops any further clicks within 300 ms, so a
        // quick double tap cannot run back() twice.
        leftButton.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit) {
                        back()
                    }
                })
        // The same 300 ms throttle stops a double tap from opening SearchActivity twice.
        selectBackgroundView.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit) {
                        goSearch()
                    }
                })
    }

    ///////////////////////////////////////////////////////////////////////////
    // initAdapterListener Method
    ///////////////////////////////////////////////////////////////////////////

    private fun initAdapterListener() {
        // Called from updateRecyclerView after every data reset, so each call replaces the
        // adapter's item listener.
        adapter?.setOnAdapterItemListener(object : OnAdapterItemListener {
            override fun onItemClick(view: View, viewPosition: Int, itemPositon: Int) {
                // itemPositon indexes the adapter's own listData. Rows that are not a
                // GroupListRoomBean, such as the trailing SystemTip, match no branch, and a tap on
                // them does nothing.
                val any = adapter?.listData?.get(itemPositon)
                when (any) {
                    is GroupListRoomBean -> {
                        goGroupChatRoom(any)
                    }
                }
            }

            override fun onItemLongClick(view: View, viewPosition: Int, itemPositon: Int) {
            }

            override fun onItemPositionScroll(viewPosition: Int) {
            }
        })
    }

    ///////////////////////////////////////////////////////////////////////////
    // other Method
    ///////////////////////////////////////////////////////////////////////////

    private fun getIsActiveGroupList(roomList: List<GroupListRoomBean>?) {
        // A fresh list is built each time. For null or empty input it stays empty, but a tip row
        // is still appended after it. For example, three groups give four items, and the last is a
        // SystemTip showing "3".
        listData = ArrayList()
        if (roomList != null && !roomList.isEmpty()) {
            listData?.addAll(roomList)
        }
        showGroupListSize()
        updateRecyclerView()
    }

    private fun showGroupListSize() {
        listData?.apply {
            // The size is read before the tip is added, so the count covers only the group rows.
            val item = SystemTip(getString(R.string.search_group_size, this.size.toString()), 18F)
            this.add(item)
        }
    }

    private fun updateRecyclerView() {
        Lcg.d("updateRecyclerView")
        // The !! depends on initView having already created the adapter.
        adapter!!.resetDatas(listData)
        initAdapterListener()
    }

    private fun goGroupChatRoom(groupListRoomBean: GroupListRoomBean) {
        val chatRoomIntent = Intent(this, ChatRoomActivity::class.java)
        val messageBundle = Bundle()
        // ChatRoomActivity gets the conversation id and name from the bean, and conversationType
        // is always "group" here.
        messageBundle.putString("conversation_id", groupListRoomBean.conversationId)
        messageBundle.putString("name", groupListRoomBean.name)
        messageBundle.putString("conversationType", "group")
        chatRoomIntent.putExtras(messageBundle)
        // onActivityResult here does not check request code 1012; a returning chat room only
        // causes the listener to be registered again.
        startActivityForResult(chatRoomIntent, 1012, chatRoomOptions?.toBundle())
    }

    private fun back() {
        // The result data is the intent that started this activity, passed back unchanged.
        setResult(Activity.RESULT_OK, intent)
        finish()
        // The animation override is called after finish(), so it sets this screen's exit
        // transition.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    private fun goSearch() {
        val searchIntent = Intent(this, SearchActivity::class.java)
        // SearchActivity gets a fixed mode string under SEARCH_KEY. Its return with request code
        // 1004 is handled like any other result, by registering the listener again.
        searchIntent.putExtra("SEARCH_KEY", "SEARCH_NAME_GE_GROUP")
        startActivityForResult(searchIntent, 1004, searchOptions?.toBundle())
    }
}
