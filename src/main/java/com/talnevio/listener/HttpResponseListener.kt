/*
 * Receives an HTTP response body, with an error code on failure.
 */
package com.talnevio.listener

interface HttpResponseListener {
    // 請求成功或失敗時的共用介面
    fun onSuccess(responseBody: String)
    fun onFailure(code: String, responseBody: String)
}
