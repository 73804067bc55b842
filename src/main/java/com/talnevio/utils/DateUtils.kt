package com.talnevio.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats the millisecond times the app shows (list update times, red envelope and award dates).
 * Reached both as DateUtils.instance and as DateUtils.getInstance(); both give the same object.
 */
class DateUtils private constructor() {

    companion object {
        /**
         * Used when the caller passes no pattern, e.g. "2024/03/05 14:07".
         */
        private const val DEFAULT_PATTERN = "yyyy/MM/dd HH:mm"

        @JvmField
        val instance = DateUtils()

        fun getInstance() = instance
    }

    /**
     * Formats time (epoch milliseconds) in the device's time zone with pattern, or with
     * DEFAULT_PATTERN when pattern is null or empty.
     */
    fun longConvertToString(time: Long, pattern: String?): String {
        val usedPattern = if (pattern.isNullOrEmpty()) DEFAULT_PATTERN else pattern
        return SimpleDateFormat(usedPattern, Locale.getDefault()).format(Date(time))
    }
}
