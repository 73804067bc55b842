/*
 * Pairs an uploaded avatar with an integer result code in one immutable value.
 */
package com.talnevio.bean

data class UploadAvatarResult(
    val avatar: UploadAvatar,
    val code: Int
)
