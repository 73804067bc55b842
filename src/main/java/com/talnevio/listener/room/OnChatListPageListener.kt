package com.talnevio.listener.room

import com.talnevio.bean.ChatListWithInfoBean

/**
 * 聊天列表监听器
 */
abstract class OnChatListPageListener : OnBaseRoomListener {
    /**
     * 获取聊天列表数据成功回调
     *
     * @param chatListWithInfoBeans 列表信息
     */
    open fun getChatListSuccess(chatListWithInfoBeans: List<ChatListWithInfoBean>) {}

    /**
     * 搜索聊天列表数据成功回调
     *
     * @param chatListWithInfoBeans 列表信息
     */
    open fun getSearchChatListSuccess(chatListWithInfoBeans: List<ChatListWithInfoBean>) {}

    /**
     * 获取未读消息数量成功回调
     *
     * @param count 未读消息数量
     */
    open fun getNotReadChatMessageCountSuccess(count: Int) {}

    /**
     * 删除聊天列表项成功回调
     *
     * @param count 删除数量
     */
    open fun deleteChatListItemSuccess(count: Int) {}


    /**
     * 更新聊天列表置顶或取消置顶成功回调
     *
     * @param sticky 是否置顶
     */
    open fun updateChatListStickyOrNotSuccess(sticky: Boolean) {}

    /**
     * 更新聊天列表已读或未读成功回调
     *
     * @param count 更新数量
     */
    open fun updateChatListIsReadOrNotSuccess(count: Int) {}
}
