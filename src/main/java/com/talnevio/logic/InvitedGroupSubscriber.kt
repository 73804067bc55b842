/*
 * Records a received group invitation in the local Room tables, in a fixed order: the group row,
 * the announcer and inviter contacts, the chat list entry and finally an invitation chat message.
 * Each step first looks up the existing row and then chooses between an insert and an in-place
 * update. A failed step only clears the shared `execute` flag, and later steps still run. The
 * accumulated flag is handed to the emitter at the end. The local member's identity comes from
 * `UserManager` and is compared against the owner, the announcer and the inviter.
 */
package com.talnevio.logic

import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.Avatar
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.InvitedGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase
import app.util.CommonUtils
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class InvitedGroupSubscriber(private val message: InvitedGroupMessageBean): FlowableOnSubscribe<Boolean> {

    override fun subscribe(it: FlowableEmitter<Boolean>) {
        var execute = true
        // The `!!` requires the message to carry a conversation id, which also serves as the
        // group's key for both lookup and insert.
        val group = QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(message.conversation!!)
        if (group == null) {
            val result: Long =
                QPlusRoomDatabase.getDatabase().groupListRoomDao().insertObject(GroupListRoomBean().apply {
                    conversationId = message.conversation
                    name = this@InvitedGroupSubscriber.message.name
                    avatar = this@InvitedGroupSubscriber.message.avatar
                    announcementInfo = this@InvitedGroupSubscriber.message.announcementInfo
                    // A newly created group starts with `display` false and `notice` true; the
                    // update branch never touches `display`, `notice` or `role`, so an existing
                    // group keeps those values.
                    display = false
                    notice = true
                    numberOfPeople = this@InvitedGroupSubscriber.message.numberOfPeople
                    forbidSpeak = this@InvitedGroupSubscriber.message.forbidSpeak
                    // the group owner gets role "C", everyone else "M"
                    role = if (UserManager.getInstance().memberId == message.owner?.id) "C" else "M"
                    status = true
                })
            // The returned Long is narrowed to Int, and any value below 1 counts as a failed
            // insert.
            if (result.toInt() < 1) {
                execute = false
                Lcg.d("建立群組 失敗")
            }
        } else {
            // Only the fields carried by the invitation are overwritten, and `status` is set back
            // to true, before the mutated row is written back.
            group.apply {
                name = this@InvitedGroupSubscriber.message.name
                avatar = this@InvitedGroupSubscriber.message.avatar
                announcementInfo = this@InvitedGroupSubscriber.message.announcementInfo
                forbidSpeak = this@InvitedGroupSubscriber.message.forbidSpeak
                numberOfPeople = this@InvitedGroupSubscriber.message.numberOfPeople
                status = true
            }
            // Here the DAO result is compared with 1, so an update that matches no row is treated
            // as a failure.
            if (QPlusRoomDatabase.getDatabase().groupListRoomDao().update(group) < 1) {
                execute = false
                Lcg.d("更新群組 失敗")
            }
        }

        // The announcer is stored only when it is not the local member and there is an
        // announcement. A null announcementInfo counts as no announcement.
        if (message.announcementInfo?.announcerBean == null || message.announcementInfo?.announcerBean?.id != UserManager.getInstance().memberId) {
            if (message.announcementInfo?.isAnnouncement == true) {
                val announcer =
                    QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBook(message.announcementInfo?.announcerBean?.id.toString())
                if (announcer == null) {
                    val result = QPlusRoomDatabase.getDatabase().addressBookDao().insertObject(AddressBookRoomBean().apply {
                        id = message.announcementInfo?.announcerBean?.id!!
                        conversationId = message.conversation
                        nickname = message.announcementInfo?.announcerBean?.nickname
                        // The avatar is rebuilt from the announcer's url and token on both insert
                        // and update, so a missing avatar in the message clears any stored one.
                        avatar = Avatar(
                            message.announcementInfo?.announcerBean?.avatar?.url,
                            message.announcementInfo?.announcerBean?.avatar?.token
                        )
                    })
                    if (result < 1) {
                        execute = false
                        Lcg.d("新增公告者資訊 失敗")
                    }

                } else {
                    announcer.apply {
                        nickname = message.announcementInfo?.announcerBean?.nickname
                        avatar = Avatar(
                            message.announcementInfo?.announcerBean?.avatar?.url,
                            message.announcementInfo?.announcerBean?.avatar?.token
                        )
                    }
                    if (QPlusRoomDatabase.getDatabase().addressBookDao().update(announcer) < 1) {
                        execute = false
                        Lcg.d("更新公告者資訊 失敗")
                    }
                }
            }
        }

        // The inviter is saved as a contact unless it is the local member. Unlike the announcer,
        // only the nickname is stored, so an existing contact's avatar is left as it was.
        if (message.inviter?.id != UserManager.getInstance().memberId) {
            val inviter =
                QPlusRoomDatabase.getDatabase().addressBookDao()
                    .getAddressBook(message.inviter?.id.toString())

            if (inviter == null) {
                val result = QPlusRoomDatabase.getDatabase().addressBookDao().insertObject(AddressBookRoomBean().apply {
                    id = message.inviter?.id!!
                    conversationId = message.conversation
                    nickname = message.inviter?.nickname
                })
                if (result < 1) {
                    execute = false
                    Lcg.d("新增邀請者資訊 失敗")
                }
            } else {
                inviter.apply {
                    nickname = message.inviter?.nickname
                }
                if (QPlusRoomDatabase.getDatabase().addressBookDao().update(inviter) < 1) {
                    execute = false
                    Lcg.d("更新邀請者資訊 失敗")
                }
            }
        }

        // The chat list entry is keyed by the same conversation id as the group row.
        val chatListRoomBean =
            QPlusRoomDatabase.getDatabase().chatListRoomDao().getChatRoom(message.conversation)
        if (chatListRoomBean == null) {
            if ((QPlusRoomDatabase.getDatabase().chatListRoomDao().insertChatListRoomReplace(
                    ChatListRoomBean().apply {
                        conversationId = message.conversation
                        conversationType = "group"
                        sticky = false
                        // A new entry is marked read and not sticky, with type "group".
                        read = true
                        // On both insert and update, the chat list points at the invitation
                        // message, so the invitation becomes the conversation's latest message.
                        lastMessageId = message.invitedMessage?.messageID
                        // The same `invitedTime` string is written to the message's `sendTime`
                        // below, which keeps the list entry and the message in agreement.
                        lastSendTime = message.invitedTime.toString()
                    }).toInt()) < 1) {
                execute = false
                Lcg.d("建立新的聊天室 失敗")
            }
        } else {
            chatListRoomBean.apply {
                lastMessageId = message.invitedMessage?.messageID
                lastSendTime = message.invitedTime.toString()
            }
            if (QPlusRoomDatabase.getDatabase().chatListRoomDao()
                    .updateChatListRoom(chatListRoomBean) < 1
            ) {
                execute = false
                Lcg.d("更新聊天室 失敗")
            }
        }

        // Even if earlier steps failed, the invitation message is still inserted.
        val result = QPlusRoomDatabase.getDatabase().chatMessageRoomDao()
            .insertChatMessageRoomAbort(ChatMessageRoomBean().apply {
                messageId = message.invitedMessage?.messageID!!
                conversationId = message.conversation
                messageType = message.invitedMessage!!.messageType
                senderId = message.inviter?.id!!
                senderName = message.inviter!!.nickname
                // The displayed text is filled from a string resource, with the inviter's nickname
                // and the message's `memberText` as format arguments.
                content = BaseApplication.context().resources.getString(R.string.invite_group_chat_message_list_content, message.inviter!!.nickname, message.invitedMessage!!.memberText)
                sendTime = message.invitedTime.toString()
                status = 1
            })
        if (result.toInt() < 1) {
            execute = false
            Lcg.d("建立新的聊天訊息失敗")
        }
        // A single flag is emitted: true only if every insert and update above returned at least
        // 1.
        CommonUtils.emitBoolean(execute, it)
    }
}
