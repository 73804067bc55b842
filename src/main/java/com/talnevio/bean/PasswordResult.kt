/*
 * Gson-mapped pair holding the old and new password under matching JSON keys.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class PasswordResult (
    //new password
    @SerializedName("newPassword")
    val newPassword: String,
    //old password
    @SerializedName("oldPassword")
    val oldPassword: String
)
