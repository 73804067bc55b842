/*
 * Holds the avatar, name and people-count views of one saved-group row, looked up once when the
 * holder is built so that binding code can set them directly.
 */
package com.talnevio.adapter.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R

class SaveGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivRsgAvatar: AppCompatImageView = itemView.findViewById(R.id.ivRsgAvatar)
    val tvRsgName: MaterialTextView = itemView.findViewById(R.id.tvRsgName)
    val tvRsgNamePeople: MaterialTextView = itemView.findViewById(R.id.tvRsgNamePeople)
}
