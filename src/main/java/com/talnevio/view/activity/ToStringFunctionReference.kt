/*
 * Function object turning any CharSequence into a String by calling its toString.
 */
package com.talnevio.view.activity

internal object ToStringFunctionReference : (CharSequence) -> String {
    override fun invoke(p1: CharSequence): String = p1.toString()
}
