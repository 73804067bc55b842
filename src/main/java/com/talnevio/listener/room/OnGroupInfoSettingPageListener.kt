package com.talnevio.listener.room

/**
 * 群详情信息监听器
 */
abstract class OnGroupInfoSettingPageListener : OnBaseRoomListener {

    /**
     * 更新群名成功回调
     */
    open fun updateGroupNameSuccess(isSuccess: Boolean) {}

    /**
     * 更新群公告成功回调
     */
    open fun updateGroupAnnouncementSuccess(isSuccess: Boolean) {}

    /**
     * 添加群朋友
     */
    open fun addMemberGroupSuccess(isSuccess: Boolean) {}

    /**
     * 移除群成员
     */
    open fun removeMemberGroupSuccess(isSuccess: Boolean) {}

    /**
     * 群转让成功
     */
    open fun transferredGroupSuccess(isSuccess: Boolean) {}

    /**
     * 更新群头像
     */
    open fun updateGroupAvatarSuccess(isSuccess: Boolean) {}

}
