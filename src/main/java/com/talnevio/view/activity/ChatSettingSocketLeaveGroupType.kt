/*
 * Gson TypeToken keeping the generic BaseActionData<LeaveGroupMessageBean> type for runtime
 * deserialization.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.LeaveGroupMessageBean

internal class ChatSettingSocketLeaveGroupType :
    TypeToken<BaseActionData<LeaveGroupMessageBean>>() {
}
