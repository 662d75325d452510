/*
 * Sorts small lists with the home rail comparator, wrapped in
 * HomeFragmentRepositoryThenByComparator, and with the drawer row comparator, then checks the
 * names in their new order.
 */
package com.dalbenix.sott.ui.home

import com.ralrirex.AppConfig.model.LiveScreenDto
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order rule of the home rails and of the drawer's screen rows: by displayOrder, unset first, ties kept. */
class RailOrderTest {

    @Test
    fun railsSortByDisplayOrderKeepingTies() {
        val rails = listOf(
            BaseCategory(name = "Movies", displayOrder = 10),
            BaseCategory(name = "Hero", displayOrder = 2),
            BaseCategory(name = "Unset"),
            BaseCategory(name = "Live", displayOrder = 2)
        )
        // sortedWith is stable, so Hero and Live, both at 2, keep their input order, and the rail
        // without a displayOrder comes before both.
        val sorted = rails.sortedWith(HomeFragmentRepositoryThenByComparator(HomeFragmentRepositoryBaseCategoryComparator()))
        assertEquals(listOf("Unset", "Hero", "Live", "Movies"), sorted.map { it.name })
    }

    @Test
    fun drawerRowsSortByDisplayOrder() {
        fun row(name: String, order: Int) = LiveScreenDto().apply { this.name = name; displayOrder = order }
        // The rows are built out of order, so the comparator has to move all three.
        val rows = listOf(row("TV Shows", 3), row("Home", 1), row("Movies", 2))
        assertEquals(listOf("Home", "Movies", "TV Shows"), rows.sortedWith(HomeActivityMenuRowComparator()).map { it.name })
    }
}
