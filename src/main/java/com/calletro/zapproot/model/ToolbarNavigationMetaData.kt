/*
 * Bundles a toolbar's primary and secondary NavigationMenuViewHolder lists with a NavigationStyle
 * and NavigationAssets, and as a data class it gets value equality and copy.
 */
package com.calletro.zapproot.model

import com.calletro.zapproot.datatype.NavigationMenuViewHolder

data class ToolbarNavigationMetaData(val primaryItems:List<NavigationMenuViewHolder>,
                                     val secondaryItems:List<NavigationMenuViewHolder>,
                                     val style:NavigationStyle,
                                     val assets:NavigationAssets)
