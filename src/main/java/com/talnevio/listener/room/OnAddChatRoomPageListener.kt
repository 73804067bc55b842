package com.talnevio.listener.room

import com.talnevio.bean.AddressBookWithSelectBean

/**
 * 添加聊天室监听器
 */
abstract class OnAddChatRoomPageListener : OnBaseRoomListener {

    /**
     * 获取通讯录
     *
     * @param addressBookWithSelectBeans 通讯录
     */
    open fun getAddressBookWithSelectListSuccess(addressBookWithSelectBeans: List<AddressBookWithSelectBean>) {}


    /**
     * 获取搜索通讯录
     *
     * @param addressBookWithSelectBeans
     */
    open fun getSearchAddressBookWithSelectListSuccess(addressBookWithSelectBeans: List<AddressBookWithSelectBean>) {}

    /**
     * 创建群聊成功回调
     */
    open fun createGroupSuccess(isSuccess: Boolean) {}
}
