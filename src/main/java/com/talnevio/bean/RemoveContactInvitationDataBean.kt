/*
 * Wraps the single applicant id for removing a contact invitation.
 */
package com.talnevio.bean

data class RemoveContactInvitationDataBean(
    val id: Int //申请人ID
)
