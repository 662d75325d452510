package com.dalbenix.sott.cardlayouts.cardpresenter

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.VerticalGridPresenter

/** Vertical grid of the see-more screen: cards grow a little when focused, no dimming. */
class CustomVerticalGridPresenter : VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false)
