/*
 * Shows one level of a category tree as a RecyclerView list and routes taps on its rows. In
 * onViewCreated it reads the parcelable arguments, then builds a single Groupie section. That
 * section holds a back row unless the category is the root, followed by one row per child
 * category. Back taps pop the parent fragment manager's back stack. Other taps become events on a
 * view model shared with the parent fragment, followed by an analytics report.
 */
package com.dalbenix.ui.categories

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dalbenix.analytics.AnalyticsField
import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.model.CategoryModel
import com.dalbenix.model.HeaderType
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentCategoryBinding
import com.dalbenix.ui.categories.items.CategoryBackItem
import com.dalbenix.ui.categories.items.CategoryChildItem
import com.dalbenix.ui.categories.items.CategoryParentItem
import com.dalbenix.ui.main.MainFragmentEvent
import com.dalbenix.ui.main.MainFragmentViewModel
import com.dalbenix.utils.setDivider
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section
import com.xwray.groupie.groupiex.plusAssign
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class CategoryFragment : Hilt_CategoryFragment(R.layout.fragment_category) {

    /**
     * Arguments read from the bundle under the key "args"; tintColor is handed to every row the
     * list creates.
     */
    @Parcelize
    data class CategoryFragmentArgs(
        val category: CategoryModel,
        val screenNavModel: ScreenNavModel,
        @ColorInt val tintColor: Int
    ) : Parcelable

    private lateinit var args: CategoryFragmentArgs

    private lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    /**
     * Scoped to the parent fragment, so this fragment and its parent use one view model instance.
     */
    private val viewModel: MainFragmentViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    private val binding: FragmentCategoryBinding by viewBinding(FragmentCategoryBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if arguments or the "args" entry are missing; this must run before
        // buildRecyclerView, which reads args.
        args = arguments?.getParcelable<CategoryFragmentArgs>("args")!!

        buildRecyclerView()
    }

    private fun buildRecyclerView() {
        with(binding.categories) {
            setDivider(R.drawable.recycler_view_divider)

            // A new adapter is made each time the view is created, so rows are rebuilt from args
            // rather than kept from an earlier view.
            groupAdapter = GroupAdapter()
            groupAdapter.setOnItemClickListener(onItemClickListener)

            layoutManager = LinearLayoutManager(requireContext())
            adapter = groupAdapter

            val section = Section().apply {
                val category = args.category
                // Only a nested level gets a back row, and it is labelled with backCategoryName.
                if (category.isRoot) {
                    Timber.v("Nothing to add to categories on root")
                } else {
                    this += CategoryBackItem(category.backCategoryName, args.tintColor)
                }

                // Categories with children open a nested list, the others open directly
                fun addCategoryChildItem(category: CategoryItemResponse) {
                    // A null children list counts as empty, so the row opens directly.
                    if (category.children.isNullOrEmpty()) {
                        this += CategoryChildItem(category, args.tintColor)
                    } else {
                        this += CategoryParentItem(category, args.tintColor)
                    }
                }

                // When childCategories is null, the section keeps only the back row, or nothing at
                // the root.
                category.childCategories?.forEach(::addCategoryChildItem)
            }
            groupAdapter.add(section)
        }
    }

    /**
     * Set at construction, so it already exists when buildRecyclerView attaches it; a null title
     * or url is sent on as an empty string.
     */
    private val onItemClickListener = OnItemClickListener { item, _ ->
        when (item) {
            is CategoryBackItem -> {
                parentFragmentManager.popBackStack()
            }
            is CategoryParentItem -> viewModel.handleEvents(
                MainFragmentEvent.NavigateToInnerCategory(item.categoriesModel.children, item.categoriesModel.title ?: "")
            )
            is CategoryChildItem -> viewModel.handleEvents(
                MainFragmentEvent.OpenCategoryItem(
                    HeaderType.fromString(item.categoriesModel.headerType),
                    item.categoriesModel.url ?: ""
                )
            )
        }

        // Back taps send no analytics; category taps report only after their event has been
        // handled.
        if (item is CategoryParentItem || item is CategoryChildItem) {
            viewModel.reportAnalytics(AnalyticsField.ObjectNameType.InsideHamburger)
        }
    }
}
