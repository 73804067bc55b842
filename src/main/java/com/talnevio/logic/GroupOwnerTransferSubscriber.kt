/*
 * Applies a group ownership transfer to the locally stored group row. The role changes only when
 * the current member is one of the two parties, and the emitted value is whether every attempted
 * update succeeded.
 */
package com.talnevio.logic

import com.talnevio.bean.TransferGroupOwnerMessageBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class GroupOwnerTransferSubscriber(private val transferBean: TransferGroupOwnerMessageBean) : FlowableOnSubscribe<Boolean> {
    override fun subscribe(it: FlowableEmitter<Boolean>) {
        val getGroup = QPlusRoomDatabase.getDatabase().groupListRoomDao()
                .getGroup(transferBean.conversation!!)
        var emitSuccess = true

        if (getGroup != null) {
            // Designator and transferor are checked separately against the current memberId. If
            // both match, the row is first written as "C" and then overwritten with "M", because
            // both updates mutate the same getGroup object.
            if (transferBean.designator == UserManager.getInstance().memberId) {
                val updateGroup = QPlusRoomDatabase.getDatabase().groupListRoomDao()
                        .update(getGroup.apply {
                            role = "C"
                        })

                if (updateGroup < 0) {
                    emitSuccess = false
                    Lcg.d("更新腳色失敗")
                }
            }

            if (transferBean.transferor == UserManager.getInstance().memberId) {
                val updateGroup = QPlusRoomDatabase.getDatabase().groupListRoomDao()
                        .update(getGroup.apply {
                            role = "M"
                        })

                if (updateGroup < 0) {
                    emitSuccess = false
                    Lcg.d("更新腳色失敗")
                }
            }
        }

        it.onNext(emitSuccess)
        it.onComplete()
    }
}
