/*
 * Gson TypeToken keeping the generic BaseActionData<SwitchChatRoomStickyMessageBean> type for
 * runtime deserialization.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.SwitchChatRoomStickyMessageBean

internal class ChatSettingSocketSwitchStickyType :
    TypeToken<BaseActionData<SwitchChatRoomStickyMessageBean>>() {
}
