/*
 * Holds the country name text view, the dial code text view and the click button of one country
 * code row, looked up once when the holder is created so binding avoids repeated findViewById
 * calls.
 */
package com.talnevio.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R

class CountryCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvRccCountry: MaterialTextView = itemView.findViewById(R.id.tvRccCountry)
    val tvRccCode: MaterialTextView = itemView.findViewById(R.id.tvRccCode)
    val bRccCountryCodeClick: MaterialButton = itemView.findViewById(R.id.bRccCountryCodeClick)
}
