package com.talnevio.listener.room

import com.talnevio.bean.NewFriendRoomBean

/**
 * Every callback here must be implemented, because this is an interface. That includes
 * onNewFriendUpdateListSuccess and onNewFriendDeleteTable, which carry no count.
 * onNewFriendGetOwnerNotReadCountSuccess is a different name from
 * onNewFriendGetNotReadCountSuccess in OnMainTabBadgeCountRoomListener, so an implementation of
 * one does not serve the other.
 */
interface OnNewFriendRoomListener : OnBaseRoomListener {
    /**
     * 新朋友删除单个成功回调
     */
    fun onNewFriendDelete(count: Int)

    /**
     * 新朋友删除表成功回调
     */
    fun onNewFriendDeleteTable()

    /**
     * 新朋友单个插入成功回调
     * @param count
     */
    fun onNewFriendInsertObjectSuccess(count: Long)

    /**
     * 新朋友插入列表成功回调
     *
     * @param roomCount
     */
    fun onNewFriendInsertListSuccess(roomCount: List<Long>)

    /**
     * 新朋友获取列表成功回调
     *
     * @param roomList 列表集合
     */
    fun onNewFriendGetListSuccess(roomList: List<NewFriendRoomBean>)


    /**
     * 新朋友获取列表成功回调
     *
     * @param roomList 列表集合
     */
    fun onNewFriendGetOwnerListSuccess(roomList: List<NewFriendRoomBean>)


    /**
     * 获取拥有者未读列表成功回调
     *
     * @param roomList 列表集合
     */
    fun onNewFriendGetOwnerNotReadListSuccess(roomList: List<NewFriendRoomBean>)


    /**
     * 获取拥有者未读数量成功回调
     *
     * @param count 数量
     */
    fun onNewFriendGetOwnerNotReadCountSuccess(count: Int)


    /**
     * 新朋友更新成功回调
     * @param count
     */
    fun onNewFriendUpdateSuccess(count: Int)


    /**
     * 新朋友获取第一条数据成功回调
     *
     * @param roomList 列表集合
     */
    fun onNewFriendGetFirstSuccess(roomList: List<NewFriendRoomBean>)


    /**
     * 新朋友获取搜索列表成功回调
     *
     * @param roomList 列表集合
     */
    fun onNewFriendGetSearchListSuccess(roomList: List<NewFriendRoomBean>)

    /**
     * 新朋友更新列表成功回调
     */
    fun onNewFriendUpdateListSuccess()
}
