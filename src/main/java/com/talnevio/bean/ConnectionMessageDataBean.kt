/*
 * Gson-mapped payload holding the string under the JSON key AESKey.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class ConnectionMessageDataBean(
        @SerializedName("AESKey")
        val aesKey: String
)
