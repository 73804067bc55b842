/*
 * Action whose run does nothing, for RxJava callbacks needing one.
 */
package com.talnevio.logic

import io.reactivex.functions.Action

object NoOpAction2 : Action {
    override fun run() {
    }
}
