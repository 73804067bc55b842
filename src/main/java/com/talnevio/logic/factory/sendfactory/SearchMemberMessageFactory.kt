/*
 * Forwards a possibly null filter to a fresh SearchMemberMessageProduct on each createSend read;
 * assigning createSend changes nothing.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SearchMemberMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class SearchMemberMessageFactory(val filter : String?) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = SearchMemberMessageProduct(filter)
        set(value) {}

}
