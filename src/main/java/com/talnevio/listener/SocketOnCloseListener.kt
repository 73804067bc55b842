/*
 * Empty default callbacks for socket close cleanup, repeat login and logout success.
 */
package com.talnevio.listener

abstract class SocketOnCloseListener {

    open fun onCloseClean() {}

    open fun repeatLogin(eventCode: String, statusCode: String) {}

    open fun logoutSuccess() {}
}
