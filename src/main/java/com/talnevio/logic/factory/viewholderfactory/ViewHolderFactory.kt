/*
 * Maps an adapter view type to a view holder. The type is compared with the layout ids in
 * ViewHolderConstant, and the matching holder class is built around the given view. Any type that
 * is not listed yields ExamViewHolder rather than an error, so a missing branch shows up as a
 * wrongly bound row, not as a crash.
 */
package com.talnevio.logic.factory.viewholderfactory

import android.view.View
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.talnevio.adapter.viewholder.BannerSelectItemViewHolder
import com.talnevio.adapter.viewholder.ContactFriendViewHolder
import com.talnevio.adapter.viewholder.ContactSystemGroupViewHolder
import com.talnevio.adapter.viewholder.ContactSystemNewFriendViewHolder
import com.talnevio.adapter.viewholder.ExamViewHolder
import com.talnevio.adapter.viewholder.InviteMemberViewHolder
import com.talnevio.adapter.viewholder.LoadmoreViewHolder
import com.talnevio.adapter.viewholder.ReceiveListItemViewHolder
import com.talnevio.adapter.viewholder.ReceiveRedEnvelopeItemViewHolder
import com.talnevio.adapter.viewholder.RedEnvelopeExchangeItemViewHolder
import com.talnevio.adapter.viewholder.SearchGroupViewHolder
import com.talnevio.adapter.viewholder.SendRedEnvelopeItemViewHolder
import com.talnevio.adapter.viewholder.SystemTipViewHolder

class ViewHolderFactory {

    /**
     * type is expected to be one of ViewHolderConstant's layout ids, and view is handed straight
     * to the chosen holder's constructor with no check that it came from that layout.
     */
    fun createViewHolder(type: Int, view: View): BaseViewHolder<Any> {
        // Branches are tested from top to bottom, and the first equal id wins. For example,
        // bannerItemLayout builds BannerSelectItemViewHolder.
        return when (type) {
            ViewHolderConstant.systemTipLayout -> SystemTipViewHolder(view)
            ViewHolderConstant.systemContactNewFriendLayout -> ContactSystemNewFriendViewHolder(
                view
            )
            ViewHolderConstant.systemContactGroupLayout -> ContactSystemGroupViewHolder(view)
            ViewHolderConstant.contactsFriendLayout -> ContactFriendViewHolder(view)
            ViewHolderConstant.searchGroupLayout -> SearchGroupViewHolder(view)
            ViewHolderConstant.inviteMemberLayout -> InviteMemberViewHolder(view)

            //RED
            ViewHolderConstant.sendRedEnvelopeItemLayout -> SendRedEnvelopeItemViewHolder(view)
            ViewHolderConstant.receiveListItemLayout -> ReceiveListItemViewHolder(view)
            ViewHolderConstant.receiveRedEnvelopeItemLayout -> ReceiveRedEnvelopeItemViewHolder(
                view
            )
            ViewHolderConstant.redEnvelopeExchangeHistoryItemLayout -> RedEnvelopeExchangeItemViewHolder(
                view
            )
            // After the banner come the load-more footer and the fallback. ExamViewHolder catches
            // every value without a branch, including 0 and negative numbers.
            ViewHolderConstant.bannerItemLayout -> BannerSelectItemViewHolder(view)

            //LoadMore
            ViewHolderConstant.defaultLoadMoreFootViewLayout -> LoadmoreViewHolder(view)
            else -> ExamViewHolder(view)
        }
    }
}
