/*
 * Provides a RecyclerView adapter that keeps its items in datas and inflates each row from the
 * layout the subclass names for a view type. It delegates binding to bind, and reports row taps to
 * one OnItemClickListener with the row's current position.
 */
package com.template.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the items in datas; subclasses give the item layout and bind one item to its views.
 */
abstract class BaseRecyclerAdapter<T>(protected val context: Context) :
    RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {

    /**
     * updateData replaces this list instead of changing it in place, so a reference held from
     * before a call keeps the old items.
     */
    var datas: MutableList<T> = arrayListOf()

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * notifyDataSetChanged rebinds every visible row, even when only a few items have changed.
     */
    fun updateData(list: List<T>) {
        datas = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Page 1 replaces the items, a later page is appended to them.
     */
    @Suppress("UNCHECKED_CAST")
    fun showPage(page: Int, list: List<*>) {
        // For example, showPage(1, ten items) gives 10 items, and showPage(2, ten more) gives a
        // new list of 20; the cast is unchecked, so a list of the wrong element type fails only
        // later, in bind.
        updateData(if (page == 1) list as List<T> else datas + list as List<T>)
    }

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun bind(itemView: View, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bind(holder.itemView, datas[position])
        // The position is read when the tap happens, so it follows moves; during layout changes
        // adapterPosition can be NO_POSITION, which is -1.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = datas.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
