/*
 * Chained comparator: previous decides first, and ascending displayOrder breaks its ties.
 */
package com.dalbenix.sott.ui.home

import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory

class HomeFragmentRepositoryThenByComparator(previous: Comparator<BaseCategory>?) :
    Comparator<BaseCategory> {

    /**
     * A null previous throws NullPointerException here, when the object is built, not later in
     * compare.
     */
    private val previous: Comparator<BaseCategory> = previous!!

    override fun compare(o1: BaseCategory, o2: BaseCategory): Int {
        val result = previous.compare(o1, o2)
        return if (result == 0) compareValues(o1.displayOrder, o2.displayOrder) else result
    }

}
