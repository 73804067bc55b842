/*
 * Records a group invitation locally: on subscription it writes a group row, a group chat-list row
 * and an invitation chat message from one InvitedGroupMessageBean, then reports a single Boolean.
 * The three writes run in that order and each checks its returned id; any id below 1 makes the
 * result false, but the later writes still run. A null conversation, invited message, message id,
 * inviter or inviter id throws through the !! operators, possibly after earlier writes are done.
 */
package com.talnevio.logic

import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.InvitedGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase
import app.util.CommonUtils
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class InvitedGroup(private val bean: InvitedGroupMessageBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(emitter: FlowableEmitter<Boolean>) {
        // Starts true and is only ever lowered, so one failed write is enough to report false.
        var createResult = true
        // 建立群組表
        val groupListRoomBean = GroupListRoomBean()
        groupListRoomBean.conversationId = bean.conversation!!
        groupListRoomBean.name = bean.name
        groupListRoomBean.avatar = bean.avatar
        groupListRoomBean.announcementInfo = bean.announcementInfo
        // New group rows start with display off, notice on and status true.
        groupListRoomBean.display = false
        groupListRoomBean.notice = true
        groupListRoomBean.numberOfPeople = bean.numberOfPeople
        groupListRoomBean.forbidSpeak = bean.forbidSpeak
        // Role "C" when the current member owns the group, otherwise "M"; e.g. owner id 42 with
        // memberId 42 gives "C", memberId 5 gives "M".
        groupListRoomBean.role = if (UserManager.getInstance().memberId == bean.owner?.id) {
            "C"
        } else {
            "M"
        }
        groupListRoomBean.status = true

        val group = QPlusRoomDatabase.getDatabase().groupListRoomDao().insertObject(groupListRoomBean).toInt()
        if (group < 1) {
            createResult = false
            Lcg.d("建立群組 失敗")
        }

        // 建立新的聊天室

        val chatListRoomBean = ChatListRoomBean()
        chatListRoomBean.conversationId = bean.conversation!!
        chatListRoomBean.conversationType = "group"
        chatListRoomBean.sticky = false
        chatListRoomBean.read = true
        // The invitation message becomes the chat's last message, with the invitation time stored
        // as a string.
        chatListRoomBean.lastMessageId = bean.invitedMessage?.messageID
        chatListRoomBean.lastSendTime = bean.invitedTime.toString()

        val chat = QPlusRoomDatabase.getDatabase().chatListRoomDao().insertChatListRoomReplace(chatListRoomBean).toInt()
        if (chat < 1) {
            createResult = false
            Lcg.d("建立新的聊天室 失敗")
        }


        // 建立新的聊天訊息
        val chatMessageRoomBean = ChatMessageRoomBean()
        chatMessageRoomBean.messageId = bean.invitedMessage!!.messageID!!
        chatMessageRoomBean.conversationId = bean.conversation
        chatMessageRoomBean.messageType = bean.invitedMessage!!.messageType
        chatMessageRoomBean.senderId = bean.inviter!!.id!!
        chatMessageRoomBean.senderName = bean.inviter!!.nickname
        // Content is built from a string resource filled with the inviter's nickname and the
        // invited message's member text.
        chatMessageRoomBean.content = BaseApplication.context().resources.getString(R.string.invite_group_chat_message_list_content, bean.inviter!!.nickname, bean.invitedMessage!!.memberText)
        chatMessageRoomBean.sendTime = bean.invitedTime.toString()
        chatMessageRoomBean.status = 1
        val chatMessage = QPlusRoomDatabase.getDatabase().chatMessageRoomDao().insertChatMessageRoomAbort(chatMessageRoomBean).toInt()
        if (chatMessage < 1) {
            createResult = false
            Lcg.d("建立新的聊天訊息失敗")
        }


        CommonUtils.emitBoolean(createResult, emitter)
    }
}
