/*
 * Stores the given group bean through the group DAO on subscription, then completes without
 * emitting any item; the insert's return value is discarded.
 */
package com.talnevio.logic

import com.talnevio.bean.GroupListRoomBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * 插入新的群組物件
 */
class InsertGroup(private val bean: GroupListRoomBean) : FlowableOnSubscribe<Long> {
    override fun subscribe(emitter: FlowableEmitter<Long>) {
        QPlusRoomDatabase.getDatabase().groupListRoomDao().insertObject(bean)
        emitter.onComplete()
    }
}
