/*
 * RecyclerView adapter that shows seek-bar thumbnail bitmaps. The item count is the map's size,
 * and each position is looked up as a key, so keys are expected to run from 0 to size minus 1.
 * With keys {0, 1, 3} the count is 3, position 2 finds no bitmap, and setImageBitmap(null) leaves
 * that cell empty.
 */
package com.dalbenix.sott.ui.player

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.sott.R

class SeekBarAdapter(private val thumbnailHashMap: HashMap<Int, Bitmap>) : RecyclerView.Adapter<SeekBarAdapter.ThumbnailViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder
    {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.seekbar_thumbnail, parent, false)
        return ThumbnailViewHolder(view).also {
            view.setOnClickListener {
            }
        }
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int)
    {
        holder.thumbImageView.setImageBitmap(thumbnailHashMap[position])
    }

    override fun getItemCount(): Int = thumbnailHashMap.size

    class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        /**
         * The !! throws if the row layout has no view with id imageview.
         */
        val thumbImageView: ImageView = itemView.findViewById<ImageView>(R.id.imageview)!!
    }
}
