/*
 * Lists candidates for a group transfer, and only the chosen row can carry a value other than 8 in
 * groupTransferChecked. Rows are appended with single-row insert notifications. setChecked
 * rebuilds every bean so the given position gets the passed value and all others get 8, then
 * refreshes the whole list. Each bean is bound by GroupTransferViewHolder, which also receives the
 * click listener.
 */
package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talnevio.R
import com.talnevio.adapter.viewholder.GroupTransferViewHolder
import com.talnevio.bean.GroupTransferBean
import com.talnevio.listener.OnGroupTransferClickListener

class GroupTransferAdapter(private val context: Context,
                           private val listener : OnGroupTransferClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var transfers = ArrayList<GroupTransferBean>()

    private var text = ""

    fun add(groupTransfer : GroupTransferBean){
        transfers.add(groupTransfer)
        notifyItemInserted(transfers.size - 1)
    }

    val groupRosterList: List<GroupTransferBean>
        get() = transfers

    fun removeAll(){
        transfers = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Each new bean copies only id, avatar token, avatar URL and nickname, then gets its
     * groupTransferChecked value. With three rows, setChecked(1, 0) leaves rows 0 and 2 at 8 and
     * row 1 at 0. A position outside 0 until size sets every row to 8.
     */
    fun setChecked(position: Int, visibility: Int){
        for (i in 0 until transfers.size){
            val bean = GroupTransferBean()
            bean.id = transfers[i].id
            bean.avatarToken = transfers[i].avatarToken
            bean.avatarUrl = transfers[i].avatarUrl
            bean.nickname = transfers[i].nickname
            if (position == i){
                bean.groupTransferChecked = visibility
            } else {
                bean.groupTransferChecked = 8
            }
            transfers[i] = bean
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = transfers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = transfers[position]
        if (holder is GroupTransferViewHolder) {
            holder.setData(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_group_transfer, parent, false)
        return GroupTransferViewHolder(view, listener)
    }
}
