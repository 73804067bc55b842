/*
 * A singleton RxJava Action whose run does nothing, for callers that must supply an Action.
 */
package com.talnevio.logic

import io.reactivex.functions.Action

/**
 * 不执行任何操作的 Action
 */
object NoOpAction3 : Action {
    override fun run() {
    }
}
