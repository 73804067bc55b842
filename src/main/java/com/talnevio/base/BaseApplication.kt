package com.talnevio.base

import android.app.Application
import android.content.Context
import android.content.Intent
import com.igexin.sdk.PushManager
import com.talnevio.logic.PushIntentService
import com.talnevio.listener.SocketOnCloseListener
import com.talnevio.logic.SocketManager
import com.talnevio.logic.SocketStatusCodeTextManager
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.SignInActivity

/**
 * The application: holds the context that managers and screens read resources and preferences
 * from, registers the push SDK's receiving service, and goes back to the sign-in screen when the
 * server ends the session.
 */
class BaseApplication : Application() {

    companion object {
        lateinit var instance: BaseApplication
            private set

        val context: Context get() = instance

        fun context(): Context = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        SocketManager.instance.socketOnCloseListener = socketOnCloseListener
        PushManager.getInstance().registerPushIntentService(this, PushIntentService::class.java)
    }

    /**
     * Both ends of a session forget the stored sign-in, so the next connection does not sign in
     * again by itself, and start the sign-in screen as a new task.
     */
    private val socketOnCloseListener = object : SocketOnCloseListener() {
        override fun logoutSuccess() {
            clearSignIn()
            startActivity(signInIntent())
        }

        /** Signed in on another device: the socket stays closed, so it connects anew. */
        override fun repeatLogin(eventCode: String, statusCode: String) {
            clearSignIn()
            SocketManager.instance.startInitialSocketConnect()
            startActivity(signInIntent().putExtra("repeatLogin",
                SocketStatusCodeTextManager.instance.getText(eventCode, statusCode)))
        }
    }

    private fun clearSignIn() {
        UserManager.instance.removeSharedPreferences()
        UserManager.instance.lastLoginMode = ""
    }

    private fun signInIntent() = Intent(this, SignInActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}
