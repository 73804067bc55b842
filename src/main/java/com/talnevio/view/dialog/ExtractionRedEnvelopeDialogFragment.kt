/*
 * Shows a full-screen dialog with a transparent background for a red envelope, with one of three
 * panels chosen by the openRedView argument. onCreateView reads the arguments, binds the views,
 * and attaches click streams throttled to 500 ms. It then picks the panel and fills in the
 * nickname, the amount and, if a URL is given, the avatar. The open button calls the listener's
 * onSend and then closes the dialog, while each of the three close buttons only closes it. Both
 * show and dismiss catch and discard any exception from the base DialogFragment.
 */
package com.talnevio.view.dialog

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.listener.OnRedEnvelopeListener
import com.talnevio.logic.Lcg
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.math.floor

/**
 * @Description : 拆開 - 紅包 dialog
 */
class ExtractionRedEnvelopeDialogFragment: DialogFragment() {
    /**
     * This is set in onAttach. While it is null, setAvatar starts no image load.
     */
    var hostActivity: Activity? = null
    var rootView: View? = null
    var redEnvelopeGetView: View? = null
    var overRedEnvelopeView: View? = null
    var packageRedEnvelopeView: View? = null
    private var getCloseView: AppCompatImageView? = null                       // 關閉按鈕
    private var packageCloseView: AppCompatImageView? = null                       // 關閉按鈕
    private var overCloseView: AppCompatImageView? = null                       // 關閉按鈕

    private var moneyView: MaterialTextView? = null                         // 顯示金錢
    private var avatarView: ImageView? = null                               // 送出紅包的人頭像
    private var nicknameView: MaterialTextView? = null                      // 送出紅包的人暱稱
    private var openView: MaterialTextView? = null                          // 打開紅包按鈕


    private var conversationId: String = ""                                 // 聊天ID
    private var avatarToken: String = ""                                    // avatarToken
    private var avatarUrl: String = ""                                      // 頭像 url
    private var openRedViewType: String = ""                                // 要顯示的紅包樣式
    private var nickname: String = ""
    /**
     * This stays -1 when there are no arguments. When a bundle exists without this key it becomes
     * 0, because initBundle reads it with a default of 0.
     */
    private var redEnvelopeId: Int = -1
    /**
     * The amount shown in moneyView. A whole number is displayed without its decimal part.
     */
    private var points: Double = 0.0

    private var listener: OnRedEnvelopeListener? = null

    private fun initBundle() {
        arguments?.let { it ->
            conversationId = it.getString("conversation_id", "")
            redEnvelopeId = it.getInt("redEnvelopeID", 0)
            // When this key is absent, the fallback matches no branch in onCreateView, so every
            // panel stays hidden.
            openRedViewType = it.getString("openRedView", "789")
            avatarUrl = it.getString("avatar_url", "")
            avatarToken = it.getString("avatar_token", "")
            nickname = it.getString("nickname", "")
            points = it.getDouble("points", 0.0)
            Lcg.e("point: ${points}")
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // All three close buttons share one consumer. Each stream takes the first click and
        // ignores any others for 500 ms, so a quick double tap closes the dialog or sends only
        // once.
        getCloseView?.let {
            it.clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(dismissClickConsumer) }

        packageCloseView?.let {
            it.clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(dismissClickConsumer) }

        overCloseView?.let {
            it.clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(dismissClickConsumer) }

        // The open button is the only control that reaches the listener.
        openView?.let {
            it.clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(sendClickConsumer) }
    }

    /**
     * findViewById returns null for an ID that is not in the layout. Later safe calls then skip
     * that view, except avatarView, which setAvatar dereferences with !!.
     */
    private fun initComponent(view: View) {
        getCloseView = view.findViewById(R.id.ivVregClose)
        packageCloseView = view.findViewById(R.id.ivVrepClose)
        overCloseView = view.findViewById(R.id.ivVreoClose)

        moneyView = view.findViewById(R.id.tvVregMoney)

        avatarView = view.findViewById(R.id.ivVrepAvatar)
        nicknameView = view.findViewById(R.id.tvVrepNickname)
        openView = view.findViewById(R.id.tvVrepOpen)

        redEnvelopeGetView = view.findViewById(R.id.iDereRedEnvelopeGet)
        overRedEnvelopeView = view.findViewById(R.id.iDereRedEnvelopeOver)
        packageRedEnvelopeView = view.findViewById(R.id.iDereRedEnvelopePackage)
    }

    /**
     * Returns true when the value is less than 1e-10 above a whole number. For 12.0, 12.0 - 12.0 =
     * 0, so it counts. For 12.5 the difference is 0.5, so it does not. A value just below a whole
     * number, such as 2.9999999999, leaves a difference near 1 and counts as fractional.
     */
    private fun isIntegerForDouble(point: Double): Boolean {
        val epsilon = 1e-10
        return point - floor(point) < epsilon
    }

    private fun setAvatar(avatarUrl: String, avatarToken: String) {
        // Glide ties the load to the host activity's lifecycle. The token is sent as a request
        // header named token, and the image cross-fades in when it arrives.
        hostActivity?.let { it1 -> Glide.with(it1)
            .load(GlideUrl(
                avatarUrl, LazyHeaders.Builder()
                    .addHeader("token", avatarToken)
                    .build()))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(avatarView!!)
        }
    }

    override fun dismiss() {
        // Any exception from the base dismiss is caught and dropped, so the click consumers never
        // see it.
        try {
            super.dismiss()
        } catch (e: Exception) {}
    }

    @SuppressWarnings("deprecation")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.hostActivity = context as Activity
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.hostActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                // The no-title feature is requested before any content is set, and the window is
                // then sized to fill the screen.
                requestFeature(Window.FEATURE_NO_TITLE)
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialogfragment_extraction_red_envelope, container)

        // setBackgroundTransparent needs the dialog, which DialogFragment builds before it asks
        // for the view. initBundle must run before the panel choice and the text fields below,
        // because they read its values.
        setBackgroundTransparent()
        initBundle()
        rootView?.let { initComponent(it) }
        initClickListener()

        Lcg.i("openView: $openRedViewType")
        // Each of the three known types shows exactly one panel. Any other value hides all three.
        when(openRedViewType) {
            "openRedViewGet" -> {
                redEnvelopeGetView?.visibility = View.VISIBLE
                overRedEnvelopeView?.visibility = View.GONE
                packageRedEnvelopeView?.visibility = View.GONE
            }
            "openRedViewOver" -> {
                redEnvelopeGetView?.visibility = View.GONE
                overRedEnvelopeView?.visibility = View.VISIBLE
                packageRedEnvelopeView?.visibility = View.GONE
            }
            "openRedViewPackage" -> {
                redEnvelopeGetView?.visibility = View.GONE
                overRedEnvelopeView?.visibility = View.GONE
                packageRedEnvelopeView?.visibility = View.VISIBLE
            }
            else -> {
                redEnvelopeGetView?.visibility = View.GONE
                overRedEnvelopeView?.visibility = View.GONE
                packageRedEnvelopeView?.visibility = View.GONE
            }
        }

        // 設定暱稱
        nicknameView?.text = nickname
        // 設定金額
        if (isIntegerForDouble(points)) {
            // A whole amount is shown without a decimal: 50.0 shows as 50, while 50.5 keeps its
            // fraction. toInt truncates toward zero, so 3.00000000001 shows as 3.
            moneyView?.text = points.toInt().toString()
        } else {
            moneyView?.text = points.toString()
        }


        // Skipped when the URL is empty; a token alone does not start a load.
        if (avatarUrl != "") {
            setAvatar(avatarUrl, avatarToken)
        }

        return rootView
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // As in dismiss, any exception from the base show is swallowed, so a call that cannot show
        // the dialog returns quietly.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {}
    }

    /**
     * 透明背景
     */
    private fun setBackgroundTransparent() {
        // Only the layout's own drawing shows through the window. The attributes are read and then
        // set back unchanged.
        dialog?.let {
            val window = it.window?.apply {
                setBackgroundDrawableResource(R.color.transparent)
            }
            val attributes = window?.attributes?.apply {
            }
            window?.attributes = attributes
        }
    }

    fun setOnRedEnvelopeListener(listener: OnRedEnvelopeListener) {
        this.listener = listener
    }

    /**
     * onSend receives no arguments. The dialog closes after the callback whether or not a listener
     * was set.
     */
    private val sendClickConsumer = Consumer<Any> {
        listener?.onSend()
        dismiss()
    }

    private val dismissClickConsumer = Consumer<Any> {
        dismiss()
    }
}
