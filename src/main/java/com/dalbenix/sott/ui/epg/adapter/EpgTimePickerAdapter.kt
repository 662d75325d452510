/*
 * Binds a list of EpgTimePickerDays to picker rows in a RecyclerView. Each row shows the day's
 * displayDate and displayDateValue, and a click passes that day to the EpgTimePickerListener. The
 * adapter keeps no selection state of its own and only reads the list it was given.
 */
package com.dalbenix.sott.ui.epg.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalbenix.sott.databinding.ItemEpgTimePickerBinding
import com.dalbenix.sott.ui.epg.entity.EpgTimePickerDays

import java.util.ArrayList

class EpgTimePickerAdapter(
    private val epgTimePickerDaysArrayList: ArrayList<EpgTimePickerDays>,
    private val epgTimePickerListener: EpgTimePickerListener
) : RecyclerView.Adapter<EpgTimePickerAdapter.EpgTimePickerVH>() {

    inner class EpgTimePickerVH(mBinding: ItemEpgTimePickerBinding) : RecyclerView.ViewHolder(mBinding.root) {
        var itemEpgTimePickerBinding: ItemEpgTimePickerBinding = mBinding

    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): EpgTimePickerVH {
        val binding = ItemEpgTimePickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EpgTimePickerVH(binding)
    }

    override fun onBindViewHolder(holder: EpgTimePickerVH, position: Int) {
        // Rows at positions 1 to 3 hide dateTv but keep its space, because INVISIBLE is used
        // rather than GONE. Every other position sets it back to VISIBLE, since a recycled holder
        // keeps whatever visibility it had last.
        if (position == 1 || position == 2 || position == 3) {
            holder.itemEpgTimePickerBinding.dateTv.visibility = View.INVISIBLE
        } else {
            holder.itemEpgTimePickerBinding.dateTv.visibility = View.VISIBLE
        }
        holder.itemEpgTimePickerBinding.dateTv.text = epgTimePickerDaysArrayList.get(position).displayDate
        holder.itemEpgTimePickerBinding.dateDisplayTv.text = epgTimePickerDaysArrayList.get(position).displayDateValue
        holder.itemEpgTimePickerBinding.epgTimePickerCl.setOnClickListener {
            epgTimePickerListener.onDatePickerSelectedListener(epgTimePickerDaysArrayList.get(position))
        }
        // Focus goes to the row at position 2 each time that row is bound, such as when the list
        // is first shown.
        if (position == 2) {
            holder.itemEpgTimePickerBinding.epgTimePickerCl.requestFocus()
        }

    }

    override fun getItemCount(): Int {
        return epgTimePickerDaysArrayList.size
    }
}
