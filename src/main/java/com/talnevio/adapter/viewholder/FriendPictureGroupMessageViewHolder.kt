/*
 * Binds one incoming picture message in a chat list row: the sender's avatar, the picture, the
 * send time, the sender name, and tap and long-press handlers. setData is the entry point and runs
 * setAvatar, setPictureContent and setDateFormat in that order before it wires the listeners and
 * the nickname. The picture loads through Glide into a CustomTarget kept in pictureTarget, so a
 * recycled holder cancels its earlier load before it starts a new one. When the bitmap arrives,
 * its size is compared with dimension limits to pick the layout params that
 * getConstraintLayoutParams builds.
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
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * When conversationType equals "official", the avatar comes from officialUrl and officialToken
 * instead of the message's own address-book data.
 */
class FriendPictureGroupMessageViewHolder(
    itemView: View,
    private val conversationType: String,
    private val officialUrl: String,
    private val officialToken: String,
    private val chatRoomListener: OnChatRoomClickListener
) : RecyclerView.ViewHolder(itemView) {

    private val friendAvatarView = itemView.findViewById<AppCompatImageView>(R.id.ivRcrfpgmFriendAvatar)
    private val pictureView = itemView.findViewById<AppCompatImageView>(R.id.ivRcrfpgmPicture)
    private val sendDateView = itemView.findViewById<MaterialTextView>(R.id.tvRcrfpgmFriendTextDate)
    private val nicknameView = itemView.findViewById<MaterialTextView>(R.id.tvRcrfpgmFriendNickname)
    /**
     * Holds the target of the last Glide load so the next bind can clear it; it is null until the
     * first bind.
     */
    private var pictureTarget: CustomTarget<Bitmap>? = null

    /**
     * The margins come from dimension resources, which getDimension returns in pixels. A bias of 0
     * on both axes pins the picture to the start and top of its constrained space, and
     * constrainedWidth keeps the given width within those constraints.
     */
    private fun getConstraintLayoutParams(width: Int, height: Int): ConstraintLayout.LayoutParams =
        ConstraintLayout.LayoutParams(width, height).apply {
            marginStart = BaseApplication.context().resources.getDimension(
                R.dimen.friend_picture_margin_start
            ).toInt()

            marginEnd = BaseApplication.context().resources.getDimension(
                R.dimen.base_8dp
            ).toInt()

            bottomMargin = BaseApplication.context().resources.getDimension(
                R.dimen.friend_picture_margin_bottom
            ).toInt()

            constrainedWidth = true
            endToStart = R.id.ivRcrfpmMyAvatar
            horizontalBias = 0f
            startToEnd = R.id.ivRcrfpmFriendAvatarMask
            topToTop = R.id.ivRcrfpmFriendAvatarMask
            verticalBias = 0f
        }

    /**
     * In the non-official case itemInfo is cast to AddressBookRoomBean, and the cast throws if it
     * holds any other type; a missing avatar or token is passed on as an empty string.
     */
    private fun setAvatar(data: ChatMessageWithAddressBookBean) {
        if ("official" == conversationType) {
            PictureManager(itemView.context).setAvatar(officialUrl, officialToken, friendAvatarView)

        } else {
            PictureManager(itemView.context).setAvatar(
                (data.itemInfo as AddressBookRoomBean).avatar?.url
                    ?: "",
                (data.itemInfo as AddressBookRoomBean).avatar?.token ?: "",
                friendAvatarView
            )
        }
    }

    /**
     * sendTime is a string of epoch milliseconds shown as 24-hour HH:mm in the device's time zone.
     * A null or empty value clears the text, and a non-numeric value makes toLong throw.
     */
    private fun setDateFormat(data: ChatMessageWithAddressBookBean) {
        val sendTime = data.chatMessageRoomBean?.sendTime
        if (sendTime.isNullOrEmpty()) sendDateView.text = ""
        else {
            val sdf = SimpleDateFormat("HH:mm", Locale.TAIWAN)
            sendDateView.text = sdf.format(sendTime.toLong())
        }
    }

    private fun setPictureContent(data: ChatMessageWithAddressBookBean) {
        // Sets the view's bounds to zero size until the next layout pass, before the new picture
        // arrives.
        pictureView.layout(0, 0, 0, 0)
        // Clearing the previous target cancels its load, so a late bitmap from an earlier bind
        // cannot land in this reused row; onLoadCleared then resets the image.
        pictureTarget?.let { Glide.with(itemView.context).clear(it) }
        // The file token is sent as a "token" request header, and the target asks Glide for a 250
        // by 250 size, which shapes how the bitmap is decoded.
        pictureTarget = Glide.with(itemView.context)
            .asBitmap()
            .load(
                GlideUrl(
                    data.chatMessageRoomBean?.fileUrl, LazyHeaders.Builder()
                        .addHeader("token", data.chatMessageRoomBean?.fileToken ?: "")
                        .build()

                )
            ).into(object : CustomTarget<Bitmap>(250, 250) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmapWidth = resource.width
                    val bitmapHeight = resource.height

                    val verticalHeightDp = BaseApplication.context().resources.getDimension(
                        R.dimen.picture_vertical_max_layout_height
                    )

                    val horizontalWidthDp = BaseApplication.context().resources.getDimension(
                        R.dimen.picture_horizontal_max_layout_width
                    )

                    // Both box limits go through convertDpToPixel before they are compared with
                    // the bitmap's pixel size.
                    val verticalHeightPixel =
                        ToolManager.getInstance().convertDpToPixel(verticalHeightDp, itemView.context)

                    val horizontalWidthPixel =
                        ToolManager.getInstance().convertDpToPixel(horizontalWidthDp, itemView.context)

                    // Scales by the width ratio only when the bitmap is no larger than the box on
                    // both sides or larger on both.
                    if (bitmapWidth <= horizontalWidthPixel && bitmapHeight <= verticalHeightPixel ||
                        bitmapWidth > horizontalWidthPixel && bitmapHeight > verticalHeightPixel
                    ) {
                        // Float divided by Int, so the scale keeps its fraction. With a width
                        // limit of 600 and a height limit of 900, a 200 by 300 bitmap gets a scale
                        // of 3.0, which gives 600 by 900; the height is then capped to 600, so the
                        // result is square.
                        val horizontalScale = horizontalWidthPixel / bitmapWidth

                        val scaleWidth = (bitmapWidth * horizontalScale).roundToInt()
                        val scaleHeight = (bitmapHeight * horizontalScale).roundToInt().let {
                            if (it > scaleWidth) scaleWidth else it
                        }

                        // The scaled pixel sizes pass through convertPixelsToDp before they become
                        // the layout width and height.
                        pictureView.layoutParams = getConstraintLayoutParams(
                            ToolManager.getInstance().convertPixelsToDp(scaleWidth.toFloat(), itemView.context).roundToInt(),
                            ToolManager.getInstance().convertPixelsToDp(scaleHeight.toFloat(), itemView.context).roundToInt()
                        )
                        pictureView.setImageBitmap(resource)

                    } else if (bitmapWidth > horizontalWidthPixel) {
                        pictureView.layoutParams = getConstraintLayoutParams(
                            BaseApplication.context().resources.getDimension(
                                R.dimen.picture_horizontal_max_layout_width
                            ).toInt(),
                            BaseApplication.context().resources.getDimension(
                                R.dimen.picture_horizontal_max_layout_height
                            ).toInt()
                        )
                        pictureView.setImageBitmap(resource)

                    } else if (bitmapHeight > verticalHeightPixel) {
                        pictureView.layoutParams = getConstraintLayoutParams(
                            BaseApplication.context().resources.getDimension(
                                R.dimen.picture_vertical_max_layout_width
                            ).toInt(),
                            BaseApplication.context().resources.getDimension(
                                R.dimen.picture_vertical_max_layout_height
                            ).toInt()
                        )
                        pictureView.setImageBitmap(resource)
                    }
                }

                // The view drops the bitmap when the load is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                    pictureView.setImageDrawable(placeholder)
                }
            })
    }

    /**
     * This runs on every bind. The long-click listener replaces the previous one, while clicks()
     * adds a new subscription each time.
     */
    @SuppressLint("CheckResult")
    fun setData(data: ChatMessageWithAddressBookBean) {
        setAvatar(data)
        setPictureContent(data)
        setDateFormat(data)

        pictureView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                // Returning true consumes the long press, so no ordinary click follows it.
                chatRoomListener.onChatRoomLongClick(
                    adapterPosition,
                    "image",
                    false,
                    pictureView,
                    BaseApplication.context().resources.getString(R.string.chat_list_image)
                )
                return true
            }
        })

        // throttleFirst passes only the first tap in any 500 ms window, so a double tap opens the
        // picture once.
        pictureView.clicks().throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // adapterPosition is read at tap time, so it reflects the current position; it is
                // -1 if the holder is no longer bound to an item.
                chatRoomListener.onChatRoomPictureClick(adapterPosition)
            }

        // A null senderName leaves the nickname empty.
        nicknameView.text = data.chatMessageRoomBean?.senderName
    }
}
