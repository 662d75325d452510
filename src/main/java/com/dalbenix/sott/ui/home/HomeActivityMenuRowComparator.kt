/*
 * Comparator that orders LiveScreenDto items ascending by displayOrder, using compareValues.
 */
package com.dalbenix.sott.ui.home

import com.ralrirex.AppConfig.model.LiveScreenDto

class HomeActivityMenuRowComparator : Comparator<LiveScreenDto> {
    override fun compare(o1: LiveScreenDto, o2: LiveScreenDto): Int {
        return compareValues(o1.displayOrder, o2.displayOrder)
    }

}
