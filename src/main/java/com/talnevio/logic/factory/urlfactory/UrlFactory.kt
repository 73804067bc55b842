/*
 * Abstract factory contract: createUrl yields a UrlProduct, which builds address strings from a
 * server type.
 */
package com.talnevio.logic.factory.urlfactory

import com.talnevio.logic.factory.urlproduct.UrlProduct

interface UrlFactory {

    var createUrl: UrlProduct
}
