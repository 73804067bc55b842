package com.talnevio.listener.room

import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatListWithInfoBean
import com.talnevio.bean.ForwardErrorMessageBean
import com.talnevio.bean.GroupListRoomBean

/**
 * Empty defaults let the forward page override only what it uses. getChatListSuccess,
 * getGroupListSuccess and onAddressBookGetOwnerFriendListSuccess copy names from other listeners,
 * but this class extends none of them.
 */
abstract class OnForwardPageListener : OnBaseRoomListener {
    /**
     * 获取转发页面错误信息成功回调
     *
     * @param forwardErrorMessageBean 错误信息
     */
    open fun getForwardErrorMessageBeanSuccess(forwardErrorMessageBean: ForwardErrorMessageBean) {}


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
     * 获取群列表数据成功回调
     *
     * @param groupListRoomBeans 列表信息
     */
    open fun getGroupListSuccess(groupListRoomBeans: List<GroupListRoomBean>) {}


    /**
     * 获取通讯录成功回调
     *
     * @param roomList 列表信息
     */
    open fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {}


    /**
     * 获取搜索通讯录成功回调
     *
     * @param roomList 列表信息
     */
    open fun onSearchAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {}


    /**
     * 获取搜索群成功回调
     *
     * @param roomList 列表信息
     */
    open fun onSearchGroupListSearchOwnerDisplaySuccess(roomList: List<GroupListRoomBean>) {}
}
