/*
 * Shows country names with their dial codes in a RecyclerView and reports the chosen pair to a
 * listener. Rows are appended one at a time through add. Each bind fills one CountryCodeViewHolder
 * and hooks its button clicks, and a click calls whichever listener setOnCountryCodeListener last
 * stored.
 */
package com.talnevio.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.CountryCodeBean
import com.talnevio.listener.CountryCodeListener
import java.util.concurrent.TimeUnit

class CountryCodeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var countryCodes = mutableListOf<CountryCodeBean>()
    private var listener: CountryCodeListener? = null

    fun add(countryCode: CountryCodeBean) {
        // Appending and then notifying only the last index leaves existing rows untouched.
        countryCodes.add(countryCode)
        notifyItemInserted(countryCodes.size - 1)
    }

    override fun getItemCount() = countryCodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_country_code, parent, false)
        return CountryCodeViewHolder(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val countryCodeBean = countryCodes[position]
        if (holder is CountryCodeViewHolder) {
            holder.tvRccCountry.text = countryCodeBean.country
            // The code is formatted through the plus_country_code string resource, using the
            // application context rather than the adapter's.
            holder.tvRccCode.text = BaseApplication.context().getString(R.string.plus_country_code, countryCodeBean.code)
            // throttleFirst passes the first click and drops others for the next 500 ms, so a
            // quick double tap reports once; while no listener is set, clicks are ignored.
            holder.bRccCountryCodeClick.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    listener?.onAdapterClick(countryCodeBean.country, countryCodeBean.code)
                }
        }
    }

    fun setOnCountryCodeListener(listener: CountryCodeListener) {
        this.listener = listener
    }
}
