/*
 * Registers two data-binding attributes, imageUri and imageUrl, for AppCompatImageView. They load
 * a Drawable or a URL string into the view through Glide, with the request tied to the view's own
 * context.
 */
package com.talnevio.adapter

import android.graphics.drawable.Drawable

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide

import kotlin.jvm.JvmStatic

object ImageBindingAdapter {

    @JvmStatic
    @BindingAdapter("imageUri")
    fun setImageUri(imageView: AppCompatImageView, uri: Drawable) {
        Glide.with(imageView.context).load(uri).into(imageView)
    }

    @JvmStatic
    @BindingAdapter("imageUrl")
    fun setImageUrl(imageView: AppCompatImageView, url: String) {
        Glide.with(imageView.context).load(url).into(imageView)
    }
}
