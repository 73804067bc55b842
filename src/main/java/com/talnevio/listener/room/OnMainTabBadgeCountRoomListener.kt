package com.talnevio.listener.room

/**
 * Default no-op bodies let subclasses override only the count they use.
 */
abstract class OnMainTabBadgeCountRoomListener : OnBaseRoomListener {

    /**
     * 获取所有好友请求集合成功
     *
     * @param count 数量
     *
     */
    open fun onNewFriendGetNotReadCountSuccess(count: Int) {}

    /**
     * 获取未读的消息数量
     *
     * @param count 数量
     *
     */
    open fun onChatMessageGetNotReadCountSuccess(count: Int) {}
}
