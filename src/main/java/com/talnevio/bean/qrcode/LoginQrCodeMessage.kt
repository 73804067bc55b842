/*
 * Describes a member account that Gson reads from or writes to JSON, with @SerializedName binding
 * each property to a key of the same name. The class keeps data-class equality and copy but
 * overrides toString so that logging it hides secrets.
 */
package com.talnevio.bean.qrcode

import com.google.gson.annotations.SerializedName
import com.talnevio.bean.AccountType
import com.talnevio.bean.AppId
import com.talnevio.bean.Avatar

data class LoginQrCodeMessage(
    @SerializedName("memberID") val memberID: Int,
    @SerializedName("appID") val appID: AppId,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("avatar") val avatar: Avatar,
    @SerializedName("wallet") val wallet: Float,
    @SerializedName("accountType") val accountType: AccountType,
    @SerializedName("password") val password: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("phone") val phone: String
) {
    /**
     * Prints password and phone as *** instead of their values, while equals, hashCode and copy
     * still use the real values.
     */
    override fun toString(): String {
        return "LoginQrCodeMessage(" +
                "memberID=$memberID, " +
                "appID=$appID, " +
                "nickname=$nickname, " +
                "gender=$gender, " +
                "avatar=$avatar, " +
                "wallet=$wallet, " +
                "accountType=$accountType, " +
                "password=***, " +
                "countryCode=$countryCode, " +
                "phone=***" +
                ")"
    }
}
