/*
 * Holds a push notification's text and conversation fields, all nullable and defaulting to empty
 * strings or zero, and is Serializable so it can travel as one object.
 */
package com.talnevio.bean.push

import java.io.Serializable

/**
 * Every property is a nullable var, so callers may set null over the defaults after construction.
 */
data class PushInfo(
    var title: String? = "",
    var body: String? = "",
    var conversation: String? = "",
    var conversationType: String? = "",
    var conversationName: String? = "",
    var notifyId: Int? = 0
): Serializable {

    override fun toString(): String {
        return "PushInfo(title=$title, body=$body, conversation=$conversation, " +
                "conversationType=$conversationType, conversationName=$conversationName, notifyId=$notifyId)"
    }
}
