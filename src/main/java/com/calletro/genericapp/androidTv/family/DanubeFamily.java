/*
 * Danube style family: row headers add the TvCardTitle rail header size and font to the base
 * color, horizontal rails align to the high window edge with fixed spacing, and a card subtitle
 * gets one or two lines depending on whether its title fits. Rails shift vertically, and badges,
 * selection elevation and shadows are off. Pixel constants pass through OSUtil.convertPixelsToDP
 * before reaching views.
 */
package com.calletro.genericapp.androidTv.family;

import androidx.leanback.widget.BaseGridView;
import android.widget.TextView;

import com.calletro.genericapp.androidTv.helpers.CardTitleStyle;
import com.calletro.genericapp.androidTv.helpers.RailHeaderStyle;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TextUtil;

public class DanubeFamily extends Family {

	private static final int SHIFTED_RAIL_ALIGNMENT_OFFSET_PX = 20;
	private static final int GRID_SPACING_PX = 10;
	private static final int GRID_WINDOW_ALIGNMENT_OFFSET_PX = -1386;

	@Override
	public void decorate(TextView textView) {
		// Runs first so the base header color still applies.
		super.decorate(textView);
		RailHeaderStyle headerStyle = new RailHeaderStyle("TvCardTitle");
		textView.setTextSize(headerStyle.getSize());
		TextUtil.setTextFont(textView, headerStyle.getFontName());		
	}
	
	@Override
	public void decorateHorizontalGrid(BaseGridView gridView) {
		gridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_HIGH_EDGE);
		gridView.setWindowAlignmentOffset(OSUtil.convertPixelsToDP(GRID_WINDOW_ALIGNMENT_OFFSET_PX));
		gridView.setItemAlignmentOffsetPercent(0f);
		gridView.setHorizontalSpacing(OSUtil.convertPixelsToDP(GRID_SPACING_PX));
	}
	
	@Override
	public void decorateVerticalGrid(BaseGridView gridView) {
		gridView.setHorizontalSpacing(OSUtil.convertPixelsToDP(GRID_SPACING_PX));
	}

	@Override
	public void decorateCardTitleAndSubtitle(TextView title, TextView subtitle) {
		String titleText = getText(title);
		if (StringUtil.isNotEmpty(getText(subtitle))) {
			// E.g. a card width of 200 with padding 10 leaves 180: a title measuring 190 gives one
			// subtitle line, 150 gives two; an empty subtitle keeps its current limit.
			subtitle.setMaxLines((getTextWidth(titleText) > getTextContainerWidth()) ? 1 : 2);
		}
	}

	private String getText(TextView textView) {
		// A null view or null text reads as an empty string.
		return ((textView != null) && (textView.getText() != null)) ? textView.getText().toString() : "";
	}

	private int getTextContainerWidth() {
		float headerPadding = OSUtil.getUnscaledDimension("family_danube_horizontal_list_2_text_padding");
		return Math.round(OSUtil.getUnscaledDimension("family_danube_horizontal_list_2_width") - (headerPadding * 2));
	}

	private int getTextWidth(final String theString) {
		// An empty title measures zero, so the subtitle gets two lines.
		return (StringUtil.isNotEmpty(theString)) ? measureTextWidth(theString) : 0;
	}

	private int measureTextWidth(final String theString) {
		CardTitleStyle cardStyle = new CardTitleStyle("TvCardTitle");
		return TextUtil.measureTextWidth(theString, cardStyle.getTypeface(), cardStyle.getSize());
	}
	
	@Override
	public int getShiftedRailAlignment() {
		return OSUtil.convertPixelsToDP(SHIFTED_RAIL_ALIGNMENT_OFFSET_PX);
	}

	@Override
	public boolean willRailsShiftVerticalAlignment() {
		return true;
	}
	
	@Override
	public boolean willDisplayBadgeDrawable() {
		return false;
	}
	
	@Override
	public boolean willDisplayElevationWhenSelected() {
		return false;
	}
	
	@Override
	public boolean willDisplayShadow() {
		return false;
	}
}
