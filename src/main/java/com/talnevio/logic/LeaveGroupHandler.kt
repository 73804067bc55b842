/*
 * Applies a leave-group event to the local database. When the leaver is the current member, it
 * deletes the conversation's messages, its chat-list entry and the group row, each keyed by the
 * conversation id as a string. Otherwise it copies the new member count onto the stored group. A
 * delete result below 1 is only logged and does not stop the remaining deletes.
 */
package com.talnevio.logic

import com.talnevio.bean.LeaveGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class LeaveGroupHandler(private val leaveMessage: LeaveGroupMessageBean) : FlowableOnSubscribe<Long> {

    override fun subscribe(it: FlowableEmitter<Long>) {

        //2 如果退羣的是自己，刪除聊天室、聊天列表和該群資料
        if (leaveMessage.leaver == UserManager.getInstance().getMemberId()) {
            val deleteChatMessageResult =
                QPlusRoomDatabase.getDatabase().chatMessageRoomDao().deleteChatMessageList(leaveMessage.conversation.toString())
            if (deleteChatMessageResult < 1) {
                Lcg.d("doLeaveGroup", "deleteChatMessageResult:$deleteChatMessageResult")

            }
            val deleteChatListResult =
                QPlusRoomDatabase.getDatabase().chatListRoomDao().deleteChatList(leaveMessage.conversation.toString())
            if (deleteChatListResult < 1) {
                Lcg.d("doLeaveGroup", "deleteChatListResult:$deleteChatListResult")

            }
            val deleteGroupResult =
                QPlusRoomDatabase.getDatabase().groupListRoomDao().deleteGroup(leaveMessage.conversation.toString())
            if (deleteGroupResult < 1) {
                Lcg.d("doLeaveGroup", "deleteGroupResult:$deleteGroupResult")

            }
        } else {
            //3 不是自己就更新該群成員數
            val groupRoomBean =
                QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(leaveMessage.conversation!!)
            // A group that is not stored locally is left alone; no row is created for it.
            if (groupRoomBean != null) {
                groupRoomBean.numberOfPeople = leaveMessage.numberOfPeople
                QPlusRoomDatabase.getDatabase().groupListRoomDao().update(groupRoomBean)
            }
        }
        // Emits the leaver id, or 0 when it is null, and then completes.
        it.onNext(leaveMessage.leaver ?: 0)
        it.onComplete()
    }
}
