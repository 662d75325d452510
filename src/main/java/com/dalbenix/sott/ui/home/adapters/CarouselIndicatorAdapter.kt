/*
 * Draws a row of dot indicators for a carousel, one per item, with the dot at the current position
 * shown as selected and every other dot as unselected. The dot count is fixed when the adapter is
 * built. setSelectedPosition moves the selection and redraws the whole row.
 */
package com.dalbenix.sott.ui.home.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.IndicatorItemBinding

class CarouselIndicatorAdapter(indicatorCount: Int, context: Context) : RecyclerView.Adapter<CarouselIndicatorAdapter.SingleRowHolder>() {

    private var mContext: Context
    private var indicatorCount: Int
    /**
     * Starts at 0, so the first dot is selected until setSelectedPosition is called. A value
     * outside 0 until indicatorCount leaves no dot selected.
     */
    private var currentPosition = 0

    init {
        this.indicatorCount = indicatorCount
        this.mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleRowHolder {

        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.indicator_item, parent, false
        ) as IndicatorItemBinding

        return SingleRowHolder(binding)
    }

    override fun onBindViewHolder(holder: SingleRowHolder, position: Int) {

        // Both branches set a background because holders are reused. Without the else, a recycled
        // dot that was once selected would keep the selected look.
        if (currentPosition == position) {
            holder.binding.indicator.background =
                mContext.getDrawable(R.drawable.indicator_circle_selected)
        } else {
            holder.binding.indicator.background =
                mContext.getDrawable(R.drawable.indicator_circle_unselected)
        }
    }


    override fun getItemCount(): Int {
        return indicatorCount
    }

    inner class SingleRowHolder(binding: IndicatorItemBinding ) : RecyclerView.ViewHolder(binding.root) {
        var binding = binding
    }

    fun setSelectedPosition(position: Int) {
        currentPosition = position
        // Every dot is rebound, so the dot selected before is reset as well as the new one lit.
        // For example, moving from 2 to 3 changes two dots.
        notifyDataSetChanged()
    }

}
