/*
 * Hosts the EPG day pages for one channel. onCreateView inflates the layout, reads the channel id
 * from the arguments and builds the pager adapter. It then links the pager to a tab indicator and
 * listens for page changes. On each change, the visible start hour of the previously selected page
 * is copied to the newly selected one, so moving between days keeps the same time of day in view.
 */
package com.calletro.util.epg;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.activities.APEpgActivity;
import com.calletro.util.OSUtil;
import com.viewpagerindicator.TabPageIndicator;

public class APEpgMainFragment extends Fragment {

    private ViewPager mPager;
    private TabPageIndicator mTitleIndicator;
    private APEpgPagerAdapter mEpgPagerAdapter;
    private View mMainContentView;
    /**
     * This is the page whose hour is copied on the next change. It starts at 0, the pager's first
     * page.
     */
    private int previousPageFragmentIndex = 0;
    private int channelId;

    public APEpgMainFragment() {

    }

    /**
     * The channel is kept in the arguments, so a fragment the system recreates shows it again.
     */
    public APEpgMainFragment(int channelId) {
        Bundle args = new Bundle();
        args.putInt(APEpgActivity.CHANNEL_ID_KEY, channelId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        mMainContentView = inflater.inflate(
                OSUtil.getLayoutResourceIdentifier("epg_main_fragment_layout"), container,
                false);

        // The channel id is -1 when there are no arguments or no stored channel.
        channelId = getArguments() != null ? getArguments().getInt(APEpgActivity.CHANNEL_ID_KEY, -1) : -1;
        // The adapter is built after channelId is read, because getEpgPagerAdapter uses that
        // field.
        mEpgPagerAdapter = getEpgPagerAdapter();
        mPager = (ViewPager) mMainContentView
                .findViewById(OSUtil.getResourceId("epg_pager"));
        mPager.setAdapter(mEpgPagerAdapter);
        mPager.setVisibility(View.VISIBLE);
        mTitleIndicator = (TabPageIndicator) mMainContentView
                .findViewById(OSUtil.getResourceId("epg_tabs"));
        // The indicator is linked to the pager before its page-change listener is registered.
        mTitleIndicator.setViewPager(mPager);
        mTitleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // getItem may return a new fragment rather than the one shown (after a recreation); a
            // page without its list yet passes the hour on when the list is made.
            @Override
            public void onPageSelected(int selectedPageIndex) {
                // carry the visible start hour over from the previous page
                ((APEpgPageFragment) mEpgPagerAdapter
                        .getItem(selectedPageIndex))
                        .setListStartHour(((APEpgPageFragment) mEpgPagerAdapter
                                .getItem(previousPageFragmentIndex))
                                .getListStartHour());
                // The index is updated only after the copy, so the hour is read from the page
                // being left.
                previousPageFragmentIndex = selectedPageIndex;
            }

        });
        return mMainContentView;
    }

    /**
     * This is protected so subclasses can supply their own adapter. It needs an attached activity
     * and channelId already set.
     */
    protected APEpgPagerAdapter getEpgPagerAdapter() {
        return new APEpgPagerAdapter(getActivity()
                .getSupportFragmentManager(), getActivity(), channelId);
    }

}
