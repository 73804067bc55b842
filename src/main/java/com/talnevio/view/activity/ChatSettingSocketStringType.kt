/*
 * Gson TypeToken keeping the generic SocketOnMessageBean<String> type despite erasure.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.SocketOnMessageBean

internal class ChatSettingSocketStringType :
    TypeToken<SocketOnMessageBean<String>>() {
}
