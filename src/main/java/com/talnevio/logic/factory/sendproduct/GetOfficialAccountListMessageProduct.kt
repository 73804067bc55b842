/*
 * Serializes the getOfficialAccountList request, reusing GetGroupListDataBean as its payload with
 * no arguments; the timestamp is the only caller input.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetGroupListDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetOfficialAccountListMessageProduct : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetGroupListDataBean(), "getOfficialAccountList", timestamp)
        return Gson().toJson(message)
    }
}
