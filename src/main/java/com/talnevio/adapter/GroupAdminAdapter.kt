/*
 * Lists group members for admin selection, binding each GroupAdminBean through
 * GroupAdminViewHolder with the shared click listener. Members are appended one by one.
 * setCheckedVisible rebuilds every bean to switch all rows between two display states at once,
 * then refreshes the whole list. groupRosterList exposes the same backing list the adapter edits,
 * typed as read-only.
 */
package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talnevio.R
import com.talnevio.adapter.viewholder.GroupAdminViewHolder
import com.talnevio.bean.GroupAdminBean
import com.talnevio.listener.OnGroupAdminClickListener

class GroupAdminAdapter(private val context: Context,
                        private val listener : OnGroupAdminClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var admins = ArrayList<GroupAdminBean>()

    fun add(groupRoster : GroupAdminBean){
        admins.add(groupRoster)
        // The appended item is always last, so size - 1 is its index.
        notifyItemInserted(admins.size - 1)
    }

    val groupRosterList: List<GroupAdminBean>
        get() = admins

    fun removeAll(){
        admins = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Each row is replaced by a new bean that carries over only id, avatar token, avatar URL,
     * nickname and isGroupManagerChecked. With visible 0, the text field gets 8 and the check
     * field gets 0. Any other value, such as 8, gives the text field 0 and the check field 8, so
     * the two fields always hold the swapped pair.
     */
    fun setCheckedVisible(visible: Int){
        for (i in 0 until admins.size){
            val bean = GroupAdminBean()
            bean.id = admins[i].id
            bean.avatarToken = admins[i].avatarToken
            bean.avatarUrl = admins[i].avatarUrl
            bean.nickname = admins[i].nickname
            bean.isGroupManagerChecked = admins[i].isGroupManagerChecked

            if (visible == 0){
                bean.groupManagerTextVisible = 8
                bean.groupManagerCheckVisible = 0
            } else {
                bean.groupManagerTextVisible = 0
                bean.groupManagerCheckVisible = 8
            }
            admins[i] = bean
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = admins.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = admins[position]
        if (holder is GroupAdminViewHolder) {
            holder.setData(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_group_admin, parent, false)
        return GroupAdminViewHolder(view, listener)
    }
}
