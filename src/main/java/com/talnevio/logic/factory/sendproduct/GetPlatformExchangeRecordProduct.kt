/*
 * Serializes a getPlatformExchangeRecord request: the nullable mode and lastIndexOf go unchanged
 * into GetPlatformExchangeRecordBean, which SendBean wraps with the timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetPlatformExchangeRecordBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetPlatformExchangeRecordProduct(private val mode: String?, private val lastIndexOf :Int) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetPlatformExchangeRecordBean(mode, lastIndexOf), "getPlatformExchangeRecord", timestamp)
        return Gson().toJson(message)
    }
}
