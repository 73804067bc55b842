/*
 * Contract for one piece of an address: createWord gives a WordProduct whose makeWord text callers
 * concatenate.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.WordProduct

interface WordFactory {

    var createWord : WordProduct
}
