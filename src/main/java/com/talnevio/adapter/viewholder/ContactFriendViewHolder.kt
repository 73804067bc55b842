/*
 * Binds one contact into a BaseViewHolder row. The avatar is loaded with Glide from the contact's
 * avatar url, and the nickname is set as the displayed name. When the avatar has a token, it is
 * sent as a "token" request header with the image request. The content layout is the only click
 * target, and long clicks are not registered.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.base.BaseConstants
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.logic.Lcg
import java.util.ArrayList

//========================================================================================================================
class ContactFriendViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
	//--------------------------------------------------------------------------------------------------------------------
	private val clVcfContent:ConstraintLayout = itemView.findViewById(R.id.clVcfContent)
	private val ivVcfAvatar:AppCompatImageView = itemView.findViewById(R.id.ivVcfAvatar)
	private val tvVcfName:MaterialTextView = itemView.findViewById(R.id.tvVcfName)
	//--------------------------------------------------------------------------------------------------------------------
	override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
		// Any other data type returns before the views are touched, so a recycled row keeps its
		// old avatar and name.
		val addressBookRoomBean:AddressBookRoomBean = data as? AddressBookRoomBean ?: return
		Lcg.d(context.packageName,"data: $addressBookRoomBean")
		val avatarUrl = addressBookRoomBean.avatar?.url
		val avatarToken = addressBookRoomBean.avatar?.token
		val headersBuilder = LazyHeaders.Builder()
		// The header builder is always created, so without a token the request simply carries no
		// extra header.
		if (avatarToken != null) headersBuilder.addHeader("token",avatarToken)
		// A null or empty url makes Glide load null, so the error placeholder replaces the
		// previous row's picture. The same placeholder covers failed loads. Images cross-fade in
		// and are cropped with a corner radius of 10 dp, which convertDpToPixel turns into pixels
		// for this context.
		Glide.with(context).load(if (avatarUrl.isNullOrEmpty()) null else GlideUrl(avatarUrl,headersBuilder.build())).error(R.drawable.default_user_head_picture_cccccc).transition(DrawableTransitionOptions.withCrossFade()).transform(RoundedCorners(BaseConstants.density.convertDpToPixel(10,context).toInt())).into(ivVcfAvatar)
		tvVcfName.text = addressBookRoomBean.nickname
	}
	//--------------------------------------------------------------------------------------------------------------------
	override fun getClickViews(): ArrayList<View>? {
		val arrayList = ArrayList<View>()
		arrayList.add(clVcfContent)
		return arrayList
	}
	//--------------------------------------------------------------------------------------------------------------------
	override fun getLongClickViews(): ArrayList<View>? {
		// An empty list, not null, is returned, so no view gets a long-click listener.
		return ArrayList()
	}
	//--------------------------------------------------------------------------------------------------------------------
}
