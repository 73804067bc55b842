/*
 * Serializes a getFriendInfo request for the given id, wrapped in GetFriendInfoDataBean and
 * SendBean together with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetFriendInfoDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetFriendInfoMessageProduct(private val id :Int) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetFriendInfoDataBean(id), "getFriendInfo", timestamp)
        return Gson().toJson(message)
    }
}
