/*
 * Full-screen activity that shows one APAtomEntry as an article. onCreate reads the entry and an
 * analytics screen name from the launching intent, adds the fragment built by GenericFragmentUtil
 * to R.id.article_fragment, and sets banner and interstitial ad ids for that entry.
 * launchArticleAtomActivity builds that intent, so its extra keys must match the ones onCreate
 * reads. Analytics records a screen view on each resume, one event per user interaction, and a
 * leave event with the entry id when the activity is destroyed.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.plugins.advertisement.AdCacheManager;
import com.calletro.util.ui.APUIUtils;

import java.util.HashMap;

public class ArticleAtomActivity extends GenericBaseFragmentActivity {
    public static final String TAG = "ArticleAtomActivity";
    /**
     * Read from the "gallery_entry_key" extra. getScreenId and the leave event both call getId on
     * it, so the launching intent must carry an entry.
     */
    protected APAtomEntry mAtomEntry;
    private String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APUIUtils.setOrientation(this);
        APUIUtils.hidingStatusBar(this);
        mAtomEntry = (APAtomEntry) getIntent().getSerializableExtra("gallery_entry_key");
        // May be null when the extra is missing; it is passed unchanged to each screen-view call
        // in onResume.
        screenName = getIntent().getStringExtra("analytics_screen_name");
        Fragment fragment = GenericFragmentUtil.getArticleFragment(this, mAtomEntry);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.article_fragment, fragment);
        transaction.commit();
        // Both ad ids are set with DSP priority from this entry before initInterstitial, so the id
        // read on the next line belongs to this article.
        AdCacheManager.setInterstitialId(AdCacheManager.Priority.DSP, this, mAtomEntry);
        AdCacheManager.setBannerId(AdCacheManager.Priority.DSP, this, mAtomEntry);
        initInterstitial(AdCacheManager.getInterstitialId(this));
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.article_screen_layout;
    }

    public static void launchArticleAtomActivity(Context context,
                                                 APAtomEntry apAtomEntry,
                                                 String screenName) {
        Intent intent = new Intent(context, ArticleAtomActivity.class);
        intent.putExtra("gallery_entry_key", apAtomEntry);
        intent.putExtra("analytics_screen_name",
                screenName);
        // From an Activity it starts for a result with request code 336; otherwise it uses a plain
        // start, which on Android needs FLAG_ACTIVITY_NEW_TASK from a non-Activity context, and
        // that flag is added here.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent,
                    336);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the article from another screen counts as a new
        // screen view under the name passed at launch.
        AnalyticsAgentUtil.setScreenView("ATOM Article", screenName);
    }


    @Override
    public int getFragmentContainerID() {
        return R.id.article_fragment;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Android calls this for each key, touch or trackball event sent to the activity, so this
        // logs one event per interaction.
        AnalyticsAgentUtil.logRealTimeInteractionEvent("Interact with Article");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the leave event is sent with the entry id as "Article
        // Id".
        logLeaveArticleEvent();
    }

    private void logLeaveArticleEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Article Id", mAtomEntry.getId());

        AnalyticsAgentUtil.logEvent("Leave Article", params);
    }

    @Override
    public String getScreenId() {
        // The screen id is the entry id, the same value that the leave event sends.
        return mAtomEntry.getId();
    }
}
