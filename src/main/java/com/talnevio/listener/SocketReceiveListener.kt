/*
 * Empty default handlers for socket message strings by type, so a subclass overrides only the ones
 * it handles.
 */
package com.talnevio.listener

import org.json.JSONException

abstract class SocketReceiveListener {

    /**
     * Only this handler declares JSONException for Java callers.
     */
    @Throws(JSONException::class)
    open fun onReceiveCheckMessage(decryptMessage: String) {}

    open fun onGetAddressBookMessage(decryptMessage: String) {}

    open fun onGetNewFriendListMessage(decryptMessage: String) {}

    open fun onGetGroupListMessage(decryptMessage: String) {}

    open fun onGetOfficialAccountListMessage(decryptMessage: String) {}

}
