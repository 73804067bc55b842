/*
 * Loads avatar images into ImageViews with Glide, sending the given token as a request header, and
 * falls back to a bundled default drawable when the URL or token is unusable. setAvatar and
 * setGroupAvatar check the input with isGlideCanLoading, then pick the network or local path. Both
 * paths need the context from the one-argument constructor; with the no-argument constructor
 * context stays null and every load silently does nothing.
 */
package com.talnevio.logic

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.talnevio.R

class PictureManager {
    constructor() {

    }

    constructor(context: Context?) {
        this.context = context
    }

    companion object {
        /**
         * The literal text "null", treated like a missing value because it can arrive as a string
         * in place of a real URL or token.
         */
        const val NULL_STRING = "null"
    }

    private var context: Context? = null

    /**
     * The same drawable serves as placeholder during loading and as the image on failure.
     */
    private fun internetPictureShow(
        url: String,
        token: String,
        placeholder: Int,
        error: Int,
        imageView: ImageView
    ) {
        context?.let {
            Glide
                .with(it)
                .load(
                    GlideUrl(
                        url,
                        LazyHeaders.Builder().addHeader("token", token).build()
                    )
                )
                .apply(
                    RequestOptions()
                        .placeholder(placeholder)
                        .error(error)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
    }

    private fun locationPictureShow(load: Int, imageView: ImageView) {
        context?.let {
            Glide.with(it).load(load).transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
    }


    /**
     * Example: url "null" with any token fails isUrlCanLoading, so the bundled default is shown
     * and no request is made.
     */
    fun setAvatar(url: String, token: String, imageView: ImageView) {
        if (isGlideCanLoading(url, token))
            internetPictureShow(url, token,
                R.drawable.single_default_ffffff_background_8ebca6,
                R.drawable.single_default_ffffff_background_8ebca6, imageView)
        else
            locationPictureShow(R.drawable.single_default_ffffff_background_8ebca6, imageView)
    }

    fun setGroupAvatar(url: String, token: String, imageView: ImageView) {
        if (isGlideCanLoading(url, token))
            internetPictureShow(url, token, R.drawable.group_default,
                R.drawable.group_default, imageView)
        else
            locationPictureShow(R.drawable.group_default, imageView)
    }

    /**
     * Rejects empty, whitespace-only and the literal "null"; for example "  " and "null" give
     * false, "a.png" gives true.
     */
    fun isUrlCanLoading(url: String): Boolean {
        return !url.isBlank() && NULL_STRING != url
    }

    fun isTokenCanLoading(token: String): Boolean {
        return !token.isBlank() && NULL_STRING != token
    }

    /**
     * Both parts must pass, so a valid URL with a blank token still uses the local default.
     */
    fun isGlideCanLoading(url: String, token: String): Boolean {
        return isUrlCanLoading(url) && isTokenCanLoading(token)
    }
}
