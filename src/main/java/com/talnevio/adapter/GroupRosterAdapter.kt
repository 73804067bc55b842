/*
 * Shows group members in a RecyclerView, each bound through GroupRosterViewHolder with the shared
 * click listener. add keeps the list ordered by nicknameFirstWordPinyin. addRosterCheckedVisible
 * appends unsorted and marks whether the member's id appears in a given id list. setCheckedVisible
 * rebuilds every bean to apply one checkVisible value to members, except those with role "A" or
 * "C". Every change refreshes the whole list.
 */
package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talnevio.R
import com.talnevio.adapter.viewholder.GroupRosterViewHolder
import com.talnevio.bean.GroupRosterBean
import com.talnevio.listener.OnGroupRosterClickListener

class GroupRosterAdapter(private val context: Context,
                         private val listener : OnGroupRosterClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var rosterList = ArrayList<GroupRosterBean>()

    fun add(groupRoster : GroupRosterBean){
        rosterList.add(groupRoster)
        // One item needs no sort. With two or more, the whole list is sorted again on each add, so
        // the new member lands at its ordered position.
        if (rosterList.size > 1){
            rosterList.sortBy { it.nicknameFirstWordPinyin }//按照首字母进行排序
        }
        // Sorting can move any row, so a single-item insert notification would not describe the
        // change; a full refresh does.
        notifyDataSetChanged()
    }

    /**
     * Copies the member into a new bean with checkVisible 0, then sets it to 8 if its id appears
     * anywhere in groupList. With groupList [3, 7], id 7 yields 8 and id 5 yields 0. Duplicates in
     * groupList change nothing.
     */
    fun addRosterCheckedVisible(groupRoster : GroupRosterBean, groupList : ArrayList<Int>){
        val bean = GroupRosterBean()
        bean.id = groupRoster.id
        bean.avatarToken = groupRoster.avatarToken
        bean.avatarUrl = groupRoster.avatarUrl
        bean.nickname = groupRoster.nickname
        bean.isChecked = groupRoster.isChecked
        bean.role = groupRoster.role
        bean.checkVisible = 0
        for (i in groupList){
            if (i == bean.id){
                bean.checkVisible = 8
            }
        }
        rosterList.add(bean)
        notifyDataSetChanged()
    }

    val groupRosterList: List<GroupRosterBean>
        get() = rosterList

    fun removeAll(){
        rosterList = ArrayList()
        notifyDataSetChanged()
    }

    fun setCheckedVisible(visible: Int){
        for (i in 0 until rosterList.size){
            val bean = GroupRosterBean()
            bean.id = rosterList[i].id
            bean.avatarToken = rosterList[i].avatarToken
            bean.avatarUrl = rosterList[i].avatarUrl
            bean.nickname = rosterList[i].nickname
            bean.isChecked = rosterList[i].isChecked
            bean.role = rosterList[i].role
            // Rows with role "A" or "C" always get 8 whatever visible is passed; every other role
            // takes the passed value.
            if ("A" != rosterList[i].role && "C" != rosterList[i].role){
                bean.checkVisible = visible
            } else {
                bean.checkVisible = 8
            }
            rosterList[i] = bean
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rosterList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = rosterList[position]
        if (holder is GroupRosterViewHolder) {
            holder.setData(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_group_roster, parent, false)
        return GroupRosterViewHolder(view, listener)
    }
}
