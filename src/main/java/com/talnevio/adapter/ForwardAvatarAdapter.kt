/*
 * Shows forward-target avatars in a RecyclerView, one inflated row per ForwardAvatar. The list is
 * swapped whole by addList or removeAll, and each swap is followed by a full refresh. Every bind
 * loads the row's image through PictureManager, using the bean's URL and token.
 */
package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talnevio.R
import com.talnevio.adapter.viewholder.ForwardAvatarViewHolder
import com.talnevio.bean.ForwardAvatar
import com.talnevio.logic.PictureManager

class ForwardAvatarAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * addList casts and keeps the caller's list itself rather than a copy, so changes the caller
     * makes later appear here only after the next notify.
     */
    private var avatars: MutableList<ForwardAvatar> = ArrayList()

    fun removeAll() {
        avatars = ArrayList()
        notifyDataSetChanged()
    }

    fun addList(forwardAvatarList: List<ForwardAvatar>){
        avatars = forwardAvatarList as MutableList<ForwardAvatar>
        notifyDataSetChanged()
    }

    override fun getItemCount() = avatars.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = avatars[position]
        // Rows come only from onCreateViewHolder, so this check matches every holder the adapter
        // creates.
        if (holder is ForwardAvatarViewHolder) {
            PictureManager(context).setAvatar(bean.avatarUrl, bean.avatarToken, holder.ivRfcAvatar)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_forward_avatar, parent, false)
        return ForwardAvatarViewHolder(view)
    }
}
