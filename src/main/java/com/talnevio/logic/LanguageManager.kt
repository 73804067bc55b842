/*
 * Saves the chosen UI language in the "qplus_messenger" shared preferences under "language" and
 * applies a Locale to a Context. setNewLocal saves and then applies; setLocale reads the saved
 * value and applies it. Callers must use the returned Context, because on API 17 and later it is a
 * new configuration context. Saved values are "<language>-CHT" or "<language>-CHS", and
 * getLanguage maps them back to Traditional or Simplified Chinese only.
 */
package com.talnevio.logic

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

import java.util.Locale

/**
 * 语言管理者设置
 */
class LanguageManager {

    companion object {
        @JvmField
        val instance =
            LanguageManagerHolder.getLanguageManagerHolder()

        fun getInstance() = instance
    }

    object LanguageManagerHolder {
        fun getLanguageManagerHolder(): LanguageManager {
            return LanguageManagerHolder.instance
        }

        val instance = LanguageManager()
    }

    /**
     * 该方法用于设置应用默认的语言
     */
    fun setLocale(context: Context): Context {
        return updateResources(context, getLanguage(context))
    }

    fun setNewLocal(
        context: Context,
        locale: Locale
    ): Context {
        persistLanguage(context, locale)
        return updateResources(context, locale)
    }

    /**
     * 该方法用于更新应用显示的语言
     */
    @SuppressLint("ObsoleteSdkInt")
    fun updateResources(
        context: Context,
        locale: Locale
    ): Context {
        val resources = context.resources
        val dm = resources.displayMetrics
        val config = resources.configuration
        // Also changes the JVM-wide default Locale, affecting formatting outside this Context.
        Locale.setDefault(locale)

        // On API 17+ the change lives only in the returned context; older versions update the
        // shared Resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale)
            config.setLayoutDirection(locale)
            val updateContext = context.createConfigurationContext(config)

            return updateContext
        }
        resources.updateConfiguration(config, dm)
        return context
    }

    /**
     * 该方法用于保存上次选择的语言
     */
    @SuppressLint("CommitPrefEdits")
    fun persistLanguage(
        context: Context,
        locale: Locale
    ) {
        val enabledInputMethodListView =
            context.getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE).edit()

        var countryLanguage = "${locale.language}-"
        // Example: Locale("zh","TW") is saved as "zh-CHT", and Locale.ENGLISH (empty country) is
        // saved as "en-CHS".
        countryLanguage += if (locale.country == "TW") "CHT" else "CHS"

        val isSaveSucess =
            enabledInputMethodListView.putString(
                "language",
                countryLanguage
            ).commit()
        Lcg.d(context.packageName, "isSaveSucess:$isSaveSucess")
    }

    /**
     * 该方法用于获取上次选择的语言
     */
    fun getLanguage(
        context: Context
    ): Locale {
        val enabledInputMethodListView =
            context.getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE)
        // Falls back to "zh-CHT" when nothing has been saved. A stored value without a hyphen
        // would make the [1] index below throw.
        val savedLanguage = enabledInputMethodListView.getString("language", "zh-CHT")!!
        val countryLanguage =
            savedLanguage.split("-")[0]
        val countryCode =
            savedLanguage.split("-")[1]
        // Only "zh" with "CHT" gives Traditional Chinese; every other saved value, such as
        // "en-CHS", gives Simplified Chinese.
        val languageLocale = if (countryLanguage == "zh" && countryCode == "CHT") {
            Locale.TRADITIONAL_CHINESE
        } else {
            Locale.SIMPLIFIED_CHINESE
        }
        return languageLocale
    }
}
