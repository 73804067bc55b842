/*
 * Backs a row in the contact list that shows no per-item content, so binding only checks that the
 * data is a ContactNewFriend and logs it. The content layout is returned as the click target, so
 * the row's behaviour comes from the click handling wired to it. No views are set up for long
 * clicks.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.talnevio.R
import com.talnevio.bean.viewholderbean.ContactNewFriend
import com.talnevio.logic.Lcg
import java.util.ArrayList

//========================================================================================================================
class ContactSystemGroupViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
	//--------------------------------------------------------------------------------------------------------------------
	private val clVcsgfContent:ConstraintLayout = itemView.findViewById(R.id.clVcsgfContent)
	//--------------------------------------------------------------------------------------------------------------------
	override fun bindViewData(context: Context,data:Any,itemPosition:Int) {
		// Other data types end the bind at once. Since no view is changed in either case, this
		// check only decides whether the log line is written.
		val contactNewFriend: ContactNewFriend = data as? ContactNewFriend ?: return
		Lcg.d(context.packageName, "data: $contactNewFriend")
	}
	//--------------------------------------------------------------------------------------------------------------------
	override fun getClickViews(): ArrayList<View>? {
		val arrayList = ArrayList<View>()
		arrayList.add(clVcsgfContent)
		return arrayList
	}
	/**
	 * An empty list, not null, is returned, so the row registers no long-click targets.
	 */
	override fun getLongClickViews(): ArrayList<View>? {
		return ArrayList()
	}
	//--------------------------------------------------------------------------------------------------------------------
}
