/*
 * Generic Gson envelope pairing an action name with a typed parameter payload.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class BaseActionData<T>(
    @SerializedName("action")
    val action: String,
    @SerializedName("parameter")
    val parameter: T
)
