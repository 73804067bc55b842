/*
 * Binds one address-book entry into a list row. It loads the avatar through PictureManager, shows
 * the nickname, and picks which selection widget is visible from the current account type. setData
 * is the single entry point and sets all three selection icons' visibility on every bind, so a
 * recycled row never keeps the previous layout. The three selection views are public so code
 * outside the holder can change them after binding.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.logic.PictureManager
import com.talnevio.logic.UserManager

//========================================================================================================================
class AddressBookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	//--------------------------------------------------------------------------------------------------------------------
	private var ivRabAvatar:AppCompatImageView = itemView.findViewById(R.id.ivRabAvatar)
	private var tvRabNickname:MaterialTextView = itemView.findViewById(R.id.tvRabNickname)
	var ivRabCheckBox:AppCompatImageView = itemView.findViewById(R.id.ivRabCheckBox)
	var ivRabRadioButton:AppCompatImageView = itemView.findViewById(R.id.ivRabRadioButton)
	var ivRabRadioButtonCheck:AppCompatImageView = itemView.findViewById(R.id.ivRabRadioButtonCheck)
	//--------------------------------------------------------------------------------------------------------------------
	private fun setAvatar(data:AddressBookRoomBean) {
		val context = itemView.context
		// A new PictureManager is built from the row's context on every bind, and no instance is
		// kept between binds.
		val pictureManger = PictureManager(context)
		// A missing avatar, url or token is passed as an empty string rather than skipped, so the
		// load call still runs for rows without a picture.
		pictureManger.setAvatar(data.avatar?.url ?: "",data.avatar?.token ?: "",ivRabAvatar)
	}
	//--------------------------------------------------------------------------------------------------------------------
	fun setData(data: AddressBookRoomBean) {
		setAvatar(data)
		tvRabNickname.text = data.nickname
		// Account type "A" shows the checkbox, and any other value shows the radio button. The
		// checked radio image is hidden in both branches.
		when (UserManager.getInstance().accountType) {
			"A" -> {
				ivRabCheckBox.visibility = View.VISIBLE
				ivRabRadioButton.visibility = View.GONE
				ivRabRadioButtonCheck.visibility = View.GONE
			}
			else -> {
				ivRabCheckBox.visibility = View.GONE
				ivRabRadioButton.visibility = View.VISIBLE
				ivRabRadioButtonCheck.visibility = View.GONE
			}
		}
		// The checkbox image is set even when the checkbox is hidden, so it is already correct if
		// its visibility is changed later.
		if (data.isChecked) {
			ivRabCheckBox.setImageResource(R.drawable.arrow_down_ffffff_background_04a99d)
		} else {
			ivRabCheckBox.setImageResource(R.drawable.rounded_hollow_04a99d)
		}
	}
	//--------------------------------------------------------------------------------------------------------------------
}
