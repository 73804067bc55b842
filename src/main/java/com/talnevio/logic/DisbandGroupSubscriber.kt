/*
 * Applies a group-disband event to the local Room database as an RxJava Flowable source and emits
 * one Boolean that is true only if no database step returned a negative result. If the disbander
 * is the current member, the group's messages, chat-list entry and group row are deleted.
 * Otherwise the group status is updated with false, the disbander is saved to the address book,
 * the chat-list entry is created or pointed at the disband message, and a disband notice message
 * is inserted. A failing step only logs and clears the flag, and the later steps still run.
 */
package com.talnevio.logic

import app.util.CommonUtils
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.DisbandGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class DisbandGroupSubscriber(private val groupBean: DisbandGroupMessageBean) :
    FlowableOnSubscribe<Boolean> {

    /**
     * Runs all database work synchronously on the subscribing thread, then hands the final flag
     * and the emitter to CommonUtils.emitBoolean.
     */
    override fun subscribe(it: FlowableEmitter<Boolean>) {
        //任一步骤失败时置为 false,后续步骤仍继续执行
        var disbandResult = true

        groupBean.apply {
            //因为是自己解散的群聊
            if (disbander?.id == UserManager.instance.getMemberId()) {
                val deleteChatMessageResult =
                    QPlusRoomDatabase.database.chatMessageRoomDao().deleteChatMessageList("$conversation")

                // Only a negative count is treated as failure, so deleting zero rows (nothing
                // stored for this conversation) still counts as success.
                if (deleteChatMessageResult < 0) {
                    CommonUtils.logInfoValue("deleteChatMessageResult:", deleteChatMessageResult, "doDisbandGroup")
                    disbandResult = false
                }

                QPlusRoomDatabase.database.chatListRoomDao().apply {
                    val deleteChatListResult = deleteChatList("$conversation")
                    if (deleteChatListResult < 0) {
                        CommonUtils.logInfoValue("deleteChatListResult:", deleteChatListResult, "doDisbandGroup")
                        disbandResult = false
                    }
                }

                QPlusRoomDatabase.database.groupListRoomDao().apply {
                    val deleteGroupResult = deleteGroup("$conversation")
                    if (deleteGroupResult < 0) {
                        CommonUtils.logInfoValue("deleteGroupResult:", deleteGroupResult, "doDisbandGroup")
                        disbandResult = false
                    }
                }
            } else {   //别人解散的群聊
                // Status updates, address-book writes and the notice message all happen only when
                // another member disbanded the group.
                QPlusRoomDatabase.database.groupListRoomDao().apply {
                    val updateGroupResult = updateGroupStatus("$conversation",false)
                    if (updateGroupResult < 0) {
                        CommonUtils.logInfoValue("updateGroupStatusResult:", updateGroupResult, "doDisbandGroup")
                        disbandResult = false
                    }
                }

                //群主信息入库
                val disbanderAddressBook = QPlusRoomDatabase.database.addressBookDao().getAddressBook("${disbander?.id}")
                // Inserts a new address-book row when none exists for the disbander's id;
                // otherwise only the stored nickname is refreshed.
                if (disbanderAddressBook == null) {
                    QPlusRoomDatabase.database.addressBookDao().insertObject(AddressBookRoomBean().apply {
                        // Requires a non-null disbander here; a null one throws
                        // NullPointerException out of subscribe, and no Boolean is emitted.
                        id = disbander?.id!!
                        conversationId = conversation
                        nickname = disbander!!.nickname
                    }).also { disbanderResult ->
                        if (disbanderResult < 0) {
                            Lcg.d("doDisbandGroup", "insertDisbanderAddressBookResult:$disbanderResult")
                            disbandResult = false
                        }
                    }
                } else {
                    QPlusRoomDatabase.database.addressBookDao().update(disbanderAddressBook.apply {
                        nickname = disbander?.nickname
                    }).also { updateAddressResult ->
                        if (updateAddressResult < 0) {
                            CommonUtils.logInfoValue(
                                "updateDisbanderAddressBookResult:",
                                updateAddressResult,
                                "doDisbandGroup"
                            )
                            disbandResult = false
                        }
                    }
                }

                QPlusRoomDatabase.database.chatListRoomDao().apply {

                    // The conversation id must be non-null on this branch, because the lookup
                    // dereferences it with !!.
                    val oldChatRoomBean = getChatRoom(conversation!!)
                    if (oldChatRoomBean != null) {
                        // Reuses the existing chat-list row and only moves its last message id and
                        // send time to the disband message, so sticky and read flags are kept.
                        updateChatListRoom(oldChatRoomBean.apply {
                            lastMessageId = disbandMessage?.messageID
                            lastSendTime = "$disbandTime"
                        }).also { updateChatRoomResult ->
                            if (updateChatRoomResult < 0) {
                                CommonUtils.logInfoValue("updateChatRoomResult:", updateChatRoomResult, "doDisbandGroup")
                                disbandResult = false
                            }
                        }
                    } else {
                        // With no existing row, a new group entry is created, marked read and not
                        // sticky, and points at the disband message.
                        insertChatListRoomAbort(ChatListRoomBean().apply {
                            conversationId = conversation
                            conversationType = "group"
                            sticky = false
                            read = true
                            lastMessageId = disbandMessage?.messageID
                            lastSendTime = "$disbandTime"
                        }).also { insertChatRoomResult ->
                            if (insertChatRoomResult < 0) {
                                Lcg.d("doDisbandGroup", "insertChatRoomResult:$insertChatRoomResult")
                                disbandResult = false
                            }
                        }
                    }
                }

                QPlusRoomDatabase.database.chatMessageRoomDao().apply {

                    //新增群主解散群聊记录
                    insertChatMessageRoomAbort(ChatMessageRoomBean().apply {
                        messageId = disbandMessage?.messageID!!
                        conversationId = conversation
                        messageType = disbandMessage?.messageType
                        senderId = disbander?.id!!
                        senderName = disbander?.nickname
                        content = BaseApplication.context().getString(R.string.who_disbander_group,disbander!!.nickname)
                        sendTime = "$disbandTime"
                    }).also { disbanderResult ->
                        if (disbanderResult < 0) {
                            Lcg.d("doDisbandGroup", "insertDisbanderChatMessageResult:$disbanderResult")
                            disbandResult = false
                        }
                    }
                }
            }
            // Both branches reach this line, so exactly one result is handed over per subscription
            // unless an earlier !! throws.
            CommonUtils.emitBoolean(disbandResult, it)
        }
    }
}
