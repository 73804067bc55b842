package com.talnevio.logic

import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.DisbandGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class ReceiveRoomManager {
    /**
     * Applies a group-disband event to the local database and emits one Boolean: true only if no
     * step reported a negative result.
     */
    class DisbandGroup(private val groupMessage: DisbandGroupMessageBean): FlowableOnSubscribe<Boolean>{
        override fun subscribe(it: FlowableEmitter<Boolean>) {
            var resultFlag = true
            // When the local member is the disbander, every local record of the conversation is
            // deleted. Otherwise the group is kept with its status set to false and a disband
            // notice is stored.
            if(groupMessage.disbander!= null && groupMessage.disbander!!.id == UserManager.getInstance().memberId){
                val deleteMessageResult = QPlusRoomDatabase.getDatabase().chatMessageRoomDao().deleteChatMessageList("${groupMessage.conversation}")
                // A failed step only clears resultFlag. Later steps still run, so a partial
                // failure leaves the other changes in place.
                if(deleteMessageResult <0){
                    Lcg.d("doDisbandGroup", "deleteChatMessageResult:$deleteMessageResult")
                    resultFlag = false
                }

                val deleteChatListResult = QPlusRoomDatabase.getDatabase().chatListRoomDao().deleteChatList("${groupMessage.conversation}")
                if(deleteChatListResult <0){
                    Lcg.d("doDisbandGroup", "deleteChatListResult:$deleteChatListResult")
                    resultFlag = false
                }

                val deleteGroupResult = QPlusRoomDatabase.getDatabase().groupListRoomDao().deleteGroup("${groupMessage.conversation}")
                if(deleteGroupResult <0){
                    Lcg.d("doDisbandGroup", "deleteGroupResult:$deleteGroupResult")
                    resultFlag = false
                }
            }else {
                val updateGroupStatusResult = QPlusRoomDatabase.getDatabase().groupListRoomDao().updateGroupStatus("${groupMessage.conversation}",false)
                if(updateGroupStatusResult <0){
                    Lcg.d("doDisbandGroup", "updateGroupStatusResult:$updateGroupStatusResult")
                    resultFlag = false
                }

                // Inserts an address-book row for the disbander only when none exists for that id.
                if(QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBook("${groupMessage.disbander?.id}") == null){
                    val disbanderAddressBook = AddressBookRoomBean()
                    disbanderAddressBook.id = groupMessage.disbander!!.id
                    disbanderAddressBook.conversationId = groupMessage.conversation
                    disbanderAddressBook.nickname = groupMessage.disbander!!.nickname
                    val insertAddressBookResult = QPlusRoomDatabase.getDatabase().addressBookDao().insertObject(disbanderAddressBook)
                    if(insertAddressBookResult < 0L){
                        Lcg.d("doDisbandGroup", "insertDisbanderAddressBookResult:$insertAddressBookResult")
                        resultFlag = false
                    }
                }else{
                    val disbanderAddressBook = AddressBookRoomBean()
                    disbanderAddressBook.nickname = groupMessage.disbander?.nickname
                    val updateAddressBookResult = QPlusRoomDatabase.getDatabase().addressBookDao().update(disbanderAddressBook)
                    if(updateAddressBookResult < 0){
                        Lcg.d("doDisbandGroup", "updateDisbanderAddressBookResult:$updateAddressBookResult")
                        resultFlag = false
                    }
                }

                // The chat-list entry is pointed at the disband notice, with its id and time as
                // the last message. If no entry exists, a new group entry is created that is read
                // and not sticky.
                val localConversationBean = QPlusRoomDatabase.getDatabase().chatListRoomDao().getChatRoom(groupMessage.conversation!!)
                if(localConversationBean!= null){
                    localConversationBean.lastMessageId = groupMessage.disbandMessage?.messageID
                    localConversationBean.lastSendTime = "${groupMessage.disbandTime}"
                    val updateChatListRoomResult = QPlusRoomDatabase.getDatabase().chatListRoomDao().updateChatListRoom(localConversationBean)
                    if(updateChatListRoomResult < 0){
                        Lcg.d("doDisbandGroup", "updateChatRoomResult:$updateChatListRoomResult")
                        resultFlag = false
                    }
                }else{
                    val newConversation = ChatListRoomBean()
                    newConversation.conversationId = groupMessage.conversation
                    newConversation.conversationType = "group"
                    newConversation.sticky = false
                    newConversation.read = true
                    newConversation.lastMessageId = groupMessage.disbandMessage?.messageID
                    newConversation.lastSendTime = "${groupMessage.disbandTime}"
                    val insertChatListRoomResult = QPlusRoomDatabase.getDatabase().chatListRoomDao().insertChatListRoomAbort(newConversation)
                    if(insertChatListRoomResult <0L){
                        Lcg.d("doDisbandGroup", "insertChatRoomResult:$insertChatListRoomResult")
                        resultFlag = false
                    }
                }

                val disbandMessage = ChatMessageRoomBean()
                // The disband message id and disbander id are required here. A null value throws
                // before anything is emitted, while the writes above stay committed.
                disbandMessage.messageId = groupMessage.disbandMessage?.messageID!!
                disbandMessage.conversationId = groupMessage.conversation
                disbandMessage.messageType = groupMessage.disbandMessage!!.messageType
                disbandMessage.senderId = groupMessage.disbander?.id!!
                disbandMessage.senderName = groupMessage.disbander?.nickname
                // The notice text is built from the string resource with the disbander's nickname,
                // not taken from the incoming message.
                disbandMessage.content = BaseApplication.context().getString(R.string.who_disbander_group,groupMessage.disbander?.nickname)
                disbandMessage.sendTime = "${groupMessage.disbandTime}"
                val insertChatMessageResult = QPlusRoomDatabase.getDatabase().chatMessageRoomDao().insertChatMessageRoomAbort(disbandMessage)
                if(insertChatMessageResult < 0L){
                    Lcg.d("doDisbandGroup", "insertDisbanderChatMessageResult:$insertChatMessageResult")
                    resultFlag = false
                }
            }
            // Emits exactly one value and then completes.
            it.onNext(resultFlag)
            it.onComplete()
        }
    }

    class InsertAddressBook(private val bean: AddressBookRoomBean): FlowableOnSubscribe<Long>{
        override fun subscribe(it: FlowableEmitter<Long>) {
            // Emits the DAO's insert result unchanged, so the caller interprets it.
            val insertResult = QPlusRoomDatabase.getDatabase().receiveRoomDao().insertAddressBookObject(bean)
            it.onNext(insertResult)
            it.onComplete()
        }
    }

    class DeleteInvite(private val id: Long): FlowableOnSubscribe<String>{
        override fun subscribe(it: FlowableEmitter<String>) {
            // The delete result is not checked. The empty string only signals that the call
            // returned.
            QPlusRoomDatabase.getDatabase().receiveRoomDao().deleteInvite(id)
            it.onNext("")
            it.onComplete()
        }
    }

    class DeleteNewFriend(private val id: Long): FlowableOnSubscribe<String>{
        override fun subscribe(it: FlowableEmitter<String>) {
            QPlusRoomDatabase.getDatabase().receiveRoomDao().deleteNewFriend(id)
            it.onNext("")
            it.onComplete()
        }
    }

    class DeleteAddressFriend(private val id: Long): FlowableOnSubscribe<String>{
        override fun subscribe(it: FlowableEmitter<String>) {
            QPlusRoomDatabase.getDatabase().receiveRoomDao().deleteAddressFriend(id)
            it.onNext("")
            it.onComplete()
        }
    }
}
