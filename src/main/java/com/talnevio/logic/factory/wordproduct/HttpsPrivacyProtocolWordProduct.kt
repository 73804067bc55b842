package com.talnevio.logic.factory.wordproduct

import com.talnevio.R
import com.talnevio.base.BaseApplication

/**
 * The address of the privacy policy page.
 */
class HttpsPrivacyProtocolWordProduct : WordProduct {
    override fun getMakeWord(): String = "https://" + BaseApplication.context().getString(R.string.server_address) + "/privacy"
}
