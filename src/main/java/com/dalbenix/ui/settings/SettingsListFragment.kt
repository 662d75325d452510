/*
 * Settings pages built on this class show one RecyclerView that holds a single Groupie Section,
 * and subclasses fill that section through their hooks. Once the view exists, the list is built
 * first. Then view states come from a view model shared with the grandparent fragment. They are
 * collected while the view is resumed, and each non-null state is passed to renderViewStates.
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
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentSettingsListBinding
import com.dalbenix.utils.requireGrandParentFragment
import com.dalbenix.utils.setDivider
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
abstract class SettingsListFragment : Hilt_SettingsListFragment(R.layout.fragment_settings_list) {

    private lateinit var groupieAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * This is read once in buildRecyclerView, and when it stays null no click listener is set on
     * the adapter.
     */
    protected open val onItemClickListener: OnItemClickListener? = null

    /**
     * Scoping to the grandparent fragment lets every page under it use the same view model
     * instance and state.
     */
    protected val viewModel: SettingsFragmentViewModel by viewModels(ownerProducer = {
        requireGrandParentFragment()
    })

    abstract fun renderViewStates(viewStates: SettingsViewState)

    /**
     * This one Section is added to the adapter, so changes that subclasses make to it show up in
     * the list.
     */
    protected val section = Section()

    protected val binding by viewBinding(FragmentSettingsListBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buildRecyclerView()

        lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts when it comes back, so a
            // paused view is not rendered.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.viewStates().collect { viewStates ->
                    viewStates ?: return@collect
                    renderViewStates(viewStates)
                }
            }
        }
    }

    private fun buildRecyclerView() {
        binding.settingsList.setDivider(R.drawable.recycler_view_divider)
        binding.settingsList.layoutManager = LinearLayoutManager(requireContext())
        // A new adapter is made for each view, since the RecyclerView is new each time.
        groupieAdapter = GroupAdapter()
        onItemClickListener?.let { groupieAdapter.setOnItemClickListener(it) }
        binding.settingsList.adapter = groupieAdapter
        groupieAdapter.add(section)
    }

    abstract fun updateSection(section: Section, items: List<SettingsMenuModel>)
}
