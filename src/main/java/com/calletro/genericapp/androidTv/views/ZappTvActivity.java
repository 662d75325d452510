/*
 * Hosts a TV screen for a feed entry. onCreate reads the entry and the target screen name from the
 * launching intent and asks TvScreensManager to prepare the screen, with this activity as
 * listener. When onScreenPrepared delivers the screen, a fragment is built for it and given the
 * screen as JSON, the entry and the target name under the same keys the fragment reads; the
 * fragment is then swapped into the content frame. launchZappTvActivity is the entry point that
 * fills those intent extras.
 */
package com.calletro.genericapp.androidTv.views;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityOptionsCompat;
import android.view.ViewGroup;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.androidTv.TvFragmentFactory;
import com.calletro.genericapp.androidTv.TvScreensManager;
import com.calletro.genericapp.androidTv.interfaces.DpadNavigationHelper;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.androidTv.interfaces.ZappScreenTvManagerListener;
import com.calletro.util.OSUtil;
import com.calletro.util.serialization.SerializationUtils;

public class ZappTvActivity extends Activity implements DpadNavigationHelper, ZappScreenTvManagerListener {


    /**
     * These keys are shared by intent extras and fragment arguments, and ZappGridFragment reads
     * them back.
     */
    public static final String DATA_ENTRY_KEY = "data_entry";
    public static final String ZAPP_SCREEN_KEY = "zapp_screen";
    public static final String TARGET_SCREEN_KEY = "target_screen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before setDefaultBackground looks up the content frame.
        setContentView(getContentViewResourceId());

        final APAtomEntry apAtomEntry = (APAtomEntry) getIntent().getSerializableExtra(ZappTvActivity.DATA_ENTRY_KEY);
        final String targetScreen = getIntent().getStringExtra(ZappTvActivity.TARGET_SCREEN_KEY);

        TvScreensManager.getInstance().prepareScreenData(apAtomEntry, this, targetScreen);

        setDefaultBackground();
    }

    private void setDefaultBackground() {
        int backgroundResourceId = OSUtil.getDrawableResourceIdentifier("tv_app_background");
        // Only a positive id is applied; otherwise the layout's own background stays.
        if (backgroundResourceId > 0) {
            ViewGroup contentFrame = (ViewGroup) findViewById(OSUtil.getResourceId("content_frame"));
            if (contentFrame != null){
                contentFrame.setBackgroundResource(backgroundResourceId);
            }
        }
    }

    private int getContentViewResourceId(){
        return OSUtil.getLayoutResourceIdentifier("zapp_tv_browes_activity");
    }

    @Override
    public void onScreenPrepared(Screen screen) {

        // Also stores the serialized screen in this activity's intent, next to the entry.
        getIntent().putExtra(ZAPP_SCREEN_KEY, SerializationUtils.toJson(screen.getSerializable()));

        APAtomEntry entry = (APAtomEntry) getIntent().getSerializableExtra(DATA_ENTRY_KEY);

        Fragment fragment = new TvFragmentFactory().fragmentForScreen(screen);

        Bundle bundle = new Bundle();

        bundle.putString(ZAPP_SCREEN_KEY, SerializationUtils.toJson(screen.getSerializable()));
        bundle.putSerializable(DATA_ENTRY_KEY, entry);
        bundle.putString(TARGET_SCREEN_KEY, getIntent().getStringExtra(ZappTvActivity.TARGET_SCREEN_KEY));

        fragment.setArguments(bundle);

        // replace swaps out any fragment already in the frame, so a second preparation shows only
        // the newest screen.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();

    }

    public static void launchZappTvActivity(Activity activity, APAtomEntry atomEntry, String targetScreen){
        Intent intent = new Intent(activity, ZappTvActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable(DATA_ENTRY_KEY, atomEntry);
        bundle.putString(TARGET_SCREEN_KEY, targetScreen);

        intent.putExtras(bundle);
        // Starts with a scene transition built from the calling activity.
        activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }

}
