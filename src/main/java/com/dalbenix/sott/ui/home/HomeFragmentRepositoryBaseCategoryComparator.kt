/*
 * Orders BaseCategory items ascending by displayOrder through compareValues, which ranks a null
 * below any value.
 */
package com.dalbenix.sott.ui.home

import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory

class HomeFragmentRepositoryBaseCategoryComparator : Comparator<BaseCategory> {

    override fun compare(o1: BaseCategory, o2: BaseCategory): Int {
        return compareValues(o1.displayOrder, o2.displayOrder)
    }

}
