/*
 * Gson TypeToken subclass capturing UnSendMessageBean's type for deserializing socket payloads.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.UnSendMessageBean

internal class ChatRoomSocketUnSendMessageType :
    TypeToken<UnSendMessageBean>() {
}
