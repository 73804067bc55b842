/*
 * Holds one process-wide manager that loads a stored red-envelope record by id off the main
 * thread. It hands the first match to whichever page listener is attached when the result arrives.
 */
package com.talnevio.logic

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.RedEnvelopeRecordRoomBean
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.listener.room.OnChatRoomPageListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class RedEnvelopeRecordRoomManager {

    private object SingletonHolder {
        val MANAGER = RedEnvelopeRecordRoomManager()
    }

    /**
     * The listener is read when results arrive, not when the query starts; while it is null,
     * results and errors are dropped.
     */
    var chatRoomPageListener: OnChatRoomPageListener? = null

    /**
     * instance and getInstance both return the single SingletonHolder object, so a listener set by
     * one caller is seen by all.
     */
    companion object {
        @JvmField
        val instance: RedEnvelopeRecordRoomManager = SingletonHolder.MANAGER

        fun getInstance() = instance
    }

    private inline fun <reified T> jsonType(): Type = object : TypeToken<T>() {}.type

    fun getRedEnvelopeRecord(redEnvelopeId: String) {
        // The query runs on the io scheduler and is delivered on the Android main thread.
        Flowable.create(
                FlowableOnSubscribe<List<RedEnvelopeRecordRoomBean>> {
                    it.onNext(QPlusRoomDatabase.getDatabase()
                            .redEnvelopeRecordRoomDao().getRedEnvelopeRecord(redEnvelopeId))
                    it.onComplete()
                },
                BackpressureStrategy.BUFFER
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<RedEnvelopeRecordRoomBean>> {
                    var subscription: Subscription? = null

                    override fun onComplete() {
                        subscription?.cancel()
                    }

                    override fun onSubscribe(s: Subscription) {
                        // Requesting Long.MAX_VALUE lifts backpressure for this single-item
                        // stream.
                        s.request(Long.MAX_VALUE)
                        subscription = s
                    }

                    override fun onNext(t: List<RedEnvelopeRecordRoomBean>) {
                        // An empty result passes null, so the listener must handle the no-record
                        // case.
                        chatRoomPageListener?.getRedEnvelopeRecord(t.firstOrNull())
                    }

                    override fun onError(t: Throwable) {
                        chatRoomPageListener?.onRoomError(t)
                    }

                })
    }
}
