/*
 * Supplies HttpUrl builders: each read of createUrl makes a new HttpUrl, and any assignment is
 * ignored.
 */
package com.talnevio.logic.factory.urlfactory

import com.talnevio.logic.factory.urlproduct.HttpUrl
import com.talnevio.logic.factory.urlproduct.UrlProduct

class HttpUrlFactory : UrlFactory {
    override var createUrl: UrlProduct
        get() = HttpUrl()
        set(value) {}


}
