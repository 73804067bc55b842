/*
 * Shows a one-column list of country codes that fills in as entries arrive. After the view exists,
 * onActivityCreated binds the ViewModel, reads the fromFragment argument, creates the adapter from
 * the attached activity, attaches it to the RecyclerView and wires the clicks. Each
 * addCountryCodeAdapter call reveals the list, hides the progress bar and appends one entry. A row
 * tap reaches onAdapterClick, which hands the country, code and source fragment name to the
 * FragmentListener. The back button asks that listener to close this screen.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.CountryCodeAdapter
import com.talnevio.bean.CountryCodeBean
import com.talnevio.listener.CountryCodeListener
import com.talnevio.listener.FragmentListener
import com.talnevio.viewmodel.CountryCodeViewModel
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class CountryCodeFragment : Fragment(), CountryCodeListener {

    /** 宣告 Activity */
    private var activity: Activity? = null
    /** 宣告 Binding */
    private lateinit var binding: ViewDataBinding
    /** 宣告 ViewModel */
    private lateinit var viewModel: CountryCodeViewModel
    /** 宣告 FragmentListener */
    private var listener: FragmentListener? = null

    /** 國碼 Adapter */
    private var adapter: CountryCodeAdapter? = null
    /** Source Fragment */
    private var sourceFragment: String = ""


    companion object {

        /** 取得元件 */
        fun newInstance(): CountryCodeFragment {
            return CountryCodeFragment()
        }
    }

    /**
     * Stores the host for the adapter and the layout manager; the cast throws ClassCastException
     * if the context is not an Activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        /** 取得 Activity */
        activity = context as Activity
    }

    /**
     * Order matters here. initComponent must create the adapter before initRecyclerView attaches
     * it and before initClickListener registers this fragment on it; otherwise both receive a null
     * adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /** 宣告 ViewModelProvider */
        viewModel = ViewModelProvider(this).get(CountryCodeViewModel::class.java)

        /** 設定 ViewModel */
        binding.setVariable(11, viewModel)

        /** 初始化Bundle */
        initBundle()

        /** 初始化元件 */
        initComponent()

        /** 初始化 RecyclerView */
        initRecyclerView()

        /** 初始化點擊事件 */
        initClickListener()
    }

    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation? {
        // Uses the same popup pair for the open and close transits; any other transit keeps the
        // superclass animation.
        return when (transit) {
            // 頁面進入/離開
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE, FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> fragmentVisibilityAnimation(enter)
            else -> super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        /** 宣告 Binding */
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_country_code,
            container,
            false
        )

        /** 設定 LifecycleOwner */
        binding.lifecycleOwner = this

        return binding.root
    }

    /**
     * sourceFragment is passed through unchanged and is an empty string when no fromFragment
     * argument was given.
     */
    override fun onAdapterClick(country: String, code: String) {
        listener?.onSelectCountryCode(country, code, sourceFragment)
    }

    /** 設定FragmentListener */
    fun setOnFragmentListener(listener: FragmentListener) {
        this.listener = listener
    }

    /**
     * Also records the host activity, so the field holds the same activity whichever attach
     * callback runs.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        /** 設定Activity */
        this.activity = activity
    }

    /**
     * @method   fragmentVisibilityAnimation
     * @description 初始化動畫
     * @return animator
     * @param enter [Boolean]
     */
    private fun fragmentVisibilityAnimation(enter: Boolean): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(context, R.anim.popup_start)
        } else {
            //關閉動畫
            AnimationUtils.loadAnimation(context, R.anim.popup_end)
        }
    }

    /**
     * @method   initClickListener
     * @description 初始化點擊事件
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        val bFccToolbarBack: MaterialButton = requireView().findViewById(R.id.bFccToolbarBack)
        // Only the first tap in each 500 ms window reaches closeClickConsumer, so a quick double
        // tap sends one close request.
        bFccToolbarBack.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(closeClickConsumer)

        // If initComponent found no activity, the adapter is null. This ?. call then skips
        // registration, and row taps never reach onAdapterClick.
        adapter?.setOnCountryCodeListener(this)
    }

    /** 宣告關閉按鈕 Consumer */
    private val closeClickConsumer = Consumer<Unit> {
        /** 關閉 Fragment */
        listener?.onCloseCountryCodeFragment()
    }

    /**
     * @method   initComponent
     * @description 初始化元件
     */
    private fun initComponent() {
        // Yields null when activity is null, which leaves the list without an adapter.
        adapter = activity?.let { CountryCodeAdapter(it) }
    }

    /**
     * @method   initRecyclerView
     * @description 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        // A span count of 1 lays the rows out as a single vertical column, like a linear list.
        val layoutManager =
            GridLayoutManager(activity, 1)

        val rvFccCountryCodeList: RecyclerView = requireView().findViewById(R.id.rvFccCountryCodeList)
        rvFccCountryCodeList.layoutManager = layoutManager
        rvFccCountryCodeList.adapter = adapter
        rvFccCountryCodeList.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Needs the view to exist, because requireView throws otherwise. The first call switches from
     * the loading state to the list, and later calls set the same visibility again; for example,
     * three calls add three rows and leave the bar hidden.
     */
    fun addCountryCodeAdapter(countryCode: CountryCodeBean) {
        val rvFccCountryCodeList: RecyclerView = requireView().findViewById(R.id.rvFccCountryCodeList)
        rvFccCountryCodeList.visibility = RecyclerView.VISIBLE

        val pbFccProgressBar: ContentLoadingProgressBar = requireView().findViewById(R.id.pbFccProgressBar)
        pbFccProgressBar.visibility = ContentLoadingProgressBar.GONE

        // Nothing is appended if the adapter was never created, although the list still becomes
        // visible and the progress bar is hidden.
        adapter?.add(countryCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * @method: initBundle
     * @description: 初始化Bundle
     */
    private fun initBundle() {
        /** 判斷使否有Bundle */
        if (arguments == null) return

        /** 取得來源Fragment */
        sourceFragment = arguments!!.getString("fromFragment", "")
    }
}
