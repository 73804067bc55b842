/*
 * Serializes a storageGroup request that carries a conversation and its display flag, tagged with
 * the caller's timestamp through SendBean and Gson.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.StorageGroupBean

class StorageGroupMessageProduct(private val conversation: String?, private val display: Boolean) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val profile = SendBean(StorageGroupBean(conversation, display), "storageGroup", timestamp)
        return Gson().toJson(profile)
    }
}
