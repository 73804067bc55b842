/*
 * Records one chat message in the local Room database and emits the stored row together with a
 * success flag. It first creates or refreshes the conversation's chat-list entry. Next it creates
 * or refreshes the sender in the address book for single and group chats, or in the
 * official-account list for official chats. For image and sound messages it then deletes the row
 * stored under uploadID. Finally it inserts the message and reads it back with
 * getChatMessageWithInfo. Every step runs synchronously on the subscribing thread and reads only
 * the SendMessageBean given to the constructor.
 */
package com.talnevio.logic

import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.InsertChatMessageBean
import com.talnevio.bean.OfficialAccountRoomBean
import com.talnevio.bean.SendMessageBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * conversation, messageID and sender must be non-null because each is read with !!; a null one
 * throws before anything is emitted, though the writes made before that point stay in place.
 */
class ChatMessageInserter(private val sendMessage: SendMessageBean) :
    FlowableOnSubscribe<InsertChatMessageBean> {

    /**
     * Emits exactly one InsertChatMessageBean and then completes, unless a !! or a DAO call throws
     * first.
     */
    override fun subscribe(it: FlowableEmitter<InsertChatMessageBean>) {
        // Each step assigns this flag instead of combining with it, so the emitted value depends
        // only on the final read-back; the earlier results appear only in the logs.
        var insertSuccess = false
        //1. 新增或更新聊天列表
        val checkResult =
            QPlusRoomDatabase.getDatabase().chatListRoomDao().getChatRoom(sendMessage.conversation!!)
        // No chat-list row exists for this conversation yet, so a new unpinned one is created with
        // this message as the latest.
        if (checkResult == null) {
            //2.1 新增聊天列表
            val chatroom = ChatListRoomBean().apply {
                this.conversationId = sendMessage.conversation
                this.conversationType = sendMessage.conversationType
                this.sticky = false
                this.lastMessageId = sendMessage.messageID
                this.lastSendTime = sendMessage.sendTime.toString()
                // Read is true only when the sender is the current member, so your own messages
                // never mark a conversation unread. For example, if member 42 sends, read is true;
                // any other sender gives false.
                this.read = (sendMessage.sender != null && sendMessage.sender!!.id?.toLong() == UserManager.getInstance().getMemberId())
            }
            val insertChatRoomResult =
                QPlusRoomDatabase.getDatabase().chatListRoomDao().insertChatListRoomReplace(chatroom)
            insertSuccess = (insertChatRoomResult > 0)
            Lcg.d("insertChatMessage", "insertChatRoomResult: $insertChatRoomResult")
        } else {
            //2.2 更新聊天列表
            val chatroom = checkResult.apply {
                // The stored row keeps its sticky flag and conversation type; only the
                // latest-message fields and the read state are replaced, using the same
                // own-message rule as a new row.
                this.lastMessageId = sendMessage.messageID
                this.lastSendTime = sendMessage.sendTime.toString()
                this.read = (sendMessage.sender != null && sendMessage.sender!!.id?.toLong() ==
                        UserManager.getInstance().getMemberId())
            }
            val updateChatRoomResult =
                QPlusRoomDatabase.getDatabase().chatListRoomDao().updateChatListRoom(chatroom)
            insertSuccess = (updateChatRoomResult > 0)
            Lcg.d("insertChatMessage", "updateChatRoomResult: $updateChatRoomResult")
        }
        //3.1 新增或更新通讯录
        when (sendMessage.conversationType) {
            "single", "group" -> {
                // The sender id, as a string, is the address-book key. The current member never
                // gets an entry, because both write branches require a sender other than the
                // current member.
                val checkResult = QPlusRoomDatabase.getDatabase()
                    .addressBookDao()
                    .getAddressBook(sendMessage.sender!!.id.toString())

                if (checkResult == null && sendMessage.sender!!.id?.toLong() != UserManager.getInstance().getMemberId()) {
                    //3.2 新增通讯录
                    val address = AddressBookRoomBean().apply {
                        this.id = sendMessage.sender!!.id
                        this.conversationId = sendMessage.conversation
                        this.nickname = sendMessage.sender!!.nickname
                        this.avatar = sendMessage.sender!!.avatar
                    }
                    val insertAddressResult =
                        QPlusRoomDatabase.getDatabase().addressBookDao().insertObject(address)
                    insertSuccess = (insertAddressResult > 0)
                    Lcg.d("insertChatMessage", "insertAddressBookResult: $insertAddressResult")

                } else if (checkResult != null && sendMessage.sender!!.id?.toLong() != UserManager.getInstance().getMemberId()) {
                    //3.3 更新通讯录
                    val address = checkResult.apply {
                        // Only nickname and avatar are refreshed; the stored conversationId stays
                        // as first saved.
                        this.nickname = sendMessage.sender!!.nickname
                        this.avatar = sendMessage.sender!!.avatar
                    }
                    val updateAddressResult =
                        QPlusRoomDatabase.getDatabase().addressBookDao().update(address)
                    insertSuccess = (updateAddressResult > 0)
                    Lcg.d("insertChatMessage", "updateAddressBookResult: $updateAddressResult")

                } else if (sendMessage.sender!!.id?.toLong() == UserManager.getInstance().getMemberId()) {
                    //3.4 自己发自己，是否需要通讯录？
                }

            }

            "official" -> {
                // For official chats the sender itself is the account, and its nickname becomes
                // the account name. Unlike the address book, no check against the current member
                // is made here.
                val checkResult = QPlusRoomDatabase.getDatabase()
                    .officialAccountRoomDao()
                    .getOfficialAccount(sendMessage.sender!!.id.toString())
                //3.5 新增或更新公众号列表
                if (checkResult == null) {
                    //3.6 新增公众号列表
                    val account = OfficialAccountRoomBean().apply {
                        this.id = sendMessage.sender!!.id
                        this.name = sendMessage.sender!!.nickname
                        this.conversationId = sendMessage.conversation
                        this.avatar = sendMessage.sender!!.avatar
                    }
                    val insertOfficialAccountResult =
                        QPlusRoomDatabase.getDatabase().officialAccountRoomDao().insertOfficialAccountRoomReplace(account)
                    insertSuccess = (insertOfficialAccountResult > 0L)
                    Lcg.d("insertChatMessage", "insertOfficialAccountResult: $insertOfficialAccountResult")

                } else {
                    //3.7 更新公众号列表
                    val account = checkResult.apply {
                        // Only name and avatar are refreshed; the stored id and conversationId are
                        // kept.
                        this.name = sendMessage.sender!!.nickname
                        this.avatar = sendMessage.sender!!.avatar
                    }
                    val updateOfficialAccountResult =
                        QPlusRoomDatabase.getDatabase().officialAccountRoomDao().updateOfficialAccountRoom(account)
                    insertSuccess = (updateOfficialAccountResult > 0)
                    Lcg.d("insertChatMessage", "updateOfficialAccountResult: $updateOfficialAccountResult")

                }
            }
        }

        //4.1 如果是发图片或语音，刪除假资料
        if ((sendMessage.messageType == "image" ||
                    sendMessage.messageType == "sound") && sendMessage.uploadID != ""
        ) {
            // Removes the row stored under uploadID for image and sound messages before the row
            // with messageID is inserted below.
            val deleteCheck =
                QPlusRoomDatabase.getDatabase().chatMessageRoomDao().deleteChatMessage(sendMessage.uploadID!!)
            insertSuccess = (deleteCheck > 0)
            Lcg.d("insertChatMessage", "deleteChatMessage: $deleteCheck")

        }
        //5. 新增聊天室訊息
        val content = when (sendMessage.messageType) {
            "text" -> {
                // Only text and redEnvelope messages take content from the message. A red envelope
                // uses the envelope's own text, which is null when the envelope is missing.
                sendMessage.content
            }
            "redEnvelope" -> {
                sendMessage.redEnvelope?.content
            }
            else -> {
                ""
            }
        }
        // Image and sound messages take url, token and sec from sendMessage.file, which gives a
        // null url or token if file is missing. Every other type gets fixed defaults.
        val fileUrl = when (sendMessage.messageType) {
            "image", "sound" -> {
                sendMessage.file?.url
            }
            else -> {
                ""
            }
        }
        val fileToken = when (sendMessage.messageType) {
            "image", "sound" -> {
                sendMessage.file?.token
            }
            else -> {
                ""
            }
        }
        // soundSec is filled for image messages too. For both types, file and file.sec must be
        // present, otherwise !! throws after the chat list and contacts have already been written.
        val soundSec = when (sendMessage.messageType) {
            "image", "sound" -> {
                sendMessage.file?.sec!!
            }
            else -> {
                0
            }
        }
        // For redEnvelope messages the envelope and its id are required; every other type gets -1.
        val indexId = when (sendMessage.messageType) {
            "redEnvelope" -> {
                sendMessage.redEnvelope?.id!!
            }
            else -> {
                -1
            }
        }
        val chatMessage = ChatMessageRoomBean().apply {
            this.messageId = sendMessage.messageID!!
            this.conversationId = sendMessage.conversation
            this.messageType = sendMessage.messageType
            this.senderId = sendMessage.sender!!.id
            this.senderName = sendMessage.sender!!.nickname
            this.content = content
            this.fileUrl = fileUrl
            this.fileToken = fileToken
            this.soundSec = soundSec
            this.indexId = indexId
            this.sendTime = sendMessage.sendTime.toString()
            // Status 1 marks a message sent by the current member and 0 any other sender, using
            // the same comparison as the chat-list read flag.
            this.status =
                if (sendMessage.sender!!.id?.toLong() == UserManager.getInstance().getMemberId()) 1 else 0
        }
        // The message row is inserted only after the uploadID row has been deleted above.
        val insertChatMessageResult =
            QPlusRoomDatabase.getDatabase().chatMessageRoomDao().insertChatMessageRoomAbort(chatMessage)
        insertSuccess = (insertChatMessageResult > 0)
        Lcg.d("insertChatMessage", "insertChatMessageResult: $insertChatMessageResult")

        // The row is read back by messageID. This read-back, not the insert result, is what the
        // caller receives, and a null here sets isSuccess to false.
        val chatMessageRoomBean =
            QPlusRoomDatabase.getDatabase().chatMessageRoomDao().getChatMessageWithInfo(sendMessage.messageID!!)
        insertSuccess = (chatMessageRoomBean != null)
        val insertChatMessageBean = InsertChatMessageBean()
        insertChatMessageBean.chatMessageRoomBean = chatMessageRoomBean
        insertChatMessageBean.isSuccess = insertSuccess
        // The caller gets the stored row, or null, together with the flag.
        it.onNext(insertChatMessageBean)
        it.onComplete()
    }
}
