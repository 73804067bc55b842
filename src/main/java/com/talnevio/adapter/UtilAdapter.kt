package com.talnevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.logic.factory.viewholderfactory.ViewHolderFactory

/**
 * General list adapter. Every item is an IItemLayoutRes: its layoutRes is both the layout that is
 * inflated for it and the view type that ViewHolderFactory maps to a holder.
 *
 * The adapter keeps its own copy of the rows: the list given to the constructor or to resetDatas
 * is copied (null gives an empty list), so later changes to the caller's list do not show until
 * the next resetDatas. Null entries are dropped.
 */
class UtilAdapter(private val context: Context, list: List<Any?>?) :
    RecyclerView.Adapter<BaseViewHolder<Any>>() {

    /**
     * The rows on screen, in order; itemPosition in the listener callbacks indexes this list.
     */
    var listData: ArrayList<Any> = copyOf(list)
        private set

    /**
     * Read at the moment of each click, long click or bind, so it may be set or replaced after
     * the adapter is built. Also settable through setOnAdapterItemListener.
     */
    @set:JvmName("setOnAdapterItemListenerProperty")
    var onAdapterItemListener: OnAdapterItemListener? = null

    private val viewHolderFactory = ViewHolderFactory()

    fun setOnAdapterItemListener(listener: OnAdapterItemListener?) {
        onAdapterItemListener = listener
    }

    /**
     * Replaces all rows with a copy of list.
     */
    fun resetDatas(list: List<Any?>?) {
        listData = copyOf(list)
        notifyDataSetChanged()
    }

    /**
     * Appends one row at the end.
     */
    fun addData(data: Any) {
        listData.add(data)
        notifyItemInserted(listData.size - 1)
    }

    /**
     * Appends the rows of list at the end, in order.
     */
    fun addDatas(list: List<Any?>?) {
        val rows = copyOf(list)
        if (rows.isEmpty()) return
        val start = listData.size
        listData.addAll(rows)
        notifyItemRangeInserted(start, rows.size)
    }

    /**
     * Removes the row at position, e.g. itemCount - 1 for the footer row.
     */
    fun removeData(position: Int) {
        listData.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Replaces the row at position with data.
     */
    fun updateData(position: Int, data: Any) {
        listData[position] = data
        notifyItemChanged(position)
    }

    /**
     * Removes all rows.
     */
    fun clear() {
        listData = ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = listData.size

    override fun getItemViewType(position: Int): Int =
        (listData[position] as IItemLayoutRes).layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)
        return viewHolderFactory.createViewHolder(viewType, view)
    }

    /**
     * Binds the row, wires the holder's click and long-click views to the listener, then reports
     * the position as scrolled into view (paged lists load their next page when the last record is
     * reported). The final row also gets bindFinalItem.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        val data = listData[position]
        holder.bindViewData(context, data, position)
        if (position == listData.size - 1) {
            holder.bindFinalItem(context, data, position)
        }
        holder.getClickViews()?.forEach { clickView ->
            clickView.setOnClickListener { view -> onItemClick(holder, view) }
        }
        holder.getLongClickViews()?.forEach { longClickView ->
            longClickView.setOnLongClickListener { view -> onItemLongClick(holder, view) }
        }
        onAdapterItemListener?.onItemPositionScroll(position)
    }

    /**
     * viewPosition is the row's place in the RecyclerView layout, itemPosition its index in
     * listData. A row that is being removed (no adapter position) reports nothing.
     */
    private fun onItemClick(holder: BaseViewHolder<Any>, view: View) {
        val itemPosition = holder.adapterPosition
        if (itemPosition == RecyclerView.NO_POSITION) return
        onAdapterItemListener?.onItemClick(view, holder.layoutPosition, itemPosition)
    }

    private fun onItemLongClick(holder: BaseViewHolder<Any>, view: View): Boolean {
        val itemPosition = holder.adapterPosition
        if (itemPosition == RecyclerView.NO_POSITION) return false
        onAdapterItemListener?.onItemLongClick(view, holder.layoutPosition, itemPosition)
        return true
    }

    private fun copyOf(list: List<Any?>?): ArrayList<Any> {
        val rows = ArrayList<Any>()
        list?.forEach { if (it != null) rows.add(it) }
        return rows
    }
}
