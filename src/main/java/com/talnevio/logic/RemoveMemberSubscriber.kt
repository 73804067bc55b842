/*
 * Applies a member-removal notice to the stored group and emits a broadcast bean that describes
 * who was removed. When the group row exists, its head count is replaced by the message's
 * numberOfPeople. If the current member is among those removed, the group is also marked inactive
 * (status false).
 */
package com.talnevio.logic

import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.RemoveMemberGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class RemoveMemberSubscriber(private val removeMemberMessage: RemoveMemberGroupMessageBean) : FlowableOnSubscribe<RemoveMemberGroupBroadCastBean> {
    override fun subscribe(it: FlowableEmitter<RemoveMemberGroupBroadCastBean>) {

        // With no stored group, nothing is written, but the broadcast is still emitted.
        val groupData = QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().getGroup(removeMemberMessage.conversation!!)

        if(removeMemberMessage.memberList.contains(UserManager.getInstance().memberId)) {

            if(groupData != null) {
                groupData.status = false
                groupData.numberOfPeople = removeMemberMessage.numberOfPeople

                if(QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().update(groupData) < 0) {
                    Lcg.d("更新群組失敗")
                }
            }
        } else {
            if(groupData != null) {
                groupData.numberOfPeople = removeMemberMessage.numberOfPeople

                if(QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().update(groupData) < 0) {
                    Lcg.d("更新群組失敗")
                }
            }
        }

        val removeMemberGroupBroadCastBean = RemoveMemberGroupBroadCastBean()
        removeMemberGroupBroadCastBean.removeMembers = removeMemberMessage.memberList
        // removeIsMySelf uses the same membership test as the branch above. For example,
        // memberList ["3","8"] with memberId "8" gives true.
        removeMemberGroupBroadCastBean.removeIsMySelf = removeMemberMessage.memberList.contains(UserManager.getInstance().memberId)

        it.onNext(removeMemberGroupBroadCastBean)
        it.onComplete()
    }
}
