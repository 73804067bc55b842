/*
 * Connects the Room chat tables to UI page listeners through one shared instance. Each public
 * method builds an RxJava Flowable, runs the database work on the io scheduler and delivers the
 * result on the Android main thread to whichever listener property is set at that moment. Writes
 * are done by nested FlowableOnSubscribe classes. Each one touches several tables in turn, such as
 * the chat list, contacts or official accounts, and messages, then emits one value and completes.
 * The two DAO queries request a single item and cancel after it. Subscriptions are kept so the
 * callbacks of their own operation can cancel them.
 */
package com.talnevio.logic

import android.annotation.SuppressLint
import com.google.gson.reflect.TypeToken
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.bean.ForwardErrorMessageBean
import com.talnevio.bean.ForwardMessageBean
import com.talnevio.bean.InsertChatMessageBean
import com.talnevio.bean.OfficialAccountRoomBean
import com.talnevio.bean.SendMessageBean
import com.talnevio.bean.UnSendMessageBean
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.listener.room.OnChatListPageListener
import com.talnevio.listener.room.OnChatRoomPageListener
import com.talnevio.listener.room.OnChatSettingPageListener
import com.talnevio.listener.room.OnForwardPageListener
import com.talnevio.listener.room.OnMainTabBadgeCountRoomListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.reactivestreams.Subscription

/**
 * The private constructor and the nested holder object mean the only instance is the one exposed
 * through instance and getInstance().
 */
class ChatMessageRoomManager private constructor() {
    private object SingletonHolder {
        val holder = ChatMessageRoomManager()
    }

    companion object {
        @JvmField
        val instance = SingletonHolder.holder

        /**
         * Returns the same object as the instance field, for callers that prefer a getter call.
         */
        fun getInstance() = instance
    }

    /**
     * Listeners are read inside the main-thread callbacks, not at subscription time. Replacing one
     * while a query runs sends the result to the new listener, and a null listener silently drops
     * both results and errors.
     */
    var chatListPageListener: OnChatListPageListener? = null
    var chatRoomPageListener: OnChatRoomPageListener? = null
    var chatSettingPageListener: OnChatSettingPageListener? = null
    var onForwardPageListener: OnForwardPageListener? = null
    var mainTabBadgeCountRoomListener: OnMainTabBadgeCountRoomListener? = null
    /**
     * Each field holds the latest subscription of one operation. It is set in that operation's
     * onSubscribe consumer and cancelled from its result or completion callback.
     */
    private var chatMessageListSubscription: Subscription? = null
    private var insertChatMessageSubscription: Subscription? = null
    private var updateUnSendSubscription: Subscription? = null
    private var deleteMessageSubscription: Subscription? = null
    private var deleteAllSubscription: Subscription? = null
    private var forwardErrorSubscription: Subscription? = null
    /**
     * The anonymous TypeToken subclass keeps the reified generic arguments, so
     * jsonType<List<String>>() yields the full List<String> type for Gson rather than the erased
     * List.
     */
    private inline fun <reified T> jsonType(): Type = object : TypeToken<T>() {}.type

    @SuppressLint("CheckResult")
    fun getNotReadChatMessageCount() {
        // Counts the current member's unread messages off the main thread. The count then goes to
        // the chat list page, the main tab badge, the launcher badge and the cached value in
        // UserManager.
        Lcg.d("getNotReadChatMessageCount")
        var subscription: Subscription? = null
        // The local subscription variable is captured by the lambdas, so the result callback can
        // cancel the same subscription the onSubscribe consumer received. Only the first count is
        // ever delivered.
        QPlusRoomDatabase.database.chatMessageRoomDao().getRxNotReadChatMessageCount(UserManager.instance.getMemberId())?.subscribeOn(
            Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer<Int> {
                chatListPageListener?.getNotReadChatMessageCountSuccess(it)
                mainTabBadgeCountRoomListener?.onChatMessageGetNotReadCountSuccess(it)
                LauncherBadgeManager.instance.setNotReadMsgNumber(it)
                UserManager.instance.notReadChatMessage = it
                subscription?.cancel()
            }, Consumer<Throwable> { chatListPageListener?.onRoomError(it) },
                Action { subscription?.cancel() },
                Consumer<Subscription> {
                    // Asking for exactly one item limits the query to a single emission before the
                    // cancel in the result callback.
                    it.request(1)
                    subscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun getChatMessageList(conversation_id: String) {
        // Loads the conversation's messages joined with their address book entries for the current
        // member. The subscriber requests one list and cancels after delivering it, so the
        // completion action has nothing to do and NoOpAction fills that slot.
        QPlusRoomDatabase.database.chatMessageRoomDao().getRxChatMessageList(
            conversation_id, UserManager.instance.getMemberId())?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer<List<ChatMessageWithAddressBookBean>> {
                chatRoomPageListener?.getChatMessageListSuccess(it)
                chatMessageListSubscription?.cancel()
            }, Consumer<Throwable> { chatRoomPageListener?.onRoomError(it) }, NoOpAction,
                Consumer<Subscription> {
                    it.request(1)
                    chatMessageListSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun insertChatMessage(sendMessageBean: SendMessageBean) {
        // Any exception thrown inside InsertChatMessageOnSubscribe, including a failed !! on a
        // missing bean field, is routed by Flowable.create to the error consumer and reaches
        // onRoomError. Requesting Long.MAX_VALUE lets the single emitted item through without
        // backpressure.
        Flowable.create(InsertChatMessageOnSubscribe(sendMessageBean), BackpressureStrategy.BUFFER).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<InsertChatMessageBean> {
            chatRoomPageListener?.InsertChatMessageSuccess(it)
        }, Consumer<Throwable> { chatRoomPageListener?.onRoomError(it) }, Action {
            insertChatMessageSubscription?.cancel()
        }, Consumer<Subscription> {
            it.request(Long.MAX_VALUE)
            insertChatMessageSubscription = it
        })
    }

    @SuppressLint("CheckResult")
    fun updateChatMessageUnSend(unSendMessageBean: UnSendMessageBean) {
        // Same pattern as insertChatMessage. The result is the re-read message with at most one
        // address book entry, delivered to the chat room page.
        Flowable.create(UnSendChatMessageOnSubscribe(unSendMessageBean), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer<ChatMessageWithAddressBookBean> {
                chatRoomPageListener?.updateChatMessageUnSend(it)
            }, Consumer<Throwable> { chatRoomPageListener?.onRoomError(it) }, Action {
                updateUnSendSubscription?.cancel()
            }, Consumer<Subscription> {
                it.request(Long.MAX_VALUE)
                updateUnSendSubscription = it
            })
    }

    @SuppressLint("CheckResult")
    fun deleteChatMessage(conversationId: String, messageId: String) {
        // The OnSubscribe constructor takes messageId first and conversationId second, the reverse
        // of this method's parameters. The emitted Boolean is the outcome computed in
        // DeleteChatMessageOnSubscribe.
        Flowable.create(DeleteChatMessageOnSubscribe(
            messageId, conversationId), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())?.subscribe(Consumer<Boolean> { isSuccess ->
            chatRoomPageListener?.deleteChatMessage(isSuccess)
        }, Consumer<Throwable> { chatRoomPageListener?.onRoomError(it) }, Action {
            deleteMessageSubscription?.cancel()
        }, Consumer<Subscription> {
            it.request(Long.MAX_VALUE)
            deleteMessageSubscription = it
        })
    }

    @SuppressLint("CheckResult")
    fun deleteAllChatMessage(conversationId: String) {
        // Unlike the other message operations, the result and errors go to the chat setting page
        // listener, not the chat room page.
        Flowable.create(DeleteAllChatMessageOnSubscribe(conversationId), BackpressureStrategy.BUFFER).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<Boolean> { isSuccess ->
            chatSettingPageListener?.deleteAllChatRoomMessage(isSuccess)
        }, Consumer<Throwable> {
            chatSettingPageListener?.onRoomError(it)
        }, Action {
            deleteAllSubscription?.cancel()
        }, Consumer<Subscription> {
            it.request(Long.MAX_VALUE)
            deleteAllSubscription = it
        })
    }

    @SuppressLint("CheckResult")
    fun getForwardErrorMessage(forwardMessageBean: ForwardMessageBean) {
        // Resolves the ids in a failed forward into display names and hands them to the forward
        // page.
        Flowable.create(ForwardErrorOnSubscribe(forwardMessageBean), BackpressureStrategy.BUFFER).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer<ForwardErrorMessageBean> { bean ->
                onForwardPageListener?.getForwardErrorMessageBeanSuccess(bean)
            }, Consumer<Throwable> { onForwardPageListener?.onRoomError(it) }, Action {
                forwardErrorSubscription?.cancel()
            }, Consumer<Subscription> {
                it.request(Long.MAX_VALUE)
                forwardErrorSubscription = it
            })
    }

    /**
     * Stores one incoming or sent message. The steps are: upsert the chat list row, refresh the
     * sender's profile, remove the row stored under the upload id for media, insert the message,
     * then read it back with its joined data. The steps run in this order, so the read-back sees
     * every earlier write.
     */
    class InsertChatMessageOnSubscribe
    internal constructor(private val sendMessageBean: SendMessageBean) : FlowableOnSubscribe<InsertChatMessageBean> {
        override fun subscribe(it: FlowableEmitter<InsertChatMessageBean>) {
            /* 聊天列表 */
            val chatListRoomResult = QPlusRoomDatabase.database.chatListRoomDao().getChatRoom(
                sendMessageBean.conversation!!)
            // A new conversation starts unpinned. It is marked read only when the sender is the
            // current member, so a first message from someone else leaves the row unread.
            if (chatListRoomResult == null) {
                val insertChatRoomResult = QPlusRoomDatabase.database.chatListRoomDao().insertChatListRoomReplace(
                    ChatListRoomBean().apply {
                        conversationId = sendMessageBean.conversation
                        conversationType = sendMessageBean.conversationType
                        sticky = false
                        lastMessageId = sendMessageBean.messageID
                        // sendTime is stored as its string form, and the same form is written to
                        // the message row below.
                        lastSendTime = sendMessageBean.sendTime.toString()
                        read = sendMessageBean.sender?.id == UserManager.instance.getMemberId()
                    })
                Lcg.d("insertChatMessage", "insertChatRoomResult: $insertChatRoomResult")
            } else {
                // For an existing conversation only the last message id and time change. The
                // stored sticky and read flags are kept.
                val updateChatRoomResult = QPlusRoomDatabase.database.chatListRoomDao().updateChatListRoom(
                    chatListRoomResult.apply {
                        lastMessageId = sendMessageBean.messageID
                        lastSendTime = sendMessageBean.sendTime.toString()
                    })
                Lcg.d("insertChatMessage", "updateChatRoomResult: $updateChatRoomResult")
            }
            /* 聊天會話 */
            /* 公眾號 */
            sendMessageBean.conversationType?.run {
                // A null conversationType skips the profile refresh. "official" updates the
                // official account table, "group" and "single" update the address book, and any
                // other type updates neither.
                when {
                    this == "official" -> {
                        // Official accounts are looked up by the sender id converted to a string.
                        // A missing row is created with the sender's name, avatar and this
                        // conversation id, and an existing row only gets its name and avatar
                        // refreshed.
                        val officialAccountRoomResult =
                            QPlusRoomDatabase.database.officialAccountRoomDao().getOfficialAccount(
                                (sendMessageBean.sender?.id!!).toString())
                        if (officialAccountRoomResult == null) {
                            val insertOfficialAccountResult =
                                QPlusRoomDatabase.database.officialAccountRoomDao().insertOfficialAccountRoomReplace(
                                    OfficialAccountRoomBean().apply {
                                        id = sendMessageBean.sender!!.id
                                        name = sendMessageBean.sender!!.nickname
                                        conversationId = sendMessageBean.conversation
                                        avatar = sendMessageBean.sender!!.avatar
                                    })
                            Lcg.d("insertChatMessage", "insertOfficialAccountResult: $insertOfficialAccountResult")
                        } else {
                            val updateOfficialAccountResult =
                                QPlusRoomDatabase.database.officialAccountRoomDao().updateOfficialAccountRoom(
                                    officialAccountRoomResult.apply {
                                        name = sendMessageBean.sender!!.nickname
                                        avatar = sendMessageBean.sender!!.avatar
                                    })
                            Lcg.d("insertChatMessage", "updateOfficialAccountResult: $updateOfficialAccountResult")
                        }
                    }
                    this == "group" || this == "single" -> {
                        val addressBookResult = QPlusRoomDatabase.database.addressBookDao().getAddressBook(
                            (sendMessageBean.sender?.id!!).toString())
                        // The current member is never inserted into or updated in the address
                        // book. Only other senders get a contact row, created with this
                        // conversation id or refreshed with the latest nickname and avatar.
                        if (addressBookResult == null && sendMessageBean.sender!!.id != UserManager.instance.getMemberId()) {
                            val insertAddressBookResult = QPlusRoomDatabase.database.addressBookDao().insertObject(
                                AddressBookRoomBean().apply {
                                    id = sendMessageBean.sender!!.id
                                    conversationId = sendMessageBean.conversation
                                    nickname = sendMessageBean.sender!!.nickname
                                    avatar = sendMessageBean.sender!!.avatar
                                })
                            Lcg.d("insertChatMessage", "insertAddressBookResult: $insertAddressBookResult")
                        } else if (addressBookResult != null && sendMessageBean.sender!!.id != UserManager.instance.getMemberId()) {
                            val updateAddressBookResult = QPlusRoomDatabase.database.addressBookDao().update(
                                addressBookResult.apply {
                                    nickname = sendMessageBean.sender!!.nickname
                                    avatar = sendMessageBean.sender!!.avatar
                                })
                            Lcg.d("insertChatMessage", "updateAddressBookResult: $updateAddressBookResult")
                        } else if (sendMessageBean.sender!!.id == UserManager.instance.getMemberId()) {
                        }
                    }
                }
            }

            /* 聊天訊息 */
            if ((sendMessageBean.messageType == "image" || sendMessageBean.messageType == "sound") &&
                sendMessageBean.uploadID != "") {
                // For image and sound messages with a non-empty uploadID, the row stored under
                // that upload id is deleted before the row under messageID is inserted. The
                // conversation then does not keep both rows for the same media.
                val deleteChatMessageResult =
                    QPlusRoomDatabase.database.chatMessageRoomDao().deleteChatMessage(sendMessageBean.uploadID!!)
                Lcg.d("insertChatMessage", "deleteChatMessage: $deleteChatMessageResult")
            }
            val insertChatMessageResult = QPlusRoomDatabase.database.chatMessageRoomDao().insertChatMessageRoomAbort(
                ChatMessageRoomBean().apply {
                    // A null messageID, sender or sender id throws here. The exception ends the
                    // stream through the error consumer, and nothing is emitted.
                    messageId = sendMessageBean.messageID!!
                    conversationId = sendMessageBean.conversation
                    messageType = sendMessageBean.messageType
                    senderId = sendMessageBean.sender?.id!!
                    senderName = sendMessageBean.sender!!.nickname
                    // Only "text" and "redEnvelope" keep content, and every other type stores an
                    // empty string.
                    content =
                        when (sendMessageBean.messageType) {
                            "text" -> sendMessageBean.content
                            "redEnvelope" -> sendMessageBean.redEnvelope?.content
                            else -> ""
                        }
                    // fileUrl, fileToken and soundSec come from the file only for "image" and
                    // "sound". For those two types file.sec must be present, or the !! throws.
                    fileUrl =
                        when (sendMessageBean.messageType) {
                            "image", "sound" -> sendMessageBean.file?.url
                            else -> ""
                        }
                    fileToken =
                        when (sendMessageBean.messageType) {
                            "image", "sound" -> sendMessageBean.file?.token
                            else -> ""
                        }
                    soundSec =
                        when (sendMessageBean.messageType) {
                            "image", "sound" -> sendMessageBean.file?.sec!!
                            else -> 0
                        }
                    // Worked example: a "sound" message from another member stores content "", the
                    // file url and token, soundSec from file.sec, indexId -1 and status 0. A
                    // "redEnvelope" message instead stores its envelope id as indexId.
                    indexId =
                        when (sendMessageBean.messageType) {
                            "redEnvelope" -> sendMessageBean.redEnvelope?.id!!
                            else -> -1
                        }
                    sendTime = sendMessageBean.sendTime.toString()
                    // Status 1 marks the current member's own messages and 0 marks messages from
                    // others.
                    status = when (sendMessageBean.sender!!.id == UserManager.instance.getMemberId()) {
                        true -> 1
                        false -> 0
                    }
                })
            Lcg.d("insertChatMessage", "insertChatMessageResult: $insertChatMessageResult")
            // Reading back through getChatMessageWithInfo returns the stored row with its joined
            // info. isSuccess is false only when that read finds nothing.
            val rxChatMessageBeanResult = QPlusRoomDatabase.database.chatMessageRoomDao().getChatMessageWithInfo(
                sendMessageBean.messageID!!)
            it.onNext(InsertChatMessageBean().apply {
                chatMessageRoomBean = rxChatMessageBeanResult
                isSuccess = rxChatMessageBeanResult != null
            })
            // Completing triggers the subscriber's completion action, which cancels
            // insertChatMessageSubscription.
            it.onComplete()
        }
    }

    /**
     * Replaces an unsent message with a notice and records who unsent it. It then returns the
     * refreshed message together with that person's contact entry.
     */
    class UnSendChatMessageOnSubscribe
    internal constructor(private val unSendMessageBean: UnSendMessageBean) :
        FlowableOnSubscribe<ChatMessageWithAddressBookBean> {
        override fun subscribe(it: FlowableEmitter<ChatMessageWithAddressBookBean>) {
            // Turn the stored message into an unsend notice
            val chatMessageRoomBeanResult = QPlusRoomDatabase.database.chatMessageRoomDao().getChatMessage(
                unSendMessageBean.messageID.toString())
            // When the message is not stored, no notice is written, but the contact update and the
            // emission still happen.
            if (chatMessageRoomBeanResult != null) {
                val updateChatMessageResult = QPlusRoomDatabase.database.chatMessageRoomDao().updateChatMessageRoom(
                    chatMessageRoomBeanResult.apply {
                        messageType = "notice"
                        // The notice text is the localized un_send_person_recycle_message string
                        // formatted with the unsender's nickname. File fields are blanked, status
                        // becomes 3, and unSendId falls back to -1 when no unsender is given.
                        content = BaseApplication.context().resources.getString(
                            R.string.un_send_person_recycle_message, unSendMessageBean.unsendUser?.nickname)
                        fileUrl = ""
                        fileToken = ""
                        status = 3
                        unSendId = unSendMessageBean.unsendUser?.id ?: -1
                    })
                // A row count below 1 is only logged, and the stream still emits and completes
                // normally.
                if (updateChatMessageResult < 1) Lcg.d(
                    "insertChatMessage", "UpdateChatMessageResult: $updateChatMessageResult 更新聊天訊息失敗")
            }
            //更新好友資訊
            if (unSendMessageBean.unsendUser != null && unSendMessageBean.unsendUser!!.id != UserManager.instance.getMemberId()) {
                // Only other members are stored. An existing entry keeps its other fields and gets
                // the new nickname, written back through insertObject. Otherwise a new entry is
                // created with only id and nickname.
                QPlusRoomDatabase.database.addressBookDao().getAddressBook(unSendMessageBean.unsendUser?.id.toString())?.run {
                    val updateAddressBookResult = QPlusRoomDatabase.database.addressBookDao().insertObject(
                        apply { nickname = unSendMessageBean.unsendUser?.nickname })
                    if (updateAddressBookResult < 1) Lcg.d(
                        "updateChatMessageUnSend", "updateAddressBookResult: $updateAddressBookResult 更新好友失敗")
                } ?: run {
                    val insertAddressBookResult = QPlusRoomDatabase.database.addressBookDao().insertObject(
                        AddressBookRoomBean().apply {
                            id = unSendMessageBean.unsendUser?.id!!
                            nickname = unSendMessageBean.unsendUser!!.nickname
                        })
                    if (insertAddressBookResult < 1) Lcg.d(
                        "updateChatMessageUnSend", "insertAddressBookResult: $insertAddressBookResult 加入好友失敗")
                }
            }
            // The message is read again after the update, so the emitted bean carries the notice
            // fields. It is null when the message was never stored.
            val addressBookRoomBean = QPlusRoomDatabase.database.chatMessageRoomDao().getChatMessage(
                unSendMessageBean.messageID.toString())
            // Without an unsender the lookup uses the key "0". addressBooks then holds at most one
            // entry and is empty whenever the lookup returns null.
            val addressBookRoomResult =
                QPlusRoomDatabase.database.addressBookDao().getAddressBook(
                    (unSendMessageBean.unsendUser?.id ?: "0").toString())
            it.onNext(ChatMessageWithAddressBookBean().apply {
                chatMessageRoomBean = addressBookRoomBean
                addressBooks = mutableListOf<AddressBookRoomBean>().apply {
                    addressBookRoomResult?.let { addressBook -> this.add(addressBook) }
                }
            })
            it.onComplete()
        }
    }

    /**
     * Deletes one message and keeps the chat list's last message pointer in step with it. It emits
     * a single Boolean outcome.
     */
    class DeleteChatMessageOnSubscribe
    internal constructor(private val messageId: String, private val conversationId: String) :
        FlowableOnSubscribe<Boolean> {
        override fun subscribe(it: FlowableEmitter<Boolean>) {
            //刪除訊息
            val deleteChatMessageResult = QPlusRoomDatabase.database.chatMessageRoomDao().deleteChatMessage(messageId)
            // Success starts as whether any row was deleted.
            var chatBoolean = (deleteChatMessageResult > 0)
            Lcg.d("deleteChatMessage", "deleteChatMessageResult: $deleteChatMessageResult")
            //更新chatList
            val chatListRoomResult = QPlusRoomDatabase.database.chatListRoomDao().getChatRoom(conversationId)
            // Only when the deleted message was the conversation's last one does the chat list
            // need a new last message. The first row from getNewChatMessage takes its place, or
            // empty strings are used when none remain.
            if (chatListRoomResult.lastMessageId == messageId) {
                val newChatMessageBeanResult = QPlusRoomDatabase.database.chatMessageRoomDao().getNewChatMessage(
                    conversationId).firstOrNull()
                val updateChatListRoomResult = QPlusRoomDatabase.database.chatListRoomDao().updateChatListRoom(
                    chatListRoomResult.apply {
                        lastMessageId = newChatMessageBeanResult?.messageId ?: ""
                        lastSendTime = newChatMessageBeanResult?.sendTime ?: ""
                    })
                // In that case the result becomes whether the chat list update changed a row,
                // replacing the delete outcome. For example, delete count 1 with update count 0
                // emits false.
                chatBoolean = (updateChatListRoomResult > 0)
                Lcg.d("deleteChatMessage", "updateChatListRoomResult: $updateChatListRoomResult")
            }
            it.onNext(chatBoolean)
            it.onComplete()
        }
    }

    /**
     * Removes every message of the conversation. It then clears the chat list row's last message
     * id and time but keeps the row itself, with its other fields unchanged.
     */
    class DeleteAllChatMessageOnSubscribe
    internal constructor(private val conversationId: String) : FlowableOnSubscribe<Boolean> {
        override fun subscribe(it: FlowableEmitter<Boolean>) {
            val deleteAllChatMessageResult = QPlusRoomDatabase.database.chatMessageRoomDao().deleteChatMessageList(
                conversationId)
            Lcg.d("deleteAllChatMessage", "deleteAllChatMessageResult: $deleteAllChatMessageResult")
            val chatListRoomResult = QPlusRoomDatabase.database.chatListRoomDao().getChatRoom(conversationId)
            val updateChatListRoomResult = QPlusRoomDatabase.database.chatListRoomDao().updateChatListRoom(
                chatListRoomResult.apply {
                    lastMessageId = ""
                    lastSendTime = ""
                })
            Lcg.d("deleteAllChatMessage", "updateChatListRoomResult: $updateChatListRoomResult")
            // true is emitted whatever the two row counts were. Failures only surface as thrown
            // exceptions through the error consumer.
            it.onNext(true)
            it.onComplete()
        }
    }

    /**
     * Turns the three id lists of a failed forward into name lists: contacts that are not friends,
     * groups without membership, and groups that forbid speaking.
     */
    class ForwardErrorOnSubscribe
    internal constructor(private val forwardMessageBean: ForwardMessageBean) :
        FlowableOnSubscribe<ForwardErrorMessageBean> {
        override fun subscribe(it: FlowableEmitter<ForwardErrorMessageBean>) {
            val forwardBean = ForwardErrorMessageBean()
            // Each list is queried only when non-empty. Otherwise the matching field of
            // forwardBean keeps its default value.
            if (!forwardMessageBean.notFriend.isNullOrEmpty()) {
                val friendNames = arrayListOf<String>()
                // Names are added in the order the DAO returns rows. A row with a null nickname or
                // group name throws on !! and ends the stream with an error.
                QPlusRoomDatabase.database.addressBookDao().getAddressBook(forwardMessageBean.notFriend)?.forEach {
                    friendNames.add(it.nickname!!)
                }
                forwardBean.notFriend = friendNames
            }
            if (!forwardMessageBean.notGroupMember.isNullOrEmpty()) {
                val groupNames = arrayListOf<String>()
                QPlusRoomDatabase.database.groupListRoomDao().getGroups(forwardMessageBean.notGroupMember)?.forEach {
                    groupNames.add(it.name!!)
                }
                forwardBean.notGroupMember = groupNames
            }
            if (!forwardMessageBean.groupForbidSpeak.isNullOrEmpty()) {
                val forbidNames = arrayListOf<String>()
                QPlusRoomDatabase.database.groupListRoomDao().getGroups(forwardMessageBean.groupForbidSpeak)?.forEach {
                    forbidNames.add(it.name!!)
                }
                forwardBean.groupForbidSpeak = forbidNames
            }
            it.onNext(forwardBean)
            it.onComplete()
        }
    }

    /**
     * A completion action with no effect, used by getChatMessageList, whose result callback
     * already cancels the subscription.
     */
    object NoOpAction : Action {
        override fun run() {
        }
    }
}
