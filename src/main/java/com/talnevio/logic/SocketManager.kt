/*
 * Keeps one WebSocket connection to the chat server and runs its key exchange, encryption and
 * routing of incoming events. Each connect makes a fresh RSA key pair, puts the public key in the
 * socket URL and keeps both keys in UserManager. A binary frame in mode "B" carries the AES key
 * sealed with that RSA key; once it is stored, every later frame in either direction is mode "C"
 * AES-encrypted JSON. Mode "C" frames are routed by their "event" field to the registered
 * listeners or to ReceiveManager. A failure, or a close that asks for logout, reconnects after a
 * delay, and the firstConnect and notifyConnect flags decide which connect callbacks fire.
 */
package com.talnevio.logic

import android.util.Base64
import app.util.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talnevio.base.BaseApplication
import com.talnevio.bean.ConnectionMessageDataBean
import com.talnevio.bean.SendModeBean
import com.talnevio.bean.SocketMessageBean
import com.talnevio.bean.SocketOnCloseMessage
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.SocketConnectListener
import com.talnevio.listener.SocketOnCloseListener
import com.talnevio.listener.SocketReceiveListener
import com.talnevio.logic.factory.sendfactory.CheckVersionMessageFactory
import com.talnevio.logic.factory.sendfactory.CommunicationStartFactory
import com.talnevio.logic.factory.sendfactory.LoginPhonePasswordMessageFactory
import com.talnevio.logic.factory.sendfactory.SendDeviceInfoMessageFactory
import com.talnevio.logic.factory.sendproduct.SendProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.urlfactory.SocketUrlFactory
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.internal.commonAsUtf8ToByteArray
import okio.internal.commonToUtf8String
import org.json.JSONObject

/**
 * Acts as the OkHttp listener for the socket it opens, so every socket callback passes through
 * here before any of it reaches the swappable webSocketListener.
 */
class SocketManager : WebSocketListener() {

    companion object {
        /**
         * The process-wide instance, taken from the holder object so that Java callers can read it
         * as a static field.
         */
        @JvmField
        val instance = SocketManagerHolder.getInstance

        fun getInstance() = instance

        /** The product as the message text, stamped now. */
        fun toJson(product: SendProfileProduct) = product.getMessage(instance.timestamp)
    }

    /**
     * Holds the one SocketManager built when this object is first used; both accessors in the
     * companion return it.
     */
    object SocketManagerHolder {
        val getInstance = SocketManager()

        fun getInstance() = getInstance
    }

    /**
     * Gets the list-style results such as group, address book and friend lists after they are
     * decrypted.
     */
    var socketReceiveListener: SocketReceiveListener? = null
    /**
     * Told when the server closes with code 4000 or 4001.
     */
    var socketOnCloseListener: SocketOnCloseListener? = null
    /**
     * The outside listener that raw socket events are passed on to; it is set to null on a
     * re-login or a logout so later frames reach no screen.
     */
    private var webSocketListener: WebSocketListener? = null
    private var socketConnectListener: SocketConnectListener? = null
    /**
     * Non-null once initHttp has opened a socket; in the shown code it is replaced but never set
     * back to null.
     */
    private var webSocket: WebSocket? = null
    private var disposable: Disposable? = null

    /**
     * Stays true until the first checkVersionMessage with a matching version, so listeners can
     * tell the first connect from a reconnect.
     */
    private var firstConnect = true

    /**
     * Cleared when the server begins closing and set again on failure, so that onConnectStart and
     * onConnectSuccess are skipped for reconnects that follow a server-side close.
     */
    private var notifyConnect = true

    //取得本地時間 只過濾掉毫秒
    val timestamp: Long get() = System.currentTimeMillis() / 1000

    /**
     * Builds the full generic Type at runtime so Gson can parse generic beans such as
     * SocketOnMessageBean<String>.
     */
    private inline fun <reified T> jsonType(): Type = object : TypeToken<T>() {}.type

    fun setOnSocketConnectListener(listener: SocketConnectListener?) {
        socketConnectListener = listener
    }

    /**
     * With a socket already open only the listener is swapped; otherwise it starts a connection at
     * once, without the one second delay used in startInitialSocketConnect.
     */
    fun changeListener(webSocketListener: WebSocketListener) {
        if (webSocket != null) {
            this.webSocketListener = webSocketListener
        } else {
            val keyPair = RsaManager.generateKeyPair(1024)
            val publicKeyBase64: String =
                android.util.Base64.encodeToString(
                    keyPair.public.encoded,
                    android.util.Base64.NO_WRAP
                )
            UserManager.instance.rsaPublicKey = keyPair.public as RSAPublicKey
            UserManager.instance.rsaPrivateKey = keyPair.private as RSAPrivateKey
            initHttp(
                SocketUrlFactory(
                    publicKeyBase64
                ).createUrl.getMakeUrl(1),
                webSocketListener = webSocketListener
            )
        }
    }

    @get:JvmName("getIsSocketActive")
    val isSocketActive get() = webSocket != null

    /**
     * Makes a new OkHttpClient for each call and registers this object, not the given listener, as
     * the socket's callback target.
     */
    fun initHttp(url: String, webSocketListener: WebSocketListener?) {
        this.webSocketListener = webSocketListener
        val request: Request = Request.Builder().url(url).build()
        webSocket = OkHttpClient.Builder().build().newWebSocket(request, this)
        if (notifyConnect) socketConnectListener?.onConnectStart(firstConnect)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        webSocketListener?.onClosed(webSocket, code, reason)
    }

    /**
     * Only codes 4000 and 4001 are acted on; any other code just clears notifyConnect.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        Lcg.d("reason:" + reason)
        notifyConnect = false
        when (code) {
            4000 -> doLogOutOrReLogin(reason)
            4001 -> doCloseClean()
        }
    }

    private fun doCloseClean() {
        socketOnCloseListener?.onCloseClean()
    }

    /**
     * The close reason is itself a mode-style JSON envelope whose message is AES text, so it is
     * decrypted with the stored keys before the event and status codes can be read.
     */
    private fun doLogOutOrReLogin(reason: String) {
        val socketOnMessageBean: SocketOnMessageBean<String> =
            Gson().fromJson(reason, jsonType<SocketOnMessageBean<String>>())
        val decodeMessage = AesManager.decryptAES(
            UserManager.instance.shaKey, UserManager.instance.aesKey,
            socketOnMessageBean.message
        )
        val socketOnCloseMessage: SocketOnCloseMessage =
            Gson().fromJson(decodeMessage, jsonType<SocketOnCloseMessage>())
        Lcg.d("socketOnCloseMessage:$socketOnCloseMessage")
        val eventCode = socketOnCloseMessage.eventCode
        val statusCode = socketOnCloseMessage.statusCode
        Lcg.d("onClosing", "eventCode :" + eventCode + " , statusCode :" + statusCode)
        if (statusCode != null && eventCode != null) {
            // The status text is mapped to a number: 127 hands the re-login to the close listener
            // without reconnecting, while 118 reports the logout and opens a new anonymous
            // connection.
            when (SocketStatusCodeTextManager.instance.getIntStatusCode(statusCode)) {
                127 -> {
                    this.webSocketListener = null
                    socketOnCloseListener?.repeatLogin(eventCode, statusCode)
                }
                118 -> {
                    socketOnCloseListener?.logoutSuccess()
                    this.webSocketListener = null
                    startInitialSocketConnect()
                }
            }
        }
    }

    /**
     * Any failure, including a refused first connect, leads to a new key pair and another attempt
     * one second later, so an unreachable server is retried without end.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        Lcg.d("onFailure: $response")
        notifyConnect = true
        webSocketListener?.onFailure(webSocket, t, response)
        startInitialSocketConnect()
    }

    /**
     * Text frames are passed on without decryption; the encrypted protocol uses only the binary
     * overload below.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        webSocketListener?.onMessage(webSocket, text)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        webSocketListener?.onOpen(webSocket, response)
    }

    /**
     * The envelope is parsed and its message AES-decrypted before the mode is looked at, so this
     * step also runs for mode "B" frames.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        Lcg.i("bytes.utf8(): " + bytes.utf8())
        val socketOnMessageBean: SocketOnMessageBean<String> =
            Gson().fromJson(bytes.utf8(), jsonType<SocketOnMessageBean<String>>())
        val decryptMessage = AesManager.decryptAES(
            UserManager.instance.shaKey, UserManager.instance.aesKey,
            socketOnMessageBean.message
        )
        Lcg.i("decryptMessage: $decryptMessage")
        when (socketOnMessageBean.mode) {
            "C" -> {
                // A frame without an "event" key gets the default string, which matches no case
                // and falls through to the else branch.
                when (CommonUtils.optJsonStringDefault(decryptMessage, "event", "jsonValueNull")) {
                    "sendDeviceInfoMessage" -> {
                        // Second step of the handshake: the server's answer to the device info is
                        // followed by a version check.
                        send(
                            CheckVersionMessageFactory().createSend.getSendMessage(
                                timestamp
                            )
                        )
                    }
                    "checkVersionMessage" -> {
                        val versionCode =
                            BaseApplication.context().packageManager.getPackageInfo(
                                BaseApplication.context().packageName,
                                0
                            ).versionName

                        val newVersionCode =
                            JSONObject(decryptMessage).getJSONObject("data")
                                .optString("version")
                        // Compares the installed versionName with the server's as plain strings;
                        // "1.2" against "1.2.0" counts as a mismatch and stops the login.
                        val update = versionCode == newVersionCode
                        if (!update) {
                            socketConnectListener?.onUpdateApplication(newVersionCode)
                            // Returning here skips the disposable cleanup at the end of the mode
                            // "C" branch.
                            return
                        } else {
                            // An earlier login mode means saved credentials exist, so the user is
                            // logged in again without being asked.
                            if (UserManager.instance.lastLoginMode.isNotEmpty()) {
                                send(
                                    LoginPhonePasswordMessageFactory(
                                        UserManager.instance.countryCode,
                                        UserManager.instance.phone,
                                        UserManager.instance.password,
                                        UserManager.instance.notificationCID
                                    ).createSend.getSendMessage(
                                        timestamp
                                    )
                                )
                            }
                            if (notifyConnect) {
                                socketConnectListener?.onConnectSuccess(firstConnect)
                            }
                            firstConnect = false
                        }
                    }
                    "receiveCheckMessage" -> {
                        socketReceiveListener?.onReceiveCheckMessage(decryptMessage)
                    }
                    "registerMessage", "loginMessage" -> {
                        ReceiveManager.instance.firstSignInSendSocket(decryptMessage)
                        // The communication start request goes out half a second after the login
                        // reply is handled, on a global coroutine that is not tied to any screen.
                        GlobalScope.launch {
                            delay(500)
                            send(CommunicationStartFactory().createSend.getMessage(timestamp))
                        }
                        socketConnectListener?.onAesMessage(decryptMessage)
                        webSocketListener?.onMessage(webSocket, bytes)
                    }
                    "getGroupListMessage" -> {
                        socketReceiveListener?.onGetGroupListMessage(decryptMessage)
                    }
                    "getAddressBookMessage" -> {
                        socketReceiveListener?.onGetAddressBookMessage(decryptMessage)
                    }
                    "getOfficialAccountListMessage" -> {
                        socketReceiveListener?.onGetOfficialAccountListMessage(decryptMessage)
                    }
                    "receive" -> ReceiveManager.instance.insertRoom(decryptMessage)
                    "updateMemberPointMessage" -> ReceiveManager.instance.updateMemberPoint(
                        decryptMessage
                    )
                    "getNewFriendListMessage" -> socketReceiveListener?.onGetNewFriendListMessage(
                        decryptMessage
                    )
                    else -> {
                        socketConnectListener?.onAesMessage(decryptMessage)
                        webSocketListener?.onMessage(webSocket, bytes)
                    }
                }
                disposable?.dispose()
            }
            "B" -> {
                //RSA解密
                val rsaDecrypt = RsaManager.decryptWithPrivateKeyBlock(
                    Base64.decode(socketOnMessageBean.message, Base64.NO_WRAP),
                    UserManager.instance.rsaPrivateKey?.encoded
                )
                //收到並用私鑰解密對方返回的 AES
                val socketMessageBean =
                    Gson().fromJson<SocketMessageBean<ConnectionMessageDataBean>>(
                        rsaDecrypt.commonToUtf8String(),
                        jsonType<SocketMessageBean<ConnectionMessageDataBean>>()
                    )
                //把aesKey紀錄下來
                UserManager.instance.aesKey = socketMessageBean.messageData.aesKey
                //把aesKey加密為AES IV key
                UserManager.instance.shaKey =
                    AesManager.sha256(UserManager.instance.aesKey).subSequence(0, 32).toString()
                //send sendDeviceInfoMessage
                GlobalScope.launch {
                    send(
                        SendDeviceInfoMessageFactory(
                            UserManager.instance.uuid,
                            UserManager.instance.language,
                            ""
                        ).createSend.getSendMessage(timestamp)
                    )
                }
            }
        }
    }

    /**
     * Each reconnect replaces both RSA keys in UserManager at once, although the new socket opens
     * a second later; a mode "B" frame on the old socket in that gap would be decrypted with the
     * new private key.
     */
    fun startInitialSocketConnect() {
        val keyPair = RsaManager.generateKeyPair(1024)
        val publicKeyBase64: String =
            android.util.Base64.encodeToString(
                keyPair.public.encoded,
                android.util.Base64.NO_WRAP
            )
        UserManager.instance.rsaPublicKey = keyPair.public as RSAPublicKey
        UserManager.instance.rsaPrivateKey = keyPair.private as RSAPrivateKey
        GlobalScope.launch {
            delay(1000)
            // Passes the current listener back in, so whatever was set to null on logout stays
            // null on the new socket.
            initHttp(
                SocketUrlFactory(
                    publicKeyBase64
                ).createUrl.getMakeUrl(1),
                webSocketListener = webSocketListener
            )
        }
    }

    /**
     * Wraps the plain text as {"mode":"C","message":<cipher>} using the key and IV order that
     * onMessage uses to decrypt; before a mode "B" frame has set aesKey there is no agreed key,
     * and with no socket open nothing is sent.
     */
    fun send(message: String) {
        Lcg.v("send message")
        Lcg.api("Socket送出AES字串", "message length : ${message.length}")
        val encode =
            AesManager.encryptAES(
                AesManager.sha256(UserManager.instance.aesKey).subSequence(0, 32).toString(),
                UserManager.instance.aesKey, message.commonAsUtf8ToByteArray()
            )
        val sendModeBean = SendModeBean("C", encode)
        Lcg.api("Socket送出AES字串", Gson().toJson(sendModeBean))

        // This JSONObject is only logged; the frame actually sent is the Gson form of
        // sendModeBean.
        val jsonObject = JSONObject()
        jsonObject.put("mode", "C")
        jsonObject.put("message", encode)
        Lcg.api("Socket送出字串", jsonObject.toString())
        webSocket?.send(Gson().toJson(sendModeBean))
    }

    fun sendProfileMessage(product: SendProfileProduct) = send(product.getMessage(timestamp))

    fun sendMessage(product: SendProfileProduct) = sendProfileMessage(product)

    fun sendMessage(message: String) = send(message)

    /**
     * The default argument sends through this instance, while a caller may pass another
     * SocketManager to send on that one instead.
     */
    fun send(product: SendProfileProduct, socketManager: SocketManager = this) = socketManager.sendProfileMessage(product)

    fun sendProductMessage(product: SendProduct, socketManager: SocketManager = this) =
        socketManager.send(product.getSendMessage(timestamp))

    /**
     * Same envelope as send(String), but the JSON object is turned into text before it is
     * encrypted.
     */
    fun send(message: JSONObject) {
        Lcg.d("send message")
        //送出AES字串
        Lcg.api("Socket送出AES字串", "message length : ${message.toString().length}")
        val encode =
            AesManager.encryptAES(
                AesManager.sha256(UserManager.instance.aesKey).subSequence(0, 32).toString(),
                UserManager.instance.aesKey,
                message.toString().commonAsUtf8ToByteArray()
            )

        // The envelope built here is the one sent; the second copy below is only written to the
        // log.
        val outerObject = JSONObject()
        outerObject.put("mode", "C")
        outerObject.put("message", encode)

        val jsonObject = JSONObject()
        jsonObject.put("mode", "C")
        jsonObject.put("message", encode)
        Lcg.api("Socket送出字串", jsonObject.toString())
        webSocket?.send(outerObject.toString())
    }
}
