/*
 * Persists a chat room's notice switch for the current member. Single chats go to the address-book
 * table and groups to the group-list table. The emitted value is the notice itself, not a success
 * flag.
 */
package com.talnevio.logic

import com.talnevio.bean.SwitchChatRoomNoticeMessageBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class NoticeUpdateSubscriber(private val bean: SwitchChatRoomNoticeMessageBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(it: FlowableEmitter<Boolean>) {

        val updateNotice =
                when (bean.conversationType) {
                    "single" -> {
                        QPlusRoomDatabase.getDatabase().addressBookDao()
                                .updateAddressBookNotice(
                                        bean.conversation!!,
                                        bean.notice,
                                        UserManager.getInstance().memberId
                                )
                    }
                    "group" -> {
                        QPlusRoomDatabase.getDatabase().groupListRoomDao()
                                .updateGroupNotice(
                                        bean.conversation!!,
                                        bean.notice,
                                        UserManager.getInstance().memberId
                                )
                    }
                    else -> {
                        // Any other conversation type skips the database and counts as 0 updated
                        // rows, which the check below then logs.
                        0
                    }
                }

        if (updateNotice < 1) {
            Lcg.d("switchChatRoomNotice", "updateNotice:$updateNotice 更新notice失敗")
        }

        // The requested notice is emitted even when no row changed, so subscribers cannot tell
        // success from this value.
        it.onNext(bean.notice)
        it.onComplete()
    }
}
