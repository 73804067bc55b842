package com.talnevio.base

import android.app.Application
import android.content.Context

/**
 * The application: holds the context that managers and screens read resources and preferences
 * from.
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
    }
}
