/*
 * Pairs an action string with its FriendRequestParameter for a friend request.
 */
package com.talnevio.bean

data class FriendRequestBean(val action: String, val parameter: FriendRequestParameter)
