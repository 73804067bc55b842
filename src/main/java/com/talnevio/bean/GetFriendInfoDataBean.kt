/*
 * Data holder for one Int id; equality and hashing follow it.
 */
package com.talnevio.bean

data class GetFriendInfoDataBean(val id: Int)
