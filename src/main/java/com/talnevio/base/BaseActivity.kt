package com.talnevio.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.util.CommonUtils
import com.talnevio.logic.LanguageManager
import com.talnevio.logic.SocketManager
import io.reactivex.ObservableTransformer
import okhttp3.WebSocketListener

/**
 * Every screen shows the chosen language and takes the socket's replies while it is in front.
 */
open class BaseActivity : AppCompatActivity() {

    val context: Context get() = this

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.instance.setLocale(newBase))
    }

    /** Replies the socket does not handle itself go to this screen's listener from now on. */
    fun changeSocketListener(listener: WebSocketListener) {
        SocketManager.instance.changeListener(listener)
    }

    fun <T> observeMainSkip(skipCount: Long) =
        ObservableTransformer<T, T> { CommonUtils.observeMainSkip(it, skipCount) }
}
