package com.talnevio.listener.room

import com.talnevio.bean.GroupListRoomBean

/**
 * Every callback here must be implemented, because this is an interface. List results arrive as
 * read-only Lists. Insert callbacks carry Long values, while delete and update callbacks carry Int
 * counts.
 */
interface OnGroupListRoomListener : OnBaseRoomListener {

    /**
     * 群列表插入单个成功回调
     */
    fun onGroupListInsertObjectSuccess(count: Long)


    /**
     * 群列表插入列表成功回调
     */
    fun onGroupListInsertListSuccess(roomCount: List<Long>)


    /**
     * 群列表获取第一条数据成功回调
     */
    fun onGroupListGetFirstSuccess(roomList: List<GroupListRoomBean>)


    /**
     * 群列表获取列表成功回调
     */
    fun onGroupListGetListSuccess(roomList: List<GroupListRoomBean>)


    /**
     * 删除群列表项成功回调
     */
    fun onGroupListDelete(count: Int)

    /**
     * 删除群列表表成功回调
     */
    fun onGroupListDeleteTable()


    /**
     * 更新群列表成功回调
     */
    fun onGroupListUpdateSuccess(count: Int)


    /**
     * 群列表获取搜索列表成功回调
     */
    fun onGroupListGetSearchListSuccess(roomList: List<GroupListRoomBean>)


    /**
     * 群列表搜索群列表成功回调
     */
    fun onGroupListSearchOwnerDisplaySuccess(roomList: List<GroupListRoomBean>)


    /**
     * 群列表获取显示成功回调
     */
    fun onGroupListOwnerDisplayListSuccess(roomList: List<GroupListRoomBean>)
}
