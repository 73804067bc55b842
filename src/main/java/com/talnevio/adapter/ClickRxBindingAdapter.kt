/*
 * Data binding adapter for the rxClick attribute that forwards each click emission from a view to
 * an OnClickListener.
 */
package com.talnevio.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.BindingAdapter
import com.jakewharton.rxbinding3.view.clicks
import kotlin.jvm.JvmStatic

object ClickRxBindingAdapter {
    @SuppressLint("CheckResult")
    @JvmStatic
    @BindingAdapter("rxClick")
    fun setRxClick(view: View, listener: View.OnClickListener) {
        // No throttling is applied here, so every click reaches the listener.
        view.clicks()
            .subscribe { listener.onClick(view) }
    }
}
