/*
 * Serializes a receiveCheck message from an empty ReceiveCheckBean. The class holds no state, so
 * output depends only on the timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.ReceiveCheckBean
import com.talnevio.bean.SendBean

class ReceiveCheckProduct() :SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                ReceiveCheckBean(

                ),"receiveCheck", timestamp
            )
        )
    }
}
