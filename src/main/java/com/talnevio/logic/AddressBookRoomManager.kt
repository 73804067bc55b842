/*
 * Keeps the local address-book table in step with the app by wrapping Room DAO calls in RxJava
 * Flowables that run on the io scheduler and report back on the main thread through whichever
 * listener fields callers have set. Reads subscribe to a DAO stream and cancel it after the first
 * list arrives, so each call gives at most one result. Writes wrap one blocking DAO call in
 * Flowable.create, which emits a single value and then completes. insertList also parses a socket
 * JSON message with Gson and adds chat-list rows for sticky contacts. All callers share one
 * instance, so the listener and subscription fields are shared state.
 */
package com.talnevio.logic

import android.annotation.SuppressLint

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.AddressBookWithSelectBean
import com.talnevio.bean.BaseDataBean
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.SocketMessageBean
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.listener.room.OnAddChatRoomPageListener
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.listener.room.OnAddressBookRoomListenerV2
import com.talnevio.listener.room.OnForwardPageListener
import com.talnevio.listener.room.OnReceiveListener

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class AddressBookRoomManager {
    /**
     * Public and nullable: a screen registers by assigning itself here and a later assignment
     * replaces it. A null listener means its results are dropped without notice.
     */
    var addressBookRoomListener: OnAddressBookRoomListener? = null
    var addChatRoomPageListener: OnAddChatRoomPageListener? = null
    var forwardPageListener: OnForwardPageListener? = null
    var receiveListener: OnReceiveListener? = null
    var addressBookRoomListenerV2: OnAddressBookRoomListenerV2? = null

    /**
     * Each handle is stored in the subscribe callback of its operation so that the success or
     * completion callback can cancel the same stream. A new call overwrites it, so the field holds
     * only the newest stream's handle.
     */
    private var listSubscription: Subscription? = null
    private var ownerFriendListSubscription: Subscription? = null
    private var searchOwnerFriendListSubscription: Subscription? = null
    private var firstSubscription: Subscription? = null
    private var searchOwnerMemberIdListSubscription: Subscription? = null
    private var deleteTableSubscription: Subscription? = null
    private var deleteSubscription: Subscription? = null
    private var deleteWithIdSubscription: Subscription? = null
    private var updateSubscription: Subscription? = null
    private var searchListSubscription: Subscription? = null
    private var announcementSubscription: Subscription? = null
    private var withSelectListSubscription: Subscription? = null
    private var searchWithSelectListSubscription: Subscription? = null

    companion object {
        @JvmField
        val instance: AddressBookRoomManager = SingletonHolder.holder.manager

        fun getInstance() = instance
    }

    /**
     * Holds the single shared manager instance.
     */
    private class SingletonHolder {
        /**
         * The nested companion makes the holder, and with it the manager, a lazily initialised
         * singleton built on JVM class initialisation.
         */
        companion object {
            val holder = SingletonHolder()
        }

        val manager = AddressBookRoomManager()
    }

    fun insertList(getAddressBookMessage: String) {
        // Parsing and both inserts run inside the create block on the io thread. Any exception
        // thrown there, including a Gson parse failure or a missing conversationId, is routed by
        // Flowable.create to onError and so to onRoomError.
        Flowable.create(FlowableOnSubscribe<List<Long>> {

            // The reified helper keeps the nested generic arguments, so Gson builds real
            // AddressBookRoomBean objects inside the wrappers rather than generic maps.
            val typeToken = jsonType<SocketMessageBean<BaseDataBean<ArrayList<AddressBookRoomBean>>>>()
            val addressBookBean: SocketMessageBean<BaseDataBean<ArrayList<AddressBookRoomBean>>> = GsonBuilder().serializeNulls().create().fromJson(getAddressBookMessage, typeToken)
            val chatRoomList: ArrayList<ChatListRoomBean> = arrayListOf()
            // Every parsed contact gets relation 1 before it is saved. For example, three contacts
            // with one marked sticky give three address-book rows and one chat-list row.
            addressBookBean.messageData.baseData.forEach {
                it.relation = 1
                if (it.sticky) {
                    val chatListRoomBean = ChatListRoomBean()
                    // A sticky contact with a null conversationId throws here, before either
                    // insert runs, so nothing from this message is written.
                    chatListRoomBean.conversationId = it.conversationId!!
                    chatListRoomBean.conversationType = "single"
                    chatListRoomBean.isSticky = it.sticky
                    chatListRoomBean.read = true
                    chatListRoomBean.lastMessageId = ""
                    chatListRoomBean.lastSendTime = ""
                    chatRoomList.add(chatListRoomBean)
                }
            }
            // The address book is written before the chat list. If the chat-list insert then
            // fails, the contact rows stay and only the error reaches the listener.
            val longList = QPlusRoomDatabase.getDatabase().addressBookDao().insertList(addressBookBean.messageData.baseData)
            // Skipped when no contact is sticky, so the chat-list DAO is never called with an
            // empty list.
            if (chatRoomList.isNotEmpty()) QPlusRoomDatabase.getDatabase().chatListRoomDao().insertList(chatRoomList)
            it.onNext(longList)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<List<Long>> {
                    // The anonymous subscriber keeps its own handle. subscribe(Subscriber) returns
                    // nothing, so no field or CheckResult suppression is needed.
                    var subscription: Subscription? = null
                    override fun onComplete() {
                        subscription?.cancel()
                    }

                    override fun onNext(longList: List<Long>) {
                        // The row ids from the DAO go to both listeners, while an error reaches
                        // only addressBookRoomListener.
                        addressBookRoomListener?.onAddressBookInsertListSuccess(longList)
                        receiveListener?.onAddressBookInsertListSuccess(longList)
                    }

                    override fun onSubscribe(s: Subscription) {
                        // Unbounded demand lets the single buffered value pass at once without
                        // further request calls.
                        s.request(Long.MAX_VALUE)
                        subscription = s
                    }

                    override fun onError(throwable: Throwable) {
                        addressBookRoomListener?.onRoomError(throwable)
                    }

                })
    }

    /**
     * 取得指定 Id 的聯絡人資料
     */
    @SuppressLint("CheckResult")
    fun getWithId(id: Long) {
        // This handle is local, so overlapping getWithId calls each cancel only their own stream,
        // unlike the other reads, which share a field.
        var withIdSubscription: Subscription? = null
        // Safe calls mean that a null stream from the DAO ends the call with no subscription and
        // no listener notified.
        QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBookInfo(id)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookRoomBean>> {list ->
                    addressBookRoomListener?.onAddressBookGetInfoSuccess(list)
                    addressBookRoomListenerV2?.onAddressBookGetInfoSuccess(list)
                    // Cancelling after the first list makes this a one-shot read: at most one
                    // result reaches the listeners per call. The handle was set in onSubscribe,
                    // which runs before any emission.
                    withIdSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, NoOpActionWithId.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            // Stored so the success handler can cancel this subscription. The return value is
            // dropped because of CheckResult, so this variable is the only handle on the stream.
            withIdSubscription = subscription
        })
    }

    /**
     * 取得聯絡人列表資料
     */
    @SuppressLint("CheckResult")
    fun getList() {
        // One-shot read of the whole contact list. It keeps its handle in listSubscription, and
        // the stream is cancelled after its first emission.
        QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBookList()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookRoomBean>> {list ->
                    addressBookRoomListener?.onAddressBookGetListSuccess(list)
                    // The cancel relies on onSubscribe having already stored the handle below,
                    // which the reactive-streams order guarantees.
                    listSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, NoOpActionList.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            listSubscription = subscription
        })
    }

    /**
     *  搜尋聯絡人列表
     */
    @SuppressLint("CheckResult")
    fun getSearchList(text: String) {
        // The previous search is cancelled first. If "a" is still pending when "ab" is typed, only
        // the "ab" result reaches the listener.
        searchListSubscription?.cancel()
        QPlusRoomDatabase.getDatabase().addressBookDao().getSearchList(text)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookRoomBean>> {list ->
                    addressBookRoomListener?.onAddressBookGetSearchListSuccess(list)
                    // The field may already point to a newer search by the time this runs on the
                    // main thread, so this cancel acts on whatever handle the field holds at that
                    // moment.
                    searchListSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, NoOpActionSearchList.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            searchListSubscription = subscription
        })
    }

    /**
     * 取得聯絡人列表第一筆資料
     */
    @SuppressLint("CheckResult")
    fun getFirst() {
        // The DAO's list is passed through as it is. This method does no reduction to a single
        // element.
        QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBookListFirstData()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookRoomBean>> {list ->
                    addressBookRoomListener?.onAddressBookGetFirstSuccess(list)
                    // Same one-shot pattern as getList, using firstSubscription.
                    firstSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, NoOpActionFirst.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            firstSubscription = subscription
        })
    }

    /**
     * 取得目前使用者的好友列表
     */
    @SuppressLint("CheckResult")
    fun getOwnerFriendList() {
        // The current user's memberId is read once at call time, so a user switch after the call
        // does not change this query.
        QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBookOwnerFriendList(UserManager.instance.memberId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookRoomBean>> {list ->
                    addressBookRoomListener?.onAddressBookGetOwnerFriendListSuccess(list)
                    // Results go to both the address-book and the forward-page listener, but
                    // errors go only to addressBookRoomListener.
                    forwardPageListener?.onAddressBookGetOwnerFriendListSuccess(list)
                    ownerFriendListSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, NoOpActionOwnerFriendList.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            ownerFriendListSubscription = subscription
        })
    }

    /**
     * 搜尋目前使用者的好友列表
     */
    @SuppressLint("CheckResult")
    fun getAddressBookSearchOwnerFriendList(text: String) {
        // Cancels the earlier search before subscribing, so only the latest text's result reaches
        // the two listeners.
        searchOwnerFriendListSubscription?.cancel()
        QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBookSearchOwnerFriendList(UserManager.instance.memberId, text)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookRoomBean>> {list ->
                    addressBookRoomListener?.onAddressBookGetSearchOwnerFriendListSuccess(list)
                    forwardPageListener?.onSearchAddressBookGetOwnerFriendListSuccess(list)
                    searchOwnerFriendListSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, NoOpActionSearchOwnerFriendList.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            searchOwnerFriendListSubscription = subscription
        })
    }

    /**
     * 依成員 Id 搜尋目前使用者的聯絡人
     */
    @SuppressLint("CheckResult")
    fun getAddressBookSearchOwnerMemberIdList(memberId: Int) {
        // The query is scoped by two ids: the current user's memberId from UserManager and the
        // memberId argument.
        QPlusRoomDatabase.getDatabase().addressBookDao().getAddressBookSearchOwnerMemberIdList(UserManager.instance.memberId, memberId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookRoomBean>> {list ->
                    addressBookRoomListener?.onAddressBookSearchOwnerMemberIdList(list)
                    searchOwnerMemberIdListSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, NoOpActionSearchOwnerMemberIdList.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            searchOwnerMemberIdListSubscription = subscription
        })
    }

    /**
     * 取得可選取的聯絡人列表
     */
    @SuppressLint("CheckResult")
    fun getAddressBookWithSelectList() {
        // This read and its search variant report both success and error to
        // addChatRoomPageListener rather than addressBookRoomListener.
        QPlusRoomDatabase.getDatabase().addressBookDao().getRxAddressBookWithSelectList(UserManager.instance.memberId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookWithSelectBean>> {list ->
                    addChatRoomPageListener?.getAddressBookWithSelectListSuccess(list)
                    withSelectListSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addChatRoomPageListener?.onRoomError(throwable!!)
        }, NoOpActionAddressBookWithSelectList.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            withSelectListSubscription = subscription
        })
    }

    /**
     * 搜尋可選取的聯絡人列表
     */
    @SuppressLint("CheckResult")
    fun getSearchAddressBookWithSelectList(text: String) {
        // Cancels the previous search so an older text cannot deliver after a newer one.
        searchWithSelectListSubscription?.cancel()
        QPlusRoomDatabase.getDatabase().addressBookDao().getRxSearchAddressBookWithSelectList(UserManager.instance.memberId, text)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer<List<AddressBookWithSelectBean>> {list ->
                    addChatRoomPageListener?.getSearchAddressBookWithSelectListSuccess(list)
                    searchWithSelectListSubscription?.cancel()
                }, Consumer {throwable: Throwable? ->
            addChatRoomPageListener?.onRoomError(throwable!!)
        }, NoOpActionSearchWithSelectList.instance, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            searchWithSelectListSubscription = subscription
        })
    }

    /**
     *  刪除聯絡人資料
     */
    @SuppressLint("CheckResult")
    fun delete(addressBookBean: AddressBookRoomBean) {
        // The Int from the DAO is emitted once and handed to onAddressBookDelete as it is.
        Flowable.create(FlowableOnSubscribe<Int> {
            val longList = QPlusRoomDatabase.getDatabase().addressBookDao().delete(addressBookBean)
            it.onNext(longList)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    addressBookRoomListener?.onAddressBookDelete(it)
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, Action {deleteSubscription?.cancel()}, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            deleteSubscription = subscription
        })
    }

    /**
     * 刪除指定 Id 的聯絡人資料
     */
    @SuppressLint("CheckResult")
    fun deleteWithId(id: Long) {
        Flowable.create(FlowableOnSubscribe<Int> {
            // The Long id is converted to its decimal string before it is passed to the DAO.
            val longList = QPlusRoomDatabase.getDatabase().addressBookDao().deleteAddressBookWithId(id.toString())
            it.onNext(longList)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            addressBookRoomListener?.onAddressBookDeleteInfo(it)
        }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, Action {deleteWithIdSubscription?.cancel()}, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            deleteWithIdSubscription = subscription
        })
    }

    /**
     *  刪除聯絡人資料全部
     */
    @SuppressLint("CheckResult")
    fun deleteTable() {
        // Uses the shared stateless DeleteTableSubscribe. Its emitted value is ignored, and the
        // listener gets a call without arguments.
        Flowable.create(DeleteTableSubscribe.instance, BackpressureStrategy.BUFFER)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer {
                    addressBookRoomListener?.onAddressBookDeleteTable()
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, Action {deleteTableSubscription?.cancel()}, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            deleteTableSubscription = subscription
        })
    }

    /**
     * 更新聯絡人資料
     */
    @SuppressLint("CheckResult")
    fun update(addressBookBean: AddressBookRoomBean) {
        // Same single-emission pattern as delete. The Int from the DAO is passed to
        // onAddressBookUpdateSuccess.
        Flowable.create(FlowableOnSubscribe<Int> {
            val longList = QPlusRoomDatabase.getDatabase().addressBookDao().update(addressBookBean)
            it.onNext(longList)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    // Both the success and the error path log through Lcg.e before notifying the
                    // listener.
                    Lcg.e("onAddressBookUpdateSuccess")
                    addressBookRoomListener?.onAddressBookUpdateSuccess(it)
                }, Consumer {throwable: Throwable? ->
                    Lcg.e("onRoomError: $throwable")
                    addressBookRoomListener?.onRoomError(throwable!!)
        }, Action {updateSubscription?.cancel()}, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            updateSubscription = subscription
        })
    }

    /**
     *  新增聯絡人資料
     */
    fun insertObject(addressBookBean: AddressBookRoomBean) {
        // Emits the id from insertObject and then completes. As in insertList, the subscriber
        // keeps its own handle, so no field and no CheckResult suppression are used.
        Flowable.create(FlowableOnSubscribe<Long> {
            val id = QPlusRoomDatabase.getDatabase().addressBookDao().insertObject(addressBookBean)
            it.onNext(id)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Long> {
                    var subscription: Subscription? = null
                    override fun onComplete() {
                        subscription?.cancel()
                    }

                    override fun onNext(id: Long) {
                        addressBookRoomListener?.onAddressBookInsertObjectSuccess(id)
                    }

                    override fun onSubscribe(s: Subscription) {
                        s.request(Long.MAX_VALUE)
                        subscription = s
                    }

                    override fun onError(throwable: Throwable) {
                        addressBookRoomListener?.onRoomError(throwable)
                    }

                })
    }

    /**
     * 更新公告
     */
    @SuppressLint("CheckResult")
    fun updateAnnouncement(nickname: String, avatarUrl: String, avatarToken: String) {
        // Success is reported to addressBookRoomListenerV2, but an error goes to
        // addressBookRoomListener. A screen that sets only V2 therefore sees no errors.
        Flowable.create(FlowableOnSubscribe<Int> {
            val longList = QPlusRoomDatabase.getDatabase().addressBookDao().updateAnnouncement(nickname, avatarUrl, avatarToken)
            it.onNext(longList)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    addressBookRoomListenerV2?.onAddressBookUpdateAnnouncementSuccess(it)
                }, Consumer {throwable: Throwable? ->
            addressBookRoomListener?.onRoomError(throwable!!)
        }, Action {announcementSubscription?.cancel()}, Consumer {subscription: Subscription ->
            subscription.request(Long.MAX_VALUE)
            announcementSubscription = subscription
        })
    }

    /**
     * This and the classes below it are stateless completion actions, one per read method. Each is
     * shared through its companion instance, and completion of the matching stream triggers no
     * listener call.
     */
    private class NoOpActionFirst: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionFirst = NoOpActionFirst()
        }
    }

    /**
     * Completion action for getWithId.
     */
    private class NoOpActionWithId: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionWithId = NoOpActionWithId()
        }
    }

    /**
     * Completion action for getList.
     */
    private class NoOpActionList: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionList = NoOpActionList()
        }
    }

    /**
     * Completion action for getAddressBookWithSelectList.
     */
    private class NoOpActionAddressBookWithSelectList: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionAddressBookWithSelectList = NoOpActionAddressBookWithSelectList()
        }
    }

    /**
     * Completion action for getSearchList.
     */
    private class NoOpActionSearchList: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionSearchList = NoOpActionSearchList()
        }
    }

    /**
     * Completion action for getSearchAddressBookWithSelectList.
     */
    private class NoOpActionSearchWithSelectList: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionSearchWithSelectList = NoOpActionSearchWithSelectList()
        }
    }

    /**
     * Completion action for getOwnerFriendList.
     */
    private class NoOpActionOwnerFriendList: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionOwnerFriendList = NoOpActionOwnerFriendList()
        }
    }

    /**
     * Completion action for getAddressBookSearchOwnerFriendList.
     */
    private class NoOpActionSearchOwnerFriendList: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionSearchOwnerFriendList = NoOpActionSearchOwnerFriendList()
        }
    }

    /**
     * Completion action for getAddressBookSearchOwnerMemberIdList.
     */
    private class NoOpActionSearchOwnerMemberIdList: Action {
        override fun run() {}

        companion object {
            val instance: NoOpActionSearchOwnerMemberIdList = NoOpActionSearchOwnerMemberIdList()
        }
    }

    /**
     * 清空聯絡人資料表後發出一個空字串
     */
    private class DeleteTableSubscribe: FlowableOnSubscribe<Any> {
        /**
         * Runs on the io thread for each subscription. The table is cleared before onNext, so the
         * listener is told only after the delete has returned.
         */
        override fun subscribe(it: FlowableEmitter<Any>) {
            QPlusRoomDatabase.getDatabase().addressBookDao().deleteTable()
            // RxJava 2 forbids null emissions, so a non-null placeholder is sent to trigger the
            // success consumer.
            it.onNext("")
            it.onComplete()
        }

        companion object {
            val instance: DeleteTableSubscribe = DeleteTableSubscribe()
        }
    }

    /**
     * The anonymous TypeToken subclass records the reified T in its generic superclass, which
     * keeps the full parameterised type available at runtime for Gson.
     */
    private inline fun <reified T> jsonType(): Type = object : TypeToken<T>() {}.type
}
