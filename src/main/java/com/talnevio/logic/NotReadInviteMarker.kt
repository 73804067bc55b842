/*
 * Loads every unread invite, sets isRead on each one in memory, and writes the whole list back in
 * one updateAll call. It then emits a fixed string purely as a completion signal.
 */
package com.talnevio.logic

import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class NotReadInviteMarker : FlowableOnSubscribe<String> {

    override fun subscribe(it: FlowableEmitter<String>) {
        val notReadInvites = QPlusRoomDatabase.getDatabase().receiveRoomDao().getNotReadInviteList()
        for (invite in notReadInvites) {
            invite.isRead = true
        }
        QPlusRoomDatabase.getDatabase().receiveRoomDao().updateAll(notReadInvites)
        it.onNext("")
        it.onComplete()
    }

    companion object {
        /**
         * The class has no fields, so this one shared instance can serve every subscription.
         */
        val instance = NotReadInviteMarker()
    }
}
