/*
 * Serializes an updateProfile request from nickname, account, gender and language, any of which
 * may be null, stamped with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.profile.SendProfileData

class UpdateProfileMessageProduct(private val nickname: String?,
                                  private val account: String?,
                                  private val gender: String?,
                                  private val language: String?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        // SendProfileData takes nickname last, while this class's constructor takes it first.
        val profile = SendBean(SendProfileData(account, gender, language, nickname), "updateProfile", timestamp)

        return Gson().toJson(profile)
    }

}
