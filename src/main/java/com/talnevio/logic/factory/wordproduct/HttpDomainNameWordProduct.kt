package com.talnevio.logic.factory.wordproduct

import com.talnevio.R
import com.talnevio.base.BaseApplication

/**
 * The upload host and port, from the server_address setting.
 */
class HttpDomainNameWordProduct : WordProduct {
    override fun getMakeWord(): String = BaseApplication.context().getString(R.string.server_address)
}
