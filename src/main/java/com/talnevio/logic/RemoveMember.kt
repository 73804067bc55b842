/*
 * Applies a member-removal message to the stored group: if the current member is among those
 * removed, the group's status becomes false, and the head count is taken from the message. A
 * missing group is treated as success; otherwise success follows the count returned by the update.
 */
package com.talnevio.logic

import app.util.CommonUtils
import com.talnevio.bean.RemoveMemberGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class RemoveMember(private val bean: RemoveMemberGroupMessageBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(emitter: FlowableEmitter<Boolean>) {
        var removeMemberResult = false

        // 取的群組
        val groupBean = QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(bean.conversation!!)
        if (groupBean != null) {
            // 如果本人在成員列表裡
            groupBean.status = if (bean.memberList.contains(UserManager.getInstance().memberId)) false else groupBean.status

            groupBean.numberOfPeople = bean.numberOfPeople
            if (QPlusRoomDatabase.getDatabase().groupListRoomDao().update(groupBean) >= 0) {
                removeMemberResult = true
            }
        } else {
            removeMemberResult = true
        }


        CommonUtils.emitBoolean(removeMemberResult, emitter)
    }
}
