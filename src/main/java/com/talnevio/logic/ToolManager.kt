/*
 * Stateless helpers: convert between dp and pixels from the display density, format phone numbers
 * behind a country-code prefix with digit grouping, derive an uppercase index letter from a name's
 * first character, and check whether the device reports an active network. Callers reach every
 * method through the one shared instance, and no method keeps state between calls.
 */
package com.talnevio.logic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import com.github.promeg.pinyinhelper.Pinyin
import com.talnevio.base.BaseApplication
import java.util.regex.Pattern

@Suppress("DEPRECATION")
class ToolManager {
    /**
     * Holds the single ToolManager; the companion exposes it as a static field and through
     * getInstance for Java callers.
     */
    private object SingletonHolder {
        val instance = ToolManager()
    }

    companion object {
        @JvmField
        val instance: ToolManager = SingletonHolder.instance

        fun getInstance() = instance
    }

    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // densityDpi over 160 is the scale factor: at 480 dpi, 10 dp gives 10 * 3 = 30 px, and
        // convertPixelsToDp divides by the same factor.
        return dp * (metrics.densityDpi / 160f)
    }

    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return px / (metrics.densityDpi / 160f)
    }

    /**
     * 輸入國碼跟電話加上「+」修改國碼的「+」
     */
    fun getFormatCountryCodePhoneNumber(countryCode: String, phoneNumber: String): String {
        // The output always starts with "+code " and then the number; for "886" and "912345678"
        // the number gains a leading zero and becomes "+886 0912 345 678".
        var result: String = phoneNumber
        val fullPhoneNumber = StringBuilder()
        fullPhoneNumber.append("+$countryCode" + " ")
        if (countryCode == "+886".replace("+", "")) {
            if ("+886".replace("+", "") == countryCode) {
                result = getTaiwanCompletePhoneNumber(phoneNumber)
            }
            // Spaces go before indexes 4 and 7; index 10 adds a space only when the completed
            // number is longer than ten characters.
            for (x in result.indices) {
                when (x) {
                    4,10 -> {
                        fullPhoneNumber.append(" " + result[x])
                    }
                    7 -> {
                        fullPhoneNumber.append(" " + result[x])
                    }
                    else -> fullPhoneNumber.append(result[x])
                }
            }
        } else if (countryCode == "+86".replace("+", "")) {
            // An 11-digit number such as "13812345678" is split before indexes 3 and 7, giving
            // "+86 138 1234 5678".
            for (x in result.indices) {
                when (x) {
                    3 -> {
                        fullPhoneNumber.append(" " + result[x])
                    }
                    7,11 -> {
                        fullPhoneNumber.append(" " + result[x])
                    }
                    else -> fullPhoneNumber.append(result[x])
                }
            }
        } else {
            fullPhoneNumber.append(result)
        }
        return fullPhoneNumber.toString()
    }

    /**
     * 串接完整手機號碼
     */
    fun getTaiwanCompletePhoneNumber(socketPhoneNumber: String): String {
        // Prepends "0" unless the number already starts with it; the input must be non-empty
        // because index 0 is read.
        return if ("0" != (socketPhoneNumber[0].toString()+"")) { "0" + socketPhoneNumber } else socketPhoneNumber
    }

    /**
     * 取得中文字pinyin索引的首字
     */
    fun getTextFirstWordPinyin(text: String?): String {
        // "^" is returned for null, empty text, a first character that is neither Chinese nor a
        // letter, or a letter whose converted form does not start with an ASCII letter.
        var firstWord = "^"
        if (null != text) {
            if (text.isEmpty()) return firstWord
            if (Pinyin.isChinese(text[0])) {
                firstWord = Pinyin.toPinyin(text[0]).first().uppercaseChar().toString()
            } else if (text[0].isLetter()) {
                val pinyinFirst = Pinyin.toPinyin(text[0]).first().uppercaseChar().toString()
                // A non-Chinese letter is kept, uppercased, only when its converted form begins
                // with a-z or A-Z.
                if (Pattern.matches("[a-zA-Z]", pinyinFirst)) {
                    firstWord = text[0].uppercaseChar().toString()
                }
            }
        }

        return firstWord
    }

    /**
     * 取得網路是否連接
     */
    fun isInternetAvailable(): Boolean {
        val context = BaseApplication.context()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, the active network's capabilities decide, and a null network or null
            // capabilities means not connected.
            val network = connectivityManager.activeNetwork ?: return false
            val actNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            // True when a Wi-Fi, cellular, Ethernet or VPN transport is present; this reports a
            // transport, not that traffic reaches the internet.
            return when {
                actNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                actNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                actNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                actNetwork.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                else -> false
            }
        } else {
            // Below API 23 the active NetworkInfo type is matched against the same four kinds.
            networkInfo = connectivityManager.activeNetworkInfo
            return if (networkInfo != null) {
                when (networkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> true
                    ConnectivityManager.TYPE_MOBILE -> true
                    ConnectivityManager.TYPE_ETHERNET -> true
                    ConnectivityManager.TYPE_VPN -> true
                    else -> false
                }
            } else false
        }
    }
}
