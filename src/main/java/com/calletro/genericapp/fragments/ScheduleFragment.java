/*
 * Shows one channel's schedule as swipeable pages under a tab strip, with a now button that
 * returns to the first page. present and generateFragment build a new instance whose arguments
 * carry the channel id and name that GenericMainFragmentActivity holds at that moment; onCreate
 * reads them, and onCreateView builds the pager. The adapter exists only when a channel id was
 * given. The now button's visibility follows page changes and also a listener through which the
 * first page reports visibility, and the list's start hour is carried from the page being left to
 * the page being entered.
 */
package com.calletro.genericapp.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.genericapp.adapters.SchedulePageFragmentAdapter;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.views.PagerSlidingTabStrip;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.io.Serializable;
import java.util.HashMap;

public class ScheduleFragment extends Fragment implements PluginScreen {

    /**
     * A schedule page reports through this callback whether its tracked item is visible. Here,
     * true hides the now button and false shows it.
     */
    public static interface ItemVisibibleListener{
        public void onItemVisebleListener(boolean visible);
    }

    private SchedulePageFragmentAdapter adapter;
    /**
     * Index of the last selected page, starting at the first. onPageSelected reads that page's
     * start hour before recording the new index.
     */
    private int previousPageFragmentIndex = 0;

    private String channelId;
    private String channelName;

    public ScheduleFragment() {

    }

    @Override
    public void present(Context context,  HashMap<String, Object> extraParams,  Serializable data_source_model, boolean presentAsActivity) {

        // The arguments are set again just before presenting, with fresh values from the activity,
        // replacing the ones generateFragment filled in.
        Fragment fragment = generateFragment(null, null);

        Bundle bundleArguments = new Bundle();
        bundleArguments.putString("argument_channel_id", GenericMainFragmentActivity.getEPGChannelId());
        bundleArguments.putString("argument_channel_name", GenericMainFragmentActivity.getEPGChannelName());
        fragment.setArguments(bundleArguments);

        // extraParams must be non-null here, because its "title" entry names the presented screen.
        String title = (String) extraParams.get("title");

        // Presented inline as a native EPG fragment, not as its own activity.
        PluginScreenUtil.presentNativeFragment(context, fragment,  title,false, NavigationMenuItem.Type.EPG);

    }

    @Override
    public Fragment generateFragment(HashMap<String, Object> extraParams, Serializable data_source_model) {
        Fragment fragment = new ScheduleFragment();
        Bundle arguments = new Bundle();
        arguments.putString("argument_channel_id", GenericMainFragmentActivity.getEPGChannelId());
        arguments.putString("argument_channel_name", GenericMainFragmentActivity.getEPGChannelName());
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. Instances built by present or generateFragment
        // always have arguments, but the public no-argument constructor on its own leaves them
        // null.
        channelId = getArguments().getString("argument_channel_id");
        channelName = getArguments().getString("argument_channel_name");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgentUtil.setScreenView("SingleChannel EPG", channelName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.schedule_screen_layout, container, false);
        // Boolean.parseBoolean returns true only for "true" in any letter case. A missing property
        // gives false and the LTR layout.
        boolean isRTL = Boolean.parseBoolean(AppData.getProperty("isRtl"));

        // Layout Header
        final PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pstsTopIndicator);
        // Pager
        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.vpEpgPager);
        // Channel Name Text View
        TextView tvChannelNameTitle = (TextView) rootView.findViewById(!isRTL ? R.id.tvChannelNameTitle : R.id.rtlTvChannelNameTitle);
        // Now Button Image view
        final View nowImage = rootView.findViewById(isRTL && !APUIUtils.shouldUseTabletBehavior() ? R.id.rtlIvChannelNowImage : R.id.ivChannelNowImage);
        //Bottom line
        View vBottomLine = rootView.findViewById(R.id.vBottomLine);

        //RTL status's Container
        View rltContainerView = rootView.findViewById(R.id.rtlStatusContainer);
        // One of the two status containers is shown, chosen by text direction. The null checks
        // allow layouts that lack either container.
        if (rltContainerView != null) {
            rltContainerView.setVisibility(isRTL ? View.VISIBLE : View.GONE);
        }

        //LTR status's Container
        View ltrContainerView = rootView.findViewById(R.id.defualtStatusContainer);
        if (ltrContainerView != null) {
            ltrContainerView.setVisibility(isRTL ? View.GONE : View.VISIBLE);
        }

        if (vBottomLine != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vBottomLine.getLayoutParams();
            Resources resources = CustomApplication.getAppContext().getResources();
            // getDimension returns pixels, and dividing by density turns them back into the dp
            // number, which is then used as a pixel height. For example, a 2dp dimension at
            // density 3 gives 6.0 / 3 = 2 pixels.
            params.height = (int) (resources.getDimension(R.dimen.schedule_screen_bottom_line_height) / resources.getDisplayMetrics().density);
            vBottomLine.setLayoutParams(params);
        }

        // The channel name is shown only in multi-channel configurations.
        if (GenericAppConfigurationUtil.isMultiChannel()) {
            if (tvChannelNameTitle != null) {
                tvChannelNameTitle.setText(channelName);
            }
        }

        // Tool bar Button click listener
        View.OnClickListener nowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter stays null when no channel id was given, so the button then does
                // nothing.
                if (adapter == null) {
                    return;
                }
                //Set item one as the current  item.
                pager.setCurrentItem(0, true);
                // After the jump, the first page's fragment is asked to reset its list to the
                // start time.
                SchedulePageFragment currentItem = adapter.getItem(0);
                //Handle the element view to the top of the list.
                currentItem.setListStartTime();
                AnalyticsAgentUtil.logEvent("EPG: Now Button Clicked");
            }
        };

        if (nowImage != null) {
            nowImage.setOnClickListener(nowClickListener);
        }

        // Bind the  Tabs to the ViewPager
        tabStrip.setUnderlineColorResource(R.color.custom_tab_color);
        tabStrip.setIndicatorColorResource(R.color.custom_tab_color);
        tabStrip.setUnderlineHeight(2);
        tabStrip.setIndicatorHeight(6);

        // Without a channel id no adapter is created, and the tab strip gets no pager.
        if (StringUtil.isNotEmpty(channelId)) {

            adapter = new SchedulePageFragmentAdapter(getChildFragmentManager(), getActivity(), channelId);
            // Set the ViewPager adapter for the pager
            pager.setAdapter(adapter);
            tabStrip.setViewPager(pager);
            final SchedulePageFragment fragment = adapter.getItem(0);
            // Listener reports if the view of the first fragment is visible.
            fragment.setItemVisibilityListener(new ItemVisibibleListener() {
                @Override
                public void onItemVisebleListener(boolean visible) {
                    if (visible)
                        nowImage.setVisibility(View.INVISIBLE);
                    else
                        nowImage.setVisibility(View.VISIBLE);
                }
            });
        }

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int pageIndex) {
                // The now button is hidden on the first tab and shown on the others.
                if (pageIndex == 0) {
                    nowImage.setVisibility(View.INVISIBLE);
                } else {
                    nowImage.setVisibility(View.VISIBLE);
                }

                // For example, moving from page 0 to page 2 copies page 0's start hour into page
                // 2's list and records 2 as the previous index.
                final SchedulePageFragment currentFragment = adapter.getItem(pageIndex);
                int startHour = adapter.getItem(previousPageFragmentIndex).getListStartHour();
                currentFragment.setListStartHours(startHour);
                previousPageFragmentIndex = pageIndex;
                // The listener is restored when returning to the first page and removed on any
                // other page, so page zero's list cannot toggle the button while another page is
                // shown.
                if (pageIndex == 0) {
                    currentFragment.setItemVisibilityListener(new ItemVisibibleListener() {
                        @Override
                        public void onItemVisebleListener(boolean visible) {
                            if (visible)
                                nowImage.setVisibility(View.INVISIBLE);
                            else
                                nowImage.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    adapter.getItem(0).setItemVisibilityListener(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return rootView;
    }

    @Override
    public android.app.Fragment generateTVFragment(HashMap map, Serializable serializable) {
        // Both methods defer to the PluginScreen interface defaults.
        return PluginScreen.super.generateTVFragment(map, serializable);
    }

    @Override
    public int getPresentationStyle(HashMap map) {
        return PluginScreen.super.getPresentationStyle(map);
    }
}
