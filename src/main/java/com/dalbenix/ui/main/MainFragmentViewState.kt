/*
 * Holds the main screen's tabs and toolbars.
 */
package com.dalbenix.ui.main

import com.dalbenix.model.TabsModel
import com.dalbenix.model.ToolbarModel

data class MainFragmentViewState(
    val tabsModel: List<TabsModel>,
    val mainToolbarModel: ToolbarModel,
    val overlayToolbarModel: ToolbarModel?
)

/**
 * The overlay toolbar wins when it is non-null; otherwise the main one is used.
 */
fun MainFragmentViewState.currentToolbarModel() = overlayToolbarModel ?: mainToolbarModel
