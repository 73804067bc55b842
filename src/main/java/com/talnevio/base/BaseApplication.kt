package com.talnevio.base

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import com.igexin.sdk.PushManager
import com.talnevio.logic.PushIntentService
import com.talnevio.listener.SocketOnCloseListener
import com.talnevio.logic.LanguageManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.SocketStatusCodeTextManager
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.SignInActivity
import java.util.Locale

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

    /** The resources in the language last chosen, with that language. */
    private var localeResources: Pair<Locale, Resources>? = null

    /**
     * The texts that screens and managers read through context() take the language the app has
     * chosen (LanguageManager), as the activities' own do, also once it has been switched.
     */
    override fun getResources(): Resources {
        val locale = LanguageManager.instance.getLanguage(baseContext)
        val resources = localeResources?.takeIf { it.first == locale } ?: (locale to createConfigurationContext(
            Configuration(baseContext.resources.configuration).apply { setLocale(locale) }).resources)
        localeResources = resources
        return resources.second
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
