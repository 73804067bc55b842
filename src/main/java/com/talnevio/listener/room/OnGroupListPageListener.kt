/*
 * Two optional group-list results, plain and searched, with empty defaults.
 */
package com.talnevio.listener.room

import com.talnevio.bean.GroupListRoomBean

/**
 * Concrete subclasses must still implement onRoomError.
 */
abstract class OnGroupListPageListener : OnBaseRoomListener {

    open fun getGroupListWithSearchSuccess(groupListRoomBeans: List<GroupListRoomBean>) {

    }

    open fun getGroupListSuccess(groupListRoomBeans: List<GroupListRoomBean>) {

    }
}
