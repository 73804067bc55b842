/*
 * Callbacks for the chat settings page: loading a room, single-chat or group-chat settings, and
 * the outcome of toggling do-not-disturb, sticky, mute and storage, clearing messages, and leaving
 * or disbanding a group. Each default body is empty, so a subclass overrides only what it shows,
 * while onRoomError stays abstract.
 */
package com.talnevio.listener.room

import com.talnevio.bean.ChatListWithInfoBean
import com.talnevio.bean.GroupWithChatListBean
import com.talnevio.bean.SingleWithChatListBean

/**
 * updateChatListStickyOrNotSuccess matches the one in OnChatListPageListener, yet the two classes
 * are unrelated.
 */
abstract class OnChatSettingPageListener : OnBaseRoomListener {

    /**
     * 获取聊天房间信息
     */
    open fun getChatRoom(chatListWithInfoBean: ChatListWithInfoBean) {}

    /**
     * 获取单聊成功回调
     */
    open fun getSingleChatSettingSuccess(singleWithChatListBean: SingleWithChatListBean) {}

    /**
     * 获取群聊成功回调
     */
    open fun getGroupChatSettingSuccess(groupWithChatListBean: GroupWithChatListBean) {}

    /**
     * 切换聊天房间免打扰成功回调
     *
     * @param notice 是否免打扰
     */
    open fun switchChatRoomSuccess(notice: Boolean) {}


    /**
     * 置顶聊天列表聊天房间成功回调
     */
    open fun updateChatListStickyOrNotSuccess(sticky: Boolean) {}


    /**
     * 删除所有聊天房间消息记录成功回调
     */
    open fun deleteAllChatRoomMessage(isSuccess: Boolean) {}


    /**
     * 离开群聊成功
     */
    open fun doLeaveGroupSuccess(isSuccess: Boolean) {}


    /**
     * 解散群聊成功
     */
    open fun doDisbandGroupSuccess(isSuccess: Boolean) {}

    /**
     * 禁言或取消禁言
     */
    open fun doSwitchGroupSpeakSuccess(forbidSpeak: Boolean) {}

    /**
     * 保存或取消保存群聊
     */
    open fun doStorageGroupSuccess(display: Boolean) {}

}
