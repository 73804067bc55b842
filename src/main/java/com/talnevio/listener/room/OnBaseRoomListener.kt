/*
 * Single failure callback, onRoomError, that the room listeners all inherit.
 */
package com.talnevio.listener.room

interface OnBaseRoomListener {
    /**
     * Room 数据库操作失败回调
     */
    fun onRoomError(e: Throwable)
}
