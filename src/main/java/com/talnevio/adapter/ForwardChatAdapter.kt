/*
 * Holds the chats chosen as forward targets and renders each one through ForwardChatViewHolder,
 * which also gets the click listener. Items are appended one at a time with a single-row insert
 * notification. removeAll swaps in a new empty list and refreshes everything. The list is exposed
 * both by getForwardChatList and by the forwardChatList property, and both return the live backing
 * list.
 */
package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talnevio.R
import com.talnevio.adapter.viewholder.ForwardChatViewHolder
import com.talnevio.bean.ForwardChatBean
import com.talnevio.listener.OnGroupRosterClickListener

class ForwardChatAdapter(private val context: Context,
                         private val listener : OnGroupRosterClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var chats = ArrayList<ForwardChatBean>()

    fun add(groupRoster : ForwardChatBean){
        chats.add(groupRoster)
        // The new item is always last, so size - 1 is its index; after the third add, for example,
        // it is 2.
        notifyItemInserted(chats.size - 1)
    }

    fun getForwardChatList(): List<ForwardChatBean> {
        return chats
    }

    val forwardChatList: List<ForwardChatBean>
        @JvmName("forwardChatList") get() = chats

    fun removeAll(){
        chats = ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = chats.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = chats[position]
        if (holder is ForwardChatViewHolder) {
            holder.setData(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_forward_chat, parent, false)
        return ForwardChatViewHolder(view, listener)
    }
}
