/*
 * Wipes the group table through the group DAO on subscription, then emits one item and completes
 * so subscribers know it finished.
 */
package com.talnevio.logic

import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * 清空群組資料庫
 */
object ClearGroups : FlowableOnSubscribe<Any> {

    override fun subscribe(emitter: FlowableEmitter<Any>) {
        QPlusRoomDatabase.getDatabase().groupListRoomDao().deleteTable()
        emitter.onNext("")
        emitter.onComplete()
    }
}
