package com.talnevio.listener.room

import com.talnevio.bean.AddressBookRoomBean

/**
 * Every callback here must be implemented, along with onRoomError, because this is an interface
 * with no default bodies. Adding a method breaks every existing implementer, unlike the abstract
 * page listeners. List callbacks receive a read-only List.
 */
interface OnAddressBookRoomListener : OnBaseRoomListener {
    /**
     * 通讯录删除单个成功回调
     */
    fun onAddressBookDelete(count: Int)

    /**
     * 通讯录删除 Info 表成功回调
     */
    fun onAddressBookDeleteInfo(count: Int)

    /**
     * 通讯录删除 Table 表成功回调
     */
    fun onAddressBookDeleteTable()

    /**
     * 通讯录单个插入成功回调
     * @param count
     */
    fun onAddressBookInsertObjectSuccess(count: Long)

    /**
     * 通讯录插入列表成功回调
     *
     * @param roomCount
     */
    fun onAddressBookInsertListSuccess(roomCount: List<Long>)

    /**
     * 通讯录获取列表成功回调
     *
     * @param roomList 列表集合
     */
    fun onAddressBookGetListSuccess(roomList: List<AddressBookRoomBean>)

    /**
     * 更新通讯录
     * @param count
     */
    fun onAddressBookUpdateSuccess(count: Int)

    /**
     * 通讯录获取第一条数据成功回调
     *
     * @param roomList 列表集合
     */
    fun onAddressBookGetFirstSuccess(roomList: List<AddressBookRoomBean>)

    /**
     * 通讯录搜索列表查询成功回调
     *
     * @param roomList 列表集合
     */
    fun onAddressBookGetSearchListSuccess(roomList: List<AddressBookRoomBean>)

    /**
     * 通讯录获取拥有者的朋友列表成功回调
     *
     * @param roomList  列表集合
     */
    fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>)

    /**
     * 通讯录获取拥有者的搜索朋友列表成功回调
     *
     * @param roomList  列表集合
     */
    fun onAddressBookGetSearchOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>)

    /**
     * 通讯录获取拥有者的朋友 MemberId 列表成功回调
     *
     * @param roomList  列表集合
     */
    fun onAddressBookSearchOwnerMemberIdList(roomList: List<AddressBookRoomBean>)


    /**
     * 通讯录获取朋友列表成功回调
     *
     * @param roomList  列表集合
     */
    fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>)
}
