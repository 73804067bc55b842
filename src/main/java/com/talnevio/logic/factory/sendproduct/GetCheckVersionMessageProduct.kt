/*
 * Builds the checkVersion request as a JSONObject rather than a string, sending the installed
 * versionName and a fixed platform value under data, along with the timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.base.BaseApplication

import org.json.JSONObject

class GetCheckVersionMessageProduct : SendProduct {
    override fun getSendMessage(timestamp: Long): JSONObject {
        val socketData = JSONObject().apply {
            // getPackageInfo throws NameNotFoundException for an unknown package, and a null
            // versionName makes put remove the version key.
            put("version", BaseApplication.context().packageManager.getPackageInfo(BaseApplication.context().packageName,0).versionName)
            put("platform", "Android")
        }

        return JSONObject().apply {
            put("event", "checkVersion"); put("data", socketData); put("timestamp", timestamp)
        }
    }
}
