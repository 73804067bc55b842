/*
 * Flowable source that passes one GroupListRoomBean to the group DAO's update, emits the returned
 * value once, then completes.
 */
package com.talnevio.logic

import com.talnevio.bean.GroupListRoomBean
import com.talnevio.database.QPlusRoomDatabase

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class UpdateGroupRoomSubscriber(private val groupBean: GroupListRoomBean) :
    FlowableOnSubscribe<Int> {

    override fun subscribe(it: FlowableEmitter<Int>) {
        it.onNext(QPlusRoomDatabase.database.groupListRoomDao().update(groupBean))
        it.onComplete()
    }
}
