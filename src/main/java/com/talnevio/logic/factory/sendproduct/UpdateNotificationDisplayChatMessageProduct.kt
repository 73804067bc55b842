/*
 * Serializes an updateNotificationDisplayChat request that fills only the display slot of
 * NotificationResult and leaves its other two arguments null.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.NotificationResult
import com.talnevio.bean.SendBean

class UpdateNotificationDisplayChatMessageProduct(private val display: Boolean?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(NotificationResult(display, null, null), "updateNotificationDisplayChat", timestamp)
        return Gson().toJson(message)
    }
}
