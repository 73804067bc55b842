/*
 * Serializes a switchGroupSpeak request with a conversation and its forbidSpeak flag, stamped with
 * the timestamp, through SendBean and Gson.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.SwitchGroupSpeakBean

class SwitchGroupSpeakMessageProduct(private val conversation: String?, private val forbidSpeak: Boolean) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(SwitchGroupSpeakBean(conversation, forbidSpeak), "switchGroupSpeak", timestamp)
        return Gson().toJson(message)
    }
}
