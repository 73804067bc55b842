/*
 * Runnable that reads the boolean "display" from optional JSON, true when the key or the object is
 * missing, and stores it in UserManager.notificationInfoDisplay.
 */
package com.talnevio.view.activity

import com.talnevio.logic.UserManager
import org.json.JSONObject

class NotificationInfoSyncTask(private val jsonObject: JSONObject?) : Runnable {
    override fun run() {
        val display = jsonObject?.optBoolean("display", true) ?: true
        UserManager.instance.notificationInfoDisplay = display
    }
}
