/*
 * Plain pair of a token and a URL, both non-null, with no Gson annotations.
 */
package com.talnevio.bean

data class UploadAvatar(val token : String, val url : String )
