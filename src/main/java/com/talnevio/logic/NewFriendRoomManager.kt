package com.talnevio.logic

import android.annotation.SuppressLint
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.talnevio.bean.AcceptFriendRequestBean
import com.talnevio.bean.BaseDataBean
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.bean.SocketMessageBean
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.listener.room.OnMainTabBadgeCountRoomListener
import com.talnevio.listener.room.OnNewFriendRoomListener
import com.talnevio.listener.room.OnReceiveListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.lang.reflect.Type
import java.util.ArrayList

/**
 * 新朋友Room管理
 */
class NewFriendRoomManager {

    /**
     * Each listener slot holds one object, and since the manager is shared app-wide, assigning a
     * new listener replaces the previous one for every caller.
     */
    var receiveListener: OnReceiveListener? = null
    var newFriendRoomListener: OnNewFriendRoomListener? = null
    var mainTabBadgeCountRoomListener: OnMainTabBadgeCountRoomListener? = null
    private var firstSubscription: Subscription? = null
    private var listSubscription: Subscription? = null
    private var notReadCountSubscription: Subscription? = null
    private var updateSubscription: Subscription? = null
    private var updateListSubscription: Subscription? = null
    private var deleteTableSubscription: Subscription? = null
    private var deleteSubscription: Subscription? = null
    private var deleteObjectSubscription: Subscription? = null
    private var ownerListSubscription: Subscription? = null
    private var searchListSubscription: Subscription? = null
    private var ownerNotReadSubscription: Subscription? = null

    /**
     * The reified TypeToken keeps the nested generic arguments, so Gson builds the
     * NewFriendRoomBean list rather than untyped maps.
     */
    private inline fun <reified T> jsonType(): Type = object : TypeToken<T>() {}.type

    /**
     * 取得第一筆資料
     */
    @SuppressLint("CheckResult")
    fun getFirst() {
        // If the DAO returns null, the safe calls skip subscribing and no listener callback fires
        // at all.
        QPlusRoomDatabase.getDatabase()
            .newFriendDao()
            .getNewFriendListFirstData()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                //success
                newFriendRoomListener?.onNewFriendGetFirstSuccess(it)
                // Cancelling after the first delivered value makes this a one-shot read, so later
                // emissions from the DAO source no longer reach the listener.
                firstSubscription?.cancel()
            }, {
                //error
                newFriendRoomListener?.onRoomError(it)
            }, {
                //complete
            }, {
                // The subscription is stored here so the success callback can cancel it; onNext is
                // delivered through the main thread later, after this assignment.
                it.request(Long.MAX_VALUE)
                firstSubscription = it
            })
    }

    /**
     * 取得新朋友list
     */
    @SuppressLint("CheckResult")
    fun getList() {
        QPlusRoomDatabase.getDatabase()
            .newFriendDao()
            .getNewFriendList()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                //success
                newFriendRoomListener?.onNewFriendGetListSuccess(it)
                listSubscription?.cancel()
            }, {
                //error
                newFriendRoomListener?.onRoomError(it)
            }, {
                //complete
            }, {
                it.request(Long.MAX_VALUE)
                listSubscription = it
            })
    }

    /**
     * 搜尋新朋友list
     */
    @SuppressLint("CheckResult")
    fun getSearchList(text: String) {
        QPlusRoomDatabase.getDatabase()
            .newFriendDao()
            .getSearchList(text)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                //success
                newFriendRoomListener?.onNewFriendGetSearchListSuccess(it)
                searchListSubscription?.cancel()
            }, {
                //error
                newFriendRoomListener?.onRoomError(it)
            }, {
                //complete
            }, {
                it.request(Long.MAX_VALUE)
                searchListSubscription = it
            })
    }

    /**
     * 取得新朋友owner未讀list
     */
    @SuppressLint("CheckResult")
    fun getNewFriendNotReadList() {
        QPlusRoomDatabase.getDatabase()
            .newFriendDao()
            .getNewFriendOwnerNotReadList()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                //success
                newFriendRoomListener?.onNewFriendGetOwnerNotReadListSuccess(it)
                ownerNotReadSubscription?.cancel()
            }, {
                //error
                newFriendRoomListener?.onRoomError(it)
            }, {
                //complete
            }, {
                it.request(Long.MAX_VALUE)
                ownerNotReadSubscription = it
            })
    }

    /**
     * 取得新朋友owner list
     */
    @SuppressLint("CheckResult")
    fun getNewFriendOwnerList() {
        QPlusRoomDatabase.getDatabase()
            .newFriendDao()
            .getNewFriendOwnerList()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                //success
                newFriendRoomListener?.onNewFriendGetOwnerListSuccess(it)
                ownerListSubscription?.cancel()
            }, {
                //error
                newFriendRoomListener?.onRoomError(it)
            }, {
                //complete
            }, {
                it.request(Long.MAX_VALUE)
                ownerListSubscription = it
            })
    }

    /**
     * 取得未讀數量(透過Flowable)
     */
    @SuppressLint("CheckResult")
    fun getNewFriendNotReadCount() {
        // The count DAO call is synchronous, so it is wrapped in create to run on the io thread
        // and deliver the single value on the main thread.
        Flowable.create(NotReadCountEmitter(), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //success
                newFriendRoomListener?.onNewFriendGetOwnerNotReadCountSuccess(it)
                // The same count goes to both listeners, and an error is likewise reported to
                // both.
                mainTabBadgeCountRoomListener?.onNewFriendGetNotReadCountSuccess(it)
                // Cancelling after the single value is redundant with onComplete but harmless,
                // since cancel after termination has no effect.
                notReadCountSubscription?.cancel()
            }, {
                //error
                newFriendRoomListener?.onRoomError(it)
                mainTabBadgeCountRoomListener?.onRoomError(it)
            }, {
                //complete
                notReadCountSubscription?.cancel()
            }, {
                it.request(Long.MAX_VALUE)
                notReadCountSubscription = it
            })
    }

    /**
     * 取得未讀數量(透過Flowable)
     */
    private class NotReadCountEmitter : FlowableOnSubscribe<Int> {
        /**
         * The query runs on the io thread because of subscribeOn in getNewFriendNotReadCount.
         */
        override fun subscribe(it: FlowableEmitter<Int>) {
            it.onNext(
                QPlusRoomDatabase.getDatabase()
                    .newFriendDao()
                    .getNewFriendOwnerNotReadCount()
            )
            it.onComplete()
        }
    }

    /**
     * 透過json add to room
     */
    fun insertList(getNewFriendMessage: String) {
        // Gson parsing runs inside create on the io thread, so malformed JSON surfaces as onError,
        // and the listener receives it through onRoomError instead of throwing on the caller.
        Flowable.create(FlowableOnSubscribe<List<Long>> { it ->
            val messageBean =
                    GsonBuilder().serializeNulls().create().fromJson<SocketMessageBean<BaseDataBean<ArrayList<NewFriendRoomBean>>>>(
                            getNewFriendMessage,
                            jsonType<SocketMessageBean<BaseDataBean<ArrayList<NewFriendRoomBean>>>>()
                    )
            it.onNext(
                    QPlusRoomDatabase.getDatabase()
                            .newFriendDao()
                            .insertList(messageBean.messageData.baseData)
            )
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<Long>> {
                    // Each insertList call gets its own Subscriber with its own subscription, so
                    // overlapping inserts do not overwrite one another's handle.
                    var subscription: Subscription? = null
                    override fun onComplete() {
                        subscription?.cancel()
                    }

                    override fun onNext(t: List<Long>) {
                        //success
                        newFriendRoomListener?.onNewFriendInsertListSuccess(t)
                        // receiveListener is told only about list inserts; insertObject and the
                        // other operations never notify it.
                        receiveListener?.onNewFriendInsertListSuccess(t)
                    }

                    override fun onError(t: Throwable) {
                        //error
                        newFriendRoomListener?.onRoomError(t)
                    }

                    override fun onSubscribe(s: Subscription) {
                        s.request(Long.MAX_VALUE)
                        subscription = s
                    }
                })
    }

    /**
     * 用bean add to room
     */
    fun insertObject(newFriendRoomBean: NewFriendRoomBean) {
        Flowable.create(InsertObjectEmitter(newFriendRoomBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Long> {
                    // Same per-call handle as insertList; nothing outside this Subscriber can
                    // cancel it.
                    var subscription = null as Subscription?
                    override fun onComplete() {
                        subscription?.cancel()
                    }

                    override fun onNext(t: Long) {
                        //success
                        newFriendRoomListener?.onNewFriendInsertObjectSuccess(t)
                    }

                    override fun onError(t: Throwable) {
                        //error
                        newFriendRoomListener?.onRoomError(t)
                    }

                    override fun onSubscribe(s: Subscription) {
                        s.request(Long.MAX_VALUE)
                        subscription = s
                    }
                })
    }

    /**
     * add to room 用
     */
    private class InsertObjectEmitter(private var bean: NewFriendRoomBean) : FlowableOnSubscribe<Long> {
        /**
         * The bean is captured when the emitter is built and inserted when the Flowable is
         * subscribed, on the io thread.
         */
        override fun subscribe(it: FlowableEmitter<Long>) {
            it.onNext(
                    QPlusRoomDatabase.getDatabase()
                            .newFriendDao()
                            .insertObject(bean)
            )
            it.onComplete()
        }
    }

    /**
     * delete
     */
    @SuppressLint("CheckResult")
    fun delete(newFriendRoomBean: NewFriendRoomBean) {
        Flowable.create(DeleteEmitter(newFriendRoomBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //success
                    newFriendRoomListener?.onNewFriendDelete(it)
                }, {
                    //error
                    newFriendRoomListener?.onRoomError(it)
                }, {
                    //complete
                    deleteObjectSubscription?.cancel()
                }, {
                    it.request(Long.MAX_VALUE)
                    deleteObjectSubscription = it
                })
    }

    /**
     * 刪除新朋友 by [AcceptFriendRequestBean]
     */
    @SuppressLint("CheckResult")
    fun deleteNewFriend(acceptFriendRequestBean: AcceptFriendRequestBean) {
        Flowable.create(DeleteNewFriendEmitter(acceptFriendRequestBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //success
                    newFriendRoomListener?.onNewFriendDelete(it)
                }, {
                    //error
                    newFriendRoomListener?.onRoomError(it)
                }, {
                    //complete
                    deleteSubscription?.cancel()
                }, {
                    it.request(Long.MAX_VALUE)
                    deleteSubscription = it
                })
    }

    /**
     * 用來刪除新朋友使用 by [AcceptFriendRequestBean]
     */
    private class DeleteNewFriendEmitter(private var payload: AcceptFriendRequestBean) : FlowableOnSubscribe<Int> {
        override fun subscribe(it: FlowableEmitter<Int>) {
            val newFriendList =
                    QPlusRoomDatabase.getDatabase().newFriendDao()
                            .getIdSearchList(payload.parameter.id)
            // An id with no matching row is reported through onRoomError with "no data", and
            // nothing is deleted.
            if (newFriendList.isEmpty()) {
                it.onError(Throwable("no data"))
                // The emitter ignores this call because onError has already terminated the stream,
                // so the complete callback in deleteNewFriend, which cancels deleteSubscription,
                // does not run on this path.
                it.onComplete()
                return
            }
            // Only the first row returned for the id is deleted, even if the lookup returns
            // several.
            it.onNext(
                    QPlusRoomDatabase.getDatabase()
                            .newFriendDao()
                            .delete(newFriendList[0])
            )
            it.onComplete()
        }
    }

    /**
     * 刪除指定的新朋友資料
     */
    private class DeleteEmitter(private var bean: NewFriendRoomBean) : FlowableOnSubscribe<Int> {
        override fun subscribe(it: FlowableEmitter<Int>) {
            it.onNext(
                    QPlusRoomDatabase.getDatabase()
                            .newFriendDao()
                            .delete(bean)
            )
            it.onComplete()
        }
    }

    /**
     * delete table
     */
    @SuppressLint("CheckResult")
    fun deleteTable() {
        Flowable.create(DeleteTableEmitter, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { newFriendRoomListener?.onNewFriendDeleteTable() },
                        { newFriendRoomListener?.onRoomError(it) },
                        { deleteTableSubscription?.cancel() },
                        {
                            it.request(Long.MAX_VALUE)
                            deleteTableSubscription = it
                        })
    }

    /**
     * 新朋友刪除table
     */
    private object DeleteTableEmitter : FlowableOnSubscribe<Any> {
        override fun subscribe(it: FlowableEmitter<Any>) {
            QPlusRoomDatabase.getDatabase()
                    .newFriendDao()
                    .deleteTable()
            // The value is a placeholder, because RxJava 2 rejects null in onNext and the
            // subscriber in deleteTable ignores the value.
            it.onNext("")
            it.onComplete()
        }
    }

    /**
     * update
     */
    @SuppressLint("CheckResult")
    fun update(newFriendRoomBean: NewFriendRoomBean) {
        Flowable.create(UpdateEmitter(newFriendRoomBean), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { newFriendRoomListener?.onNewFriendUpdateSuccess(it) },
                        { newFriendRoomListener?.onRoomError(it) },
                        { updateSubscription?.cancel() },
                        {
                            it.request(Long.MAX_VALUE)
                            updateSubscription = it
                        })
    }

    private class UpdateEmitter(private var bean: NewFriendRoomBean) : FlowableOnSubscribe<Int> {
        override fun subscribe(it: FlowableEmitter<Int>) {
            it.onNext(QPlusRoomDatabase.getDatabase()
                    .newFriendDao()
                    .update(bean))
            it.onComplete()
        }
    }

    /**
     * updateList
     */
    @SuppressLint("CheckResult")
    fun updateList(newFriendRoomList: List<NewFriendRoomBean>) {
        Flowable.create(UpdateListEmitter(newFriendRoomList), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {},
                        { newFriendRoomListener?.onRoomError(it) },
                        {
                            // UpdateListEmitter never calls onNext, so success can only be
                            // reported here on completion.
                            newFriendRoomListener?.onNewFriendUpdateListSuccess()
                            updateListSubscription?.cancel()
                        },
                        {
                            it.request(Long.MAX_VALUE)
                            updateListSubscription = it
                        })
    }

    private class UpdateListEmitter(private val newFriendRoomList: List<NewFriendRoomBean>) : FlowableOnSubscribe<Long> {
        override fun subscribe(it: FlowableEmitter<Long>) {
            QPlusRoomDatabase.getDatabase()
                    .newFriendDao()
                    .updateList(newFriendRoomList)
            // No value is emitted, so any count the DAO might produce is not passed on.
            it.onComplete()
        }
    }

    /**
     * The holder builds the single manager when instance is first read, and every caller shares
     * that manager and its subscription fields.
     */
    private object InstanceHolder {
        private val manager = NewFriendRoomManager()
        fun getManager() = manager
    }

    companion object {
        /**
         * The only intended access point; callers use instance rather than constructing their own
         * manager.
         */
        @JvmField
        val instance = InstanceHolder.getManager()

        fun getInstance() = instance
    }
}
