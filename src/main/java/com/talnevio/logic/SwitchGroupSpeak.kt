/*
 * Writes a group's forbidSpeak flag to the group table and emits that same flag as the result.
 */
package com.talnevio.logic

import app.util.CommonUtils
import com.talnevio.bean.SwitchGroupSpeakMessageBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class SwitchGroupSpeak(private val bean: SwitchGroupSpeakMessageBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(emitter: FlowableEmitter<Boolean>) {
        // The emitted value is the requested flag, not the update outcome; a negative row count is
        // only logged.
        val switchResult = bean.forbidSpeak
        val groupResult = QPlusRoomDatabase.getDatabase().groupListRoomDao().updateGroupForbidSpeak(bean.conversation.toString(), bean.forbidSpeak)
        if (groupResult < 0) {
            CommonUtils.logInfoValue("updateGroupForbidSpeakResult:", groupResult, "doSwitchGroupSpeak")
        }
        CommonUtils.emitBoolean(switchResult, emitter)
    }
}
