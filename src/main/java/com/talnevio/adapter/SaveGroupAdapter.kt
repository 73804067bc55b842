/*
 * Displays saved groups; each row shows the group avatar, its name and its member count in
 * parentheses. Items can be appended one at a time with a single-row insert, or swapped whole by
 * addArrayList with a full refresh. setGroupListRoomList also swaps the list but sends no
 * notification, so the caller must trigger a refresh itself. On each bind, clicks on the row
 * become an Rx stream that reports to the item listener.
 */
package com.talnevio.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.viewholder.SaveGroupViewHolder
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.logic.PictureManager

import java.util.concurrent.TimeUnit

class SaveGroupAdapter(private val context: Context,
                       private val itemListener : OnAdapterItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var groupList : MutableList<GroupListRoomBean> = ArrayList()

    /**
     * Returns the live backing list, not a copy.
     */
    val groupListRoomList get() = groupList

    fun setGroupListRoomList(groupListRoomList: MutableList<GroupListRoomBean>){
        this.groupList = groupListRoomList
    }

    private fun showAvatar(avatarUrl: String, avatarToken: String, holder : SaveGroupViewHolder) {
        PictureManager(context).setGroupAvatar(avatarUrl, avatarToken, holder.ivRsgAvatar)
    }

    fun add(groupListRoomBean : GroupListRoomBean){
        groupList.add(groupListRoomBean)
        notifyItemInserted(groupList.size - 1)
    }

    fun addArrayList(groupListRoomList: List<GroupListRoomBean>){
        groupList = groupListRoomList as MutableList<GroupListRoomBean>
        notifyDataSetChanged()
    }

    fun removeAll(){
        groupList = ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = groupList.size

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = groupList[position]
        if (holder is SaveGroupViewHolder) {
            // If the avatar, its URL or its token is null, an empty string is passed to
            // PictureManager in its place.
            showAvatar(bean.avatar?.url ?: "", bean.avatar?.token ?: "", holder)
            holder.tvRsgName.text = bean.name
            // A numberOfPeople of 12, for example, is shown as "(12)".
            holder.tvRsgNamePeople.text = "(${bean.numberOfPeople})"

            // throttleFirst passes the first click and drops further ones for 500 ms, so a quick
            // double tap reports once. The position captured from this bind is passed as both
            // index arguments.
            holder.itemView.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    itemListener.onItemClick(holder.itemView, position, position)
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_save_group, parent, false)
        return SaveGroupViewHolder(view)
    }
}
