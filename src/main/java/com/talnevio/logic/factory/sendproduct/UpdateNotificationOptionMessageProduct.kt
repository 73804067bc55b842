/*
 * Serializes an updateNotificationOption request carrying the option flag and notificationCID,
 * stamped with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.NotificationResult
import com.talnevio.bean.SendBean

class UpdateNotificationOptionMessageProduct(private val option: Boolean?,
                                             private val notificationCID: String?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        // The first NotificationResult argument stays null because that is the slot the
        // display-chat request fills.
        val message = SendBean(NotificationResult(null, option, notificationCID), "updateNotificationOption", timestamp)
        return Gson().toJson(message)
    }
}
