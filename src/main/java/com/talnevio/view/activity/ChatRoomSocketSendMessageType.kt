/*
 * Gson TypeToken subclass capturing SendMessageBean's type for deserializing socket payloads.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.SendMessageBean

internal class ChatRoomSocketSendMessageType :
    TypeToken<SendMessageBean>() {
}
