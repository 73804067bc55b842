/*
 * Serializes a searchMember request. The nullable filter text is wrapped in a SearchMemberFilter
 * and SendBean with the timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SearchMemberFilter
import com.talnevio.bean.SendBean

class SearchMemberMessageProduct(val filter:String?):SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                SearchMemberFilter(filter)
                ,"searchMember", timestamp) )
    }
}
