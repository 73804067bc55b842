/*
 * Pairs an action string with a Parameter to form one friend-request read payload.
 */
package com.talnevio.bean

data class ReadFriendRequestBean(val action: String, val parameter: Parameter)
