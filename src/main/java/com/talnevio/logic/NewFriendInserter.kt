/*
 * Saves one friend invitation through the receive DAO, emits the insert call's Long result
 * unchanged and then completes, with no check of that result.
 */
package com.talnevio.logic

import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class NewFriendInserter(private val newFriend: NewFriendRoomBean) : FlowableOnSubscribe<Long> {

    override fun subscribe(it: FlowableEmitter<Long>) {
        //儲存朋友邀請資料
        it.onNext(QPlusRoomDatabase.getDatabase().receiveRoomDao().insertNewFriendObject(newFriend))
        it.onComplete()
    }
}
