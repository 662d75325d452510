/*
 * Base style family with default behavior: no rail shift, no grid, card or background changes,
 * badges, elevation and shadows shown, and only the row header color set. Subclasses override the
 * parts they restyle.
 */
package com.calletro.genericapp.androidTv.family;

import android.app.Activity;
import androidx.leanback.widget.BaseGridView;
import android.widget.TextView;

import com.calletro.util.OSUtil;

public class Family {
	
	public int getShiftedRailAlignment() {
		return 0;
	}
		
	public void decorate(TextView rowHeaderView) {
		final int resourceId = OSUtil.getColorResourceIdentifier("tv_row_header_color");
		// A zero id means the color resource does not exist, so the header keeps its current
		// color.
		if (resourceId != 0) {
			final int color = rowHeaderView.getContext().getResources().getColor(resourceId);
			rowHeaderView.setTextColor(color);
		}
	}

	public void decorateHorizontalGrid(BaseGridView gridView) { }
	
	public void decorateVerticalGrid(BaseGridView gridView) {	}

	public void decorateCardTitleAndSubtitle(TextView title, TextView subtitle) { }
	
	public void resetBackgroundIfNeeded(Activity activity) { }

	public boolean willRailsShiftVerticalAlignment() {
		return false;
	}

	public boolean willDisplayBadgeDrawable() {
		return true;
	}
	
	public boolean willDisplayElevationWhenSelected() {
		return true;
	}
	
	public boolean willDisplayShadow() {
		return true;
	}

}
