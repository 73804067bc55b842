/*
 * Feeds a RecyclerView list of address book entries in which at most one row shows its check mark.
 * A visibility list, kept parallel to the entry list, holds View.VISIBLE or View.GONE for each
 * row. addList resets it, setChecked rewrites it, and binding copies it onto each row's check
 * view. Clicks on a row's radio button or check box are passed to the listener by position.
 */
package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talnevio.R
import com.talnevio.adapter.viewholder.AddressBookViewHolder
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.listener.OnChatCreateClickListener

class AddressBookAdapter(
    private val context: Context,
    private val listener: OnChatCreateClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list passed to addList is held directly here, not copied.
     */
    var addressBookRoomList: MutableList<AddressBookRoomBean> = ArrayList<AddressBookRoomBean>()
    /**
     * One entry per row, indexed like addressBookRoomList, giving the visibility of that row's
     * check mark.
     */
    var visibilityList: MutableList<Int> = mutableListOf<Int>()
    /**
     * Starts every row unchecked, so three entries give [GONE, GONE, GONE] before the full redraw.
     */
    fun addList(addressBookRoomList: List<AddressBookRoomBean>) {
        this.addressBookRoomList = addressBookRoomList as MutableList<AddressBookRoomBean>
        visibilityList.clear()
        for (list in addressBookRoomList) {
            visibilityList.add(View.GONE)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return addressBookRoomList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val addressBookModel: AddressBookRoomBean = addressBookRoomList[position]
        var radioChecked = visibilityList[position]
        if (holder is AddressBookViewHolder) {
            holder.setData(addressBookModel)
            holder.ivRabRadioButtonCheck.visibility = radioChecked
            holder.ivRabRadioButton.setOnClickListener {
                // Sends the check mark's current visibility, so the listener can tell whether this
                // row was already checked.
                listener.onRadioButtonCheck(position, holder.ivRabRadioButtonCheck.visibility)
            }
            holder.ivRabCheckBox.setOnClickListener {
                listener.onCheckBoxCheck(position)
            }
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_address_book, parent, false)
        return AddressBookViewHolder(view)
    }

    /**
     * Empties the rows and redraws; visibilityList stays as it is until the next addList.
     */
    fun removeAll() {
        addressBookRoomList = ArrayList<AddressBookRoomBean>()
        notifyDataSetChanged()
    }

    /**
     * Makes position the single checked row: with four rows and position 2 the list becomes [GONE,
     * GONE, VISIBLE, GONE]. A position outside the range leaves every row unchecked.
     */
    fun setChecked(position: Int, visibility: Int) {
        val count = visibilityList.size
        for (index in 0 until count) {
            if (position == index) {
                visibilityList[index] = View.VISIBLE
            } else {
                visibilityList[index] = View.GONE
            }
        }
        notifyDataSetChanged()
    }

}
