/*
 * Writes a group's display (collapse) flag to the group table by conversation id, then emits the
 * requested flag rather than whether a row changed.
 */
package com.talnevio.logic

import com.talnevio.bean.StorageGroupBean
import com.talnevio.database.QPlusRoomDatabase

import app.util.CommonUtils.emitBoolean
import app.util.CommonUtils.logStringInt

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class GroupDisplaySubscriber(private val storageGroup: StorageGroupBean) : FlowableOnSubscribe<Boolean> {
    override fun subscribe(it: FlowableEmitter<Boolean>) {
        // A null display or conversation throws here, before any write happens.
        val result = storageGroup.display!!

        //更新群組收合
        val updateGroupDisplayResult = QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().updateGroupDisplay(storageGroup.conversation!!, storageGroup.display!!)
        // Zero rows means no group matched the conversation. It is only logged and does not change
        // the emitted value.
        if(updateGroupDisplayResult < 1) { logStringInt("更新失敗或是沒有項目可以更新 updateGroupDisplayResult:", updateGroupDisplayResult) }

        emitBoolean(result, it)
    }
}
