/*
 * Wraps one conversation string kept private, so callers cannot read it.
 */
package com.talnevio.bean

data class GetGroupDetailDataBean(
    private val conversation: String
)
