/*
 * Returns the getNewFriendList request as JSON text; the payload bean takes no arguments, so the
 * timestamp is the only caller input.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetNewFriendListDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetNewFriendListMessageProduct : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetNewFriendListDataBean(), "getNewFriendList", timestamp)
        return Gson().toJson(message)
    }
}
