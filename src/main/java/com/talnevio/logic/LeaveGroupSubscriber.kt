/*
 * Applies a leave-group message to local storage. If the leaver is the local member, the
 * conversation's messages, its chat list entry and its group row are deleted, in that order.
 * Otherwise, only the group's head count is refreshed. The result flag is then emitted.
 */
package com.talnevio.logic

import app.util.CommonUtils
import com.talnevio.bean.LeaveGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class LeaveGroupSubscriber(private val message: LeaveGroupMessageBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(it: FlowableEmitter<Boolean>) {

        var execute = true
        val leaver = message.leaver
        // The memberId is widened to Long to match `leaver`; a null leaver falls through to the
        // head-count branch.
        if (leaver != null && leaver == UserManager.getInstance().memberId.toLong()) {
            val deleteChatMessageResult = QPlusRoomDatabase.getDatabase().chatMessageRoomDao()
                .deleteChatMessageList(message.conversation.toString())
            // Only a negative result counts as failure, so deleting zero rows from an already
            // empty conversation still succeeds.
            if (deleteChatMessageResult < 0) {
                execute = false
                CommonUtils.logInfoValue(
                    "deleteChatMessageResult:",
                    deleteChatMessageResult, "doLeaveGroup"
                )
            }

            val deleteChatListResult = QPlusRoomDatabase.getDatabase().chatListRoomDao()
                .deleteChatList(message.conversation.toString())
            if (deleteChatListResult < 0) {
                execute = false
                CommonUtils.logInfoValue("deleteChatListResult:", deleteChatListResult, "doLeaveGroup")
            }

            val deleteGroupResult = QPlusRoomDatabase.getDatabase().groupListRoomDao()
                .deleteGroup(message.conversation.toString())

            if (deleteGroupResult < 0) {
                execute = false
                CommonUtils.logInfoValue("deleteGroupResult:", deleteGroupResult, "doLeaveGroup")
            }
        }
        else {
            // If the group row is missing nothing happens, and the update result is ignored, so
            // this branch always emits true.
            QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(message.conversation!!)?.let { group ->
                QPlusRoomDatabase.getDatabase().groupListRoomDao().apply {
                    group.numberOfPeople = message.numberOfPeople
                    update(group)
                }
            }
        }
        CommonUtils.emitBoolean(execute, it)
    }
}
