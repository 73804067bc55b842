/*
 * Shows the privacy policy page in a web view inside a data-bound fragment and passes a close tap
 * on to the hosting FragmentListener. onCreateView inflates the binding. onActivityCreated then
 * attaches the ViewModel, loads the page and wires the close button. A close tap only reaches
 * anyone if setOnFragmentListener was called first. Open and close transitions play popup
 * animations.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.listener.FragmentListener
import com.talnevio.logic.factory.wordfactory.HttpsPrivacyProtocolWordFactory
import com.talnevio.viewmodel.PrivacyPolicyViewModel
import kotlinx.android.synthetic.main.fragment_privacy_policy.*
import java.util.concurrent.TimeUnit

class PrivacyPolicyFragment : Fragment() {

    /**
     * Assigned in onActivityCreated; because it is lateinit, reading it before then throws.
     */
    lateinit var viewModel: PrivacyPolicyViewModel

    lateinit var binding: ViewDataBinding

    var listener: FragmentListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_privacy_policy, container, false)
        // Lets LiveData used in the layout's bindings update while this fragment's lifecycle is
        // active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PrivacyPolicyViewModel::class.java)
        // レイアウトのバインディング変数に ViewModel を設定
        binding.setVariable(1, viewModel)

        // Runs after onCreateView, so the synthetic view references used by these helpers resolve
        // against the inflated root.
        initComponent()
        initClickListener()
    }

    /**
     * Close taps are throttled: the first passes and any others within 500 ms are dropped, so taps
     * at 0, 200 and 600 ms close at 0 and 600 only.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {

        //閉じる
        bFppCreateChatRoom.clicks().throttleFirst(500L,
                TimeUnit.MILLISECONDS).subscribe {
            // Does nothing when no listener has been set.
            listener?.onClosePrivacyPolicyFragment()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return when (transit) {
            // Open and close transitions both choose the animation from the enter flag; any other
            // transit falls back to the default behaviour.
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> fragmentVisibilityAnimation(enter)
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> fragmentVisibilityAnimation(enter)
            else -> super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    private fun initComponent() {

        // The URL string is built by a new factory's createWord.makeWord each time the view is set
        // up.
        tvFppPrivacyPolicyWebViewLayout.loadUrl(
                HttpsPrivacyProtocolWordFactory().createWord.makeWord)
    }

    /**
     * 表示・非表示アニメーション
     */
    private fun fragmentVisibilityAnimation(fadeInOut: Boolean): Animation? {
        // A view that is entering gets popup_start, and a view that is leaving gets popup_end.
        return if (fadeInOut) {
            AnimationUtils.loadAnimation(context, R.anim.popup_start)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.popup_end)
        }
    }

    /**
     * Stores the target for close requests; calling it again replaces the previous listener.
     */
    fun setOnFragmentListener(listener: FragmentListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }
}
