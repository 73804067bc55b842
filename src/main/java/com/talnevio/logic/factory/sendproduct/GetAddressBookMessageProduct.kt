/*
 * Returns the getAddressBook request as JSON text; the payload bean takes no arguments, so the
 * timestamp is the only caller input.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetAddressBookDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetAddressBookMessageProduct : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetAddressBookDataBean(), "getAddressBook", timestamp)
        return Gson().toJson(message)
    }
}
