/*
 * Keeps the signed-in user's profile, settings and keys in one shared UserManager and mirrors most
 * of them into a private SharedPreferences file. Each persisted property writes its value under
 * its own key as soon as it is assigned. Fields start at their defaults until reloadUserData
 * copies the stored values back in. A few properties skip the backing field and read preferences
 * on every access, and uuid and language create and save a default on their first read.
 * removeSharedPreferences clears the account keys on disk only.
 */
package com.talnevio.logic

import android.content.Context
import android.content.SharedPreferences
import com.igexin.sdk.PushManager
import com.talnevio.base.BaseApplication
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.util.Locale
import java.util.UUID

@Suppress("DEPRECATION")
class UserManager {
    /**
     * Public holder of the single instance; the companion re-exposes the same object, so both
     * getInstance functions return it.
     */
    object UserSessionHolder {
        @JvmField
        val instance = UserManager()

        fun getInstance() = instance
    }

    companion object {
        @JvmField
        val instance: UserManager = UserSessionHolder.instance

        fun getInstance() = instance
    }

    /**
     * Opened when the instance is created, so BaseApplication.context() must be usable before the
     * first access to instance.
     */
    private val sharedPreferences = BaseApplication.context().getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE)

    var shaKey: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("shaKey", field)
        }

    /**
     * Stored under "value", and appIdModify under "modify"; disk keys do not follow property
     * names, so reloadUserData and removeSharedPreferences must use these same strings.
     */
    var appIdValue: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("value", field)
        }

    var appIdModify: Boolean = false
        set(value) {
            field = value
            sharedPreferencesPutBoolean("modify", field)
        }

    var password: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("password", field)
        }

    /**
     * The JVM getter is renamed to memberIdValue so it does not clash with the explicit
     * getMemberId below.
     */
    @get:JvmName("memberIdValue")
    var memberId: Long = 0
        set(value) {
            field = value
            sharedPreferences.edit().putLong("memberID", field).apply()
        }

    fun getMemberId() = memberId

    var nickname: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("nickname", field)
        }

    var gender: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("gender", field)
        }

    var avatarUrl: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("url", field)
        }

    var avatarToken: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("token", field)
        }

    /**
     * Saved as a Float, so a reloaded wallet carries float precision: 0.1 comes back as about
     * 0.10000000149.
     */
    var wallet: Double = 0.0
        set(value) {
            field = value
            sharedPreferencesPutDouble("wallet", field)
        }

    var phone: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("phone", field)
        }

    var countryCode: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("countryCode", field)
        }

    var accountType: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("type", field)
        }

    var invitationCode: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("inviteCode", field)
        }

    var aesKey: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("AESKey", field)
        }

    var isFirstOpen: Boolean = true
        set(value) {
            field = value
            sharedPreferencesPutBoolean("firstOpen", field)
        }

    var lastLoginMode: String = ""
        set(value) {
            field = value
            sharedPreferencesPutString("lastLoginMode", field)
        }

    /**
     * The RSA keys live only in memory and are neither saved nor reloaded.
     */
    var rsaPublicKey: RSAPublicKey? = null

    var rsaPrivateKey: RSAPrivateKey? = null

    var isNotificationChannelOpen: Boolean = false
        set(value) {
            field = value
            sharedPreferencesPutBoolean("notificationChannel", field)
        }

    /**
     * The getter reads the preference on every access instead of the backing field, and so do the
     * three properties below.
     */
    var appIsActive: Boolean = false
        get() = sharedPreferences.getBoolean("appIsActive", false)
        set(value) {
            field = value
            sharedPreferencesPutBoolean("appIsActive", field)
        }

    /**
     * The getter defaults to true when the key is absent, so the false initializer is never what
     * callers see; notificationOption behaves the same.
     */
    var notificationInfoDisplay: Boolean = false
        get() = sharedPreferences.getBoolean("notificationInfoDisplay", true)
        set(value) {
            field = value
            sharedPreferencesPutBoolean("notificationInfoDisplay", field)
        }

    var notificationOption: Boolean = false
        get() = sharedPreferences.getBoolean("notificationOption", true)
        set(value) {
            field = value
            sharedPreferencesPutBoolean("notificationOption", field)
        }

    var notReadChatMessage: Int = 0
        get() = sharedPreferences.getInt("notReadChatMessage", 0)
        set(value) {
            field = value
            sharedPreferencesPutInt("notReadChatMessage", field)
        }

    /**
     * The first read with no stored "UUID" creates a random one and saves it, and later reads
     * return that value. Assigning uuid changes only the backing field, which the next read
     * overwrites.
     */
    var uuid: String = ""
        get() {
            val str = sharedPreferences.getString("UUID", "")
            if (str.isNullOrEmpty()) {
                field = UUID.randomUUID().toString()
                sharedPreferencesPutString("UUID", field)
            } else {
                field = sharedPreferences.getString("UUID", "").toString()
            }

            return field
        }

    val notificationCID: String
        get() = when (notificationOption) {
            true -> PushManager.getInstance().getClientid(BaseApplication.context())
            false -> ""
        }

    /**
     * These update times are kept in memory only and reset to 0 whenever the process starts.
     */
    var managerSendRedEnvelopeListUpdateTime: Long = 0

    var memberExchangeListUpdateTime: Long = 0

    var memberReceiveRedEnvelopeListUpdateTime: Long = 0

    /**
     * Assigning through the setters also writes each value back to its key. shaKey, aesKey, uuid
     * and language are not loaded here, and the properties with reading getters need no reload.
     */
    fun reloadUserData() {
        memberId = sharedPreferences.getLong("memberID", 0)
        appIdModify = sharedPreferences.getBoolean("modify", false)
        appIdValue = sharedPreferences.getString("value", "") ?: ""
        password = sharedPreferences.getString("password", "") ?: ""
        nickname = sharedPreferences.getString("nickname", "") ?: ""
        gender = sharedPreferences.getString("gender", "") ?: ""
        avatarUrl = sharedPreferences.getString("url", "") ?: ""
        avatarToken = sharedPreferences.getString("token", "") ?: ""
        wallet = sharedPreferences.getFloat("wallet", 0f).toDouble()
        accountType = sharedPreferences.getString("type", "") ?: ""
        invitationCode = sharedPreferences.getString("inviteCode", "") ?: ""
        phone = sharedPreferences.getString("phone", "") ?: ""
        countryCode = sharedPreferences.getString("countryCode", "") ?: ""
        lastLoginMode = sharedPreferences.getString("lastLoginMode", "") ?: ""
        isNotificationChannelOpen = sharedPreferences.getBoolean("notificationChannel", false)
        isFirstOpen = sharedPreferences.getBoolean("firstOpen", true)
    }

    /**
     * Only these account keys are removed. "UUID", "language", "firstOpen", "lastLoginMode",
     * "shaKey", "AESKey" and the notification option keys stay, and in-memory fields keep their
     * values until they are reassigned.
     */
    fun removeSharedPreferences() {
        sharedPreferences.edit()
                .remove("memberID")
                .remove("modify")
                .remove("value")
                .remove("password")
                .remove("nickname")
                .remove("gender")
                .remove("url")
                .remove("token")
                .remove("wallet")
                .remove("type")
                .remove("inviteCode")
                .remove("phone")
                .remove("countryCode")
                .remove("notificationChannel")
                .apply()
    }

    var language: String = ""
        get() {
            val sharedPref: SharedPreferences = BaseApplication.context().getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE)

            val str = sharedPref.getString("language", "")
            if (str.isNullOrEmpty()) {
                // With no stored value, a locale whose country is "TW" yields its language plus
                // "-CHT", for example "zh-CHT". Any other country appends "-CHS", so en_US gives
                // "en-CHS".
                field = if("TW" == Locale.getDefault().country) {
                    Locale.getDefault().language + "-CHT"
                } else { Locale.getDefault().language + "-CHS" }
                // commit writes synchronously and returns whether it succeeded, and that result is
                // passed to Lcg.d; the setter below does the same.
                val success = sharedPref.edit().putString("language", field).commit()
                Lcg.d("language","get saveLanguageSucess : $success")
            } else {
                field = str
            }

            return field
        }
        set(value) {
            field = value
            val success = BaseApplication.context().getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE).edit()
                    .putString("language", field).commit()
            Lcg.d("language","set saveLanguageSucess : $success")
        }

    /**
     * Each helper uses apply, which updates the in-memory preferences at once and writes to disk
     * in the background.
     */
    private fun sharedPreferencesPutString(key: String, text: String) {
        sharedPreferences.edit().putString(key, text).apply()
    }

    private fun sharedPreferencesPutInt(key: String, int: Int) {
        sharedPreferences.edit().putInt(key, int).apply()
    }

    private fun sharedPreferencesPutDouble(key: String, double: Double) {
        sharedPreferences.edit().putFloat(key, double.toFloat()).apply()
    }

    private fun sharedPreferencesPutBoolean(key: String, boolean: Boolean) {
        sharedPreferences.edit().putBoolean(key, boolean).apply()
    }
}
