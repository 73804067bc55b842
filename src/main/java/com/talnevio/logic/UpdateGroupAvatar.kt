/*
 * Applies a group-avatar change message: it rewrites the stored group's avatar, points the group's
 * chat-list row at the change message, creating the row if absent, and inserts a chat message
 * describing who made the change. The steps run in that order and a failed write is only logged,
 * so the Boolean result does not depend on them. When the group is not stored, nothing is written
 * and false is emitted.
 */
package com.talnevio.logic

import app.util.CommonUtils
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.UpdateGroupAvatarBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class UpdateGroupAvatar(private val bean: UpdateGroupAvatarBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(emitter: FlowableEmitter<Boolean>) {
        // 取的群組
        val groupBean = QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(bean.conversation!!)
        if (groupBean != null) {
            // 更新群組
            groupBean.avatar = bean.avatar
            val result = QPlusRoomDatabase.getDatabase().groupListRoomDao().update(groupBean)
            if (result < 0) {
                CommonUtils.logInfoValue("更新群組失敗 :", result, "updateGroupAvatar")
            }

            // 從聊天表取得
            val chatBean = QPlusRoomDatabase.getDatabase().chatListRoomDao().getChatRoom(bean.conversation)
            // A missing chat-list row is created with the change message as its last message; an
            // existing row has the same two fields overwritten.
            if (chatBean == null) {
                // 新增聊天表
                val chatListRoomBean = ChatListRoomBean()
                chatListRoomBean.conversationId = bean.conversation
                chatListRoomBean.conversationType = "group"
                chatListRoomBean.lastMessageId = bean.messageID
                // executionAt is stored in its string form, matching sendTime on the message
                // below.
                chatListRoomBean.lastSendTime = bean.executionAt.toString()
                val insertChatListRoomResult = QPlusRoomDatabase.getDatabase().chatListRoomDao().insertChatListRoomAbort(chatListRoomBean)
                if (insertChatListRoomResult < 0) {
                    Lcg.d("updateGroupAvatar", "新增聊天表失敗 :$insertChatListRoomResult")
                }

            } else {
                // 更新
                chatBean.lastMessageId = bean.messageID
                chatBean.lastSendTime = bean.executionAt.toString()
                val chatListResult = QPlusRoomDatabase.getDatabase().chatListRoomDao().updateChatListRoom(chatBean)
                if (chatListResult < 0) {
                    CommonUtils.logInfoValue("更新聊天表失敗 :", chatListResult, "updateGroupAvatar")
                }
            }

            // 新增聊天訊息表
            val chatMessageRoomBean = ChatMessageRoomBean()
            // A null messageID throws here, after the group and chat-list writes have already
            // happened.
            chatMessageRoomBean.messageId = bean.messageID!!
            chatMessageRoomBean.conversationId = bean.conversation
            chatMessageRoomBean.messageType = bean.messageType
            // Without an executor the message uses sender id 0 and the name "Not Have Name", which
            // also goes into the displayed content.
            chatMessageRoomBean.senderId = bean.executor?.id ?: 0
            chatMessageRoomBean.senderName = bean.executor?.nickname ?: "Not Have Name"
            chatMessageRoomBean.content = BaseApplication.context().getString(R.string.who_update_group_avatar, bean.executor?.nickname ?: "Not Have Name")
            chatMessageRoomBean.sendTime = bean.executionAt.toString()
            // Status 1 matches the value InvitedGroup uses for the messages it inserts.
            chatMessageRoomBean.status = 1
            val insertChatMessageRoomResult = QPlusRoomDatabase.getDatabase().chatMessageRoomDao().insertChatMessageRoomAbort(chatMessageRoomBean)
            if (insertChatMessageRoomResult < 0) {
                Lcg.d("updateGroupAvatar", "新增聊天訊息失敗 :$insertChatMessageRoomResult")
            }
            CommonUtils.emitBoolean(true, emitter)

        } else {
            Lcg.d("updateGroupAvatar", "並沒有該群組")
            emitter.onNext(false)
            emitter.onComplete()
        }

        CommonUtils.emitBoolean(true, emitter)
    }
}
