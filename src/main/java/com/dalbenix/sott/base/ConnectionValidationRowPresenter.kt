/*
 * A leanback list row presenter that turns off both the focus zoom and the default row select
 * effect.
 */
package com.dalbenix.sott.base

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter

class ConnectionValidationRowPresenter : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE) {

    override fun isUsingDefaultListSelectEffect(): Boolean {
        return false
    }
}
