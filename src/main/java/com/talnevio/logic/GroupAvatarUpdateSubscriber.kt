/*
 * Applies a group-avatar change for a conversation to the local Room database and reports the
 * outcome through a Flowable. When the group row exists, it writes the new avatar and points the
 * conversation's chat-list entry at this event, creating the entry if it is absent. It then
 * inserts a status-1 chat message whose text names the executor and emits true. A missing group
 * writes nothing and emits false. All work runs synchronously inside subscribe, so the caller's
 * scheduler decides the thread.
 */
package com.talnevio.logic

import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.UpdateGroupAvatarBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class GroupAvatarUpdateSubscriber(private val avatarBean: UpdateGroupAvatarBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(it: FlowableEmitter<Boolean>) {
        // conversation is force-unwrapped, so a bean without one throws before any write; the
        // group lookup gates every later step.
        val getGroup = QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(avatarBean.conversation!!)

        if (getGroup != null) {
            getGroup.avatar = avatarBean.avatar
            val updateGroupAvatar = QPlusRoomDatabase.getDatabase().groupListRoomDao().update(getGroup)
            // A negative count is only logged: the remaining writes still run.
            if (updateGroupAvatar < 0) {
                Lcg.d("updateGroupAvatar", "更新群組失敗 :$updateGroupAvatar")
            }

            val getChatRoom = QPlusRoomDatabase.getDatabase().chatListRoomDao().getChatRoom(avatarBean.conversation)

            // With no chat-list row yet, one is created with type "group"; otherwise only the
            // existing row's last message id and send time are replaced and its other fields are
            // kept.
            if (getChatRoom == null) {
                val insertChatListRoomAbort =
                        QPlusRoomDatabase.getDatabase().chatListRoomDao().insertChatListRoomAbort(ChatListRoomBean().apply {
                            conversationId = avatarBean.conversation
                            conversationType = "group"
                            lastMessageId = avatarBean.messageID
                            lastSendTime = avatarBean.executionAt.toString()
                        })
                if (insertChatListRoomAbort < 0) {
                    Lcg.d("updateGroupAvatar", "新增聊天表失敗 :$insertChatListRoomAbort")
                }
            } else {
                val updateChatListRoom =
                        QPlusRoomDatabase.getDatabase().chatListRoomDao().updateChatListRoom(getChatRoom.apply {
                            lastMessageId = avatarBean.messageID
                            lastSendTime = avatarBean.executionAt.toString()
                        })
                if (updateChatListRoom < 0) {
                    Lcg.d("updateGroupAvatar", "更新聊天表失敗 :$updateChatListRoom")
                }
            }
            val insertChatMessageRoomAbort =
                    QPlusRoomDatabase.getDatabase().chatMessageRoomDao().insertChatMessageRoomAbort(ChatMessageRoomBean().apply {
                        // messageID is force-unwrapped only here, so a missing id fails at this
                        // step after the group and chat-list writes have already happened.
                        messageId = avatarBean.messageID!!
                        conversationId = avatarBean.conversation
                        messageType = avatarBean.messageType
                        // A null executor falls back to id 0 and the name "Not Have Name", the
                        // same fallback used in the formatted content text.
                        senderId = avatarBean.executor?.id ?: 0
                        senderName = avatarBean.executor?.nickname ?: "Not Have Name"
                        content = BaseApplication.context()
                                .getString(R.string.who_update_group_avatar, avatarBean.executor?.nickname ?: "Not Have Name")
                        sendTime = avatarBean.executionAt.toString()
                        status = 1
                    })
            if (insertChatMessageRoomAbort < 0) {
                Lcg.d("updateGroupAvatar", "新增聊天訊息失敗 :$insertChatMessageRoomAbort")
            }

            it.onNext(true)
            it.onComplete()
        } else {
            Lcg.d("updateGroupAvatar", "並沒有該群組")

            it.onNext(false)
            it.onComplete()
        }

        it.onNext(true)
        it.onComplete()
    }
}
