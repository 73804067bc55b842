/*
 * Applies incoming chat, group and contact events to the local Room database off the main thread,
 * and reports each outcome to one shared listener on the main thread. Each operation method of
 * ReceiveRoomManager builds a Flowable from a FlowableOnSubscribe that does the database work. It
 * subscribes on the io scheduler, observes on the Android main thread and requests unbounded
 * demand. It forwards onNext to one specific success callback and onError to onRoomError. The work
 * runs inline, in the private helpers updateGroupInfoBase and updateChatMessageUnSend, or in
 * emitter classes such as DisbandGroupEmitter and the small inserter and deleter classes at the
 * end. Callers reach the manager through its singleton, and results arriving while receiveListener
 * is null are dropped.
 */
package com.talnevio.logic

import android.annotation.SuppressLint
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.AnnouncementInfoBean
import com.talnevio.bean.Avatar
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.bean.DisbandGroupMessageBean
import com.talnevio.bean.DrawRedEnvelopeResultBean
import com.talnevio.bean.InvitedGroupMessageBean
import com.talnevio.bean.LeaveGroupMessageBean
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.bean.ReadChatBean
import com.talnevio.bean.RemoveMemberGroupMessageBean
import com.talnevio.bean.SendMessageBean
import com.talnevio.bean.StorageGroupBean
import com.talnevio.bean.SwitchChatRoomNoticeMessageBean
import com.talnevio.bean.SwitchChatRoomStickyMessageBean
import com.talnevio.bean.SwitchGroupSpeakMessageBean
import com.talnevio.bean.TransferGroupOwnerMessageBean
import com.talnevio.bean.UnSendMessageBean
import com.talnevio.bean.UpdateGroupAvatarBean
import com.talnevio.bean.UpdateGroupManagerReceiveBean
import com.talnevio.bean.UpdateGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.listener.room.OnReceiveListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * 管理可以從資料持久化而來的影響畫面的接收邏輯
 */
class ReceiveRoomManager {
    /**
     * The manager is built when SingletonHolder is first initialized, which happens when the
     * companion's instance field is set up, so exactly one ReceiveRoomManager exists per process.
     */
    object SingletonHolder {
        val manager = ReceiveRoomManager()
    }


    companion object {
        @JvmField
        val instance: ReceiveRoomManager = SingletonHolder.manager

        fun getInstance() = instance
    }

    /**
     * Single callback target for every operation. Each callback reads this field at the moment the
     * result is delivered on the main thread. If the listener is replaced while work is in flight,
     * that work's result goes to the new listener. If the field is null, the success or error is
     * dropped without notice.
     */
    var receiveListener: OnReceiveListener? = null

    /**
     * Runs the NotReadInviteMarker source on the io scheduler and calls onReadInviteSuccess once
     * per emitted string, without reading the string's content. The three delete methods and the
     * two insert-object methods below use the same anonymous Subscriber shape.
     */
    fun updateAll() {
        Flowable.create(NotReadInviteMarker.instance, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<String> {
                // Kept so that onComplete can cancel the subscription this Subscriber received.
                // Each call creates its own Subscriber, so overlapping calls never share this
                // field.
                var subscription: Subscription? = null

                override fun onComplete() {
                    subscription?.cancel()
                }

                override fun onSubscribe(s: Subscription) {
                    // Requests everything up front, so downstream demand never limits how many
                    // results reach the listener.
                    s.request(Long.MAX_VALUE)
                    subscription = s

                }

                override fun onNext(t: String) {
                    receiveListener?.onReadInviteSuccess()
                }

                // Any exception thrown inside the source, including one from a DAO call, arrives
                // here through Flowable.create and is passed on unchanged.
                override fun onError(t: Throwable) {
                    receiveListener?.onRoomError(t)
                }
            })
    }

    /**
     * 刪除好友
     */
    fun deleteAddressFriend(id: Long) {
        // Deletes the contact row for id through receiveRoomDao on the io scheduler. The emitted
        // string is only a signal: onDeleteAddressFriendSuccess fires once after the delete
        // returns, and a thrown exception goes to onRoomError instead.
        Flowable.create(AddressFriendDeleter(id), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<String> {
                var subscription: Subscription? = null

                override fun onComplete() {
                    subscription?.cancel()
                }

                override fun onSubscribe(s: Subscription) {
                    s.request(Long.MAX_VALUE)
                    subscription = s
                }

                override fun onNext(t: String) {
                    receiveListener?.onDeleteAddressFriendSuccess()
                }

                override fun onError(t: Throwable) {
                    receiveListener?.onRoomError(t)
                }
            })
    }

    /**
     * 刪除邀請
     */
    fun deleteInvite(id: Long) {
        // Same flow as deleteAddressFriend, but removes an invite through InviteDeleter and
        // reports through onDeleteInviteSuccess.
        Flowable.create(InviteDeleter(id), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<String> {
                var subscription: Subscription? = null

                override fun onComplete() {
                    subscription?.cancel()
                }

                override fun onSubscribe(s: Subscription) {
                    s.request(Long.MAX_VALUE)
                    subscription = s
                }

                override fun onNext(t: String) {
                    receiveListener?.onDeleteInviteSuccess()
                }

                override fun onError(t: Throwable) {
                    receiveListener?.onRoomError(t)
                }
            })
    }

    /**
     * 刪除新朋友記錄
     */
    fun deleteNewFriend(id: Long) {
        // Same flow again for a new-friend record through NewFriendDeleter. Note that success is
        // reported through the generic onDeleteSuccess callback.
        Flowable.create(NewFriendDeleter(id), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<String> {
                var subscription: Subscription? = null

                override fun onComplete() {
                    subscription?.cancel()
                }

                override fun onSubscribe(s: Subscription) {
                    s.request(Long.MAX_VALUE)
                    subscription = s
                }

                override fun onNext(t: String) {
                    receiveListener?.onDeleteSuccess()
                }

                override fun onError(t: Throwable) {
                    receiveListener?.onRoomError(t)
                }
            })
    }

    /**
     * 解散群組的動作
     */
    private var disbandGroupSubscription: Subscription? = null

    /**
     * Passes the Boolean from DisbandGroupEmitter to doDisbandGroupSuccess. False means at least
     * one database step returned a negative result. An exception from a step reaches onRoomError
     * instead, and then no success callback fires for this call.
     */
    @SuppressLint("CheckResult")
    fun doDisbandGroup(disbandGroupMessageBean: DisbandGroupMessageBean) {
        var disbandSubscription: Subscription? = null
        Flowable.create(
            DisbandGroupEmitter(disbandGroupMessageBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.doDisbandGroupSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                disbandSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                // This field is shared by every call of this method and holds the latest
                // subscription. onComplete cancels only the subscription of its own call.
                disbandSubscription = it
                disbandGroupSubscription = it
            })
    }

    /**
     * 離開群組的動作
     */
    private var leaveGroupSubscription: Subscription? = null

    /**
     * Forwards LeaveGroupHandler's emitted value to doLeaveGroupSuccess. The completion lambda
     * cancels whatever subscription leaveGroupSubscription holds at that moment, which is the one
     * stored by the latest call of this method.
     */
    @SuppressLint("CheckResult")
    fun doLeaveGroup(leaveGroupMessageBean: LeaveGroupMessageBean) {
        Flowable.create(
            LeaveGroupHandler(leaveGroupMessageBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.doLeaveGroupSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                leaveGroupSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                leaveGroupSubscription = it
            })
    }

    /**
     * 儲存群組的動作
     */
    private var storageGroupSubscription: Subscription? = null

    /**
     * Runs GroupDisplaySubscriber for a stored-group event and forwards its value to
     * doStorageGroupSuccess. Demand, completion and field handling follow doLeaveGroup.
     */
    @SuppressLint("CheckResult")
    fun doStorageGroup(storageGroupBean: StorageGroupBean) {
        Flowable.create(
            GroupDisplaySubscriber(storageGroupBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.doStorageGroupSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                storageGroupSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                storageGroupSubscription = it
            })
    }

    /**
     * 切換群組發言權限的動作
     */
    private var switchGroupSpeakSubscription: Subscription? = null

    /**
     * Runs GroupSpeakSubscriber for a change of the group speaking setting and forwards its value
     * to doSwitchGroupSpeakSuccess. The lifecycle matches doLeaveGroup.
     */
    @SuppressLint("CheckResult")
    fun doSwitchGroupSpeak(switchGroupSpeakMessageBean: SwitchGroupSpeakMessageBean) {
        Flowable.create(
            GroupSpeakSubscriber(switchGroupSpeakMessageBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.doSwitchGroupSpeakSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                switchGroupSpeakSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                switchGroupSpeakSubscription = it
            })
    }

    /**
     * 紅包結果動作
     */
    private var drawRedEnvelopeSubscription: Subscription? = null

    /**
     * Runs RedEnvelopeResultSubscriber for a draw result and forwards its value to
     * onDrawRedEnvelopeSuccess. The lifecycle matches doLeaveGroup.
     */
    @SuppressLint("CheckResult")
    fun drawRedEnvelopeResult(drawRedEnvelopeResultBean: DrawRedEnvelopeResultBean) {
        Flowable.create(
            RedEnvelopeResultSubscriber(drawRedEnvelopeResultBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.onDrawRedEnvelopeSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                drawRedEnvelopeSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                drawRedEnvelopeSubscription = it
            })
    }

    /**
     * 傳入好友對象
     */
    fun insertAddressBookObject(addressBookBean: AddressBookRoomBean) {
        // Inserts one contact through AddressBookInserter and passes the DAO's Long result to
        // onAddressBookInsertObjectSuccess. The listener, not this method, decides how to read
        // that number.
        Flowable.create(AddressBookInserter(addressBookBean), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                var subscription: Subscription? = null

                override fun onComplete() {
                    subscription?.cancel()
                }

                override fun onSubscribe(s: Subscription) {
                    s.request(Long.MAX_VALUE)
                    subscription = s
                }

                override fun onNext(result: Long) {
                    receiveListener?.onAddressBookInsertObjectSuccess(result)
                }

                override fun onError(t: Throwable) {
                    receiveListener?.onRoomError(t)
                }
            })
    }

    /**
     * 新增聊天訊息
     */
    private var insertChatMessageSubscription: Subscription? = null

    /**
     * Inserts a message through ChatMessageInserter. This call cancels its own subscription right
     * after the first success, which stops any further delivery from this call's chain.
     * insertChatMessageSubscription only records the latest call's subscription and is not
     * cancelled here.
     */
    @SuppressLint("CheckResult")
    fun insertChatMessage(sendMessageBean: SendMessageBean) {
        Lcg.d("InsertChatMessage")
        var insertSubscription: Subscription? = null
        Flowable.create(ChatMessageInserter(sendMessageBean), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.onInsertChatMessageSuccess(it)
                insertSubscription?.cancel()
            }, {
                receiveListener?.onRoomError(it)
            }, {
                insertSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                insertSubscription = it
                insertChatMessageSubscription = it
            })

    }

    /**
     * Inserts a new-friend record through NewFriendInserter and passes the DAO's Long result to
     * onNewFriendInsertObjectSuccess. It uses the same Subscriber shape as
     * insertAddressBookObject.
     */
    fun insertNewFriendObject(newFriendRoomBean: NewFriendRoomBean) {
        Flowable.create(NewFriendInserter(newFriendRoomBean), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                var subscription: Subscription? = null

                override fun onComplete() {
                    subscription?.cancel()
                }

                override fun onSubscribe(s: Subscription) {
                    s.request(Long.MAX_VALUE)
                    subscription = s
                }

                override fun onNext(result: Long) {
                    receiveListener?.onNewFriendInsertObjectSuccess(result)
                }

                override fun onError(t: Throwable) {
                    receiveListener?.onRoomError(t)
                }
            })
    }

    /**
     * 邀請新增多個群組成員
     */
    private var inviteGroupSubscription: Subscription? =
        null

    /**
     * Runs InvitedGroupSubscriber for an event that adds several members and forwards its value to
     * onInviteGroupSuccess. The lifecycle matches doLeaveGroup.
     */
    @SuppressLint("CheckResult")
    fun invitedGroup(invitedGroupMessageBean: InvitedGroupMessageBean) {
        Flowable.create(
            InvitedGroupSubscriber(invitedGroupMessageBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.onInviteGroupSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                inviteGroupSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                inviteGroupSubscription = it
            })
    }

    /**
     * 移除群組成員的動作
     */
    private var removeMemberGroupSubscription: Subscription? = null

    /**
     * Runs RemoveMemberSubscriber for a member-removal event and forwards its value to
     * removeMemberGroupSuccess. The lifecycle matches doLeaveGroup.
     */
    @SuppressLint("CheckResult")
    fun removeMemberGroup(removeMemberGroupMessageBean: RemoveMemberGroupMessageBean) {
        Flowable.create(
            RemoveMemberSubscriber(removeMemberGroupMessageBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.removeMemberGroupSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                removeMemberGroupSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                removeMemberGroupSubscription = it
            })
    }

    /**
     * 切換聊天室通知
     */
    private var switchChatRoomNoticeSubscription: Subscription? = null

    /**
     * Runs NoticeUpdateSubscriber for a chat room notification switch and forwards its value to
     * switchChatRoomSuccess.
     */
    @SuppressLint("CheckResult")
    fun switchChatRoomNotice(switchChatRoomNoticeMessageBean: SwitchChatRoomNoticeMessageBean) {
        Flowable.create(
            NoticeUpdateSubscriber(switchChatRoomNoticeMessageBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.switchChatRoomSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                switchChatRoomNoticeSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                switchChatRoomNoticeSubscription = it
            })
    }

    /**
     * 轉移群主移轉的動作
     */
    private var transferGroupSubscription: Subscription? = null

    /**
     * Runs GroupOwnerTransferSubscriber for an owner-transfer event and forwards its value to
     * transferredGroupSuccess.
     */
    @SuppressLint("CheckResult")
    fun transferredGroup(transferGroupOwnerMessageBean: TransferGroupOwnerMessageBean) {
        Flowable.create(
            GroupOwnerTransferSubscriber(transferGroupOwnerMessageBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.transferredGroupSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                transferGroupSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                transferGroupSubscription = it
            })
    }


    /**
     * 當收到回收訊息，更新聊天訊息表，並取得更新後的訊息以及回收者資料
     */
    private var unSendSubscription: Subscription? = null

    @SuppressLint("CheckResult")
    fun updateWithUnSend(unSendMessageBean: UnSendMessageBean) {
        // The row work and the address book read run inside the emitter. Any exception they throw
        // is routed by Flowable.create to onError and so to onRoomError.
        Flowable.create<ChatMessageWithAddressBookBean>(object : FlowableOnSubscribe<ChatMessageWithAddressBookBean> {
            override fun subscribe(it: FlowableEmitter<ChatMessageWithAddressBookBean>) {
                // The message row is rewritten and the un-sender's contact row is inserted or
                // updated before the contact lookup below. That lookup therefore sees the nickname
                // written by this same event.
                val chatMessageData =
                    updateChatMessageUnSend(unSendMessageBean)
                val addressBookDao = QPlusRoomDatabase.database.addressBookDao()
                // When the un-sender or its id is missing, a fixed fallback key is looked up
                // instead. Only a row actually found is added to the result.
                val unsenderAddressBook =
                    addressBookDao.getAddressBook(unSendMessageBean.unsendUser?.id?.toString() ?: "0")
                val finalResult = ChatMessageWithAddressBookBean()
                finalResult.chatMessageRoomBean = chatMessageData
                // Worked example: un-sender id 42, not the current member and not yet stored, is
                // first inserted by updateChatMessageUnSend, so this list holds one row. If the
                // un-sender is the current member and has no stored row, nothing is inserted and
                // the list is empty.
                finalResult.addressBooks = if (unsenderAddressBook == null) {
                    arrayListOf<AddressBookRoomBean>()
                } else {
                    mutableListOf(unsenderAddressBook)
                }
                it.onNext(finalResult)
                it.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.onUnSendSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                unSendSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                unSendSubscription = it

            })
    }

    /**
     * 當收到個人回收訊息，更新聊天訊息表，並取得更新後的訊息以及回收者資料
     */
    private var unSendPersonSubscription: Subscription? = null

    /**
     * Performs exactly the same work as updateWithUnSend and differs only in delivering the result
     * to onUnSendPersonSuccess.
     */
    @SuppressLint("CheckResult")
    fun updateWithUnSendPerson(unSendMessageBean: UnSendMessageBean) {
        Flowable.create<ChatMessageWithAddressBookBean>(object : FlowableOnSubscribe<ChatMessageWithAddressBookBean> {
            override fun subscribe(it: FlowableEmitter<ChatMessageWithAddressBookBean>) {
                val chatMessageData = updateChatMessageUnSend(unSendMessageBean)
                val addressBookDao = QPlusRoomDatabase.database.addressBookDao()
                val unsenderAddressBook =
                    addressBookDao.getAddressBook(unSendMessageBean.unsendUser?.id?.toString() ?: "0")
                val finalResult = ChatMessageWithAddressBookBean()
                finalResult.chatMessageRoomBean = chatMessageData
                finalResult.addressBooks = if (unsenderAddressBook == null) {
                    arrayListOf<AddressBookRoomBean>()
                } else {
                    mutableListOf(unsenderAddressBook)
                }
                it.onNext(finalResult)
                it.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.onUnSendPersonSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                unSendPersonSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                unSendPersonSubscription = it
            })
    }

    /**
     * 更新群組名稱
     */
    private var updateGroupNameSubscription: Subscription? = null

    /**
     * Inside updateGroupInfoBase, message.action picks the branch, not the choice between this
     * method and updateGroupAnnouncement. For example, calling this method with action
     * "updateGroupAnnouncement" writes the announcement and still reports through
     * updateGroupNameSuccess.
     */
    @SuppressLint("CheckResult")
    fun updateGroupName(baseActionUpdateGroupMessageBean: BaseActionData<UpdateGroupMessageBean>) {
        Flowable.create(object : FlowableOnSubscribe<Boolean> {
            override fun subscribe(it: FlowableEmitter<Boolean>) {
                val result = updateGroupInfoBase(baseActionUpdateGroupMessageBean)
                it.onNext(result)
                it.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.updateGroupNameSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                updateGroupNameSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                updateGroupNameSubscription = it
            })
    }

    /**
     * 更新群組公告
     */
    private var updateGroupAnnouncementSubscription: Subscription? = null

    /**
     * Identical to updateGroupName apart from the callback. The Boolean is false when any write in
     * updateGroupInfoBase returned a negative result.
     */
    @SuppressLint("CheckResult")
    fun updateGroupAnnouncement(baseActionUpdateGroupMessageBean: BaseActionData<UpdateGroupMessageBean>) {
        Flowable.create(object : FlowableOnSubscribe<Boolean> {
            override fun subscribe(it: FlowableEmitter<Boolean>) {
                val result = updateGroupInfoBase(baseActionUpdateGroupMessageBean)
                it.onNext(result)
                it.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.updateGroupAnnouncementSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                updateGroupAnnouncementSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                updateGroupAnnouncementSubscription = it
            })
    }

    /**
     * 變更群組管理員或群主
     */
    private var updateGroupManagerSubscription: Subscription? = null

    /**
     * Runs GroupManagerUpdateSubscriber for a change of manager or owner and forwards its value to
     * updateGroupManagerSuccess.
     */
    @SuppressLint("CheckResult")
    fun updateGroupManager(updateGroupManagerReceiveBean: UpdateGroupManagerReceiveBean) {
        Flowable.create(GroupManagerUpdateSubscriber(updateGroupManagerReceiveBean), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.updateGroupManagerSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                updateGroupManagerSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                updateGroupManagerSubscription = it
            })
    }

    /**
     * 更新群頭貼
     */
    private var updateGroupAvatarSubscription: Subscription? = null

    /**
     * Runs GroupAvatarUpdateSubscriber and forwards its value to updateGroupAvatarSuccess. The
     * lifecycle matches doLeaveGroup.
     */
    @SuppressLint("CheckResult")
    fun updateGroupAvatar(updateGroupAvatarBean: UpdateGroupAvatarBean) {
        Flowable.create(GroupAvatarUpdateSubscriber(updateGroupAvatarBean), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.updateGroupAvatarSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                updateGroupAvatarSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                updateGroupAvatarSubscription = it
            })
    }

    /**
     * 更新聊天列表置頂或取消置頂
     */
    private var updateChatListStickyOrNotSubscription: Subscription? = null

    /**
     * Runs StickyRoomSubscriber to pin or unpin a chat list entry and forwards its value to
     * updateChatListStickyOrNotSuccess.
     */
    @SuppressLint("CheckResult")
    fun updateChatListStickyOrNot(switchChatRoomStickyMessageBean: SwitchChatRoomStickyMessageBean) {
        Flowable.create(
            StickyRoomSubscriber(switchChatRoomStickyMessageBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                receiveListener?.updateChatListStickyOrNotSuccess(it)
            }, {
                receiveListener?.onRoomError(it)
            }, {
                updateChatListStickyOrNotSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                updateChatListStickyOrNotSubscription = it
            })
    }

    /**
     * 更新為已讀
     */
    private var updateChatListIsReadSubscription: Subscription? = null

    @SuppressLint("CheckResult")
    fun updateChatListIsRead(readChatBean: ReadChatBean) {
        Flowable.create(
            ReadStatusUpdater(readChatBean),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on each onNext, whatever value ReadStatusUpdater emits. After the listener
                // call, the launcher badge count is cleared and the user manager's unread message
                // count is reset to 0.
                receiveListener?.updateChatListIsReadSuccess(it)
                LauncherBadgeManager.instance.removeNotReadMsgNumber()
                UserManager.instance.notReadChatMessage = 0
            }, {
                receiveListener?.onRoomError(it)
            }, {
                updateChatListIsReadSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                updateChatListIsReadSubscription = it
            })
    }

    /**
     * 更新群組名稱或群公告
     * 1.更新群組表
     * 2.更新聊天室列表
     * 3.更新通訊錄
     * 4.更新聊天訊息
     */
    private fun updateGroupInfoBase(message: BaseActionData<UpdateGroupMessageBean>): Boolean {
        // Starts true and is only ever set to false. One failed write marks the whole call as
        // failed, while the remaining steps still run.
        var finalResult = true
        val receiveData = message.parameter
        val groupListRoomDao = QPlusRoomDatabase.database.groupListRoomDao()
        // conversation is asserted non-null. A null throws here before any write, and the
        // exception reaches onRoomError through the calling Flowable.
        val groupListData = groupListRoomDao.getGroup(receiveData.conversation!!)
        // An unknown group counts as success and skips every later step, including the chat list,
        // contact and notice message writes.
        if (groupListData == null) {
            Lcg.d("沒有該群組")
            return true
        }

        val groupsRoomDao = QPlusRoomDatabase.database.groupListRoomDao()
        // Only the exact action "updateGroupName" changes the name. Any other action, not just
        // "updateGroupAnnouncement", replaces announcementInfo with a new object built from the
        // received fields.
        when (message.action == "updateGroupName") {
            true -> groupListData.name = receiveData.groupNameInfo?.name
            false -> {
                groupListData.announcementInfo = AnnouncementInfoBean().apply {
                    // isAnnouncement and announceAt are asserted non-null. If either is missing,
                    // the call throws while no write has happened yet.
                    isAnnouncement = receiveData.announcementInfo?.isAnnouncement!!
                    announcerBean = receiveData.announcementInfo?.announcerBean
                    announceAt = receiveData.announcementInfo?.announceAt!!
                    announcement = receiveData.announcementInfo?.announcement
                }
            }
        }
        val groupListResult = groupsRoomDao.update(groupListData)
        // Only a negative result counts as a failure here; a result of 0 passes.
        if (groupListResult < 0) {
            Lcg.d("更新群組失敗")
            finalResult = false
        }

        //更新聊天室，如果沒有就新增聊天室
        val chatListRoomDao = QPlusRoomDatabase.database.chatListRoomDao()
        val chatListRoomData =
            chatListRoomDao.getChatRoom(receiveData.conversation!!)
        // A missing chat list entry is created as a read, non-sticky group entry. An existing
        // entry only has its last message id and send time replaced. In both cases the id is the
        // same messageID that the notice message inserted at the end uses.
        if (chatListRoomData == null) {
            //新增
            val insertChatListRoomData = ChatListRoomBean()
            insertChatListRoomData.conversationId = receiveData.conversation
            insertChatListRoomData.conversationType = "group"
            insertChatListRoomData.sticky = false
            insertChatListRoomData.read = true
            // A name change takes its time from executionAt, and an announcement takes its time
            // from announceAt, which was already asserted non-null above.
            when (message.action) {
                "updateGroupName" -> {
                    insertChatListRoomData.lastMessageId = receiveData.groupNameInfo?.messageID
                    insertChatListRoomData.lastSendTime =
                        receiveData.executionAt.toString()
                }
                else -> {
                    insertChatListRoomData.lastMessageId = receiveData.announcementInfo?.messageID
                    insertChatListRoomData.lastSendTime =
                        receiveData.announcementInfo?.announceAt?.toString()
                }
            }
            val insertChatListRoomResult = chatListRoomDao.insertChatListRoomAbort(
                insertChatListRoomData
            )
            if (insertChatListRoomResult < 0) {
                Lcg.d("新增聊天室失敗")
                finalResult = false
            }
        } else {
            val chatListRoomUpdateData = chatListRoomDao
            when (message.action) {
                "updateGroupName" -> {
                    chatListRoomData.lastMessageId = receiveData.groupNameInfo?.messageID
                    chatListRoomData.lastSendTime =
                        receiveData.executionAt.toString()
                }
                else -> {
                    chatListRoomData.lastMessageId = receiveData.announcementInfo?.messageID
                    chatListRoomData.lastSendTime =
                        receiveData.announcementInfo?.announceAt?.toString()
                }
            }
            val chatListRoomUpdateResult =
                chatListRoomUpdateData.updateChatListRoom(chatListRoomData)
            if (chatListRoomUpdateResult < 0) {
                Lcg.d("更新聊天室失敗")
                finalResult = false
            }
        }

        //除了移除公告以外，更新執行者或公告者的通訊錄對象，沒有則新增
        if (message.action != "updateGroupAnnouncement" || receiveData.announcementInfo?.isAnnouncement!!) {
            val addressBookData =
                QPlusRoomDatabase.database.addressBookDao()
                    .getAddressBook(
                        when (message.action == "updateGroupName") {
                            true -> {
                                receiveData.groupNameInfo?.executor?.id.toString()
                            }
                            else -> {
                                receiveData.announcementInfo?.announcerBean?.id.toString()
                            }
                        }
                    )

            if (addressBookData == null) {
                //新增
                val insertAddressBookData = AddressBookRoomBean()
                when (message.action == "updateGroupName") {
                    true -> {
                        insertAddressBookData.id = receiveData.groupNameInfo?.executor?.id!!
                        insertAddressBookData.conversationId = receiveData.conversation
                        insertAddressBookData.nickname = receiveData.groupNameInfo?.executor?.nickname
                    }
                    else -> {
                        insertAddressBookData.id = receiveData.announcementInfo?.announcerBean?.id!!
                        insertAddressBookData.conversationId = receiveData.conversation
                        insertAddressBookData.nickname = receiveData.announcementInfo?.announcerBean?.nickname

                        insertAddressBookData.avatar = Avatar(
                            receiveData.announcementInfo?.announcerBean?.avatar?.url,
                            receiveData.announcementInfo?.announcerBean?.avatar?.token
                        )
                    }
                }

                // A negative result from the insert marks the call failed, but the notice message
                // below is still written.
                val insertAddressBookResult = QPlusRoomDatabase.database.addressBookDao()
                    .insertObject(insertAddressBookData)


                if (insertAddressBookResult < 0) {
                    Lcg.d("新增執行者或公告者失敗")
                    finalResult = false
                }
            } else {
                //更新
                val updateAddressBookData =
                    QPlusRoomDatabase.database.addressBookDao()

                // The existing row keeps its other fields. Only the nickname, and for an announcer
                // the avatar, are replaced before the update.
                when (message.action == "updateGroupName") {
                    true -> {
                        addressBookData.nickname = receiveData.groupNameInfo?.executor?.nickname
                    }
                    else -> {
                        addressBookData.nickname =
                            receiveData.announcementInfo?.announcerBean?.nickname
                        addressBookData.avatar = Avatar(
                            receiveData.announcementInfo?.announcerBean?.avatar?.url,
                            receiveData.announcementInfo?.announcerBean?.avatar?.token
                        )
                    }
                }

                val updateAddressBookResult = updateAddressBookData.update(
                    addressBookData
                )
                if (updateAddressBookResult < 0) {
                    Lcg.d("更新執行者或公告者失敗")
                    finalResult = false
                }
            }
        }

        // The notice message is inserted even when earlier writes reported failure. Its sender is
        // the executor or the announcer, matching the contact written above.
        val chatMessageData = ChatMessageRoomBean()
        chatMessageData.conversationId = receiveData.conversation
        chatMessageData.status = 1
        when (message.action) {
            "updateGroupName" -> {
                chatMessageData.messageId = receiveData.groupNameInfo?.messageID!!
                chatMessageData.messageType = receiveData.groupNameInfo?.messageType
                chatMessageData.senderId = receiveData.groupNameInfo?.executor?.id!!
                chatMessageData.senderName = receiveData.groupNameInfo?.executor?.nickname
                chatMessageData.sendTime = receiveData.executionAt.toString()
                chatMessageData.content = BaseApplication.context().getString(
                    R.string.update_group_name,
                    receiveData.groupNameInfo?.executor?.nickname,
                    receiveData.groupNameInfo?.name
                )
            }
            else -> {
                chatMessageData.messageId = receiveData.announcementInfo?.messageID!!
                chatMessageData.messageType = receiveData.announcementInfo?.messageType
                chatMessageData.senderId = receiveData.announcementInfo?.announcerBean?.id!!
                chatMessageData.senderName =
                    receiveData.announcementInfo?.announcerBean?.nickname
                chatMessageData.sendTime = receiveData.announcementInfo?.announceAt.toString()
                // For a new or changed announcement, the text names the announcer and includes the
                // announcement text. For a removal, it names only the announcer.
                chatMessageData.content = when (receiveData.announcementInfo?.isAnnouncement!!) {
                    true -> {
                        BaseApplication.context().getString(
                            R.string.update_group_announcement,
                            receiveData.announcementInfo?.announcerBean?.nickname,
                            receiveData.announcementInfo?.announcement
                        )
                    }
                    false -> {
                        BaseApplication.context().getString(
                            R.string.remove_group_announcement,
                            receiveData.announcementInfo?.announcerBean?.nickname
                        )
                    }
                }
            }
        }

        // The insert result is only checked for being negative. After that check, finalResult
        // carries the combined outcome of every step back to the caller.
        val insertChatMessageData =
            QPlusRoomDatabase.database.chatMessageRoomDao()
                .insertChatMessageRoomAbort(chatMessageData)

        if (insertChatMessageData < 0) {
            Lcg.d("新增公告訊息失敗")
            finalResult = false
        }
        return finalResult
    }

    /**
     * 更新本地訊息表，將已回收的訊息改為通知訊息，並更新回收者的通訊錄資料
     * 回傳更新後的聊天訊息
     */
    @SuppressLint("CheckResult")
    private fun updateChatMessageUnSend(message: UnSendMessageBean): ChatMessageRoomBean? {
        val chatMessageRoomDao = QPlusRoomDatabase.database.chatMessageRoomDao()
        val chatMessageRoomData =
            chatMessageRoomDao.getChatMessage(message.messageID.toString())

        // When the message is not stored locally, nothing is rewritten here. The contact step
        // below still runs, and the final lookup returns null.
        if (chatMessageRoomData != null) {
            val updateChatMessageRoom =
                chatMessageRoomDao.updateChatMessageRoom(chatMessageRoomData.apply {
                    // The row becomes a notice in place. Its text becomes the formatted un-send
                    // notice naming the un-sender, its file url and token are cleared, and its
                    // status becomes 3.
                    messageType = "notice"
                    content = BaseApplication.context().resources.getString(
                        R.string.un_send_person_recycle_message,
                        message.unsendUser?.nickname
                    )
                    fileUrl = ""
                    fileToken = ""
                    status = 3
                    // A missing un-sender leaves unSendId at its default -1.
                    unSendId = message.unsendUser?.id ?: -1
                })

            // An update that reports fewer than one row is only logged. The method continues, and
            // callers learn of it only through the row returned at the end.
            if (updateChatMessageRoom < 1) {
                Lcg.d(
                    "insertChatMessage",
                    "UpdateChatMessageResult: $updateChatMessageRoom 更新聊天訊息失敗"
                )
            }
        }

        // The current member is never added to or updated in the address book by an un-send, nor
        // is a missing un-sender.
        if (message.unsendUser != null && message.unsendUser?.id != UserManager.instance.getMemberId()) {
            val addressBookRoomDao = QPlusRoomDatabase.database.addressBookDao()

            val addressBookRoomData = addressBookRoomDao.getAddressBook(
                message.unsendUser?.id?.toString().toString()
            )
            if (addressBookRoomData == null) {
                val insertAddressBookResult =
                    addressBookRoomDao.insertObject(AddressBookRoomBean().apply {
                        // A new contact row created here holds only the un-sender's id and
                        // nickname, with no conversation or avatar.
                        id = message.unsendUser?.id!!
                        nickname = message.unsendUser?.nickname
                    })

                if (insertAddressBookResult < 1) {
                    Lcg.d(
                        "updateChatMessageUnSend",
                        "insertAddressBookResult: $insertAddressBookResult 加入好友失敗"
                    )
                }
            } else {
                val addressBookRoomUpdateData =
                    QPlusRoomDatabase.database.addressBookDao()

                // The existing row, with only its nickname replaced, is written back through
                // insertObject. A result below 1 is logged and does not stop the method.
                val updateAddressBookResult = addressBookRoomUpdateData.insertObject(
                    addressBookRoomData.apply {
                        nickname = message.unsendUser?.nickname
                    }

                )

                if (updateAddressBookResult < 1) {
                    Lcg.d(
                        "updateChatMessageUnSend",
                        "updateAddressBookResult: $updateAddressBookResult 更新好友失敗"
                    )
                }

            }
        }


        // Reads the row again after the rewrite so the caller gets the stored state. The result is
        // null when no message has this id.
        return QPlusRoomDatabase.database.chatMessageRoomDao().getChatMessage(
            message.messageID.toString()
        )

    }
}
/**
 * Applies a disband event and emits one Boolean that is false when any step returned a negative
 * result. If the current member disbanded the group, its messages, chat list entry and group row
 * are deleted. Otherwise the group is kept but marked with status false, and the disbander's
 * contact, the chat list entry and a disband notice message are written.
 */
class DisbandGroupEmitter(private val groupMessage: DisbandGroupMessageBean): FlowableOnSubscribe<Boolean>{
    override fun subscribe(it: FlowableEmitter<Boolean>) {
        var resultFlag = true
        // A null disbander takes the else branch. With a null disbander, one of the non-null
        // assertions further down throws after the status update has already run, so the stream
        // ends in onRoomError.
        if(groupMessage.disbander!= null && groupMessage.disbander!!.id == UserManager.getInstance().memberId){
            // Messages are deleted first, then the chat list entry, then the group row. A negative
            // count from any delete marks the result false, but the later deletes still run.
            val deleteMessageResult = QPlusRoomDatabase.getDatabase().chatMessageRoomDao().deleteChatMessageList("${groupMessage.conversation}")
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

            // Looks up the disbander by the string form of its id to choose between inserting a
            // new contact and updating the stored nickname.
            val storedDisbander = QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBook("${groupMessage.disbander?.id}")
            if(storedDisbander == null){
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
                storedDisbander.nickname = groupMessage.disbander?.nickname
                val updateAddressBookResult = QPlusRoomDatabase.getDatabase().addressBookDao().update(storedDisbander)
                if(updateAddressBookResult < 0){
                    Lcg.d("doDisbandGroup", "updateDisbanderAddressBookResult:$updateAddressBookResult")
                    resultFlag = false
                }
            }

            // The chat list entry is pointed at the disband notice inserted below and stamped with
            // disbandTime. It is created as a read, non-sticky group entry if it is missing.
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

            // messageID and the disbander id are asserted non-null. A missing one throws here
            // after the earlier writes have already run, which ends the stream in onError.
            val disbandMessage = ChatMessageRoomBean()
            disbandMessage.messageId = groupMessage.disbandMessage?.messageID!!
            disbandMessage.conversationId = groupMessage.conversation
            disbandMessage.messageType = groupMessage.disbandMessage!!.messageType
            disbandMessage.senderId = groupMessage.disbander?.id!!
            disbandMessage.senderName = groupMessage.disbander?.nickname
            disbandMessage.content = BaseApplication.context().getString(R.string.who_disbander_group,groupMessage.disbander?.nickname)
            disbandMessage.sendTime = "${groupMessage.disbandTime}"
            val insertChatMessageResult = QPlusRoomDatabase.getDatabase().chatMessageRoomDao().insertChatMessageRoomAbort(disbandMessage)
            if(insertChatMessageResult < 0L){
                Lcg.d("doDisbandGroup", "insertDisbanderChatMessageResult:$insertChatMessageResult")
                resultFlag = false
            }
        }
        // Reached only when no step threw. Emits the combined flag once and then completes, which
        // triggers the completion cancel in doDisbandGroup.
        it.onNext(resultFlag)
        it.onComplete()
    }
}

/**
 * Inserts the given contact through receiveRoomDao and emits the DAO's Long result once.
 * insertAddressBookObject passes that value to onAddressBookInsertObjectSuccess.
 */
class AddressBookInserter(private val bean: AddressBookRoomBean): FlowableOnSubscribe<Long>{
    override fun subscribe(it: FlowableEmitter<Long>) {
        val insertResult = QPlusRoomDatabase.getDatabase().receiveRoomDao().insertAddressBookObject(bean)
        it.onNext(insertResult)
        it.onComplete()
    }
}

/**
 * Deletes the invite with this id through receiveRoomDao. The emitted string only signals that the
 * delete returned, and deleteInvite never reads its content.
 */
class InviteDeleter(private val id: Long): FlowableOnSubscribe<String>{
    override fun subscribe(it: FlowableEmitter<String>) {
        QPlusRoomDatabase.getDatabase().receiveRoomDao().deleteInvite(id)
        it.onNext("")
        it.onComplete()
    }
}

/**
 * Deletes the new-friend record with this id. The emitted string again only marks completion for
 * deleteNewFriend.
 */
class NewFriendDeleter(private val id: Long): FlowableOnSubscribe<String>{
    override fun subscribe(it: FlowableEmitter<String>) {
        QPlusRoomDatabase.getDatabase().receiveRoomDao().deleteNewFriend(id)
        it.onNext("")
        it.onComplete()
    }
}

/**
 * Deletes the contact with this id through receiveRoomDao and emits a completion signal that
 * deleteAddressFriend turns into onDeleteAddressFriendSuccess.
 */
class AddressFriendDeleter(private val id: Long): FlowableOnSubscribe<String>{
    override fun subscribe(it: FlowableEmitter<String>) {
        QPlusRoomDatabase.getDatabase().receiveRoomDao().deleteAddressFriend(id)
        it.onNext("")
        it.onComplete()
    }
}
