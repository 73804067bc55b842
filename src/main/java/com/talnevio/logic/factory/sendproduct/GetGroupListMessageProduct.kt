/*
 * Returns the getGroupList request as JSON text; the payload bean is built without arguments, so
 * the timestamp is the only caller input.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetGroupListDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetGroupListMessageProduct : SendProfileProduct{
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetGroupListDataBean(), "getGroupList", timestamp)
        return Gson().toJson(message)
    }
}
