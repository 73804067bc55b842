package com.talnevio.logic

import com.talnevio.bean.GroupListRoomBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * 取得群組物件
 */
class GetGroup(private val conversation: String) : FlowableOnSubscribe<GroupListRoomBean?> {

    /**
     * 取得此對話群組
     * @param emitter
     */
    override fun subscribe(emitter: FlowableEmitter<GroupListRoomBean?>) {
        // Emits the lookup result for conversation, if one is stored, then completes.
        val group = QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(conversation)
        if (group != null) emitter.onNext(group)
        emitter.onComplete()
    }
}
