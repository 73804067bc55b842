/*
 * Sets the stored role on a group row from a manager-change event and emits whether the local
 * update went through.
 */
package com.talnevio.logic

import com.talnevio.bean.UpdateGroupManagerReceiveBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class GroupManagerUpdateSubscriber(private val managerBean: UpdateGroupManagerReceiveBean) : FlowableOnSubscribe<Boolean> {
    override fun subscribe(it: FlowableEmitter<Boolean>) {
        val getGroup = QPlusRoomDatabase.getDatabase().groupListRoomDao()
                .getGroup(managerBean.conversation!!)

        val emitSuccess =
                if (getGroup != null) {
                    val updateGroup = QPlusRoomDatabase.getDatabase().groupListRoomDao()
                            .update(getGroup.apply {
                                // isGroupManager true stores "A" and false stores "M"; the count
                                // that update returns decides the emitted value.
                                role = if (managerBean.isGroupManager) {
                                    "A"
                                } else {
                                    "M"
                                }
                            })
                    if (updateGroup < 0) {
                        Lcg.d("updateGroupManager", "更新群組失敗")
                        false
                    } else {
                        true
                    }
                } else {
                    // A group unknown locally is not a failure: nothing is written and true is
                    // emitted.
                    true
                }

        it.onNext(emitSuccess)
        it.onComplete()
    }
}
