/*
 * Gson TypeToken keeping the full generic BaseActionData<DisbandGroupMessageBean> type for runtime
 * deserialization.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.DisbandGroupMessageBean

internal class ChatSettingSocketDisbandGroupType :
    TypeToken<BaseActionData<DisbandGroupMessageBean>>() {
}
