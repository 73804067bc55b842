/*
 * Applies a group invitation to local storage in a fixed order. It upserts the group row, then
 * upserts address-book entries for the announcer and the inviter, then upserts the group's
 * chat-list row, and finally inserts the invitation message. A failed write is logged and clears
 * result but does not stop the later steps. A null that hits a !! throws and ends subscribe early.
 * The final result is passed to emitBoolean once, at the end.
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

import app.util.CommonUtils.emitBoolean

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class InvitedGroupSubscriber(private val invitedGroupMessage: InvitedGroupMessageBean) : FlowableOnSubscribe<Boolean> {
    override fun subscribe(it: FlowableEmitter<Boolean>) {
        // result starts true and is overwritten by the group step, so that step must stay first.
        // Every later step can only set it to false.
        var result = true

        //更新/新增 群組資料
        val groupListData = QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().getGroup(invitedGroupMessage.conversation!!)
        // A missing group gets a fresh row. An existing row keeps its own display, notice and
        // role, and only receives the invitation's fields.
        if(groupListData == null) {
            //新增 群組資料
            val newGroupSetting = GroupListRoomBean()
            newGroupSetting.conversationId = invitedGroupMessage.conversation
            newGroupSetting.name = invitedGroupMessage.name
            newGroupSetting.avatar = invitedGroupMessage.avatar
            newGroupSetting.announcementInfo = invitedGroupMessage.announcementInfo
            // New groups start with display false and with notice on.
            newGroupSetting.display = false
            newGroupSetting.notice = true
            newGroupSetting.numberOfPeople = invitedGroupMessage.numberOfPeople
            newGroupSetting.forbidSpeak = invitedGroupMessage.forbidSpeak
            // Role is "C" when the current member owns the group, otherwise "M". For example,
            // memberId "7" with owner id "7" gives "C", and owner id "9" gives "M".
            newGroupSetting.role = if (UserManager.getInstance().memberId == invitedGroupMessage.owner?.id) "C" else "M"

            newGroupSetting.status = true

            // A returned value below 1 is treated as failure.
            result =  QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().insertObject(newGroupSetting).toInt() >= 1
            if(!result) {
                Lcg.d("建立群組 失敗")
            }
        } else {
            //更新 群組資料
            groupListData.name = invitedGroupMessage.name
            groupListData.avatar = invitedGroupMessage.avatar
            groupListData.announcementInfo = invitedGroupMessage.announcementInfo
            groupListData.forbidSpeak = invitedGroupMessage.forbidSpeak
            groupListData.numberOfPeople = invitedGroupMessage.numberOfPeople

            // Setting status true marks the group active again, which undoes the false that
            // RemoveMemberSubscriber writes when the current member is removed.
            groupListData.status = true

            result =  QPlusRoomDatabase.getDatabase()!!.groupListRoomDao().update(groupListData) >= 1
            if(!result) {
                Lcg.d("更新群組 失敗")
            }
        }

        //如果群公告#公告者不是自己 並且 群公告#有公告 更新通訊錄使用者
        if((invitedGroupMessage.announcementInfo == null || invitedGroupMessage.announcementInfo?.announcerBean == null) || invitedGroupMessage.announcementInfo?.announcerBean?.id != UserManager.getInstance().memberId) {
            if(invitedGroupMessage.announcementInfo?.isAnnouncement == true) {
                // The id is interpolated into a string, so a null announcer id is looked up as the
                // text "null".
                val announcementAddressBook = QPlusRoomDatabase.getDatabase()!!.addressBookDao().getAddressBook("${invitedGroupMessage.announcementInfo?.announcerBean?.id}")
                if(announcementAddressBook != null) {
                    //更新 公告者資料
                    announcementAddressBook.nickname = invitedGroupMessage.announcementInfo?.announcerBean?.nickname
                    // The avatar is rebuilt from url and token even when both are null.
                    announcementAddressBook.avatar = Avatar(invitedGroupMessage.announcementInfo?.announcerBean?.avatar?.url, invitedGroupMessage.announcementInfo?.announcerBean?.avatar?.token)
                    if (QPlusRoomDatabase.getDatabase()!!.addressBookDao().update(announcementAddressBook) < 1) {
                        Lcg.d("更新公告者資訊 失敗")
                        result = false
                    }
                } else {
                    //創建公告者資料
                    val announcementAddressBookBean = AddressBookRoomBean()
                    // A live announcement without an announcer id throws here and ends subscribe
                    // before the remaining steps run.
                    announcementAddressBookBean.id = invitedGroupMessage.announcementInfo?.announcerBean?.id!!
                    announcementAddressBookBean.conversationId = invitedGroupMessage.conversation
                    announcementAddressBookBean.nickname = invitedGroupMessage.announcementInfo?.announcerBean?.nickname
                    announcementAddressBookBean.avatar = Avatar(invitedGroupMessage.announcementInfo?.announcerBean?.avatar?.url, invitedGroupMessage.announcementInfo?.announcerBean?.avatar?.token)
                    if (QPlusRoomDatabase.getDatabase()!!.addressBookDao().insertObject(announcementAddressBookBean) < 1) {
                        Lcg.d("新增公告者資訊 失敗")
                        result = false
                    }
                }
            }
        }

        //更新/新增 邀請者通訊錄資訊
        if(invitedGroupMessage.inviter == null || invitedGroupMessage.inviter?.id != UserManager.getInstance().memberId) {
            val addressBook = QPlusRoomDatabase.getDatabase()!!.addressBookDao().getAddressBook("${invitedGroupMessage.inviter?.id}")
            if(addressBook != null) {
                //更新 邀請者資料
                addressBook.nickname = invitedGroupMessage.inviter?.nickname
                if (QPlusRoomDatabase.getDatabase()!!.addressBookDao().update(addressBook) < 1) {
                    Lcg.d("更新邀請者資訊 失敗")
                    result = false
                }
            } else {
                //建立 創建邀請者通訊錄資訊
                val inviterAddressBook = AddressBookRoomBean()
                // The inviter must be non-null here, and again for senderId below, or the !!
                // throws.
                inviterAddressBook.id = invitedGroupMessage.inviter?.id!!
                inviterAddressBook.conversationId = invitedGroupMessage.conversation
                inviterAddressBook.nickname = invitedGroupMessage.inviter?.nickname
                if(QPlusRoomDatabase.getDatabase()!!.addressBookDao().insertObject(inviterAddressBook) < 1) {
                    Lcg.d("新增邀請者資訊 失敗")
                    result = false
                }
            }
        }

        //新增/更新 chat list(chatRoom)
        val chatRoomData =  QPlusRoomDatabase.getDatabase()!!.chatListRoomDao().getChatRoom(invitedGroupMessage.conversation)
        // A missing chat-list row is created as an unpinned, read group conversation whose last
        // message is the invitation. An existing row only has its last message and send time moved
        // to the invitation.
        if(chatRoomData == null) {
            val newChatRoom = ChatListRoomBean()
            newChatRoom.conversationId = invitedGroupMessage.conversation
            newChatRoom.conversationType = "group"
            newChatRoom.sticky = false
            newChatRoom.read = true
            newChatRoom.lastMessageId = invitedGroupMessage.invitedMessage?.messageID
            // invitedTime is stored as text, so a null time is saved as "null".
            newChatRoom.lastSendTime = "${invitedGroupMessage.invitedTime}"

            if (QPlusRoomDatabase.getDatabase()!!.chatListRoomDao().insertChatListRoomReplace(newChatRoom).toInt() < 1) {
                Lcg.d("建立新的聊天室 失敗")
                result = false
            }

        } else {
            chatRoomData.lastMessageId = invitedGroupMessage.invitedMessage?.messageID
            chatRoomData.lastSendTime = "${invitedGroupMessage.invitedTime}"

            if (QPlusRoomDatabase.getDatabase()!!.chatListRoomDao().updateChatListRoom(chatRoomData) < 1) {
                Lcg.d("更新聊天室 失敗")
                result = false
            }
        }

        //新增 我被邀請進群組時 訊息資料
        val chatMessageRoomBean = ChatMessageRoomBean()
        // The invitation message needs a messageID; a null one throws before the insert.
        chatMessageRoomBean.messageId = invitedGroupMessage.invitedMessage?.messageID!!
        chatMessageRoomBean.conversationId = invitedGroupMessage.conversation
        chatMessageRoomBean.messageType = invitedGroupMessage.invitedMessage?.messageType
        chatMessageRoomBean.senderId = invitedGroupMessage.inviter?.id!!
        chatMessageRoomBean.senderName = invitedGroupMessage.inviter?.nickname
        // The content is the localized invite template, filled with the inviter's nickname and
        // memberText.
        chatMessageRoomBean.content = BaseApplication.context().resources.getString(R.string.invite_group_chat_message_list_content, invitedGroupMessage.inviter?.nickname, invitedGroupMessage.invitedMessage?.memberText)
        chatMessageRoomBean.sendTime = "${invitedGroupMessage.invitedTime}"
        chatMessageRoomBean.status = 1

        // This insert uses the Abort variant, while the chat-list row above uses the Replace
        // variant. A value below 1 counts as failure.
        if (QPlusRoomDatabase.getDatabase()!!.chatMessageRoomDao().insertChatMessageRoomAbort(chatMessageRoomBean).toInt() < 1) {
            Lcg.d("建立新的聊天訊息失敗")
            result = false
        }

        emitBoolean(result, it)
    }
}
