package com.talnevio.logic

import android.content.Context
import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTTransmitMessage
import com.talnevio.bean.push.PushInfo

/**
 * The push SDK's receiving service (registered in BaseApplication, declared in the manifest). A
 * message the server pushes to this device while the app is not connected carries the chat it is
 * about as JSON: title, body, conversation, conversationType, conversationName. It is shown as a
 * notification that opens that chat; one notification per chat, a newer message replacing it.
 */
class PushIntentService : GTIntentService() {

    override fun onReceiveMessageData(context: Context, message: GTTransmitMessage) {
        val payload = String(message.payload, Charsets.UTF_8)
        Lcg.d("PushIntentService", "payload: $payload")
        val info = Gson().fromJson(payload, PushInfo::class.java)
        info.notifyId = info.conversation.hashCode()
        NotificationControlManager.instance.showNotification(context, info)
    }
}
