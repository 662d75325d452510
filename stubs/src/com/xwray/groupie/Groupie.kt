// Stand-in for the Groupie library (com.xwray.groupie 2.x, not served): the adapter, section, item and
// view-holder members the news app calls, doing the real work on a RecyclerView.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface Group {
    val itemCount: Int
    fun getItem(position: Int): Item<*>
}

open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}

abstract class Item<VH : GroupieViewHolder> : Group {
    abstract fun getLayout(): Int
    abstract fun createViewHolder(itemView: View): VH
    abstract fun bind(viewHolder: VH, position: Int)
    override val itemCount: Int get() = 1
    override fun getItem(position: Int): Item<*> = this
}

class Section : Group {
    private val children = mutableListOf<Group>()
    internal var onChanged: () -> Unit = {}
    override val itemCount: Int get() = children.sumOf { it.itemCount }

    override fun getItem(position: Int): Item<*> {
        var p = position
        for (g in children) {
            if (p < g.itemCount) return g.getItem(p)
            p -= g.itemCount
        }
        throw IndexOutOfBoundsException("$position")
    }

    fun add(group: Group) {
        children += group
        onChanged()
    }

    fun update(groups: Collection<Group>) {
        // Replaces every child and redraws the whole list, where Groupie's update diffs old and
        // new items and notifies only the changes.
        children.clear()
        children += groups
        onChanged()
    }
}

class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private val groups = mutableListOf<Group>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * Only a Section added straight here is watched; one nested in another Section is not, while
     * Groupie passes nested changes up to the adapter.
     */
    fun add(group: Group) {
        groups += group
        (group as? Section)?.onChanged = { notifyDataSetChanged() }
        notifyDataSetChanged()
    }

    private fun getItem(position: Int): Item<*> {
        var p = position
        for (g in groups) {
            if (p < g.itemCount) return g.getItem(p)
            p -= g.itemCount
        }
        throw IndexOutOfBoundsException("$position")
    }

    override fun getItemCount(): Int = groups.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int = getItem(position).getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = (0 until itemCount).map(::getItem).first { it.getLayout() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(view) as VH
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position) as Item<VH>
        item.bind(holder, position)
        holder.itemView.setOnClickListener { v -> onItemClickListener?.onItemClick(item, v) }
    }
}
