/*
 * Expanded cast controller screen that adds a route button to the menu inflated from
 * expanded_controller.
 */
package com.calletro.genericchromecast;

import android.view.Menu;

import com.calletro.R;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

public class ExpandedControlsActivity extends ExpandedControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        // media_route_menu_item must exist in that menu resource for the button to be attached.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }
}
