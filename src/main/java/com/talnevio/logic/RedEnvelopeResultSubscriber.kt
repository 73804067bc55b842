/*
 * Records the outcome of drawing a red envelope locally and then re-emits the result bean
 * unchanged. For status "0000", the envelope's chat message status is updated and a record with
 * the result's win flag and points is inserted. For the status that SocketStatusCodeTextManager
 * returns for 115, the same message update runs but the record is stored as a loss with 0.0
 * points. Other statuses write nothing.
 */
package com.talnevio.logic

import com.talnevio.bean.DrawRedEnvelopeResultBean
import com.talnevio.bean.RedEnvelopeRecordRoomBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class RedEnvelopeResultSubscriber(private val resultBean: DrawRedEnvelopeResultBean) : FlowableOnSubscribe<DrawRedEnvelopeResultBean> {
    override fun subscribe(it: FlowableEmitter<DrawRedEnvelopeResultBean>) {
        // The branches compare status strings by equality in order, so "0000" wins if the
        // looked-up status ever equals it.
        when (resultBean.statusCode) {
            "0000" -> {
                val updateChatMessageStatus =
                        QPlusRoomDatabase.getDatabase().chatMessageRoomDao()
                                .updateChatMessageStatus(resultBean.redEnvelopeID.toString())
                // A count below 1 means no message matched the envelope id; it is only logged and
                // the insert still runs.
                if (updateChatMessageStatus < 1) {
                    Lcg.d("drawRedEnvelopeResult", "更新聊天訊息錯誤")
                }

                val insertRedEnvelopeRecordRoomAbort =
                        QPlusRoomDatabase.getDatabase()
                                .redEnvelopeRecordRoomDao().insertRedEnvelopeRecordRoomAbort(
                                        RedEnvelopeRecordRoomBean().apply {
                                            id = resultBean.redEnvelopeID.toLong()
                                            // result must be non-null on this branch; the envelope
                                            // id is converted to the record's Long key.
                                            isWin = resultBean.result?.isWin!!
                                            points = resultBean.result!!.winPoint
                                        }
                                )

                if (insertRedEnvelopeRecordRoomAbort < 1) {
                    Lcg.d("drawRedEnvelopeResult", "儲存紅包紀錄錯誤")
                }
            }
            SocketStatusCodeTextManager.getInstance().getStatusCode(115) -> {
                val updateChatMessageStatus =
                        QPlusRoomDatabase.getDatabase().chatMessageRoomDao()
                                .updateChatMessageStatus(resultBean.redEnvelopeID.toString())
                if (updateChatMessageStatus < 1) {
                    Lcg.d("drawRedEnvelopeResult", "更新聊天訊息錯誤")
                }

                val insertRedEnvelopeRecordRoomAbort =
                        QPlusRoomDatabase.getDatabase()
                                .redEnvelopeRecordRoomDao().insertRedEnvelopeRecordRoomAbort(
                                        RedEnvelopeRecordRoomBean().apply {
                                            id = resultBean.redEnvelopeID.toLong()
                                            isWin = false
                                            points = 0.0
                                        }
                                )

                if (insertRedEnvelopeRecordRoomAbort < 1) {
                    Lcg.d("drawRedEnvelopeResult", "儲存紅包紀錄錯誤")
                }
            }
        }

        // Emitted for every status, including ones that matched no branch.
        it.onNext(resultBean)
        it.onComplete()
    }
}
