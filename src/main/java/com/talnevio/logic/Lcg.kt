package com.talnevio.logic

import android.util.Log

/**
 * The app's logger: every line goes to logcat under one tag, or the caller's.
 */
object Lcg {
    private const val TAG = "Lcg"

    @JvmStatic
    fun d(message: String?) = d(TAG, message)

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun i(message: String?) = i(TAG, message)

    @JvmStatic
    fun i(tag: String?, message: String?) {
        Log.i(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun e(message: String?) = e(TAG, message)

    @JvmStatic
    fun e(tag: String?, message: String?) {
        Log.e(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun v(message: String?) {
        Log.v(TAG, message.toString())
    }

    @JvmStatic
    fun w(message: String?) {
        Log.w(TAG, message.toString())
    }

    /** Logs what goes to and comes from the server. */
    @JvmStatic
    fun api(tag: String?, message: String?) {
        Log.d("$TAG-api", "$tag: $message")
    }
}
