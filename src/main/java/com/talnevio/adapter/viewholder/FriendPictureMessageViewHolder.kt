/*
 * Binds a chat row that shows an image sent by the other party, with the sender's avatar and an
 * HH:mm send time. setData is the entry point: it fills the avatar, starts a Glide bitmap load
 * that sends a token header, formats the time, and then wires long presses and throttled taps to
 * OnChatRoomClickListener. The load goes through a CustomTarget kept in pictureTarget, so a
 * recycled holder cancels its previous request before starting a new one. When the bitmap arrives,
 * its size is compared with maximum-size dimension resources, and getConstraintLayoutParams builds
 * the ImageView's new layout params from the result.
 */
package com.talnevio.adapter.viewholder

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.OnChatRoomClickListener
import com.talnevio.logic.PictureManager
import com.talnevio.logic.ToolManager
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * conversationType decides where the avatar comes from. officialUrl and officialToken are used
 * only when it equals "official". Every click is passed to clickListener together with this
 * holder's adapter position.
 */
class FriendPictureMessageViewHolder(
    itemView: View,
    val conversationType: String,
    val officialUrl: String,
    val officialToken: String,
    val clickListener: OnChatRoomClickListener
) : RecyclerView.ViewHolder(itemView) {

    val friendAvatarView: AppCompatImageView
    val pictureView: AppCompatImageView
    val dateView: MaterialTextView
    /**
     * Holds the target of the latest picture request so the next bind can clear it. It stays null
     * until the first setPictureContent call.
     */
    private var pictureTarget: CustomTarget<Bitmap>? = null

    init {
        friendAvatarView =
            itemView.findViewById(R.id.ivRcrfpmFriendAvatar) as AppCompatImageView
        pictureView = itemView.findViewById(R.id.ivRcrfpmPicture) as AppCompatImageView
        dateView = itemView.findViewById(R.id.tvRcrfpmFriendTextDate) as MaterialTextView
    }

    private fun setAvatar(data: ChatMessageWithAddressBookBean) {

        // 設置用戶大頭貼
        if ("official" == conversationType) {
            // Official conversations ignore the row data and always show the avatar from the
            // constructor's URL and token.
            PictureManager(itemView.context)
                .setAvatar(officialUrl, officialToken, friendAvatarView)
        } else {
            // The cast throws ClassCastException if itemInfo is not an AddressBookRoomBean. A
            // missing avatar, URL or token becomes an empty string.
            PictureManager(itemView.context).setAvatar(
                (data.itemInfo as AddressBookRoomBean).avatar?.url ?: "",
                (data.itemInfo as AddressBookRoomBean).avatar?.token ?: "",
                friendAvatarView
            )
        }
    }

    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime = data.chatMessageRoomBean?.sendTime
        // sendTime is a string of epoch milliseconds. A null or empty value clears the text so a
        // recycled row shows no old time. A non-numeric value makes toLong throw.
        if (sendTime.isNullOrEmpty()) {
            dateView.text = ""
        } else {
            // Uses 24-hour time in the device's default time zone. The Taiwan locale only affects
            // how symbols are formatted.
            val sf = SimpleDateFormat("HH:mm", Locale.TAIWAN)
            dateView.text = sf.format(sendTime.toLong())
        }
    }

    private fun setPictureContent(data: ChatMessageWithAddressBookBean) {
        // Clears the previous request first, so an image that arrives late cannot overwrite this
        // row. Clearing calls onLoadCleared, which resets the drawable.
        pictureTarget?.let { Glide.with(itemView.context).clear(it) }
        // Collapses the view's bounds to zero so the old picture's size does not show while the
        // new bitmap loads.
        pictureView.layout(
            0,
            0,
            0,
            0
        )
        // Requests a 250 by 250 size from Glide. The width and height seen in onResourceReady are
        // those of the decoded bitmap, not necessarily of the source file.
        val target = object : CustomTarget<Bitmap>(250, 250) {
            override fun onLoadCleared(placeholder: Drawable?) {
                pictureView.setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val width = resource.width
                val height = resource.height
                val maxVerticalHeight = BaseApplication.context().resources
                    .getDimension(
                        R.dimen.picture_vertical_max_layout_height
                    )
                val maxHorizontalWidth = BaseApplication.context().resources
                    .getDimension(
                        R.dimen.picture_horizontal_max_layout_width
                    )
                // The dimension values are passed through convertDpToPixel before being compared
                // with the bitmap's pixel size.
                val convertMaxVerticalHeight =
                    ToolManager
                        .getInstance()
                        .convertDpToPixel(
                            maxVerticalHeight,
                            itemView.context
                        )
                val convertMaxHorizontalWidth =
                    ToolManager
                        .getInstance()
                        .convertDpToPixel(
                            maxHorizontalWidth,
                            itemView.context
                        )
                // The ratio branch runs when both sides are within their limits or both are over.
                if (width <= convertMaxHorizontalWidth && height <= convertMaxVerticalHeight
                    || width > convertMaxHorizontalWidth && height > convertMaxVerticalHeight) {
                    // Scales both sides by maximum width divided by bitmap width. For example,
                    // with a maximum of 600 and a 200 by 100 bitmap, the ratio is 3 and the result
                    // is 600 by 300.
                    val ratio =
                        convertMaxHorizontalWidth / width
                    val convertWidth = (width * ratio).roundToInt()
                    val convertHeight = (height * ratio).roundToInt()
                    // Picks the smaller of the scaled sides as the height. In the 600 by 300
                    // example the height is 300; for a tall 100 by 200 bitmap scaled to 600 by
                    // 1200, it is 600.
                    val expectWidth = if (convertHeight > convertWidth)
                        convertWidth else convertHeight
                    // Both sizes are converted from pixels back through convertPixelsToDp and
                    // rounded before being passed as the layout width and height.
                    pictureView.layoutParams = getConstraintLayoutParams(
                        ToolManager
                            .getInstance()
                            .convertPixelsToDp(
                                convertWidth.toFloat(),
                                itemView.context
                            )
                            .roundToInt(),
                        ToolManager
                            .getInstance()
                            .convertPixelsToDp(
                                expectWidth.toFloat(),
                                itemView.context
                            )
                            .roundToInt()
                    )
                    pictureView.setImageBitmap(resource)
                } else if (width > convertMaxHorizontalWidth) {
                    pictureView.layoutParams =
                        getConstraintLayoutParams(
                            BaseApplication.context().resources.getDimension(R.dimen.picture_horizontal_max_layout_width)
                                .toInt(),
                            BaseApplication.context().resources.getDimension(R.dimen.picture_horizontal_max_layout_height)
                                .toInt()
                        )
                    pictureView.setImageBitmap(resource)
                } else if (height > convertMaxVerticalHeight) {
                    pictureView.layoutParams =
                        getConstraintLayoutParams(
                            BaseApplication.context().resources.getDimension(R.dimen.picture_vertical_max_layout_width).toInt(),
                            BaseApplication.context().resources.getDimension(R.dimen.picture_vertical_max_layout_height).toInt()
                        )
                    pictureView.setImageBitmap(resource)
                }
            }

        }
        pictureTarget = target
        val url =
            data.chatMessageRoomBean?.fileUrl
        val token =
            data.chatMessageRoomBean?.fileToken
        Glide.with(itemView.context)
             .asBitmap()
             .load(
                 GlideUrl(
                     url,
                     LazyHeaders.Builder()
                                .addHeader("token", token ?: "")
                                .build()
                 )
             ).into(target)

    }

    /**
     * Builds fresh params on every call, which replaces any constraints set in the row's XML. The
     * image is placed after the friend avatar mask and before ivRcrfpmMyAvatar.
     */
    private fun getConstraintLayoutParams(
        width: Int,
        height: Int
    ): ConstraintLayout.LayoutParams {
        val params = ConstraintLayout.LayoutParams(
            width,
            height
        )
        params.marginStart =
            BaseApplication.context().resources.getDimension(R.dimen.friend_picture_margin_start)
                .toInt()
        params.marginEnd = BaseApplication.context().resources.getDimension(R.dimen.base_8dp)
            .toInt()
        params.bottomMargin =
            BaseApplication.context().resources.getDimension(R.dimen.friend_picture_margin_bottom)
                .toInt()
        // With constrainedWidth set, a width wider than the space between the two anchors is
        // clamped to that space instead of overflowing.
        params.constrainedWidth = true
        params.endToStart = R.id.ivRcrfpmMyAvatar
        // A bias of zero keeps the picture at the start edge and the top when it is smaller than
        // the space between its constraints.
        params.horizontalBias = 0.0f
        params.startToEnd = R.id.ivRcrfpmFriendAvatarMask
        params.topToTop = R.id.ivRcrfpmFriendAvatarMask
        params.verticalBias = 0.0f
        return params
    }

    @SuppressLint("CheckResult")
    fun setData(data: ChatMessageWithAddressBookBean) {
        setAvatar(data)
        setPictureContent(data)
        setDateFormat(data)
        // The long press reports the type "image", false, the view and a localized label.
        pictureView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                clickListener.onChatRoomLongClick(
                    this@FriendPictureMessageViewHolder.adapterPosition,
                    "image",
                    false,
                    pictureView,
                    BaseApplication.context().resources
                        .getString(R.string.chat_list_image)
                )
                // Returning true consumes the long press, so the tap handler is not also triggered
                // when the finger lifts.
                return true
            }

        })
        // throttleFirst passes the first tap and drops any more taps in the next 500 ms. The
        // adapter position is read when the tap happens, not when the row is bound.
        pictureView.clicks()
            .throttleFirst(
                500L, TimeUnit.MILLISECONDS
            )
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit) {
                    clickListener
                        .onChatRoomPictureClick(
                            this@FriendPictureMessageViewHolder
                                .adapterPosition
                        )
                }
            })
    }
}
