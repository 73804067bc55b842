/*
 * Returns the getPlatformBanner request as JSON text, built from a GetPlatformBannerBean with no
 * arguments and the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetPlatformBannerBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetPlatformBannerProduct  : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetPlatformBannerBean(), "getPlatformBanner", timestamp)
        return Gson().toJson(message)
    }
}
