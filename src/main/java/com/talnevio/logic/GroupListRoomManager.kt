/*
 * Keeps group records in the local Room database in step with socket messages and page actions,
 * using one shared instance. Each public method runs its database work on the RxJava IO scheduler,
 * then delivers the outcome on the Android main thread to whichever nullable listener field is set
 * at that moment, so callers assign their listener before calling. Most methods store their
 * Subscription in a private field, request everything at once, and cancel either on completion or
 * right after the first list. Group name and announcement updates share updateGroupInfoBase, which
 * writes the group row, the chat list row, the address book entry and a system chat message in
 * turn.
 */
package com.talnevio.logic

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.AnnouncementInfoBean
import com.talnevio.bean.Avatar
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.BaseDataBean
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.DisbandGroupMessageBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.InvitedGroupMessageBean
import com.talnevio.bean.LeaveGroupMessageBean
import com.talnevio.bean.RemoveMemberGroupMessageBean
import com.talnevio.bean.SocketMessageBean
import com.talnevio.bean.StorageGroupBean
import com.talnevio.bean.SwitchGroupSpeakMessageBean
import com.talnevio.bean.TransferGroupOwnerMessageBean
import com.talnevio.bean.UpdateGroupAvatarBean
import com.talnevio.bean.UpdateGroupMessageBean
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.listener.room.OnAddChatRoomPageListener
import com.talnevio.listener.room.OnChatRoomPageListener
import com.talnevio.listener.room.OnChatSettingPageListener
import com.talnevio.listener.room.OnForwardPageListener
import com.talnevio.listener.room.OnGroupInfoSettingPageListener
import com.talnevio.listener.room.OnGroupListPageListener
import com.talnevio.listener.room.OnGroupListRoomListener
import com.talnevio.listener.room.OnReceiveListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * 群組列表 Room 管理
 */
class GroupListRoomManager {

    /**
     * A Kotlin object is initialised once, on first access, by the JVM's class initialisation, so
     * holder is created a single time even if several threads reach it together.
     */
    object GroupListRoomHolder {
        val holder = GroupListRoomManager()

        /**
         * Returns the same object that the companion's getInstance returns.
         */
        fun getInstance() = holder
    }

    companion object {
        /**
         * Always the same object as GroupListRoomHolder.holder; do not construct GroupListRoomManager
         * elsewhere, or listeners set on one copy never hear results from the other.
         */
        @JvmField
        val instance = GroupListRoomHolder.holder

        fun getInstance() = instance
    }

    /**
     * Each listener is read only when a result arrives on the main thread. A listener that is null
     * at that moment silently drops the result, and a listener swapped between the call and the
     * result receives the other caller's result.
     */
    var groupListRoomListener: OnGroupListRoomListener? = null
    var addChatRoomPageListener: OnAddChatRoomPageListener? = null
    var groupInfoSettingPageListener: OnGroupInfoSettingPageListener? = null
    var forwardPageListener: OnForwardPageListener? = null
    var receiveListener: OnReceiveListener? = null
    var onChatRoomPageListener: OnChatRoomPageListener? = null
    var chatSettingPageListener: OnChatSettingPageListener? = null
    var groupListPageListener: OnGroupListPageListener? = null

    /**
     * Each field is filled in that method's onSubscribe consumer before any item arrives, and a
     * later call of the same method replaces the stored value.
     */
    private var groupInfoSubscription: Subscription? = null
    private var getListSubscription: Subscription? = null
    private var updateGroupInfoSubscription: Subscription? = null
    private var searchOwnerDisplaySubscription: Subscription? = null
    private var ownerDisplaySubscription: Subscription? = null
    private var deleteTableSubscription: Subscription? = null
    private var deleteSubscription: Subscription? = null
    private var searchListSubscription: Subscription? = null
    private var createGroupSubscription: Subscription? = null
    private var storageGroupSubscription: Subscription? = null
    private var leaveGroupSubscription: Subscription? = null
    private var switchGroupSpeakSubscription: Subscription? = null
    private var disbandGroupSubscription: Subscription? = null
    private var updateGroupNameSubscription: Subscription? = null
    private var updateGroupAnnouncementSubscription: Subscription? = null
    private var transferredGroupSubscription: Subscription? = null
    private var addMemberGroupSubscription: Subscription? = null
    private var removeMemberGroupSubscription: Subscription? = null
    private var updateGroupAvatarSubscription: Subscription? = null

    @SuppressLint("CheckResult")
    fun getList() {
        // The DAO returns a nullable stream; if it is null, the safe-call chain never subscribes
        // and no listener hears anything.
        QPlusRoomDatabase.database.groupListRoomDao().groupListList()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    groupListRoomListener?.onGroupListGetListSuccess(it)
                    // Cancelling right after the first list turns this into a one-shot read: any
                    // later emission from the DAO stream is not delivered.
                    getListSubscription?.cancel()
                }, Consumer {
                    groupListRoomListener?.onRoomError(it)
                }, Action { }, Consumer {
                    // Requesting Long.MAX_VALUE removes backpressure limits. The subscription is
                    // stored here, before any onNext, so the cancel in onNext has something to act
                    // on.
                    it.request(Long.MAX_VALUE)
                    getListSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun getGroupInfo(conversationId: String) {
        // Results go only to onChatRoomPageListener, not to groupListRoomListener, and errors from
        // GetGroup go there too.
        Flowable.create(GetGroup(conversationId), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    onChatRoomPageListener?.updateChatRoomGroupInfoSuccess(it!!)
                }, Consumer {
                    onChatRoomPageListener?.onRoomError(it)
                }, Action {
                    // The stored subscription is cancelled once the GetGroup source signals
                    // completion.
                    groupInfoSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    groupInfoSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun getSearchList(text: String) {
        // Same one-shot pattern as getList. The search text is passed on unchanged, so any
        // matching or wildcard rules come from the DAO query.
        QPlusRoomDatabase.database.groupListRoomDao().getSearchList(text)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    groupListRoomListener?.onGroupListGetSearchListSuccess(it)
                    searchListSubscription?.cancel()
                }, Consumer {
                    groupListRoomListener?.onRoomError(it)
                }, Action { }, Consumer {
                    it.request(Long.MAX_VALUE)
                    searchListSubscription = it
                })
    }

    /**
     * Parses a socket JSON batch of groups. Sticky groups get chat list rows and announcers other
     * than the current user are added to or refreshed in the address book. All groups are then
     * inserted, and the inserted row ids go to two listeners.
     */
    fun insertList(groupListMessage: String) {
        Lcg.i("insertList: $groupListMessage")
        Flowable.create<List<Long>>({
            val gson = GsonBuilder().serializeNulls().create()
            // The TypeToken keeps the full nested generic type so that Gson builds
            // GroupListRoomBean objects rather than maps. Malformed JSON makes fromJson throw
            // here; Flowable.create routes that throw to onError, which calls
            // groupListRoomListener.onRoomError.
            val messageBeanType = jsonType<SocketMessageBean<BaseDataBean<ArrayList<GroupListRoomBean>>>>()
            val messageBean: SocketMessageBean<BaseDataBean<ArrayList<GroupListRoomBean>>> = gson.fromJson(groupListMessage, messageBeanType)

            Lcg.d("gsonListInfo", "Start")

            // Only sticky groups add rows here. A batch with no sticky group writes no chat list
            // rows at all.
            val list = arrayListOf<ChatListRoomBean>()
            messageBean.messageData.baseData.forEach {
                Lcg.d("gsonListInfo",
                        StringBuilder("action :").append(Gson().toJson(it)).toString())

                if (it.sticky) {
                    Lcg.d("gsonListInfo",
                            StringBuilder("sticky :").append(Gson().toJson(it)).toString())

                    // A sticky group gets a chat row of type "group" that is marked read, with
                    // empty lastMessageId and lastSendTime, because no message is known yet.
                    ChatListRoomBean().apply {
                        conversationId = it.conversationId
                        conversationType = "group"
                        sticky = it.sticky
                        isRead = true
                        lastMessageId = ""
                        lastSendTime = ""
                        list.add(this)
                    }
                }

                // A group whose announcementInfo is null makes the !! throw. The throw ends the
                // whole batch through onError before any group row is inserted, although address
                // book writes for earlier groups may already have started.
                if (it.announcementInfo?.isAnnouncement!!) {
                    Lcg.d("gsonListInfo",
                            StringBuilder("announcementInfo :").append(Gson().toJson(it)).toString())

                    // 公告者為自己時不寫入通訊錄
                    if (it.announcementInfo!!.announcerBean?.id != UserManager.instance.memberId) {
                        // Synchronous lookup on the IO thread, keyed by the announcer id as a
                        // string; the !! throws if the announcer or its id is missing.
                        val addressBook = QPlusRoomDatabase.database.addressBookDao().getAddressBook(
                                it.announcementInfo!!.announcerBean?.id!!.toString())

                        if (addressBook == null) {
                            // A new announcer is written through AddressBookRoomManager's own
                            // pipeline, so that write finishes independently of this Flowable.
                            AddressBookRoomManager.instance.insertObject(AddressBookRoomBean().apply {
                                id = it.announcementInfo!!.announcerBean?.id?.toLong()!!
                                nickname = it.announcementInfo!!.announcerBean?.nickname
                                avatar = Avatar(url = it.announcementInfo!!.announcerBean?.avatar?.url,
                                        token = it.announcementInfo!!.announcerBean?.avatar?.token)
                            })
                        } else {
                            // An existing entry keeps all other fields and gets only its nickname
                            // and avatar overwritten from the announcement.
                            addressBook.apply {
                                nickname = it.announcementInfo!!.announcerBean?.nickname
                                avatar = Avatar(url = it.announcementInfo!!.announcerBean?.avatar?.url,
                                        token = it.announcementInfo!!.announcerBean?.avatar?.token)
                            }.let { addressBookRoomBean ->
                                AddressBookRoomManager.instance.update(addressBookRoomBean)
                            }
                        }
                    }
                }
            }

            Lcg.d("gsonListInfo", "End")

            // Groups are inserted after the loop, so a throw anywhere in the loop leaves the group
            // table untouched. The DAO returns one id per group.
            val id = QPlusRoomDatabase.database.groupListRoomDao().insertList(messageBean.messageData.baseData)

            // list is never null here, so this only skips an empty insert when no group was
            // sticky.
            if (!list.isNullOrEmpty()) {
                QPlusRoomDatabase.database.chatListRoomDao().insertList(list)
            }

            // Emits exactly one id list and then completes.
            it.onNext(id)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<List<Long>> {

                    // Unlike most methods, the subscription is kept inside this per-call
                    // subscriber, so overlapping insertList calls do not share a field.
                    var subscription: Subscription? = null

                    override fun onComplete() {
                        subscription?.cancel()
                    }

                    override fun onSubscribe(s: Subscription) {
                        s.request(Long.MAX_VALUE)
                        subscription = s
                    }

                    // Both listeners receive the same id list; either may be null.
                    override fun onNext(t: List<Long>) {
                        groupListRoomListener?.onGroupListInsertListSuccess(t)
                        receiveListener?.onGetGroupListInsertListSuccess(t)
                    }

                    // Errors reach only groupListRoomListener; receiveListener is not told about a
                    // failure.
                    override fun onError(t: Throwable) {
                        groupListRoomListener?.onRoomError(t)
                    }
                })
    }

    /**
     * Inserts a single group through InsertGroup and reports the emitted row id. It uses a
     * per-call subscriber, like insertList.
     */
    fun insertObject(groupListRoomBean: GroupListRoomBean) {
        Flowable.create(InsertGroup(groupListRoomBean), BackpressureStrategy.BUFFER)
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

                    override fun onNext(t: Long) {
                        groupListRoomListener?.onGroupListInsertObjectSuccess(t)
                    }

                    override fun onError(t: Throwable) {
                        groupListRoomListener?.onRoomError(t)
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun update(groupListRoomBean: GroupListRoomBean) {
        // UpdateGroupRoomSubscriber supplies the emitted count, which is passed to the listener by
        // name.
        Flowable.create(UpdateGroupRoomSubscriber(groupListRoomBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupListRoomListener?.onGroupListUpdateSuccess(count = it)
                }, Consumer {
                    groupListRoomListener?.onRoomError(it)
                }, Action {
                    updateGroupInfoSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    updateGroupInfoSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun deleteTable() {
        // ClearGroups is passed as an existing object, not constructed per call. Each emission
        // only signals the listener, and the value itself is ignored.
        Flowable.create(ClearGroups, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupListRoomListener?.onGroupListDeleteTable()
                }, Consumer {
                    groupListRoomListener?.onRoomError(it)
                }, Action {
                    deleteTableSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    deleteTableSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun delete(groupListRoomBean: GroupListRoomBean) {
        // The value emitted by DeleteGroup is forwarded unchanged to onGroupListDelete.
        Flowable.create(DeleteGroup(groupListRoomBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupListRoomListener?.onGroupListDelete(it)
                }, Consumer {
                    groupListRoomListener?.onRoomError(it)
                }, Action {
                    deleteSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    deleteSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun getGroupListSearchOwnerDisplayList(text: String) {
        // One search result fans out to three listeners, one for each page that may be showing a
        // group list. The read is one-shot, like getList.
        QPlusRoomDatabase.database.groupListRoomDao().getGroupListSearchOwnerDisplayList(text)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    groupListRoomListener?.onGroupListSearchOwnerDisplaySuccess(it)
                    groupListPageListener?.getGroupListWithSearchSuccess(it)
                    forwardPageListener?.onSearchGroupListSearchOwnerDisplaySuccess(it)
                    searchOwnerDisplaySubscription?.cancel()
                }, Consumer {
                    groupListRoomListener?.onRoomError(it)
                }, Action { }, Consumer {
                    it.request(Long.MAX_VALUE)
                    searchOwnerDisplaySubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun getGroupListOwnerDisplayList() {
        // Same three-way fan-out as the search variant, but with no filter text.
        QPlusRoomDatabase.database.groupListRoomDao().getGroupListOwnerDisplayList()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    groupListRoomListener?.onGroupListOwnerDisplayListSuccess(it)
                    groupListPageListener?.getGroupListSuccess(it)
                    forwardPageListener?.getGroupListSuccess(it)
                    ownerDisplaySubscription?.cancel()
                }, Consumer {
                    groupListRoomListener?.onRoomError(it)
                }, Action { }, Consumer {
                    it.request(Long.MAX_VALUE)
                    ownerDisplaySubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun createGroup(invitedGroupMessageBean: InvitedGroupMessageBean) {
        // Group creation through InvitedGroup reports to addChatRoomPageListener, whereas
        // addMemberGroup uses InvitedGroupSubscriber and reports to groupInfoSettingPageListener.
        Flowable.create(InvitedGroup(invitedGroupMessageBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    addChatRoomPageListener?.createGroupSuccess(it)
                }, Consumer {
                    addChatRoomPageListener?.onRoomError(it)
                }, Action {
                    createGroupSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    createGroupSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun doStorageGroup(storageGroupBean: StorageGroupBean) {
        Lcg.d("doStorageGroup", "$storageGroupBean ")
        // The storing result and any error go to chatSettingPageListener.
        Flowable.create(StorageGroupSubscriber(storageGroupBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    chatSettingPageListener?.doStorageGroupSuccess(it)
                }, Consumer {
                    chatSettingPageListener?.onRoomError(it)
                }, Action {
                    storageGroupSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    storageGroupSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun doLeaveGroup(leaveGroupMessageBean: LeaveGroupMessageBean) {
        // The leave result and any error go to chatSettingPageListener.
        Flowable.create(LeaveGroupSubscriber(leaveGroupMessageBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    chatSettingPageListener?.doLeaveGroupSuccess(it)
                }, Consumer {
                    chatSettingPageListener?.onRoomError(it)
                }, Action {
                    leaveGroupSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    leaveGroupSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun updateGroupName(baseActionUpdateGroupMessageBean: BaseActionData<UpdateGroupMessageBean>) {
        // Runs the shared synchronous worker on the IO thread and emits its combined Boolean. Any
        // throw inside the worker arrives as onRoomError.
        Flowable.create<Boolean>({
            it.onNext(updateGroupInfoBase(bean = baseActionUpdateGroupMessageBean))
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupInfoSettingPageListener?.updateGroupNameSuccess(it)
                }, Consumer {
                    groupInfoSettingPageListener?.onRoomError(it)
                }, Action {
                    updateGroupNameSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    updateGroupNameSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun updateGroupAnnouncement(baseActionUpdateGroupMessageBean: BaseActionData<UpdateGroupMessageBean>) {
        // The worker chooses its branch from bean.action, not from this method's name, so any
        // action other than "updateGroupName" takes the announcement path.
        Flowable.create<Boolean>({
            it.onNext(updateGroupInfoBase(bean = baseActionUpdateGroupMessageBean))
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupInfoSettingPageListener?.updateGroupAnnouncementSuccess(it)
                }, Consumer {
                    groupInfoSettingPageListener?.onRoomError(it)
                }, Action {
                    updateGroupAnnouncementSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    updateGroupAnnouncementSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun transferredGroup(transferGroupOwnerMessageBean: TransferGroupOwnerMessageBean) {
        // The transfer result and any error go to groupInfoSettingPageListener.
        Flowable.create(TransferGroupOwner(transferGroupOwnerMessageBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupInfoSettingPageListener?.transferredGroupSuccess(it)
                }, Consumer {
                    groupInfoSettingPageListener?.onRoomError(it)
                }, Action {
                    transferredGroupSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    transferredGroupSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun addMemberGroup(invitedGroupMessageBean: InvitedGroupMessageBean) {
        // New members are handled by InvitedGroupSubscriber, and the result goes to the group info
        // settings page.
        Flowable.create(InvitedGroupSubscriber(invitedGroupMessageBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupInfoSettingPageListener?.addMemberGroupSuccess(it)
                }, Consumer {
                    groupInfoSettingPageListener?.onRoomError(it)
                }, Action {
                    addMemberGroupSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    addMemberGroupSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun removeMemberGroup(removeMemberGroupMessageBean: RemoveMemberGroupMessageBean) {
        // The removal result and any error go to groupInfoSettingPageListener.
        Flowable.create(RemoveMember(removeMemberGroupMessageBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupInfoSettingPageListener?.removeMemberGroupSuccess(it)
                }, Consumer {
                    groupInfoSettingPageListener?.onRoomError(it)
                }, Action {
                    removeMemberGroupSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    removeMemberGroupSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun updateGroupAvatar(updateGroupAvatarBean: UpdateGroupAvatarBean) {
        // The avatar update result and any error go to groupInfoSettingPageListener.
        Flowable.create(UpdateGroupAvatar(updateGroupAvatarBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    groupInfoSettingPageListener?.updateGroupAvatarSuccess(it)
                }, Consumer {
                    groupInfoSettingPageListener?.onRoomError(it)
                }, Action {
                    updateGroupAvatarSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    updateGroupAvatarSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun doSwitchGroupSpeak(switchGroupSpeakMessageBean: SwitchGroupSpeakMessageBean) {
        // The speak-switch result and any error go to chatSettingPageListener.
        Flowable.create(SwitchGroupSpeak(switchGroupSpeakMessageBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    chatSettingPageListener?.doSwitchGroupSpeakSuccess(it)
                }, Consumer {
                    chatSettingPageListener?.onRoomError(it)
                }, Action {
                    switchGroupSpeakSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    switchGroupSpeakSubscription = it
                })
    }

    @SuppressLint("CheckResult")
    fun doDisbandGroup(disbandGroupMessageBean: DisbandGroupMessageBean) {
        // The disband result and any error go to chatSettingPageListener.
        Flowable.create(DisbandGroupSubscriber(disbandGroupMessageBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    chatSettingPageListener?.doDisbandGroupSuccess(it)
                }, Consumer {
                    chatSettingPageListener?.onRoomError(it)
                }, Action {
                    disbandGroupSubscription?.cancel()
                }, Consumer {
                    it.request(Long.MAX_VALUE)
                    disbandGroupSubscription = it
                })
    }

    /**
     * 群組名稱與群組公告更新共用流程
     */
    private fun updateGroupInfoBase(bean: BaseActionData<UpdateGroupMessageBean>): Boolean {
        // success starts true and only ever moves to false, so the returned value is the AND of
        // every step's check below.
        val data = bean.parameter
        var success = true

        // The !! on conversation throws if it is missing, and the caller's Flowable turns that
        // into an error callback.
        val groupListRoom = QPlusRoomDatabase.database.groupListRoomDao().getGroup(data.conversation!!)
        // An unknown group returns true at once. No chat list row, address book entry or system
        // message is written, yet the caller still sees success.
        if (groupListRoom == null) {
            Lcg.d("沒有該群組")
            return true
        }

        // The DAO apply block serves only as a scope for changing groupListRoom before update.
        // Only a negative return counts as failure, so an update that matches zero rows still
        // passes.
        val update = QPlusRoomDatabase.database.groupListRoomDao().apply {
            if (bean.action == "updateGroupName") {
                groupListRoom.name = data.groupNameInfo?.name
            } else {
                // The whole announcement object is replaced. isAnnouncement and announceAt are
                // asserted non-null, so a payload without them throws.
                groupListRoom.announcementInfo = AnnouncementInfoBean(
                        isAnnouncement = data.announcementInfo?.isAnnouncement!!,
                        announcerBean = data.announcementInfo?.announcerBean,
                        announceAt = data.announcementInfo?.announceAt!!,
                        announcement = data.announcementInfo?.announcement)
            }
        }.update(groupListRoom)

        if (update < 0) {
            Lcg.d("更新群組失敗")
            success = false
        }

        // The chat list row is created if missing and updated otherwise. Name changes take their
        // time from executionAt, and announcements take it from announceAt.
        val chatList = QPlusRoomDatabase.database.chatListRoomDao().getChatRoom(data.conversation)
        if (chatList == null) {
            QPlusRoomDatabase.database.chatListRoomDao().insertChatListRoomAbort(ChatListRoomBean().apply {
                conversationId = data.conversation
                conversationType = "group"
                sticky = false
                isRead = true
                if (bean.action == "updateGroupName") {
                    lastMessageId = data.groupNameInfo?.messageID
                    lastSendTime = data.executionAt.toString()
                } else {
                    lastMessageId = data.announcementInfo?.messageID
                    lastSendTime = data.announcementInfo?.announceAt?.toString()
                }
            }).run {
                // A failed step does not stop the method; the later writes still run and only the
                // final result records the failure.
                if (this < 0) {
                    Lcg.d("新增聊天室失敗")
                    success = false
                }
            }
        } else {
            QPlusRoomDatabase.database.chatListRoomDao().apply {
                if (bean.action == "updateGroupName") {
                    chatList.lastMessageId = data.groupNameInfo?.messageID
                    chatList.lastSendTime = data.executionAt.toString()
                } else {
                    chatList.lastMessageId = data.announcementInfo?.messageID
                    chatList.lastSendTime = data.announcementInfo?.announceAt?.toString()
                }
            }.updateChatListRoom(chatList).run {
                if (this < 0) {
                    Lcg.d("更新聊天室失敗")
                    success = false
                }
            }
        }

        // 移除公告時不更新公告者
        if (bean.action != "updateGroupAnnouncement" || data.announcementInfo?.isAnnouncement!!) {

            // The lookup key is the executor id for a name change and the announcer id otherwise.
            // A null id becomes the string "null" through Kotlin's nullable toString.
            val addressBook = QPlusRoomDatabase.database.addressBookDao().getAddressBook(if (bean.action == "updateGroupName") {
                data.groupNameInfo?.executor?.id.toString()
            } else {
                data.announcementInfo?.announcerBean?.id.toString()
            })
            if (addressBook == null) {
                // A new entry from a name change gets only id, conversation and nickname, while a
                // new announcer entry also gets an avatar. The !! on the id throws if it is
                // absent.
                QPlusRoomDatabase.database.addressBookDao().run {
                    if (bean.action == "updateGroupName") {
                        insertObject(AddressBookRoomBean().apply {
                            id = data.groupNameInfo?.executor?.id!!.toLong()
                            conversationId = data.conversation
                            nickname = data.groupNameInfo?.executor?.nickname
                        })
                    } else {
                        insertObject(AddressBookRoomBean().apply {
                            id = data.announcementInfo?.announcerBean?.id!!.toLong()
                            conversationId = data.conversation
                            nickname = data.announcementInfo?.announcerBean?.nickname
                            avatar = Avatar(url = data.announcementInfo?.announcerBean?.avatar?.url,
                                    token = data.announcementInfo?.announcerBean?.avatar?.token)
                        })
                    }
                }.run {
                    if (this < 0L) {
                        Lcg.d("新增執行者或公告者失敗")
                        success = false
                    }
                }
            } else {
                // For name changes, only the nickname of the existing entry changes; for
                // announcements, the nickname and avatar are both replaced.
                QPlusRoomDatabase.database.addressBookDao().apply {
                    if (bean.action == "updateGroupName") {
                        addressBook.nickname = data.groupNameInfo?.executor?.nickname
                    } else {
                        addressBook.apply {
                            nickname = data.announcementInfo?.announcerBean?.nickname
                            avatar = Avatar(url = data.announcementInfo?.announcerBean?.avatar?.url,
                                    token = data.announcementInfo?.announcerBean?.avatar?.token)
                        }
                    }
                }.update(addressBook).run {
                    if (this < 0) {
                        Lcg.d("更新執行者或公告者失敗")
                        success = false
                    }
                }
            }
        }

        // A system chat message with status 1 is always inserted. Its text comes from string
        // resources: the name template takes the nickname and the new name, the announcement
        // template takes the nickname and the text, and the removal template takes only the
        // nickname.
        QPlusRoomDatabase.database.chatMessageRoomDao().run {
            insertChatMessageRoomAbort(ChatMessageRoomBean().apply {
                conversationId = data.conversation
                status = 1
                if (bean.action == "updateGroupName") {
                    messageId = data.groupNameInfo?.messageID!!
                    messageType = data.groupNameInfo?.messageType
                    senderId = data.groupNameInfo?.executor?.id!!
                    senderName = data.groupNameInfo?.executor?.nickname
                    sendTime = data.executionAt.toString()
                    content = BaseApplication.context().getString(R.string.update_group_name,
                            data.groupNameInfo?.executor?.nickname,
                            data.groupNameInfo?.name)
                } else {
                    messageId = data.announcementInfo?.messageID!!
                    messageType = data.announcementInfo?.messageType
                    senderId = data.announcementInfo?.announcerBean?.id!!
                    senderName = data.announcementInfo?.announcerBean?.nickname
                    sendTime = data.announcementInfo?.announceAt.toString()
                    content = if (data.announcementInfo?.isAnnouncement!!) {
                        BaseApplication.context().getString(R.string.update_group_announcement,
                                data.announcementInfo?.announcerBean?.nickname,
                                data.announcementInfo?.announcement)
                    } else {
                        BaseApplication.context().getString(R.string.remove_group_announcement,
                                data.announcementInfo?.announcerBean?.nickname)
                    }
                }
            })
        }.run {
            // As with the other inserts, only a negative id marks this step as failed.
            if (this < 0L) {
                Lcg.d("新增公告訊息失敗")
                success = false
            }
        }

        return success
    }

    /**
     * The reified T is fixed at each call site, and the anonymous TypeToken subclass keeps its
     * type arguments at run time so that Gson can read them.
     */
    private inline fun <reified T> jsonType(): Type = object : TypeToken<T>() {}.type

}
