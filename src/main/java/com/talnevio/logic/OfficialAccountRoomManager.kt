/*
 * Parses a socket JSON message listing official-account rooms and stores them through the Room DAO
 * off the main thread. insertList does the parsing and insert on the IO scheduler and hands the
 * DAO's List<Long> result, or any error, to receiveListener on the main thread. The listener field
 * is shared state that callers set before calling insertList; it is read only when a result
 * arrives, so a null listener drops it.
 */
package com.talnevio.logic

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.talnevio.bean.BaseDataBean
import com.talnevio.bean.OfficialAccountRoomBean
import com.talnevio.bean.SocketMessageBean
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.listener.room.OnReceiveListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class OfficialAccountRoomManager {
    companion object {
        @JvmField
        val instance = OfficialAccountRoomManagerHolder.holder.officialAccountRoomManagerHolder

        fun getInstance() = instance
    }

    var receiveListener: OnReceiveListener? = null

    class OfficialAccountRoomManagerHolder {
        val officialAccountRoomManagerHolder = instance

        companion object {
            private val instance = OfficialAccountRoomManager()
            val holder = OfficialAccountRoomManagerHolder()
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds the nested
     * SocketMessageBean, BaseDataBean and ArrayList of OfficialAccountRoomBean instead of raw
     * maps.
     */
    private inline fun <reified T> jsonType() = object : TypeToken<T>() {}.type

    fun insertList(getNewFriendMessage: String) {
        Flowable.create<List<Long>>({ flowableEmitter ->
            val job = GsonBuilder().serializeNulls().create().fromJson<SocketMessageBean<BaseDataBean<ArrayList<OfficialAccountRoomBean>>>>(getNewFriendMessage, jsonType<SocketMessageBean<BaseDataBean<ArrayList<OfficialAccountRoomBean>>>>())
                    .messageData.baseData as List<OfficialAccountRoomBean>
            val longList = QPlusRoomDatabase.getDatabase().officialAccountRoomDao().insertList(job)
            flowableEmitter.onNext(longList)
            // Exactly one list is emitted before completing, so BUFFER never has to hold more than
            // that.
            flowableEmitter.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<Long>> {
                    var subscription: Subscription? = null

                    override fun onComplete() {
                        // The subscription is saved in onSubscribe so it can be cancelled here
                        // once the single result has been delivered.
                        subscription?.cancel()
                    }

                    override fun onError(t: Throwable) {
                        receiveListener?.onRoomError(t)
                    }

                    override fun onNext(t: List<Long>) {
                        receiveListener?.onOfficialAccountInsertListSuccess(t)
                    }

                    override fun onSubscribe(s: Subscription) {
                        // Requests without limit, so the single emitted list is delivered as soon
                        // as it is ready.
                        s.request(Long.MAX_VALUE)
                        subscription = s
                    }
                })
    }
}
