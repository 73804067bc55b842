/*
 * Runs chat-list database work for the current member off the main thread and hands the results to
 * whichever page listeners are registered. Each public method builds an RxJava stream, either from
 * a DAO's reactive query or from a Flowable.create block that makes blocking DAO calls. It
 * subscribes that stream on the io scheduler and observes it on the Android main thread. Results
 * go to the chat list, chat setting or forward page listener held in fields of one shared
 * instance, so a page must set its listener before calling. Errors are passed to a listener's
 * onRoomError rather than thrown to the caller.
 */
package com.talnevio.logic

import android.annotation.SuppressLint
import app.util.CommonUtils
import com.google.gson.reflect.TypeToken
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatListWithInfoBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.GroupWithChatListBean
import com.talnevio.bean.OfficialAccountRoomBean
import com.talnevio.bean.SingleWithChatListBean
import com.talnevio.bean.SwitchChatRoomNoticeMessageBean
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.listener.room.OnChatListPageListener
import com.talnevio.listener.room.OnChatSettingPageListener
import com.talnevio.listener.room.OnForwardPageListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.reactivestreams.Subscription

/**
 * Used as a process-wide singleton through the companion instance, so the listener and
 * subscription fields are shared by every caller.
 */
class ChatListRoomManager {

    /**
     * Listeners are nullable and called with safe calls, so a null listener simply drops that
     * result.
     */
    var chatListPageListener: OnChatListPageListener? = null
    var chatSettingPageListener: OnChatSettingPageListener? = null
    var forwardPageListener: OnForwardPageListener? = null
    /**
     * Each subscription field keeps the Subscription handed over in the matching method's
     * onSubscribe callback, so a later callback can cancel it; a second call before the first ends
     * overwrites the field.
     */
    var chatListSubscription: Subscription? = null
    var deleteChatListSubscription: Subscription? = null
    var switchNoticeSubscription: Subscription? = null
    var readStatusSubscription: Subscription? = null
    var chatRoomSubscription: Subscription? = null

    @SuppressLint("CheckResult")
    fun getChatList() {
        // Reads the member's chat list through the DAO's Flowable query and delivers it to both
        // the chat list and forward listeners.
        QPlusRoomDatabase.database.chatListRoomDao()
                .getRxChatList(UserManager.instance.memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ chatListBeans ->

                    chatListPageListener?.getChatListSuccess(chatListBeans)
                    forwardPageListener?.getChatListSuccess(chatListBeans)

                    // Cancelling the stored subscription after the first list means each call
                    // delivers one snapshot and no later emissions from the query.
                    chatListSubscription?.cancel()

                }, { error ->
                    chatListPageListener?.onRoomError(error)
                }, {
                }, { subscription ->
                    subscription?.request(Long.MAX_VALUE)
                    // Storing the subscription here lets the onNext callback cancel it. The
                    // request of Long.MAX_VALUE just before is required because a subscriber given
                    // its own onSubscribe consumer requests nothing by itself, so without it no
                    // list would arrive.
                    chatListSubscription = subscription
                })
    }


    @SuppressLint("CheckResult")
    fun getChatRoom(conversation_id: String) {

        Lcg.i("取得聊天列表資訊(設定頁用): $conversation_id")

        // Loads one conversation's chat list entry for the settings page; unlike getChatList, the
        // subscription is cancelled only on completion, so every emission before that reaches the
        // listener.
        QPlusRoomDatabase.database.chatListRoomDao()
                .getRxChatRoom(conversation_id,UserManager.instance.memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    Lcg.i("01")
                    chatSettingPageListener?.getChatRoom(result)

                }, { error ->
                    Lcg.i("02")
                    chatSettingPageListener?.onRoomError(error)
                }, {
                    Lcg.i("03")
                    chatRoomSubscription?.cancel()
                }, { subscription ->
                    Lcg.i("04")
                    subscription?.request(Long.MAX_VALUE)
                    chatRoomSubscription = subscription
                })
    }

    @SuppressLint("CheckResult")
    fun getChatSetting(conversationType: String, conversationId: String) {
        // A local holder so the complete callback can reach the subscription captured in
        // onSubscribe; it is not visible outside this call.
        var settingSubscription: Subscription? = null
        Flowable.create(FlowableOnSubscribe<Any> {
            // Only "group" reads the group setting; any other value, including "single" or an
            // unknown type, falls through to the address book setting.
            val chatSetting = when (conversationType) {
                "group" -> QPlusRoomDatabase.database.groupListRoomDao().getGroupSetting(conversationId)
                else -> QPlusRoomDatabase.database.addressBookDao().getAddressBookSetting(conversationId)
            }

            // The source emits one value and completes. In the observer, only a
            // SingleWithChatListBean or GroupWithChatListBean reaches the listener; a value of any
            // other type is dropped without a call.
            it.onNext(chatSetting)
            it.onComplete()

        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    when (result) {
                        is SingleWithChatListBean -> chatSettingPageListener?.getSingleChatSettingSuccess(result)
                        is GroupWithChatListBean -> chatSettingPageListener?.getGroupChatSettingSuccess(result)
                    }

                }, { error ->
                    chatSettingPageListener?.onRoomError(error)
                }, {
                    settingSubscription?.cancel()
                }, { subscription ->
                    subscription?.request(Long.MAX_VALUE)
                    settingSubscription = subscription
                })
    }

    @SuppressLint("CheckResult")
    fun getSearchChatList(searchContent: String) {
        var searchSubscription: Subscription? = null
        // Searches in memory by loading the member's whole chat list and keeping rows whose
        // display name contains the search text, ignoring case.
        Flowable.create(FlowableOnSubscribe<List<ChatListWithInfoBean>> {
            val searchChatList = QPlusRoomDatabase.database.chatListRoomDao()
                    .getChatList(UserManager.instance.memberId)
                    .filter {
                        // The name read depends on conversationType: nickname for "single", and
                        // name for "group" and "official". A null name or any other type excludes
                        // the row. For example, "ann" keeps a single chat nicknamed "Joanna", and
                        // an empty search keeps every row of these three types with a non-null
                        // name. The casts assume itemInfo matches the type; a mismatch throws
                        // ClassCastException, which ends in onRoomError.
                        when (it.chatListRoomBean?.conversationType) {
                            "single" -> (it.itemInfo as AddressBookRoomBean).nickname?.contains(searchContent, true)
                                    ?: false
                            "group" -> (it.itemInfo as GroupListRoomBean).name?.contains(searchContent, true)
                                    ?: false
                            "official" -> (it.itemInfo as OfficialAccountRoomBean).name?.contains(searchContent, true)
                                    ?: false
                            else -> false
                        }
                    }
            // The filtered list, possibly empty, is emitted once and delivered to both the chat
            // list and forward listeners.
            it.onNext(searchChatList)
            it.onComplete()

        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ searchChatList ->
                    chatListPageListener?.getSearchChatListSuccess(searchChatList)
                    forwardPageListener?.getSearchChatListSuccess(searchChatList)
                }, { error ->
                    chatListPageListener?.onRoomError(error)
                }, {
                    searchSubscription?.cancel()
                }, { subscription ->
                    subscription?.request(Long.MAX_VALUE)
                    searchSubscription = subscription
                })
    }

    @SuppressLint("CheckResult")
    fun switchChatRoomNotice(switchChatRoomNoticeMessageBean: SwitchChatRoomNoticeMessageBean) {
        Flowable.create(FlowableOnSubscribe<Boolean> {

            // Only "single" and "group" update a row; any other type yields 0. The !! throws if
            // conversation is null, and that exception ends the stream through the error callback,
            // which reports to the chat list listener rather than the settings listener.
            val updateNotice = when (switchChatRoomNoticeMessageBean.conversationType) {
                "single" -> {
                    QPlusRoomDatabase.database.addressBookDao().updateAddressBookNotice(switchChatRoomNoticeMessageBean.conversation!!, switchChatRoomNoticeMessageBean.notice, UserManager.instance.memberId)
                }
                "group" -> {
                    QPlusRoomDatabase.database.groupListRoomDao().updateGroupNotice(switchChatRoomNoticeMessageBean.conversation!!, switchChatRoomNoticeMessageBean.notice, UserManager.instance.memberId)
                }
                else -> {
                    0
                }
            }
            // A count below 1 is only logged; the requested notice value is still emitted, so the
            // settings listener reports success even when no row changed.
            if (updateNotice < 1) {
                Lcg.d("switchChatRoomNotice", "updateNotice:${updateNotice} 更新notice失敗")
            }

            it.onNext(switchChatRoomNoticeMessageBean.notice)
            it.onComplete()

        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    chatSettingPageListener?.switchChatRoomSuccess(result)

                }, { error ->
                    chatListPageListener?.onRoomError(error)
                }, {
                    switchNoticeSubscription?.cancel()

                }, { subscription ->
                    subscription?.request(Long.MAX_VALUE)
                    switchNoticeSubscription = subscription
                })
    }


    @SuppressLint("CheckResult")
    fun updateChatListIsReadOrNot(conversation_id: String, isRead: Boolean,isRoom:Boolean) {
        Flowable.create(FlowableOnSubscribe<Int> {
            // When isRoom is true, the chat list row is left alone and only messages can change;
            // for example, isRoom false with isRead false updates the list flag and marks no
            // messages.
            if(!isRoom){
                val dbResult = QPlusRoomDatabase.database.chatListRoomDao()
                        .updateChatListIsReadOrNot(conversation_id, isRead)

                if (dbResult < 0) {
                    Lcg.d("updateChatListIsRead", "更新列表已讀未讀狀態失敗")
                }
            }
            // Messages are only marked read here, never unread, so with isRead false this step is
            // skipped.
            if (isRead) {
                val dbResult = QPlusRoomDatabase.database.chatMessageRoomDao()
                        .udpateChatRoomMessageIsRead(conversation_id)

                if (dbResult < 0) {
                    Lcg.d("updateChatListIsRead", "更新聊天室訊息已讀狀態失敗")
                }
            }

            // The unread count is read after both updates, so it reflects them, and it is emitted
            // whatever the update results were.
            val notReadChatMessageCount = QPlusRoomDatabase.database.chatMessageRoomDao()
                    .getChatRoomNotReadChatMessageCount(conversation_id)
            Lcg.d("updateChatListIsRead", "notReadChatMessageCount:${notReadChatMessageCount}")
            it.onNext(notReadChatMessageCount)
            it.onComplete()

        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    chatListPageListener?.updateChatListIsReadOrNotSuccess(result)

                }, { error ->

                    chatListPageListener?.onRoomError(error)

                }, {
                    readStatusSubscription?.cancel()

                }, { subscription ->
                    subscription?.request(Long.MAX_VALUE)
                    readStatusSubscription = subscription
                })
    }


    @SuppressLint("CheckResult")
    fun updateChatListStickyOrNot(conversation_id: String, isSticky: Boolean) {

        // Uses the DAO's Single. The row count passed to onSuccess is ignored, and both listeners
        // receive the requested isSticky value.
        QPlusRoomDatabase.database.chatListRoomDao()
                .updateRxChatListStickyOrNot(conversation_id, isSticky)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Int> {

                    // The Disposable is not kept, so this update cannot be cancelled from outside.
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(result: Int) {
                        chatListPageListener?.updateChatListStickyOrNotSuccess(isSticky)
                        chatSettingPageListener?.updateChatListStickyOrNotSuccess(isSticky)
                    }

                    override fun onError(e: Throwable) {
                        chatListPageListener?.onRoomError(e)
                    }
                })

    }

    @SuppressLint("CheckResult")
    fun deleteChatListItem(conversation_id: String) {
        // Deletes the chat list row, and deletes the conversation's messages only when at least
        // one row was removed. The list row count is emitted; for example, an unknown id gives 0,
        // and its messages are kept.
        Flowable.create<Int>({
            val deleteChatListResult = QPlusRoomDatabase.database.chatListRoomDao().deleteChatList(conversation_id)

            if(deleteChatListResult > 0){
                val deleteChatMessageListResult = QPlusRoomDatabase.database.chatMessageRoomDao().deleteChatMessageList(conversation_id)
                CommonUtils.logInfoValue("deleteChatMessageListResult:",deleteChatMessageListResult,"deleteChatMessage")
            }

            it.onNext(deleteChatListResult)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    chatListPageListener?.deleteChatListItemSuccess(result)

                }, { error ->

                    chatListPageListener?.onRoomError(error)

                }, {
                    deleteChatListSubscription?.cancel()

                }, { subscription ->
                    subscription?.request(Long.MAX_VALUE)
                    deleteChatListSubscription = subscription
                })
    }

    /**
     * Builds a Gson reflection Type for T by capturing it in an anonymous TypeToken subclass;
     * inline with reified is required because an erased T would not survive to runtime.
     */
    private  inline fun <reified T> jsonType(): Type = object: TypeToken<T>(){}.type

    companion object {
        @JvmField
        val instance = ChatListRoomManagerHolder.chatListRoomManager

        fun getInstance() = instance
    }

    /**
     * A Kotlin object is initialized once by the JVM on first access, so chatListRoomManager is
     * created a single time, lazily, with no extra locking.
     */
    object ChatListRoomManagerHolder {
        val chatListRoomManager =ChatListRoomManager()

        fun getInstance() = chatListRoomManager
    }
}
