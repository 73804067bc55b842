/*
 * Builds the red envelope screen: it styles the toolbar, shows the wallet and puts one child
 * fragment into the content frame based on the account type, then asks the socket for platform
 * banners. Socket replies arrive through mRedEnvelopePageListener, which moves each one onto the
 * UI thread and hands it to the child fragment or to initBanner. The banner carousel advances
 * itself through one pending coroutine held in bannerJob. Dragging, hiding and pausing cancel that
 * job, while an idle scroll, start, resume or showing again schedules a new one from
 * bannerPosition.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.BannerSlidePagerAdapter
import com.talnevio.base.BaseApplication
import com.talnevio.bean.GetPlatformBannerMessageBean
import com.talnevio.bean.GetPlatformExchangeRecordMessageBean
import com.talnevio.bean.GetRedEnvelopeListMessageBean
import com.talnevio.bean.GetRedEnvelopeRecordMessageBean
import com.talnevio.bean.PlatformBannerInfo
import com.talnevio.listener.RedEnvelopePageListener
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.CreatePlatformExchangeFactory
import com.talnevio.logic.factory.sendfactory.GetPlatformBannerFactory
import com.talnevio.logic.factory.sendfactory.GetPlatformExchangeRecordFactory
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.utils.dialog.IDialogUtils
import com.talnevio.viewmodel.RedEnvelopeViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RedEnvelopeFragment : Fragment() {
    private lateinit var viewModel: RedEnvelopeViewModel
    private lateinit var binding: ViewDataBinding
    /**
     * Set in onAttach(Context) and used only for runOnUiThread; while it is null, listener updates
     * and banner moves are skipped.
     */
    private var activity: Activity? = null

    private lateinit var clToolbar: ConstraintLayout
    private lateinit var ibLeftBtn: ImageButton
    private lateinit var ivRightBtn: ImageView
    private lateinit var tvActivityTitle: MaterialTextView
    private lateinit var tvRightBtnTxt: MaterialTextView

    var options: ActivityOptions? = null
    private var childManager: FragmentManager? = null
    private var managerFragment: ManagerRedEnvelopeFragment? = null
    private var memberFragment: MemberRedEnvelopeFragment? = null

    /**
     * Stays true until the first onPageSelected starts the carousel; onStart and onResume only
     * restart auto-scrolling after it turns false.
     */
    private var firstPageSelected: Boolean = true
    /**
     * The pending auto-advance coroutine; null means nothing is scheduled, and onResume relies on
     * that to avoid starting a second one.
     */
    private var bannerJob: Job? = null
    private var bannerAdapter: BannerSlidePagerAdapter? = null
    /**
     * Raw ViewPager2 page index; it is reduced modulo the banner count before indexing tabs or
     * bannerInfoList.
     */
    private var bannerPosition: Int = 0
    /**
     * Stays null until a non-empty banner list arrives, and is passed to the exchange dialog as it
     * stands.
     */
    private var bannerInfoList: MutableList<PlatformBannerInfo>? = null

    companion object {
        fun newInstance(): RedEnvelopeFragment {
            return RedEnvelopeFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the context is not an Activity.
        activity = context as Activity
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_red_envelope, container, false)
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RedEnvelopeViewModel::class.java)
        // data binding variable id of the view model
        binding.setVariable(6, viewModel)

        // Slide animation options built once and kept in a public field for other code to read.
        options = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.right_to_left_enter, R.anim.left_to_right_exit)

        childManager = childFragmentManager

        initView()
        initClickListener()

        // Sent only after binding and views exist, because the reply reaches initBanner, which
        // reads views from binding.
        SocketManager.getInstance().sendProfileMessage(GetPlatformBannerFactory().createSend)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Applies a fade and the caller's steps, then commits with commitAllowingStateLoss so a commit
     * after state is saved does not throw; the lambda must return the transaction, as replace
     * does.
     */
    private inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .func()
                .commitAllowingStateLoss()
    }

    private fun initView() {
        clToolbar = binding.root.findViewById(R.id.bar)
        tvActivityTitle = binding.root.findViewById(R.id.tvActivityTitle)
        ibLeftBtn = binding.root.findViewById(R.id.ibLeftBtn)
        ivRightBtn = binding.root.findViewById(R.id.ivRightBtn)
        tvRightBtnTxt = binding.root.findViewById(R.id.tvRightBtnTxt)

        ibLeftBtn.visibility = View.INVISIBLE
        ivRightBtn.visibility = View.VISIBLE

        tvActivityTitle.text = resources.getString(R.string.Main_Tab_RedEnvelope)
        ivRightBtn.setBackgroundResource(R.drawable.red_envelope_exchange_button_background_ripple)

        tvActivityTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        tvActivityTitle.setTextColor(ContextCompat.getColor(BaseApplication.context(), android.R.color.white))

        clToolbar.setBackgroundColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_7cc5a4))

        tvRightBtnTxt.setTextColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_7cc5a4))
        tvRightBtnTxt.text = resources.getString(R.string.exchange)
        tvRightBtnTxt.typeface = Typeface.DEFAULT_BOLD

        // Any account type other than "A", null included, sees the exchange text and button; "A"
        // hides both but keeps their space.
        tvRightBtnTxt.visibility = when (UserManager.getInstance().accountType != "A") {
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }
        ivRightBtn.visibility = when (UserManager.getInstance().accountType != "A") {
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }

        binding.root.findViewById<MaterialTextView>(R.id.tvFreWallet).text = UserManager.getInstance().wallet.toString()

        // Only one of memberFragment and managerFragment is ever created, so listener callbacks
        // aimed at the other one do nothing through their safe calls.
        if (UserManager.getInstance().accountType != "A") {
            memberFragment = MemberRedEnvelopeFragment.newInstance()

            childManager?.inTransaction {
                replace(R.id.flFreContent, memberFragment!!,
                        resources.getString(R.string.receive_red_envelope))
            }
        } else {
            managerFragment = ManagerRedEnvelopeFragment.newInstance()

            childManager?.inTransaction {
                replace(R.id.flFreContent, managerFragment!!,
                        resources.getString(R.string.send_red_envelope))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst lets the first tap through and drops further taps for 300 ms, so a quick
        // double tap opens one dialog.
        ivRightBtn.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    Lcg.d("onClick", "兌換")

                    DialogUtils(context!!).createExchangeApplicationDialog(
                            bannerInfoList,
                            object : IDialogUtils.ExchangeApplicaionDialogListener {
                                override fun confirm(bannerInfoIndex: Int, cost: String) {
                                    // Text that is empty or not an integer becomes 0. For example
                                    // "abc" gives 0, so nothing is sent, while "50" gives 50 and
                                    // an exchange request goes out.
                                    val cost = if (cost.isNotEmpty() && cost.toIntOrNull() != null) {
                                        cost.toIntOrNull()
                                    } else {
                                        0
                                    }

                                    if (cost != 0) {
                                        // bannerInfoIndex picks the banner in bannerInfoList whose
                                        // platformID is sent along with the cost.
                                        SocketManager.getInstance().sendProfileMessage(
                                                CreatePlatformExchangeFactory(
                                                        bannerInfoList?.get(bannerInfoIndex)?.platformID!!, cost!!).createSend)
                                    }
                                }
                            })
                }
    }

    /**
     * Each callback runs its view work through activity?.runOnUiThread, because socket replies may
     * arrive off the main thread.
     */
    var mRedEnvelopePageListener: RedEnvelopePageListener = object : RedEnvelopePageListener() {
        override fun getRedEnvelopeListSuccess(getRedEnvelopeListMessageBean: GetRedEnvelopeListMessageBean) {
            // The list is dropped unless the manager fragment exists and is currently visible.
            if (null == managerFragment || !managerFragment?.isVisible!!) return

            Lcg.d("getRedEnvelopeList", "getRedEnvelopeListMessageBean:${getRedEnvelopeListMessageBean}")
            activity?.runOnUiThread {
                managerFragment?.initRedEnvelopeList(getRedEnvelopeListMessageBean)
            }
        }

        override fun getRedEnvelopeRecordSuccess(getRedEnvelopeRecordMessageBean: GetRedEnvelopeRecordMessageBean) {
            activity?.runOnUiThread {
                memberFragment?.initRedEnvelopeRecord(getRedEnvelopeRecordMessageBean)
            }
        }

        override fun getBannerSucess(getPlatformBannerMessageBean: GetPlatformBannerMessageBean) {
            activity?.runOnUiThread {
                initBanner(getPlatformBannerMessageBean.list)
            }
        }

        override fun getPlatformExchangeRecordSuccess(getPlatformExchangeRecordMessageBean: GetPlatformExchangeRecordMessageBean) {
            activity?.runOnUiThread {
                memberFragment?.initPlatformExchangeRecord(getPlatformExchangeRecordMessageBean)
            }
        }

        // After a successful exchange, the member fragment is put into "refresh" mode and the
        // record list is requested again with "refresh" and 0. The reply comes back through
        // getPlatformExchangeRecordSuccess.
        override fun createPlatformExchangeMessageSuccess() {
            super.createPlatformExchangeMessageSuccess()

            memberFragment?.exchangeLoadMode = "refresh"
            SocketManager.getInstance().sendProfileMessage(
                    GetPlatformExchangeRecordFactory("refresh", 0).createSend)
        }
    }

    fun initBanner(platformBannerInfoList: MutableList<PlatformBannerInfo>) {
        // An empty reply leaves any earlier bannerInfoList in place.
        if (platformBannerInfoList.isNotEmpty()) {
            bannerInfoList = platformBannerInfoList
        }

        // Adds one indicator tab per banner, tagged with its platformID, so tab index i matches
        // banner i.
        platformBannerInfoList.forEach {
            binding.root.findViewById<TabLayout>(R.id.vpFreIndicator).addTab(
                    binding.root.findViewById<TabLayout>(R.id.vpFreIndicator).newTab().setTag(it.platformID)
            )
        }

        bannerAdapter = BannerSlidePagerAdapter(platformBannerInfoList)

        binding.root.findViewById<ViewPager2>(R.id.vpFreBanner).adapter = bannerAdapter
        binding.root.findViewById<ViewPager2>(R.id.vpFreBanner).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Dragging cancels the pending advance so the page does not jump under the finger.
            // When scrolling settles, the next advance is scheduled from the page now selected.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        bannerJob?.cancel()
                        bannerJob = null
                    }

                    ViewPager2.SCROLL_STATE_IDLE -> {
                        Lcg.d("registerOnPageChange", "autoMoveBanner")
                        autoMoveBanner(bannerPosition)
                    }
                }
            }

            // The tab is position modulo the banner count; with 3 banners, page 7 selects tab 1.
            override fun onPageSelected(position: Int) {
                bannerPosition = position

                binding.root.findViewById<TabLayout>(R.id.vpFreIndicator).selectTab(
                        binding.root.findViewById<TabLayout>(R.id.vpFreIndicator)
                                .getTabAt((position % platformBannerInfoList.size)),
                        true
                )

                // The first selection starts the cycle. After that, each advance ends in
                // SCROLL_STATE_IDLE, which schedules the next one.
                if (firstPageSelected) {
                    autoMoveBanner(bannerPosition)

                    firstPageSelected = false
                }
            }
        })

        bannerAdapter?.bannerClickListener = object : BannerSlidePagerAdapter.BannerClickListener {
            override fun OnClick(position: Int) {
                // The click position is mapped to a banner by the same modulo. The banner's link
                // opens through an ACTION_VIEW intent, and a fixed URL is used when the link is
                // missing.
                val bean = platformBannerInfoList[position % platformBannerInfoList.size]

                Lcg.d("click", "position: ${position % platformBannerInfoList.size} " +
                        "bean: ${platformBannerInfoList[position % platformBannerInfoList.size]}")

                val intent = Intent()

                intent.action = "android.intent.action.VIEW"
                val content_url = Uri.parse(bean.link?.link ?: "https://www.google.com/")
                intent.data = content_url

                startActivity(intent)
            }
        }

    }

    /**
     * Does nothing without an adapter or with one item or fewer. Otherwise it waits 3000 ms on
     * GlobalScope and then smoothly moves to position + 1 on the UI thread; from page 4 it goes to
     * page 5. The position is captured when the job is scheduled. GlobalScope is not tied to this
     * fragment, so the job stops only when it is cancelled on drag, hide or pause.
     */
    private fun autoMoveBanner(position: Int) {
        if (bannerAdapter != null) {
            if (bannerAdapter?.itemCount!! > 1) {
                bannerJob = GlobalScope.launch {
                    delay(3000)

                    activity?.runOnUiThread {
                        val selectPosition = position + 1

                        Lcg.d("autoMoveBanner", "selectPosition:$selectPosition")
                        binding.root.findViewById<ViewPager2>(R.id.vpFreBanner).setCurrentItem(selectPosition, true)
                    }
                }
            }
        }
    }

    /**
     * Reads the wallet again from UserManager; binding must already be inflated.
     */
    fun updateWallet() {
        binding.root.findViewById<MaterialTextView>(R.id.tvFreWallet).text = UserManager.getInstance().wallet.toString()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        Lcg.d("onHiddenChanged", "hidden:${hidden}")
        // Hiding cancels the pending advance. Showing again schedules one from bannerPosition,
        // which does nothing if no adapter is set yet.
        when (hidden) {
            true -> {
                bannerJob?.cancel()
                bannerJob = null
            }

            else -> {
                autoMoveBanner(bannerPosition)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Before the first page selection, the carousel is started by onPageSelected, not here.
        when (firstPageSelected) {
            false -> {
                autoMoveBanner(bannerPosition)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // When onStart has already scheduled a job, bannerJob is not null, so no duplicate is
        // launched here.
        if (!firstPageSelected && bannerJob == null) {
            autoMoveBanner(bannerPosition)
        }
    }

    override fun onPause() {
        super.onPause()

        // Clearing the field lets the next onResume see null and schedule again.
        bannerJob?.cancel()
        bannerJob = null
    }
}
