/*
 * Binds one platform exchange record to a list row, showing its date, platform name, point and a
 * review status. Data of any other type is ignored, so the row keeps whatever it showed before.
 * Only the content layout is reported as a click target, and binding enables it just for status 2.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.PlatformExchangeRecord
import com.talnevio.logic.Lcg
import com.talnevio.utils.DateUtils

class RedEnvelopeExchangeItemViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    var contentLayout: ConstraintLayout = itemView.findViewById(R.id.clVreehiContent)
    var dateText: MaterialTextView = itemView.findViewById(R.id.tvVreehiDate)
    var storeNameText: MaterialTextView = itemView.findViewById(R.id.tvVreehiStoreName)
    var pointText: MaterialTextView = itemView.findViewById(R.id.tvVreehiPoint)
    var passText: MaterialTextView = itemView.findViewById(R.id.tvVreehiPass)
    var arrowImage: AppCompatImageView = itemView.findViewById(R.id.ivVreehiArrow)

    override fun getClickViews(): ArrayList<View> {
        val lists = ArrayList<View>()
        lists.add(contentLayout)
        return lists
    }

    override fun getLongClickViews(): ArrayList<View> {
        return ArrayList()
    }

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        if (data is PlatformExchangeRecord) {
            Lcg.d(context.packageName, "data: $data")
            dateText.text = DateUtils.getInstance().longConvertToString(data.createAt, null)
            storeNameText.text = data.platformName
            pointText.text = data.point
            // Status 0 reads as pending review, 1 as passed and anything else as not passed, so
            // status 2 and status 7 both show the not-pass string, but only status 2 gets the
            // arrow.
            val status = when (data.status) {
                0 -> {
                    context.getString(R.string.red_envelope_record_pending_review)
                }

                1 -> {
                    context.getString(R.string.red_envelope_record_pass)
                }

                else -> {
                    context.getString(R.string.red_envelope_record_not_pass)
                }
            }
            passText.text = status
            // Only records with status 2 can be opened
            arrowImage.visibility = if (data.status == 2) View.VISIBLE else View.INVISIBLE
            // Both the arrow and the enabled flag are set on every bind, so a recycled row that
            // last showed status 2 is reset when it is bound to a record with another status.
            contentLayout.isEnabled = data.status == 2
        }
    }
}
