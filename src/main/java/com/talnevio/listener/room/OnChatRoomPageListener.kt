package com.talnevio.listener.room

import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.InsertChatMessageBean
import com.talnevio.bean.RedEnvelopeRecordRoomBean

/**
 * 聊天室监听器
 */
abstract class OnChatRoomPageListener : OnBaseRoomListener {

    /**
     * 获取消息列表成功回调
     *
     * @param chatMessageWithAddressBookBeans 消息列表
     */
    open fun getChatMessageListSuccess(chatMessageWithAddressBookBeans: List<ChatMessageWithAddressBookBean>) {}


    /**
     * 更新聊天信息失败的 Id 和 Referrer Ids 成功的回调
     */
    open fun updateChatMessageUnSend(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean?) {}

    /**
     * 获取我的红包信息
     */
    open fun getRedEnvelopeRecord(redEnvelopeRecordRoomBean: RedEnvelopeRecordRoomBean?) {}

    /**
     * 插入聊天记录
     */
    open fun InsertChatMessageSuccess(insertChatMessageBean: InsertChatMessageBean) {}

    /**
     * 更新聊天房间成功回调
     *
     * @param groupListRoomBean
     */
    open fun updateChatRoomGroupInfoSuccess(groupListRoomBean: GroupListRoomBean) {}

    /**
     * 删除聊天室消息回调
     */
    open fun deleteChatMessage(isSuccess: Boolean) {}


}
