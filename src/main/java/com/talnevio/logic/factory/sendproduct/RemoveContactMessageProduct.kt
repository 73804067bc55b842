/*
 * Serializes a removeContact request for one contact, identified by integer ID, wrapped in
 * RemoveContactDataBean and SendBean.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.RemoveContactDataBean
import com.talnevio.bean.SendBean

class RemoveContactMessageProduct(val id:Int) :SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                RemoveContactDataBean(
                    id
                ), "removeContact", timestamp
            )
        )
    }
}
