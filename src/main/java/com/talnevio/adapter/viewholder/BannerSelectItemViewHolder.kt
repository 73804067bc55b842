/*
 * Shows one banner entry's name in a selectable list row, using BaseViewHolder's bind and
 * click-view hooks. bindViewData fills in the name and makes the divider view visible.
 * bindFinalItem hides that divider for any position except 0. Because bindViewData resets the
 * divider, a recycled row does not keep it hidden. The content layout is the only click target,
 * and no views take long clicks.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.PlatformBannerInfo
import com.talnevio.logic.Lcg
import java.util.ArrayList

//========================================================================================================================
class BannerSelectItemViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
	//--------------------------------------------------------------------------------------------------------------------
	private val contentLayout:ConstraintLayout = itemView.findViewById(R.id.clVbiContent)
	private val nameView:MaterialTextView = itemView.findViewById(R.id.tvVbiName)
	private val intervalView:View = itemView.findViewById(R.id.vVbiInterval)
	//--------------------------------------------------------------------------------------------------------------------
	override fun bindFinalItem(context: Context, data:Any, itemPosition: Int) {
		// At position 0 the divider is left as it is, so a list with a single entry keeps it
		// visible.
		if (0 != itemPosition) {
			intervalView.visibility = View.INVISIBLE
		}
	}
	//====================================================================================================================
	override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
		// Data that is not a PlatformBannerInfo ends the bind early, which leaves the name and
		// divider from the row's previous use.
		val bannerInfo:PlatformBannerInfo = data as? PlatformBannerInfo ?: return
		Lcg.d(context.packageName,"data: $bannerInfo")
		nameView.text = bannerInfo.name
		// This is reset on every bind because bindFinalItem may have hidden it while this view
		// showed another row.
		intervalView.visibility = View.VISIBLE
	}
	//--------------------------------------------------------------------------------------------------------------------
	override fun getClickViews(): ArrayList<View>? {
		val arrayList = ArrayList<View>()
		arrayList.add(contentLayout)
		return arrayList
	}
	//--------------------------------------------------------------------------------------------------------------------
	override fun getLongClickViews(): ArrayList<View>? {
		// An empty list rather than null is returned, so the row has no long-click target.
		return ArrayList()
	}
	//--------------------------------------------------------------------------------------------------------------------
}
