/*
 * Supplies banner pages to a pager and makes a list of two or more banners wrap around without
 * end. Each page loads its banner picture with Glide, adding a token header when the banner has
 * one. Taps are reported to an optional click listener.
 */
package com.talnevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.talnevio.R
import com.talnevio.bean.PlatformBannerInfo

class BannerSlidePagerAdapter(private val bannerList: List<PlatformBannerInfo>) :
    RecyclerView.Adapter<BannerSlidePagerAdapter.ViewHolder>() {

    /**
     * Stays null until the owner sets it; until then taps do nothing.
     */
    var bannerClickListener: BannerClickListener? = null

    // With more than one banner the pager scrolls (practically) endlessly
    override fun getItemCount(): Int {
        return if (bannerList.isEmpty() || bannerList.size == 1) bannerList.size else Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_red_envelope_banner, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Maps the large virtual position back onto the list: with 3 banners, position 7 gives 7 %
        // 3 = 1. With one banner every position gives 0.
        val realPosition = position % bannerList.size
        val bannerInfo = bannerList[realPosition]
        // A banner whose data is null gets no load call.
        if (bannerInfo.banner != null) {
            // A missing url or a failed load shows the default picture.
            Glide.with(holder.ivVrebBanner?.context!!).load(
                bannerInfo.banner?.url?.let { url -> GlideUrl(url,
                LazyHeaders
                    .Builder()
                    .apply { bannerInfo.banner?.token?.let { addHeader("token", it) } }.build()) }
            )
                .error(R.drawable.default_user_head_picture_cccccc)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.ivVrebBanner!!)
        }
        // The listener gets the raw pager position, not realPosition, so with 3 banners a tap on
        // position 7 arrives as 7.
        holder.ivVrebBanner?.setOnClickListener {
            bannerClickListener?.OnClick(position)
        }
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because findViewById can return null.
         */
        var ivVrebBanner: AppCompatImageView? = itemView.findViewById(R.id.ivVrebBanner)
    }

    interface BannerClickListener {
        fun OnClick(position: Int)
    }
}
