/*
 * Shows a paged list of red envelope records that are fetched over a socket and opens a detail
 * screen when a record is tapped. onCreateView inflates the data-binding layout, and
 * onActivityCreated binds the view model, builds the list and pull-to-refresh, then sends the
 * first request. Replies come back through initRedEnvelopeList, which either replaces or extends
 * the list and then appends a footer row. actionType, loading and lastIndex are shared between the
 * request side and the reply side, so each reply is read according to the most recent request.
 */
package com.talnevio.view.fragment

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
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

import com.talnevio.R
import com.talnevio.adapter.UtilAdapter
import com.talnevio.base.BaseApplication
import com.talnevio.bean.GetRedEnvelopeListMessageBean
import com.talnevio.bean.RedEnvelopeList
import com.talnevio.bean.viewholderbean.LoadMoreBean
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetRedEnvelopeListMessageFactory
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.view.activity.SendRedEnvelopeDetailActivity
import com.talnevio.viewmodel.SendRedEnvelopeListViewModel
import com.talnevio.widget.pull_to_refresh_layout.WDTRefreshListener

import kotlinx.android.synthetic.main.fragment_send_red_envelope_list.*
import kotlinx.android.synthetic.main.fragment_send_red_envelope_list.view.*

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Date

class ManagerRedEnvelopeFragment : Fragment() {
    private var attachedActivity: Activity? = null

    private lateinit var viewModel: SendRedEnvelopeListViewModel

    private lateinit var binding: ViewDataBinding
    var options: ActivityOptions? = null

    private var loading = false

    private var sendRedEnvelopeListAdapter: UtilAdapter? = null
    var sendRedEnvelopeList: ArrayList<Any>? = null

    /**
     * Holds either "refresh" or "load"; it is set before each request, and initRedEnvelopeList
     * reads it to decide whether to replace the list or append to it.
     */
    private var actionType: String = "refresh"

    //最後一index
    private var lastIndex: Int = -1

    /**
     * The footer text follows the paging cursor: -1 shows the "all loaded" text, and any other
     * value shows the "pull up to load more" text.
     */
    private fun addLoadMoreView(lastIndexOf: Int) {
        if (lastIndexOf != -1) {
            sendRedEnvelopeListAdapter?.addData(LoadMoreBean(resources.getString(R.string.pul_up_to_load_more)))
        } else {
            sendRedEnvelopeListAdapter?.addData(LoadMoreBean(resources.getString(R.string.all_loaded)))
        }
    }

    /**
     * 取得列表物件與清單數量
     */
    private fun checkListSize(lastIndexOf: Int) {
        // The footer is added only when there is data, and it always lands as the last adapter
        // item, which the load branch later removes before appending the next page.
        if (sendRedEnvelopeListAdapter?.listData?.size!! > 0) {
            addLoadMoreView(lastIndexOf)

            ivFsrelNoneDataIcon.visibility = View.INVISIBLE
            tvFsrelNoneMessage.visibility = View.INVISIBLE
        } else {
            ivFsrelNoneDataIcon.visibility = View.VISIBLE
            tvFsrelNoneMessage.visibility = View.VISIBLE
        }
    }

    /**
     * This listener is assigned again after every reply, so it always reads the current adapter
     * and list.
     */
    private fun initRecycleViewClickListener() {
        sendRedEnvelopeListAdapter?.onAdapterItemListener = object : OnAdapterItemListener {
            override fun onItemClick(view: View, viewPosition: Int, itemPositon: Int) {
                // The adapter item can also be the footer LoadMoreBean, which the when ignores, so
                // tapping the footer does nothing.
                val model = sendRedEnvelopeListAdapter?.listData?.get(itemPositon)
                when (model) {
                    is RedEnvelopeList -> {
                        Lcg.d("RecyclViewClick", "前往詳細")
                        val intent = Intent(context, SendRedEnvelopeDetailActivity::class.java)
                        intent.putExtra("id", model.id)
                        activity?.startActivityForResult(intent, 1006, options?.toBundle())
                    }
                }
            }

            override fun onItemLongClick(view: View, viewPosition: Int, itemPositon: Int) {

            }

            // listSize counts only records and not the footer, so position listSize - 1 is the
            // last record; for example, with 20 records, reaching position 19 asks for the next
            // page.
            override fun onItemPositionScroll(viewPosition: Int) {
                if (loading) {
                    return
                }
                val listSize = sendRedEnvelopeList?.size!!
                when (viewPosition) {
                    listSize - 1 -> {
                        // A cursor of -1 means the previous reply reported no further pages.
                        if (lastIndex == -1) {
                            return
                        }
                        // Waits 500 ms and then checks loading again, so repeated scroll callbacks
                        // during the wait send a single request; loading is cleared in
                        // initRedEnvelopeList.
                        GlobalScope.launch {
                            delay(500)
                            if (loading) return@launch

                            loading = true
                            actionType = "load"
                            SocketManager.instance.sendProfileMessage(GetRedEnvelopeListMessageFactory(actionType, lastIndex).createSend)
                        }
                    }
                }
            }
        }
    }

    private fun initView() {
        ivFsrelNoneDataIcon.visibility = View.INVISIBLE
        tvFsrelNoneMessage.visibility = View.INVISIBLE

        // The adapter wraps sendRedEnvelopeList, which may still be null here because the first
        // reply has not arrived yet.
        sendRedEnvelopeListAdapter = UtilAdapter(context!!, sendRedEnvelopeList)

        //initial recycleView
        binding.root.rvFsrelRedEnvelopeList.layoutManager = LinearLayoutManager(context!!,RecyclerView.VERTICAL,false)
        // Adds the list's row decoration, which uses the colours color_ededed and color_f8f8f8.
        binding.root.rvFsrelRedEnvelopeList.addItemDecoration(
            LinearSectionDecoration(
                context!!, 0,
                ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed), 0,
                ContextCompat.getColor(BaseApplication.context(), R.color.color_f8f8f8),
                null, null, null, null, 0, null
            )
        )
        binding.root.rvFsrelRedEnvelopeList.setHasFixedSize(true)
        binding.root.rvFsrelRedEnvelopeList.adapter = sendRedEnvelopeListAdapter

        //initial refreshView
        srlFsrelRefresh?.setRefreshListener(object : WDTRefreshListener {
            override fun loadMore() {
            }

            // Resetting the cursor to -1 requests the list from the start, and the reply takes the
            // "refresh" branch.
            override fun refresh() {
                actionType = "refresh"
                lastIndex = -1
                SocketManager.instance.sendProfileMessage(GetRedEnvelopeListMessageFactory(actionType, lastIndex).createSend)
            }
        })
    }

    /**
     * Receives each list reply; it must run after initView, because it uses the adapter and the
     * layout views.
     */
    fun initRedEnvelopeList(getRedEnvelopeListMessageBean: GetRedEnvelopeListMessageBean) {
        Lcg.d("initRedEnvelopeList", "getRedEnvelopeListMessageBean:" + getRedEnvelopeListMessageBean)

        // The cursor is stored first, so the next load request continues from where the server
        // stopped.
        lastIndex = getRedEnvelopeListMessageBean.lastIndexOf

        when (actionType) {
            "refresh" -> {
                // A refresh builds a new list, so the old pages and the old footer are dropped
                // through resetDatas.
                sendRedEnvelopeList = ArrayList()
                sendRedEnvelopeList?.addAll(getRedEnvelopeListMessageBean.list)
                sendRedEnvelopeListAdapter?.resetDatas(sendRedEnvelopeList!!)
                srlFsrelRefresh.finishRefresh()

                // Records when the list was last fully reloaded.
                UserManager.instance.managerSendRedEnvelopeListUpdateTime = Date().time
            }

            else -> {
                // The load branch removes the old footer, which is the last adapter item, so that
                // the new records and the new footer end up below the earlier ones.
                sendRedEnvelopeListAdapter?.removeData(sendRedEnvelopeListAdapter?.itemCount!! - 1)
                sendRedEnvelopeList?.addAll(getRedEnvelopeListMessageBean.list)

                // The adapter receives its own copy of the new page rather than the backing list.
                val tempList = ArrayList<Any>()
                tempList.addAll(getRedEnvelopeListMessageBean.list)
                sendRedEnvelopeListAdapter?.addDatas(tempList)
            }
        }
        Lcg.d("initRedEnvelopeList", "size:${sendRedEnvelopeListAdapter?.listData?.size}")
        loading = false
        initRecycleViewClickListener() //需在全部執行結束後才可呼叫
        checkListSize(lastIndex)
    }

    companion object {
        fun newInstance(): ManagerRedEnvelopeFragment {
            return ManagerRedEnvelopeFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //初始化所關聯的ViewModel
        viewModel = ViewModelProvider(this).get(SendRedEnvelopeListViewModel::class.java)
        // BR id of the layout's view model variable
        binding.setVariable(3, viewModel)

        // Slide animations for opening the detail screen; they are passed as a bundle to
        // startActivityForResult.
        options = ActivityOptions.makeCustomAnimation(activity, R.anim.right_to_left_enter, R.anim.left_to_right_exit)

        initView()

        // The timestamp is set when the first request is sent.
        UserManager.instance.managerSendRedEnvelopeListUpdateTime = Date().time
        // The first request uses the default "refresh" type and the -1 cursor, so its reply
        // replaces the empty list.
        SocketManager.instance.sendProfileMessage(GetRedEnvelopeListMessageFactory(actionType, lastIndex).createSend)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host context is not an Activity.
        attachedActivity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 綁定layout
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_send_red_envelope_list, container, false
        )
        binding.lifecycleOwner = this

        return binding.root
    }

    /**
     * The older Activity overload only passes the call on to the superclass.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
