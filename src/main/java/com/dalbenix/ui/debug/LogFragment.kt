/*
 * Shows a list of strings passed in through the fragment's arguments and lets the user narrow it
 * with a regular expression typed into a text field. The array goes from withLog into the argument
 * bundle, is read back in onViewCreated, and seeds a MutableStateFlow. A text change that forms a
 * valid pattern writes either the full array or a filtered copy to that flow. The adapter collects
 * the flow and redraws the whole list for each new value, so the flow is the state the text
 * listener and the adapter share.
 */
package com.dalbenix.ui.debug

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.DebugFilterListLayoutBinding
import com.dalbenix.dalbenix.databinding.DebugFilterListLayoutItemBinding
import java.util.regex.PatternSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogFragment : Fragment(R.layout.debug_filter_list_layout) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DebugFilterListLayoutBinding.bind(view)
        // Arguments must have been set as withLog does; otherwise the !! throws when the view is
        // created.
        val items = arguments?.getStringArray(ITEMS)!!
        val dataFlow = MutableStateFlow(items)

        // Holds the latest filtering coroutine so a newer keystroke can cancel one still running.
        var filterTextJob: Job? = null
        binding.debugFilterText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(c: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Text that is not yet a valid pattern leaves the current list as it is
                val regex = try {
                    Regex(text?.toString() ?: "")
                } catch (e: PatternSyntaxException) {
                    return
                }

                // Cancelling before either branch keeps an older filter from overwriting the list
                // for the current text.
                filterTextJob?.cancel()
                // Empty text restores the full array at once, without launching a coroutine.
                if (regex.pattern.isEmpty()) {
                    dataFlow.value = items
                    return
                }

                filterTextJob = lifecycleScope.launch {
                    dataFlow.value = withContext(Dispatchers.IO) {
                        // Regex.matches needs the whole item to match, so the pattern "err" keeps
                        // "err" but not "error", while ".*err.*" keeps both.
                        val result = items.filter { regex.matches(it) }.toTypedArray()
                        // delay is a suspension point, so a job cancelled here throws
                        // CancellationException and never assigns its result.
                        delay(10)
                        result
                    }
                }
            }

        })


        val adapter = Adp(viewLifecycleOwner.lifecycleScope, dataFlow)
        binding.debugFilterList.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
        }

    }

    private class Adp(scope: CoroutineScope, dataFlow: StateFlow<Array<String>>) : RecyclerView.Adapter<Adp.Holder>() {

        /**
         * Starts from the flow's current value, so the list has rows before collection delivers
         * its first value.
         */
        var data: Array<String> = dataFlow.value

        init {
            scope.launch {
                // Collection runs on the view's lifecycleScope, so it stops when the fragment's
                // view is destroyed.
                dataFlow.collect {
                    data = it
                    // Refreshes every row because a new filtered array can differ at any position.
                    notifyDataSetChanged()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(parent)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(data[position])
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * The row is inflated without attaching to the parent, leaving RecyclerView to add it
         * itself.
         */
        internal class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.debug_filter_list_layout_item, parent, false)) {
            val binding = DebugFilterListLayoutItemBinding.bind(itemView)
            fun bind(item: String) {
                binding.debugFilterItemText.text = item
            }
        }

    }

    companion object {
        private const val ITEMS = "Items"

        /**
         * Stores the log in the bundle under ITEMS, where onViewCreated reads it back.
         */
        fun withLog(log: Array<out String>): Fragment {
            return LogFragment().apply {
                arguments = bundleOf(ITEMS to log)
            }
        }
    }
}
