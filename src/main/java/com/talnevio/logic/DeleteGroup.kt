/*
 * Deletes the given group bean through the group DAO when subscribed and emits the count returned
 * by delete before completing.
 */
package com.talnevio.logic

import com.talnevio.bean.GroupListRoomBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * 刪除群組物件
 */
class DeleteGroup(private val bean: GroupListRoomBean) : FlowableOnSubscribe<Int> {

    override fun subscribe(emitter: FlowableEmitter<Int>) {
        val groupDao = QPlusRoomDatabase.getDatabase().groupListRoomDao()
        val result = groupDao.delete(bean)
        emitter.onNext(result)
        emitter.onComplete()
    }
}
