/*
 * Gson TypeToken keeping the generic BaseActionData<StorageGroupBean> type for runtime
 * deserialization.
 */
package com.talnevio.view.activity

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.StorageGroupBean

internal class ChatSettingSocketStorageGroupType :
    TypeToken<BaseActionData<StorageGroupBean>>() {
}
