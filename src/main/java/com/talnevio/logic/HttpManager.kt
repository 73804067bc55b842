/*
 * Uploads local files (avatar, chat picture, voice clip, group avatar) to the server as multipart
 * POST requests carrying an authorization header, and reports the outcome to an
 * HttpResponseListener. Each upload builds a fresh OkHttpClient and joins the base URL from
 * HttpUrlFactory (argument 1) with a path word from its own word factory. It then passes the
 * request to httpResponse, which enqueues it and sorts the reply by the JSON "statusCode" field. A
 * single shared instance is reached through the companion and the holder object.
 */
package com.talnevio.logic

import app.util.CommonUtils
import com.talnevio.listener.HttpResponseListener
import com.talnevio.logic.factory.urlfactory.HttpUrlFactory
import com.talnevio.logic.factory.wordfactory.ForwardSlashUploadAvatarWordFactory
import com.talnevio.logic.factory.wordfactory.ForwardSlashUploadChatPictureWordFactory
import com.talnevio.logic.factory.wordfactory.ForwardSlashUploadGroupAvatarWordFactory
import com.talnevio.logic.factory.wordfactory.ForwardSlashUploadVoiceChatWordFactory

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

class HttpManager {

    /**
     * instance and getInstance() both return the one object created when HttpManagerHolder is
     * first initialized, which the JVM does once and thread-safely.
     */
    companion object {
        @JvmField
        val instance =
            HttpManagerHolder.getHttpManager()

        fun getInstance() = instance
    }

    object HttpManagerHolder {
        fun getHttpManager(): HttpManager {
            return HttpManagerHolder.instance
        }

        val instance = HttpManager()
    }

    private fun httpResponse(
        okHttpClient: OkHttpClient,
        request: Request,
        listener: HttpResponseListener
    ) {
        // enqueue runs the call asynchronously, and OkHttp invokes these callbacks on its own
        // worker thread, so listener methods are not called on the Android main thread.
        okHttpClient.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Lcg.d("httpResponse", "e : ${e.message} ")
                    // Network-level failures are reported with the fixed code "998" and an empty
                    // body, which sets them apart from server-side error codes.
                    listener.onFailure("998", "")
                }

                override fun onResponse(call: Call, response: Response) {
                    Lcg.d("httpResponse", "response : $response  ")
                    // string() reads the body fully and can be consumed only once. A missing body
                    // is replaced by the text "999", and that text is what the listener then
                    // receives.
                    val responseBody = response.body?.string() ?: "999"
                    val responseBodyCode = CommonUtils.optJsonString(responseBody, "statusCode")
                    Lcg.d(
                        "httpResponse",
                        "responseBody : $responseBody , responseBodyCode:$responseBodyCode "
                    )
                    // Only an exact "0000" status counts as success. Any other value, including a
                    // missing field, goes to onFailure with the code and the raw body.
                    if (responseBodyCode == "0000") {
                        listener.onSuccess(responseBody)
                    } else {
                        listener.onFailure(responseBodyCode, responseBody)
                    }
                }
            })
    }

    /**
     * Sends the image under form field "photo" as image/jpeg. The file is not checked beforehand
     * and is read only when the request body is written.
     */
    fun uploadHeadPicture(
        picturePath: String,
        authorization: String,
        listener: HttpResponseListener
    ) {
        val mOkHttpClient = OkHttpClient()
        val file = File(picturePath)
        val url = HttpUrlFactory().createUrl.getMakeUrl(1)
        val urlWord = ForwardSlashUploadAvatarWordFactory().createWord.getMakeWord()
        val servicePhotoBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "photo",
                file.name,
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
            .build()
        val request =
            Request.Builder().addHeader("authorization", authorization).url("$url$urlWord")
                .post(servicePhotoBody).build()
        httpResponse(mOkHttpClient, request, listener)
    }

    /**
     * Same request shape as uploadHeadPicture; only the path word from the chat-picture factory
     * differs.
     */
    fun uploadChatPhoto(
        picturePath: String,
        authorization: String,
        listener: HttpResponseListener
    ) {
        val mOkHttpClient = OkHttpClient()
        val file = File(picturePath)
        val url = HttpUrlFactory().createUrl.getMakeUrl(1)
        val urlWord = ForwardSlashUploadChatPictureWordFactory().createWord.getMakeWord()
        val servicePhotoBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "photo",
                file.name,
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
            .build()
        val request =
            Request.Builder().addHeader("authorization", authorization).url("$url$urlWord")
                .post(servicePhotoBody).build()
        httpResponse(mOkHttpClient, request, listener)
    }

    /**
     * Voice clips use form field "file" and media type audio/m4a, unlike the image uploads.
     */
    fun uploadVoiceChat(
        voicePath: String,
        authorization: String,
        listener: HttpResponseListener
    ) {
        val mOkHttpClient = OkHttpClient()
        val file = File(voicePath)
        val url = HttpUrlFactory().createUrl.getMakeUrl(1)
        val urlWord = ForwardSlashUploadVoiceChatWordFactory().createWord.getMakeWord()
        val serviceVoiceBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,
                file.asRequestBody("audio/m4a".toMediaTypeOrNull())
            )
            .build()
        val request =
            Request.Builder().addHeader("authorization", authorization).url("$url$urlWord")
                .post(serviceVoiceBody).build()
        httpResponse(mOkHttpClient, request, listener)
    }

    /**
     * Group avatars use form field "avatar" with image/jpeg and the group-avatar path word.
     */
    fun uploadGroupPhoto(
        picturePath: String,
        authorization: String,
        listener: HttpResponseListener
    ) {
        val mOkHttpClient = OkHttpClient()
        val file = File(picturePath)
        val url = HttpUrlFactory().createUrl.getMakeUrl(1)
        val urlWord = ForwardSlashUploadGroupAvatarWordFactory().createWord.getMakeWord()
        val servicePhotoBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "avatar",
                file.name,
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
            .build()
        val request =
            Request.Builder().addHeader("authorization", authorization).url("$url$urlWord")
                .post(servicePhotoBody).build()
        httpResponse(mOkHttpClient, request, listener)
    }
}
