/*
 * Shows two server-fed lists in one RecyclerView, received red envelope records and platform
 * exchange records, and two tabs switch between them. Requests go out through SocketManager as a
 * load mode ("refresh" or "load") plus a paging cursor. Replies come back through
 * initRedEnvelopeRecord and initPlatformExchangeRecord, which replace or extend a per-tab cache
 * and the shared adapter. Each tab keeps its own mode, cursor and cache, and listType decides
 * which tab a reply may draw into. A trailing LoadMoreBean footer row follows the records, and
 * isLoading holds back scroll paging until the pending reply arrives.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.UtilAdapter
import com.talnevio.base.BaseApplication
import com.talnevio.bean.GetPlatformExchangeRecordMessageBean
import com.talnevio.bean.GetRedEnvelopeRecordMessageBean
import com.talnevio.bean.PlatformExchangeRecord
import com.talnevio.bean.RedEnvelopeRecord
import com.talnevio.bean.viewholderbean.LoadMoreBean
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetPlatformExchangeRecordFactory
import com.talnevio.logic.factory.sendfactory.GetRedEnvelopeRecordMessageFactory
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.viewmodel.MemberRedEnvelopeViewModel
import com.talnevio.widget.pull_to_refresh_layout.WDTRefreshListener
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_member_red_envelope.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MemberRedEnvelopeFragment : Fragment() {

    /**
     * One adapter serves both tabs; switching tabs swaps its data with resetDatas instead of
     * building a second adapter.
     */
    private var memberRedEnvelopeListAdapter: UtilAdapter? = null
    /**
     * Stays null until the first receive reply; getReceiveRedEnvelope uses null to decide between
     * asking the server and reusing this cache.
     */
    private var receiveRedEnvelopeList: ArrayList<Any>? = null
    private var exchangeRecordList: ArrayList<Any>? = null
    /**
     * Volatile because the coroutine in onItemPositionScroll reads and sets it off the main
     * thread, while the reply handlers clear it.
     */
    @Volatile
    private var isLoading = false

    lateinit var hostActivity: Activity
    lateinit var viewModel: MemberRedEnvelopeViewModel
    lateinit var binding: ViewDataBinding


    var options: ActivityOptions? = null

    /**
     * Only 0 and 1 are ever assigned, and the rest of the class branches on 0 versus anything
     * else.
     */
    private var listType = 0 // 0 is receive 1 is exchange
    /**
     * The next receive reply replaces the cache when this is "refresh" and appends to it
     * otherwise; scroll paging sets it to "load".
     */
    private var receiveLoadMode = "refresh"
    var exchangeLoadMode = "refresh"
    /**
     * Cursor taken from the last reply and sent with the next request; -1 blocks scroll paging and
     * selects the "all loaded" footer text.
     */
    private var receiveLastIndex = -1
    private var exchangeLastIndex = -1

    companion object {
        fun newInstance(): MemberRedEnvelopeFragment = MemberRedEnvelopeFragment()
    }

    /**
     * The host must be an Activity, or this cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as Activity
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_member_red_envelope, container, false)
        // Lets LiveData bound in the layout update while this fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * The views, adapter and tab listeners are set up before the first request, so a reply always
     * finds an adapter to fill. The first load is the receive tab with the defaults "refresh" and
     * -1, and its update time is stamped before the request goes out.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MemberRedEnvelopeViewModel::class.java)
        binding.setVariable(15, viewModel)
        options = ActivityOptions.makeCustomAnimation(activity, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        initView()
        initClickListener()
        UserManager.getInstance().memberReceiveRedEnvelopeListUpdateTime = Date().time
        SocketManager.getInstance()
            .send(GetRedEnvelopeRecordMessageFactory(receiveLoadMode, receiveLastIndex).createSend)
    }

    private fun initView() {

        ivFmreNoneDataIcon.setImageResource(R.drawable.cryemoji)
        tvFmreNoneMessage.text = resources.getString(R.string.you_have_not_receive_red_envelope_record)
        ivFmreNoneDataIcon.visibility = View.INVISIBLE
        tvFmreNoneMessage.visibility = View.INVISIBLE
        // The receive cache is still null when this first runs; the first refresh reply fills the
        // adapter through resetDatas.
        memberRedEnvelopeListAdapter = UtilAdapter(context!!, receiveRedEnvelopeList)
        binding.root.run {
            findViewById<RecyclerView>(R.id.rvFmreMemberRedEnvelopeList).apply {
                layoutManager = LinearLayoutManager(
                    this@MemberRedEnvelopeFragment.context!!,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                addItemDecoration(
                    LinearSectionDecoration(
                        this@MemberRedEnvelopeFragment.context!!, 0,
                        ContextCompat.getColor(
                            BaseApplication.context(),
                            R.color.color_ededed
                        ),
                        0, ContextCompat.getColor(BaseApplication.context(), R.color.color_f8f8f8),
                        null, null, null, null, 0, null
                    )
                )
                setHasFixedSize(true)
                adapter = memberRedEnvelopeListAdapter
            }
        }
        // Pull-to-refresh reloads only the visible tab: mode "refresh" and cursor -1, so that
        // tab's reply rebuilds its cache and calls finishRefresh.
        srlFmreRefresh?.setRefreshListener(object : WDTRefreshListener {

            override fun refresh() {
                if (listType == 0) {
                    receiveLoadMode = "refresh"
                    receiveLastIndex = -1
                    SocketManager.getInstance().send(
                        GetRedEnvelopeRecordMessageFactory(
                            receiveLoadMode,
                            receiveLastIndex
                        ).createSend
                    )
                } else {
                    exchangeLoadMode = "refresh"
                    exchangeLastIndex = -1
                    SocketManager.getInstance().send(
                        GetPlatformExchangeRecordFactory(
                            exchangeLoadMode,
                            exchangeLastIndex
                        ).createSend
                    )
                }
            }

            override fun loadMore() {
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst keeps the first click and drops the rest within 300 ms, so rapid taps
        // don't reset the adapter or resend requests repeatedly.
        tvFmreReceiveRedEnvelope.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // The tab must change first, because checkListSize only adds the footer when the
                // loaded type equals listType.
                changeListType(true)
                getReceiveRedEnvelope()
            }
        tvFmreRedEnvelopeExchangeHistory.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {

                changeListType(false)
                getExchangeRecordList()
            }
    }


    /**
     * A cached tab is redrawn from memory without a network call, with the footer rebuilt from the
     * stored cursor. For example, the first exchange tap sends ("refresh", -1), while a later tap
     * reuses the cache; only pull-to-refresh fetches fresh data.
     */
    private fun getExchangeRecordList() {
        if (exchangeRecordList != null) {
            memberRedEnvelopeListAdapter?.resetDatas(exchangeRecordList)
            checkListSize(exchangeLastIndex, listType)
        } else {
            SocketManager.getInstance().send(
                GetPlatformExchangeRecordFactory(
                    exchangeLoadMode,
                    exchangeLastIndex
                ).createSend
            )
        }
    }

    private fun getReceiveRedEnvelope() {
        if (receiveRedEnvelopeList != null) {
            memberRedEnvelopeListAdapter?.resetDatas(receiveRedEnvelopeList)
            checkListSize(receiveLastIndex, listType)
        } else {
            SocketManager.getInstance().send(
                GetRedEnvelopeRecordMessageFactory(
                    receiveLoadMode,
                    receiveLastIndex
                ).createSend
            )
        }
    }

    /**
     * Beyond the tab backgrounds, this swaps the empty-state icon and text and passes the tab name
     * to the refresh layout.
     */
    private fun changeListType(isReceiveType: Boolean) {
        if (isReceiveType) {
            listType = 0
            tvFmreReceiveRedEnvelope.setBackgroundResource(R.drawable.red_envelope_tab_select_background)
            tvFmreRedEnvelopeExchangeHistory.setBackgroundResource(R.drawable.red_envelope_tab_non_select_background)
            ivFmreNoneDataIcon.setImageResource(R.drawable.cryemoji)
            tvFmreNoneMessage.text = resources.getString(R.string.you_have_not_receive_red_envelope_record)
            srlFmreRefresh.setRefreshUpdateType("receive")
        } else {
            listType = 1
            tvFmreReceiveRedEnvelope.setBackgroundResource(R.drawable.red_envelope_tab_non_select_background)
            tvFmreRedEnvelopeExchangeHistory.setBackgroundResource(R.drawable.red_envelope_tab_select_background)
            ivFmreNoneDataIcon.setImageResource(R.drawable.blankpaper)
            tvFmreNoneMessage.text = resources.getString(R.string.you_have_not_exchange_record)
            srlFmreRefresh.setRefreshUpdateType("exchange")
        }


    }

    /**
     * The cursor is stored first so that checkListSize and scroll paging see the new value. A
     * refresh builds a new cache; a load appends to it. The adapter is touched only while the
     * receive tab is visible, so a reply for the hidden tab updates just its cache.
     */
    fun initRedEnvelopeRecord(getRedEnvelopeRecordMessageBean: GetRedEnvelopeRecordMessageBean) {
        Lcg.d(
            "initRedEnvelopeRecord",
            "getRedEnvelopeRecordMessageBean:$getRedEnvelopeRecordMessageBean"
        )
        receiveLastIndex = getRedEnvelopeRecordMessageBean.lastindexof
        if (receiveLoadMode == "refresh") {
            receiveRedEnvelopeList = ArrayList()
            receiveRedEnvelopeList?.addAll(getRedEnvelopeRecordMessageBean.redEnvelopeRecord)
            if (listType == 0) {
                memberRedEnvelopeListAdapter?.resetDatas(receiveRedEnvelopeList)
            }
            srlFmreRefresh.finishRefresh()
            UserManager.getInstance().memberReceiveRedEnvelopeListUpdateTime = Date().time
        } else {
            if (listType == 0) {
                memberRedEnvelopeListAdapter?.apply {
                    // The last adapter row is the footer that checkListSize added, so removing it
                    // lets the new page follow the old records directly. Example: 10 records plus
                    // footer make 11 rows; a 5-record reply gives 15, then the new footer makes
                    // 16.
                    removeData(itemCount - 1)
                }
            }
            receiveRedEnvelopeList?.addAll(getRedEnvelopeRecordMessageBean.redEnvelopeRecord)
            // Only the new page goes to addDatas, because the adapter already holds the earlier
            // rows.
            val insertList = arrayListOf<Any>()
            insertList.addAll(getRedEnvelopeRecordMessageBean.redEnvelopeRecord)
            if (listType == 0) {
                memberRedEnvelopeListAdapter?.addDatas(insertList)
            }
        }
        isLoading = false
        checkListSize(receiveLastIndex, 0)
        // The listener is reinstalled after each reply, and it reads listType and the caches only
        // when an event fires.
        initRecycleViewClickListener()
    }

    private fun initRecycleViewClickListener() {
        memberRedEnvelopeListAdapter?.setOnAdapterItemListener(object :
            OnAdapterItemListener {
            override fun onItemClick(view: View, viewPosition: Int, itemPositon: Int) {
                // itemPositon can also point at the footer row, which matches no branch below and
                // does nothing.
                val data = memberRedEnvelopeListAdapter?.listData?.get(itemPositon)
                when (data) {
                    null -> {
                        // no-op
                    }
                    is RedEnvelopeRecord -> {

                    }
                    is PlatformExchangeRecord -> {
                        Lcg.d("data:$data")
                        // Only exchange records with status 2 open a dialog; all other rows ignore
                        // clicks.
                        if (data.status == 2) {
                            DialogUtils(context!!).createReasonsForApplicationFailureDialog(
                                data
                            )
                        }
                    }
                    else -> {

                    }
                }
            }

            override fun onItemPositionScroll(viewPosition: Int) {
                Lcg.d(
                    "onItemPositionScroll",
                    "viewPosition:" + viewPosition + " , isLoading:" + isLoading
                )
                // The first check avoids launching a coroutine while a page is pending; the one
                // after the 500 ms delay catches a load started during the wait.
                if (isLoading) {
                    return
                }
                GlobalScope.launch {
                    delay(500)
                    if (isLoading) return@launch
                    if (listType == 0) {
                        // Paging starts only at the last cached record, not the footer, and only
                        // while the cursor isn't -1. Example: with 20 records, position 19
                        // triggers a request, while position 20 (the footer) does not. An empty
                        // cache gives -1, which no row matches.
                        var isLoadMore =
                            (viewPosition == (receiveRedEnvelopeList?.size ?: 0) - 1) && receiveLastIndex != -1
                        if (isLoadMore) {
                            // The flag is set before sending and cleared only in the reply
                            // handlers, so at most one page request is in flight.
                            isLoading = true
                            receiveLoadMode = "load"
                            SocketManager.getInstance().send(
                                GetRedEnvelopeRecordMessageFactory(
                                    receiveLoadMode,
                                    receiveLastIndex
                                ).createSend
                            )
                        }
                    } else {
                        var isLoadMore =
                            (viewPosition == (exchangeRecordList?.size ?: 0) - 1) && exchangeLastIndex != -1
                        if (isLoadMore) {
                            isLoading = true
                            exchangeLoadMode = "load"
                            SocketManager.getInstance().send(
                                GetPlatformExchangeRecordFactory(
                                    exchangeLoadMode,
                                    exchangeLastIndex
                                ).createSend
                            )
                        }
                    }
                }
            }

            override fun onItemLongClick(view: View, viewPosition: Int, itemPositon: Int) {

            }
        })
    }

    /**
     * Works like initRedEnvelopeRecord for the exchange tab: the cursor comes from lastIndexOf,
     * the adapter is touched only when listType is 1, and a refresh stamps
     * memberExchangeListUpdateTime.
     */
    fun initPlatformExchangeRecord(getPlatformExchangeRecordMessageBean: GetPlatformExchangeRecordMessageBean) {
        Lcg.d(
            "initPlatformExchange",
            "getPlatformExchangeRecordMessageBean:$getPlatformExchangeRecordMessageBean"
        )
        exchangeLastIndex = getPlatformExchangeRecordMessageBean.lastIndexOf
        if (exchangeLoadMode == "refresh") {
            exchangeRecordList = ArrayList()
            exchangeRecordList?.addAll(getPlatformExchangeRecordMessageBean.record)
            if (listType == 1) {
                memberRedEnvelopeListAdapter?.resetDatas(exchangeRecordList)
            }
            srlFmreRefresh.finishRefresh()
            UserManager.getInstance().memberExchangeListUpdateTime = Date().time
        } else {
            if (listType == 1) {
                memberRedEnvelopeListAdapter?.apply {
                    // Drops the footer row before appending the page, as on the receive side.
                    removeData(itemCount - 1)
                }
            }
            exchangeRecordList?.addAll(getPlatformExchangeRecordMessageBean.record)
            val insertList = arrayListOf<Any>()
            insertList.addAll(getPlatformExchangeRecordMessageBean.record)
            if (listType == 1) {
                memberRedEnvelopeListAdapter?.addDatas(insertList)
            }
        }
        isLoading = false
        checkListSize(exchangeLastIndex, 1)
        initRecycleViewClickListener()
    }

    /**
     * The footer says "pull up to load more" while the cursor isn't -1, and "all loaded" once it
     * is -1.
     */
    private fun addLoadMoreView(lastIndex: Int) {
        if (lastIndex != -1) {
            memberRedEnvelopeListAdapter?.addData(LoadMoreBean(resources.getString(R.string.pul_up_to_load_more)))
        } else {
            memberRedEnvelopeListAdapter?.addData(LoadMoreBean(resources.getString(R.string.all_loaded)))
        }
    }

    /**
     * Counts the adapter's rows, not the cache's, so the empty state reflects what is on screen. A
     * reply for the hidden tab adds no footer but still sets empty-state visibility from the
     * visible tab's rows. An empty list gets no footer, only the empty message.
     */
    private fun checkListSize(lastIndex: Int, loadListType: Int) {
        if (memberRedEnvelopeListAdapter?.listData?.size!! > 0) {
            if (loadListType == listType) {
                addLoadMoreView(lastIndex)
            }
            ivFmreNoneDataIcon.visibility = View.INVISIBLE
            tvFmreNoneMessage.visibility = View.INVISIBLE

        } else {
            ivFmreNoneDataIcon.visibility = View.VISIBLE
            tvFmreNoneMessage.visibility = View.VISIBLE

        }

    }

}
