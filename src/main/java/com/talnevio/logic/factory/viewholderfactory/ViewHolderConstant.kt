/*
 * Collects the layout resource ids that also serve as adapter view types. ViewHolderFactory
 * compares an incoming type with these values to choose a holder.
 */
package com.talnevio.logic.factory.viewholderfactory

import com.talnevio.R

class ViewHolderConstant {
    /**
     * Each value must stay distinct from the others, because ViewHolderFactory takes the first
     * equal branch.
     */
    companion object {
        const val systemTipLayout = R.layout.view_system_tip
        const val systemContactNewFriendLayout = R.layout.view_system_contact_new_friend
        const val systemContactGroupLayout = R.layout.view_system_contact_group
        const val contactsFriendLayout = R.layout.view_contacts_friend
        const val searchGroupLayout = R.layout.view_search_group
        const val inviteMemberLayout = R.layout.view_invite_member

        //RED
        const val sendRedEnvelopeItemLayout = R.layout.view_send_red_envelope_item
        const val receiveListItemLayout = R.layout.view_receive_list_item
        const val receiveRedEnvelopeItemLayout = R.layout.view_receive_red_envelope_item
        /**
         * A layout added here also needs a matching branch in ViewHolderFactory; otherwise that
         * type falls through to ExamViewHolder.
         */
        const val redEnvelopeExchangeHistoryItemLayout =
            R.layout.view_red_envelope_exchange_history_item
        const val bannerItemLayout = R.layout.view_banner_item

        //LoadMore
        const val defaultLoadMoreFootViewLayout = R.layout.view_default_load_more_foot_view

    }
}
