/*
 * Optional address-book callbacks for a friend-info list and an announcement update count, each
 * with an empty default body.
 */
package com.talnevio.listener.room

import com.talnevio.bean.AddressBookRoomBean

abstract class OnAddressBookRoomListenerV2 : OnBaseRoomListener {

    /**
     * 通讯录获取朋友列表成功回调
     *
     * @param roomList   列表集合
     */
    open fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>) {}

    /**
     * 通讯更新公告
     *
     */
    open fun onAddressBookUpdateAnnouncementSuccess(count: Int) {}

}
