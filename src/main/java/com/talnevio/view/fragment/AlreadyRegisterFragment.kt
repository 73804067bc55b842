/*
 * Shows a screen for a user who is already registered. After the view is inflated,
 * onActivityCreated attaches a ViewModel to the binding, fills the avatar and nickname from the
 * arguments bundle, and wires the two buttons. The avatar request sends the bundle's token as a
 * "token" header through Glide, and no image loads when the url is empty. Button taps only reach
 * the FragmentListener given to setOnFragmentListener, so they do nothing until one is set. Open
 * and close transitions use the popup animations.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.listener.FragmentListener
import com.talnevio.viewmodel.AlreadyRegisterViewModel
import java.util.concurrent.TimeUnit

class AlreadyRegisterFragment : Fragment() {

    /** 宣告 View */
    private lateinit var binding: ViewDataBinding

    /** 宣告 ViewModel */
    private lateinit var viewModel: AlreadyRegisterViewModel

    /** 宣告 Fragment Listener */
    private var listener: FragmentListener? = null

    companion object {

        /** 取得元件 */
        fun newInstance(): AlreadyRegisterFragment {
            // Returns a fragment with no arguments; initBundle reads the url, token and nickname
            // keys only when arguments have been set on it.
            return AlreadyRegisterFragment()
        }
    }

    /**
     * This runs after onCreateView, so binding is already assigned and requireView returns the
     * inflated view. The ViewModel is bound first, then initBundle and initListener, both of which
     * look up views through requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /** 建立 ViewModel */
        viewModel = ViewModelProvider(this).get(AlreadyRegisterViewModel::class.java)

        /** 連結 ViewModel */
        binding.setVariable(5, viewModel)

        /** 初始化Bundle */
        initBundle()

        /** 初始化監聽 */
        initListener()
    }

    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation? {
        // Only the standard open and close transits are replaced by the popup animations; any
        // other transit value keeps the default from the superclass.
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
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_already_register,
            container,
            false
        )
        // Lets LiveData bound in the layout update the views while this fragment is alive.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** 設定FragmentListener */
    fun setOnFragmentListener(listener: FragmentListener) {
        // Every button handler calls through this nullable field, so taps have no effect until a
        // listener is set here.
        this.listener = listener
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
     * @method: initBundle
     * @description: 初始化Bundle
     */
    private fun initBundle() {
        /** 判斷使否有Bundle */
        if (arguments == null) return
        
        // Missing keys fall back to empty strings: a bundle without "url" skips the image load
        // below, and one without "nickname" leaves the nickname text empty.
        val url = arguments!!.getString("url", "")
        val token = arguments!!.getString("token", "")
        val nickname = arguments!!.getString("nickname" ,"")

        if (url!!.isNotEmpty()) {

            // Wraps the url so the image request carries the bundle's token in a "token" header.
            val glideUrl = GlideUrl(
                url, LazyHeaders.Builder()
                    .addHeader("token", token)
                    .build()
            )

            /** 加載圖片 */
            Glide.with(this)
                .load(glideUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(requireView().findViewById<AppCompatImageView>(R.id.ivFarUserPicture))
        }

        // This is set whether or not an image url was given, so the nickname does not depend on
        // the avatar.
        val tvNickname: TextView = requireView().findViewById<MaterialTextView>(R.id.tvFarNickname)
        tvNickname.text = nickname
    }

    /**
     * @method   initListener
     * @description 初始化監聽
     */
    @SuppressLint("CheckResult")
    private fun initListener() {

        val bFarCancelSignIn: MaterialButton = requireView().findViewById(R.id.bFarCancelSignIn)
        // throttleFirst passes the first tap and drops further taps for 500 ms. For example, taps
        // at 0, 200 and 600 ms deliver only 0 and 600.
        bFarCancelSignIn.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { _ ->
                listener?.onCloseAlreadyRegisterFragment()
            }

        val bFarSignIn: MaterialButton = requireView().findViewById(R.id.bFarSignIn)
        // The three callbacks run in this order: close the register user fragment, close this
        // fragment, then open the sign-in fragment.
        bFarSignIn.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { _ ->
                listener?.onCloseRegisterUserFragment()
                listener?.onCloseAlreadyRegisterFragment()
                listener?.onOpenSignInFragment()
            }
    }
}
