/*
 * Serializes an updatePassword request holding both password hashes and the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.PasswordResult
import com.talnevio.bean.SendBean

class SetPasswordMessageProduct(private val oldPasswordMd5: String,
                                private val newPasswordMd5: String) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        // The new hash is passed before the old one, the reverse of this class's constructor
        // order.
        val message = SendBean(PasswordResult(newPasswordMd5, oldPasswordMd5), "updatePassword", timestamp)
        return Gson().toJson(message)
    }

}
