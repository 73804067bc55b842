/*
 * Consumer that accepts a Unit click event and discards it.
 */
package com.talnevio.adapter

import io.reactivex.functions.Consumer

internal object ClickNoOpConsumer : Consumer<Unit> {
    override fun accept(unit: Unit) { /* Do nothing. */
    }
}
