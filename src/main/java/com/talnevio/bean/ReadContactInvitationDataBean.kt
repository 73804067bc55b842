/*
 * Wraps one integer list; since the property is private, Kotlin generates no public getter.
 */
package com.talnevio.bean

data class ReadContactInvitationDataBean (
    private val memberList: List<Int>
)
