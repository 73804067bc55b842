/*
 * Supplies an RxJava Action whose run does nothing, for callers needing a no-op.
 */
package com.talnevio.logic

import io.reactivex.functions.Action

/**
 * 空實作的Action
 */
object EmptyAction : Action {

    override fun run() {

    }
}
