/*
 * Applies a forbid-speak switch to a stored group and emits the requested forbidSpeak value. The
 * update runs only when a group row for the conversation already exists, and the emitted value
 * does not depend on it.
 */
package com.talnevio.logic

import com.talnevio.bean.SwitchGroupSpeakMessageBean
import com.talnevio.database.QPlusRoomDatabase

import app.util.CommonUtils.emitBoolean
import app.util.CommonUtils.logInfoValue

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class GroupSpeakSubscriber(private val switchGroupSpeakMessage: SwitchGroupSpeakMessageBean) : FlowableOnSubscribe<Boolean> {
    override fun subscribe(it: FlowableEmitter<Boolean>) {
        val result = switchGroupSpeakMessage.forbidSpeak!!

        //更新 群組資料
        val group = QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().getGroup(switchGroupSpeakMessage.conversation!!)
        // An unknown conversation skips the write without logging.
        if (group != null) {
            val updateGroupForbidSpeakResult = QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().updateGroupForbidSpeak(switchGroupSpeakMessage.conversation.toString(), switchGroupSpeakMessage.forbidSpeak!!)

            // Only negative counts are logged, so an update that touches zero rows passes without
            // a log entry.
            if (updateGroupForbidSpeakResult < 0) {
                logInfoValue("updateGroupForbidSpeakResult:", updateGroupForbidSpeakResult, "doSwitchGroupSpeak")
            }
        }

        emitBoolean(result, it)
    }
}
