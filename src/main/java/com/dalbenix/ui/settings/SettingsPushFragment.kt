/*
 * Shows the push-notification checkbox list and keeps it in step with a view model owned by the
 * grandparent fragment. Checkbox taps go to the view model as toggle events. Each view state that
 * carries push items replaces the adapter's items. The changed rows are then notified on the main
 * thread, retrying every 10 ms until no exception is thrown.
 */
package com.dalbenix.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentSettingsListBinding
import com.dalbenix.utils.requireGrandParentFragment
import com.dalbenix.utils.setDivider
import dagger.hilt.android.AndroidEntryPoint
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class SettingsPushFragment : Hilt_SettingsPushFragment(R.layout.fragment_settings_list) {

    /**
     * The owner comes from requireGrandParentFragment, so this view model outlives this fragment
     * and is shared with any fragment that uses the same owner.
     */
    val viewModel: SettingsFragmentViewModel by viewModels(ownerProducer = {
        requireGrandParentFragment()
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentSettingsListBinding.bind(view)
        val adapter = CheckboxAdapter { item, isChecked ->
            viewModel.handleEvents(SettingsEvent.ToggleItemChanged(item, isChecked))
        }
        binding.settingsList.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
            setDivider(R.drawable.recycler_view_divider)
        }
        lifecycleScope.launch {
            // Collection runs only while the view is RESUMED and restarts on each return to that
            // state; the retry coroutine below is a child of this block and is cancelled with it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.viewStates().collect { state ->
                    val currentItems = adapter.items
                    // A null state or a null push list is skipped and leaves the adapter as it
                    // was.
                    val newCheckboxStates = state?.pushMenuItems ?: return@collect
                    val refreshAll = currentItems.size != newCheckboxStates.size
                    // Example: three current and three new items that differ only at index 1 give
                    // [1]; four new items give refreshAll, and refreshItems then ignores the
                    // indices.
                    val indicesToUpdate = if (refreshAll) {
                        currentItems.indices
                    } else {
                        val tmpList = arrayListOf<Int>()
                        newCheckboxStates.forEachIndexed { index, newState ->
                            if (currentItems[index] != newState) {
                                tmpList.add(index)
                            }
                        }
                        tmpList
                    }
                    // The items are replaced before notifying, so rebinding rows already read the
                    // new data.
                    adapter.items = newCheckboxStates.toTypedArray()
                    launch(Dispatchers.Main) {
                        // Keep retrying until the adapter accepts the change notifications
                        while (!refreshItems(refreshAll, indicesToUpdate, adapter)) {
                            Timber.w("Failing to update adapter Retrying")
                            delay(10.milliseconds)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false if any notify call throws; notifications sent before the throw are sent again
     * on the next attempt.
     */
    fun refreshItems(refreshAll: Boolean, modifiedIndices: Iterable<Int>, adapter: CheckboxAdapter): Boolean {
        var isAdaptersUpdateSuccessful = false
        try {
            if (refreshAll) {
                adapter.notifyDataSetChanged()
            } else {
                modifiedIndices.forEach { index ->
                    adapter.notifyItemChanged(index)
                }
            }
            isAdaptersUpdateSuccessful = true
        } catch (e: Exception) {
            Timber.w("Failed on index")
        }
        return isAdaptersUpdateSuccessful
    }
}
