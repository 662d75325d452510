package com.dalbenix.sott.ui.home.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.IndicatorItemBinding

class CarouselIndicatorAdapter(dataList: Int, context: Context) : RecyclerView.Adapter<CarouselIndicatorAdapter.SingleRowHolder>() {

    private var mContext: Context
    private var indicatorList: Int
    private var currentPosition = 0

    init {
        this.indicatorList = dataList
        this.mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleRowHolder {

        val itemChannel = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.indicator_item, parent, false
        ) as IndicatorItemBinding

        return SingleRowHolder(itemChannel)
    }

    override fun onBindViewHolder(holder: SingleRowHolder, position: Int) {

        if (currentPosition == position) {
            holder.autoCompleteItemBinding.indicator.background =
                mContext.getDrawable(R.drawable.indicator_circle_selected)
        } else {
            holder.autoCompleteItemBinding.indicator.background =
                mContext.getDrawable(R.drawable.indicator_circle_unselected)
        }
    }


    override fun getItemCount(): Int {
        return indicatorList
    }

    inner class SingleRowHolder(itemView: IndicatorItemBinding ) : RecyclerView.ViewHolder(itemView.root) {
        var autoCompleteItemBinding = itemView
    }

    fun setSelectedPosition(position: Int) {
        currentPosition = position
        notifyDataSetChanged()
    }

}
