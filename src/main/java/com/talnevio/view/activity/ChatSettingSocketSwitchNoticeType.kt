/*
 * Gson TypeToken keeping the generic BaseActionData<SwitchChatRoomNoticeMessageBean> type for
 * runtime deserialization.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.SwitchChatRoomNoticeMessageBean

internal class ChatSettingSocketSwitchNoticeType :
    TypeToken<BaseActionData<SwitchChatRoomNoticeMessageBean>>() {
}
