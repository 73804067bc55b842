/*
 * Runnable that copies the boolean "option" from optional JSON, true when missing or null, into
 * UserManager.notificationOption.
 */
package com.talnevio.view.activity

import com.talnevio.logic.UserManager
import org.json.JSONObject

class NotificationOptionSyncTask(private val jsonObject: JSONObject?) : Runnable {
    override fun run() {
        val option = jsonObject?.optBoolean("option", true) ?: true
        UserManager.instance.notificationOption = option
    }
}
