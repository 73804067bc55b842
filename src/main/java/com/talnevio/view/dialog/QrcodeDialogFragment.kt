/*
 * Shows the current user's avatar, nickname, gender icon and a QR code in a dialog that closes
 * when its content is tapped. On attach it registers itself as the host AddFriendActivity's QR
 * listener. In onActivityCreated it fills in the profile and then asks the activity for QR data.
 * The listener callback encodes the code on an IO thread and sets it, with the avatar as the
 * centre logo, on the main thread. Only one encoding is held at a time; a new request or view
 * teardown disposes the previous one.
 */
package com.talnevio.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseConstants
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.AddFriendActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class QrcodeDialogFragment : androidx.fragment.app.DialogFragment() {

    /**
     * Set in onAttach; the cast there throws ClassCastException if the host activity is not an
     * AddFriendActivity.
     */
    lateinit var addFriendActivity: AddFriendActivity

    /** 展示Dialog view */
    private lateinit var clFgContent: ConstraintLayout
    /** 二维码数据view */
    private lateinit var clFgQrCodeContent: ConstraintLayout
    /** 头像 */
    private lateinit var ivFqMemberAvatar: AppCompatImageView
    /** 昵称 */
    private lateinit var tvFqNickName: MaterialTextView
    /** 性别 */
    private lateinit var ivFqGender: AppCompatImageView
    /** 二维码图片 */
    private lateinit var ivFqQrCode: AppCompatImageView
    /** 二维码中间的logo view */
    private lateinit var ivFqQrCodeLogo: AppCompatImageView
    /**
     * Pending QR encoding from createQrCode. It is disposed when replaced or in onDestroyView so a
     * late bitmap is not applied to a torn-down view.
     */
    private var qrCodeDisposable: Disposable? = null

    companion object {
        /**
         * 创造QrcodeDialogFragment实例对象
         */
        fun newInstance(): QrcodeDialogFragment {
            return QrcodeDialogFragment()
        }
    }

    /**
     * Registered when attached (also to the activity that a rotation or restore makes anew), so
     * createQrCode runs whenever the activity gets QR data, even before the views exist.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        addFriendActivity = context as AddFriendActivity
        addFriendActivity.createQrCodeListener = object : AddFriendActivity.CreateQrCodeListener {
            override fun getQrCodeSuccess(qrCodeData: String) {
                createQrCode(qrCodeData)
            }
        }
    }

    /**
     * Loads the user's avatar URL with the stored avatar token sent as a token header, showing the
     * default grey head while loading or on failure. Corners are rounded by 12dp converted to
     * pixels. The fragment must be attached, since context!! throws otherwise.
     */
    private fun loadAvatar(view: AppCompatImageView) {
        Glide.with(this)
                .load(
                        GlideUrl(
                                UserManager.getInstance().avatarUrl,
                                LazyHeaders.Builder()
                                        .addHeader("token", UserManager.getInstance().avatarToken)
                                        .build()
                        )
                )
                .placeholder(R.drawable.default_user_head_picture_cccccc)
                .error(R.drawable.default_user_head_picture_cccccc)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(RoundedCorners(BaseConstants.density.convertDpToPixel(12, context!!).toInt()))
                .into(view)
    }

    @SuppressLint("CheckResult")
    fun createQrCode(qrCodeData: String) {
        // Cancels any encoding still running so an older result cannot replace a newer one.
        qrCodeDisposable?.dispose()
        // Encoding runs on the IO scheduler, and the bitmap and logo are applied on the main
        // thread, where views may be touched. No error consumer is given, so an encoder failure is
        // routed to RxJava's global error handler.
        qrCodeDisposable = Observable.create(QrCodeBitmapSubscriber(qrCodeData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<Bitmap> {
                            override fun accept(bitmap: Bitmap) {
                                ivFqQrCode.setImageBitmap(bitmap)
                                loadAvatar(ivFqQrCodeLogo)
                            }
                        }
                )
    }

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both the backdrop and the QR card dismiss the dialog on click; these subscriptions are
        // not stored or disposed here.
        clFgContent.clicks().subscribe({ this.dismiss() })
        clFgQrCodeContent.clicks().subscribe({ this.dismiss() })

        loadAvatar(ivFqMemberAvatar)
        tvFqNickName.text = UserManager.getInstance().nickname

        ivFqGender.visibility = View.VISIBLE
        // M and F pick the coloured icons and N hides the icon; any other value leaves it visible
        // with the image from the layout.
        when (UserManager.getInstance().gender) {
            "M" -> ivFqGender.setImageResource(R.drawable.male_33accb)
            "F" -> ivFqGender.setImageResource(R.drawable.female_fabdd3)
            "N" -> ivFqGender.visibility = View.GONE
        }

        // Requested last, after the profile views are filled, so the listener registered in
        // onAttach receives the data once the views exist.
        addFriendActivity.getQrCodeMessage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_qrcode, container, false)

        clFgContent = view.findViewById(R.id.clFgContent)
        clFgQrCodeContent = view.findViewById(R.id.clFgQrCodeContent)
        ivFqMemberAvatar = view.findViewById(R.id.ivFqMemberAvatar)
        tvFqNickName = view.findViewById(R.id.tvFqNickName)
        ivFqGender = view.findViewById(R.id.ivFqGender)
        ivFqQrCode = view.findViewById(R.id.ivFqQrCode)
        ivFqQrCodeLogo = view.findViewById(R.id.ivFqQrCodeLogo)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        qrCodeDisposable?.dispose()
        qrCodeDisposable = null

    }

}
