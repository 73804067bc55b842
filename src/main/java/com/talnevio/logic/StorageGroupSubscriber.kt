/*
 * Sets a group's display flag from a storage message and emits the requested display value, not
 * whether the write succeeded.
 */
package com.talnevio.logic

import com.google.gson.Gson
import com.talnevio.bean.StorageGroupBean
import com.talnevio.database.QPlusRoomDatabase
import app.util.CommonUtils
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class StorageGroupSubscriber(private val message: StorageGroupBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(it: FlowableEmitter<Boolean>) {
        // the requested display state is what gets emitted
        val display = message.display
        val groupResult = QPlusRoomDatabase.getDatabase().groupListRoomDao().updateGroupDisplay(message.conversation!!, message.display)
        // The group is re-read after the update only so it can be logged as JSON.
        val group = QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(message.conversation)
        Lcg.d("doStorageGroup", "${Gson().toJson(group)} ")
        Lcg.d("doStorageGroup", "$groupResult ")
        // A result below 1 covers both a failed write and a missing group; it is only logged and
        // does not change what is emitted.
        if (groupResult < 1) {
            CommonUtils.logStringInt("更新失敗或是沒有項目可以更新 updateGroupDisplayResult:", groupResult)
        }
        CommonUtils.emitBoolean(display, it)
    }
}
