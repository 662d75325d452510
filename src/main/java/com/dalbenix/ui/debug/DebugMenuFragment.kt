/*
 * Shows a scrolling list of debug rows supplied by DebugMenuViewModel. On view creation it first
 * reports FragmentLoaded with the host activity, then binds a vertical RecyclerView to a
 * ListAdapter. While the fragment is resumed, it passes each list emitted by itemsFlow to
 * submitList. Each row shows its caption and, on tap, plays a short slide animation and runs the
 * item's onClick. A back press pops the fragment back stack once, then disables its own callback.
 */
package com.dalbenix.ui.debug

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentDebugMenuBinding
import com.dalbenix.dalbenix.databinding.FragmentDebugMenuRowBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class DebugMenuFragment : Hilt_DebugMenuFragment(R.layout.fragment_debug_menu) {

    /**
     * Scoped to this fragment and created lazily on first access, which happens during
     * onViewCreated.
     */
    val viewModel : DebugMenuViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.handleEvents(DebugMenuViewModel.DebugMenuFragmentEvent.FragmentLoaded(requireActivity() as Activity))

        val binding = FragmentDebugMenuBinding.bind(view)

        val debugAdapter = DebugAdapter()
        binding.debugMenuRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = debugAdapter
        }

        // Collection pauses while the fragment is not resumed and continues from the suspended
        // point once it is resumed again.
        lifecycleScope.launchWhenResumed {
            viewModel.itemsFlow.collect { items ->
                debugAdapter.submitList(items)
            }
        }

        activity
            ?.onBackPressedDispatcher
            ?.addCallback(this.viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.supportFragmentManager?.popBackStack()
                // After the first pop, this callback stops intercepting, so later back presses
                // reach the dispatcher's other handlers.
                isEnabled = false
            }
        })
    }

    private class DebugAdapter : ListAdapter<DebugMenuViewModel.DebugItem, DebugHolder>(
        object : DiffUtil.ItemCallback<DebugMenuViewModel.DebugItem>() {
            /**
             * Rows are matched by caption alone, so two items with equal captions count as the
             * same row.
             */
            override fun areItemsTheSame(oldItem: DebugMenuViewModel.DebugItem, newItem: DebugMenuViewModel.DebugItem) =
                oldItem.caption == newItem.caption

            /**
             * Contents are also compared by caption, so an item whose caption is unchanged is not
             * rebound even if its onClick differs.
             */
            override fun areContentsTheSame(oldItem: DebugMenuViewModel.DebugItem, newItem: DebugMenuViewModel.DebugItem) =
                (oldItem.caption == newItem.caption)
        }
    ) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DebugHolder(FragmentDebugMenuRowBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.fragment_debug_menu_row, parent, false)))

        override fun onBindViewHolder(holder: DebugHolder, position: Int) {
            holder.bind(getItem(position))
            // Shading follows the adapter position, for example position 0 gets no shade and
            // position 3 gets one.
            holder.addBackground((position % 2 == 0))
        }
    }

    private class DebugHolder(val binder: FragmentDebugMenuRowBinding) : RecyclerView.ViewHolder(binder.root) {
        fun bind(model: DebugMenuViewModel.DebugItem) {
            binder.debugMenuItem.apply {
                text = model.caption
                setOnClickListener { v ->
                    ObjectAnimator.ofFloat(v, View.TRANSLATION_X, 100f, 0f).apply {
                        duration = 200
                        start()
                    }
                    model.onClick.invoke()
                }
            }
        }

        // Odd rows get a faint shade so rows alternate
        fun addBackground(isEven: Boolean) = itemView.setBackgroundColor(
            if (isEven) {
                // Colour int 0 is fully transparent, leaving whatever is behind the row visible.
                0
            } else {
                // Black at alpha 16 of 255 gives a faint darkening.
                Color.argb(16, 0, 0, 0)
            }
        )

    }
}
