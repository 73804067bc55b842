/*
 * Base class with empty default success callbacks for red-envelope page results, so a subclass
 * overrides only the ones it needs. Every callback except the exchange-creation one carries the
 * matching message bean.
 */
package com.talnevio.listener

import com.talnevio.bean.GetPlatformBannerMessageBean
import com.talnevio.bean.GetPlatformExchangeRecordMessageBean
import com.talnevio.bean.GetRedEnvelopeListMessageBean
import com.talnevio.bean.GetRedEnvelopeRecordMessageBean

abstract class RedEnvelopePageListener {

    open fun createPlatformExchangeMessageSuccess(){}

    open fun getPlatformExchangeRecordSuccess(getPlatformExchangeRecordMessageBean: GetPlatformExchangeRecordMessageBean){}

    open fun getBannerSucess(getPlatformBannerMessageBean: GetPlatformBannerMessageBean){}

    open fun getRedEnvelopeListSuccess(getRedEnvelopeListMessageBean: GetRedEnvelopeListMessageBean){}

    open fun getRedEnvelopeRecordSuccess(getRedEnvelopeRecordMessageBean: GetRedEnvelopeRecordMessageBean){}


}
