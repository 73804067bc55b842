/*
 * Gson TypeToken subclass capturing SendMessageBean's type for deserialization at runtime.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.SendMessageBean

internal class ChatRoomHttpSendMessageType :
    TypeToken<SendMessageBean>() {
}
