/*
 * Callbacks for received events: deleted chats and friends, group invitations being read or
 * deleted, and inserted friend, new-friend, official-account and group rows. They also cover
 * incoming and unsent messages, red envelope results, and changes to group or chat-list settings.
 * Every method has an empty body, so a receiver overrides only the events it handles. Insert
 * callbacks pass a Long or a List<Long>, as the Room data interfaces do, while most setting
 * callbacks pass a Boolean outcome.
 */
package com.talnevio.listener.room

import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.bean.DrawRedEnvelopeResultBean
import com.talnevio.bean.InsertChatMessageBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean

/**
 * Several methods reuse names from the page listeners but take different parameters.
 * doLeaveGroupSuccess takes a Long leaver instead of a Boolean. removeMemberGroupSuccess takes a
 * RemoveMemberGroupBroadCastBean instead of a Boolean. updateChatListIsReadSuccess is named
 * differently from updateChatListIsReadOrNotSuccess. A value cannot be passed straight from one of
 * these callbacks to its namesake. onRoomError stays abstract, so any concrete subclass must
 * implement it.
 */
abstract class OnReceiveListener : OnBaseRoomListener {
    /**
     * 的接收到删除聊天回调
     */
    open fun onDeleteSuccess() {}


    /**
     * 接收到邀请成功回调
     */
    open fun onInviteGroupSuccess(isSuccess: Boolean) {}

    /**
     * 已读邀请成功回调
     */
    open fun onReadInviteSuccess() {}

    /**
     * 删除邀请成功回调
     */
    open fun onDeleteInviteSuccess() {}


    /**
     * 删除好友成功回调
     */
    open fun onDeleteAddressFriendSuccess() {}


    /**
     * 朋友数据单个插入成功回调
     * @param count
     */
    open fun onAddressBookInsertObjectSuccess(count: Long) {}


    /**
     * 朋友数据插入列表成功回调
     *
     * @param countList
     */
    open fun onAddressBookInsertListSuccess(countList: List<Long>) {}


    /**
     * 新朋友数据单个插入成功回调
     * @param count
     */
    open fun onNewFriendInsertObjectSuccess(count: Long) {}


    /**
     * 新朋友数据插入列表成功回调
     *
     * @param countList
     */
    open fun onNewFriendInsertListSuccess(countList: List<Long>) {}


    /**
     * 官方账号插入列表成功回调
     *
     * @param countList
     */
    open fun onOfficialAccountInsertListSuccess(countList: List<Long>) {}


    /**
     * 接收的消息成功回调
     */
    open fun onInsertChatMessageSuccess(insertChatMessageBean: InsertChatMessageBean) {}


    /**
     * 接收到撤回失败聊天记录
     */
    open fun onUnSendSuccess(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean) {}


    /**
     * 撤回对方的失败聊天记录
     */
    open fun onUnSendPersonSuccess(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean) {}

    /**
     * 接收到拆包结果
     */
    open fun onDrawRedEnvelopeSuccess(drawRedEnvelopeResultBean: DrawRedEnvelopeResultBean) {}

    /**
     * 接收到获取新群列表
     */
    open fun onGetGroupListInsertListSuccess(countList: List<Long>) {}


    /**
     * 接收到切换房间状态
     */
    open fun switchChatRoomSuccess(notice: Boolean) {}

    /**
     * 接收到更新群名成功回调
     */
    open fun updateGroupNameSuccess(isSuccess: Boolean) {}

    /**
     * 接收到更新群管理成功回调
     */
    open fun updateGroupManagerSuccess(isSuccess: Boolean) {}

    /**
     * 接收到更新群公告成功回调
     */
    open fun updateGroupAnnouncementSuccess(isSuccess: Boolean) {}


    /**
     * 删除群成员广播
     */
    open fun removeMemberGroupSuccess(removeMemberGroupBroadCastBean: RemoveMemberGroupBroadCastBean) {}

    /**
     * 接收到离开群聊成功
     */
    open fun doLeaveGroupSuccess(leaver: Long) {}

    /**
     * 接收到解散群聊成功
     */
    open fun doDisbandGroupSuccess(isSuccess: Boolean) {}

    /**
     * 接收到禁言或取消禁言
     */
    open fun doSwitchGroupSpeakSuccess(forbidSpeak: Boolean) {}

    /**
     * 接收到保存或取消保存群聊
     */
    open fun doStorageGroupSuccess(display: Boolean) {}

    /**
     * 群转让成功
     */
    open fun transferredGroupSuccess(isSuccess: Boolean) {}

    /**
     * 更新群头像成功更新
     */
    open fun updateGroupAvatarSuccess(isSuccess: Boolean) {}


    /**
     * 刷新聊天列表已读或未读的广播
     */
    open fun updateChatListIsReadSuccess(count: Int) {}


    /**
     * 刷新聊天列表置顶或取消置顶成功
     */
    open fun updateChatListStickyOrNotSuccess(isSuccess: Boolean) {}

}
