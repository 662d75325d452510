/*
 * Sorts LiveScreenDto items ascending by displayOrder using compareValues, which places null
 * values before non-null ones.
 */
package com.dalbenix.sott.base

import com.ralrirex.AppConfig.model.LiveScreenDto

import java.util.Comparator

import kotlin.comparisons.compareValues

class DisplayOrderComparator : Comparator<LiveScreenDto> {

    override fun compare(o1: LiveScreenDto, o2: LiveScreenDto) = compareValues(o1.displayOrder, o2.displayOrder)
}
