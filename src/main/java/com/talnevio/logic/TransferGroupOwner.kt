/*
 * Updates the current member's role in a stored group after an ownership transfer: the new owner
 * gets "C" and the previous owner gets "M". The result stays true unless an update returns a
 * negative count, and a group that is not stored also yields true without any write.
 */
package com.talnevio.logic

import app.util.CommonUtils
import com.talnevio.bean.TransferGroupOwnerMessageBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class TransferGroupOwner(private val bean: TransferGroupOwnerMessageBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(emitter: FlowableEmitter<Boolean>) {
        var transferGroupOwnerResult = true

        // 取的群組
        val groupBean = QPlusRoomDatabase.getDatabase().groupListRoomDao().getGroup(bean.conversation!!)
        if (groupBean != null) {
            // 更新被移交的成員角色
            if (bean.designator == UserManager.getInstance().memberId) {
                // 更新群組
                groupBean.role = "C"
                val result = QPlusRoomDatabase.getDatabase().groupListRoomDao().update(groupBean)
                if (result < 0) {
                    transferGroupOwnerResult = false
                    Lcg.d("更新腳色失敗")
                }
            }

            // 若本人為群主
            if (bean.transferor == UserManager.getInstance().memberId) {
                // 更新群組
                groupBean.role = "M"
                val result = QPlusRoomDatabase.getDatabase().groupListRoomDao().update(groupBean)
                if (result < 0) {
                    transferGroupOwnerResult = false
                    Lcg.d("更新腳色失敗")
                }
            }
        }
        CommonUtils.emitBoolean(transferGroupOwnerResult, emitter)
    }
}
