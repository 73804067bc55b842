/*
 * Binds one sent picture message in a chat row: the avatar held by UserManager, the picture, its
 * send time, and long-press and tap handlers that report the row's adapter position to the
 * OnChatRoomClickListener. setData drives each bind. setPictureContent picks one of two Glide
 * loads by the message's fileToken: an empty token shows the upload mask and loads fileUrl as is,
 * while any other value hides the mask and sends the token as a "token" header. Both loads size
 * pictureView from the decoded bitmap through getConstraintLayoutParams. pictureTarget is the only
 * state kept between binds, so a recycled holder can cancel its previous load before starting the
 * next.
 */
package com.talnevio.adapter.viewholder

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener
import com.talnevio.logic.PictureManager
import com.talnevio.logic.ToolManager
import com.talnevio.logic.UserManager
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class MyPictureMessageViewHolder(itemView: View, listener: OnChatRoomClickListener) : RecyclerView.ViewHolder(itemView) {

    val clickListener: OnChatRoomClickListener = listener

    val avatarView: AppCompatImageView = itemView.findViewById(R.id.ivRcrmpmMyAvatar)
    val pictureView: AppCompatImageView = itemView.findViewById(R.id.ivRcrmpmPicture)
    val dateView: MaterialTextView = itemView.findViewById(R.id.tvRcrmpmMyTextDate)
    val uploadMaskView: CardView = itemView.findViewById(R.id.cvRcrmpmUploadMask)

    /**
     * Target of the latest Glide load, or null before the first bind. setPictureContent clears it
     * before each new load so that a late result from an earlier bind cannot land in this row's
     * pictureView.
     */
    private var pictureTarget: CustomTarget<Bitmap?>? = null

    /**
     * Builds a fresh set of params with the given size, so each call replaces all margins and
     * constraints instead of editing the current ones. The picture's end is tied to the start of
     * cvRcrmpmMyAvatarMask and its top to that mask's top. horizontalBias 1.0 pushes it toward
     * that end, and verticalBias 0 keeps it at the top.
     */
    private fun getConstraintLayoutParams(width: Int, height: Int): ConstraintLayout.LayoutParams {
        val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(width, height)
        layoutParams.marginStart = CommonUtils.getResourceDimension(BaseApplication, R.dimen.friend_picture_margin_start).toInt()
        layoutParams.marginEnd = CommonUtils.getResourceDimension(BaseApplication, R.dimen.base_8dp).toInt()
        layoutParams.bottomMargin = CommonUtils.getResourceDimension(BaseApplication, R.dimen.friend_picture_margin_bottom).toInt()
        layoutParams.constrainedWidth = true
        layoutParams.endToStart = R.id.cvRcrmpmMyAvatarMask
        layoutParams.horizontalBias = 1.0f
        layoutParams.startToEnd = R.id.ivRcrmpmFriendAvatar
        layoutParams.topToTop = R.id.cvRcrmpmMyAvatarMask
        layoutParams.verticalBias = 0f
        return layoutParams
    }

    //設置頭貼
    private fun setAvatar() {
        // Uses only the URL and token held by UserManager, never anything in the message, so every
        // row of this type shows the same avatar.
        val pictureManager: PictureManager = PictureManager(itemView.context)
        pictureManager.setAvatar(UserManager.getInstance().avatarUrl, UserManager.getInstance().avatarToken, avatarView)
    }

    //設置日期顯示
    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime: String? = data.chatMessageRoomBean?.sendTime
        if (sendTime.isNullOrEmpty()) {
            dateView.setText("")
            return
        }
        val pattern = "HH:mm"
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.TAIWAN)
        // sendTime is read as epoch milliseconds, and toLong throws NumberFormatException if it is
        // not a whole number; only null or empty is guarded. The result is 24-hour time in the
        // default time zone; for example, 0 shows 08:00 in UTC+8.
        val date = simpleDateFormat.format(sendTime.toLong())
        dateView.setText(date)
    }

    //設置圖片內容
    private fun setPictureContent(data: ChatMessageWithAddressBookBean) {
        // Collapses the view's bounds to zero so the previous row's picture extent is dropped; the
        // real size comes from the params set in onResourceReady.
        pictureView.layout(0, 0, 0, 0)
        // Glide then calls the old target's onLoadCleared, which empties pictureView because no
        // placeholder is configured.
        pictureTarget?.let { Glide.with(itemView.context).clear(it) }
        // True only when fileToken is exactly the empty string. A null token or a null
        // chatMessageRoomBean compares unequal and takes the header branch, with an empty header
        // value when the token is null.
        val isSend = data.chatMessageRoomBean?.fileToken == ""
        if (isSend) {
            uploadMaskView.setVisibility(View.VISIBLE)
            showLocalPicture(data)
        } else {
            uploadMaskView.setVisibility(View.GONE)
            showHttpPicture(data)
        }
    }

    private fun showHttpPicture(data: ChatMessageWithAddressBookBean) {
        // The 250 by 250 target size lets Glide decode a reduced bitmap, so the width and height
        // compared below are those of the decoded bitmap and may differ from the file's.
        pictureTarget = Glide.with(itemView.context).asBitmap().load(GlideUrl(data.chatMessageRoomBean?.fileUrl, LazyHeaders.Builder().addHeader("token", data.chatMessageRoomBean?.fileToken?:"").build())).into(object : CustomTarget<Bitmap?>(250, 250) {
            override fun onLoadCleared(placeholder: Drawable?) {
                pictureView.setImageDrawable(placeholder)
            }

            // The two limits come from dimension resources passed through convertDpToPixel. If the
            // bitmap is within both limits or over both, it is scaled so its width equals the
            // width limit. Otherwise exactly one side is over, and a fixed size for that case is
            // read from resources.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                val imageWidth: Int = resource.width
                val imageHeight: Int = resource.height
                val verticalMaxLayoutHeight: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_vertical_max_layout_height)
                val horizontalMaxLayoutWidth: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_horizontal_max_layout_width)
                val maxLayoutHeight: Float = ToolManager.getInstance().convertDpToPixel(verticalMaxLayoutHeight, itemView.context)
                val maxLayoutWidth: Float = ToolManager.getInstance().convertDpToPixel(horizontalMaxLayoutWidth, itemView.context)
                // This branch applies only when both sides are within their max, or both are over;
                // a mixed case falls through to the checks below.
                val widthIsSmallerThanMaxWidth: Boolean = imageWidth <= maxLayoutWidth && imageHeight <= maxLayoutHeight
                val widthIsBiggerThanMaxWidth: Boolean = imageWidth > maxLayoutWidth && imageHeight > maxLayoutHeight
                if (widthIsSmallerThanMaxWidth || widthIsBiggerThanMaxWidth) {
                    // Example with a width limit of 600 and a height limit of at least 500: a 300
                    // x 200 bitmap gets scale 2.0 and 600 x 400, which is kept. A 300 x 500 bitmap
                    // gets 600 x 1000, and since the height then exceeds the width, both sides
                    // become 600, a square. Small bitmaps are therefore enlarged.
                    val scale: Float = maxLayoutWidth / imageWidth
                    val scaleWidth: Int = (imageWidth * scale).roundToInt()
                    val scaleHeight: Int = (imageHeight * scale).roundToInt()
                    val finalWidth: Int
                    val finalHeight: Int
                    if (scaleHeight > scaleWidth) {
                        finalHeight = scaleWidth
                        finalWidth = scaleWidth
                    } else {
                        finalHeight = scaleHeight
                        finalWidth = scaleWidth
                    }
                    // The pixel sizes pass through convertPixelsToDp and are rounded before
                    // becoming the params' width and height.
                    pictureView.layoutParams = getConstraintLayoutParams(ToolManager.getInstance().convertPixelsToDp(finalWidth.toFloat(), itemView.context).roundToInt(), ToolManager.getInstance().convertPixelsToDp(finalHeight.toFloat(), itemView.context).roundToInt())
                    pictureView.setImageBitmap(resource)
                    return
                }
                // Only the width is over here. The fixed horizontal size from resources, truncated
                // by toInt, is used regardless of the bitmap's own proportions.
                if (imageWidth > maxLayoutWidth) {
                    val pictureWidth: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_horizontal_max_layout_width)
                    val pictureHeight: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_horizontal_max_layout_height)
                    val layoutParams: ConstraintLayout.LayoutParams = getConstraintLayoutParams(pictureWidth.toInt(), pictureHeight.toInt())
                    pictureView.layoutParams = layoutParams
                    pictureView.setImageBitmap(resource)
                    return
                }
                // Only the height is over its max here.
                if (imageHeight > maxLayoutHeight) {
                    // As in the width case, the fixed vertical size ignores the bitmap's
                    // proportions.
                    val pictureWidth: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_vertical_max_layout_width)
                    val pictureHeight: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_vertical_max_layout_height)
                    val layoutParams: ConstraintLayout.LayoutParams = getConstraintLayoutParams(pictureWidth.toInt(), pictureHeight.toInt())
                    pictureView.layoutParams = layoutParams
                    pictureView.setImageBitmap(resource)
                    return
                }
            }
        })
    }

    /**
     * Applies the same sizing as showHttpPicture, but hands fileUrl to Glide with no header; this
     * is the path taken when fileToken is empty.
     */
    private fun showLocalPicture(data: ChatMessageWithAddressBookBean) {
        pictureTarget = Glide.with(itemView.context).asBitmap().load(data.chatMessageRoomBean?.fileUrl).into(object : CustomTarget<Bitmap?>(250, 250) {
            override fun onLoadCleared(placeholder: Drawable?) {
                pictureView.setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                val imageWidth: Int = resource.width
                val imageHeight: Int = resource.height
                val verticalMaxLayoutHeight: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_vertical_max_layout_height)
                val horizontalMaxLayoutWidth: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_horizontal_max_layout_width)
                val maxLayoutHeight: Float = ToolManager.getInstance().convertDpToPixel(verticalMaxLayoutHeight, itemView.context)
                val maxLayoutWidth: Float = ToolManager.getInstance().convertDpToPixel(horizontalMaxLayoutWidth, itemView.context)
                val widthIsSmallerThanMaxWidth: Boolean = imageWidth <= maxLayoutWidth && imageHeight <= maxLayoutHeight
                val widthIsBiggerThanMaxWidth: Boolean = imageWidth > maxLayoutWidth && imageHeight > maxLayoutHeight
                if (widthIsSmallerThanMaxWidth || widthIsBiggerThanMaxWidth) {
                    val scale: Float = maxLayoutWidth / imageWidth
                    val scaleWidth: Int = (imageWidth * scale).roundToInt()
                    val scaleHeight: Int = (imageHeight * scale).roundToInt()
                    val finalWidth: Int
                    val finalHeight: Int
                    if (scaleHeight > scaleWidth) {
                        finalHeight = scaleWidth
                        finalWidth = scaleWidth
                    } else {
                        finalHeight = scaleHeight
                        finalWidth = scaleWidth
                    }
                    pictureView.layoutParams = getConstraintLayoutParams(ToolManager.getInstance().convertPixelsToDp(finalWidth.toFloat(), itemView.context).roundToInt(), ToolManager.getInstance().convertPixelsToDp(finalHeight.toFloat(), itemView.context).roundToInt())
                    pictureView.setImageBitmap(resource)
                    return
                }
                if (imageWidth > maxLayoutWidth) {
                    val pictureWidth: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_horizontal_max_layout_width)
                    val pictureHeight: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_horizontal_max_layout_height)
                    val layoutParams: ConstraintLayout.LayoutParams = getConstraintLayoutParams(pictureWidth.toInt(), pictureHeight.toInt())
                    pictureView.layoutParams = layoutParams
                    pictureView.setImageBitmap(resource)
                    return
                }
                if (imageHeight > maxLayoutHeight) {
                    val pictureWidth: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_vertical_max_layout_width)
                    val pictureHeight: Float = CommonUtils.getResourceDimension(BaseApplication, R.dimen.picture_vertical_max_layout_height)
                    val layoutParams: ConstraintLayout.LayoutParams = getConstraintLayoutParams(pictureWidth.toInt(), pictureHeight.toInt())
                    pictureView.layoutParams = layoutParams
                    pictureView.setImageBitmap(resource)
                    return
                }
            }
        })
    }

    /**
     * 刷新視圖
     */
    fun refreshData(data: ChatMessageWithAddressBookBean) {
        // Applies the same empty-string test as setPictureContent but touches only the upload
        // mask. The picture, date and listeners stay as bound, so no Glide load is restarted.
        val isSend = data.chatMessageRoomBean?.fileToken == ""
        if (isSend) {
            uploadMaskView.setVisibility(View.VISIBLE)
        } else {
            uploadMaskView.setVisibility(View.GONE)
        }
    }

    /**
     * Silences the lint check on the Disposable returned by subscribe below, which is not kept.
     */
    @SuppressLint("CheckResult")
    fun setData(data: ChatMessageWithAddressBookBean) {
        setAvatar()
        setPictureContent(data)
        setDateFormat(data)
        pictureView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                // The position is read at press time, so it follows moves in the adapter and can
                // be RecyclerView.NO_POSITION. Returning true marks the long press as handled, so
                // the tap handler does not also fire on release.
                clickListener.onChatRoomLongClick(getAdapterPosition(), "image", true, pictureView, BaseApplication.context().getResources().getString(R.string.chat_list_image))
                return true
            }
        })
        // throttleFirst passes the first tap and drops any further taps within 500 ms, so a double
        // tap reports once.
        pictureView.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
            override fun accept(unit: Unit) {
                clickListener.onChatRoomPictureClick(getAdapterPosition())
            }
        })
    }
}
