/*
 * Supplies two leaderboard pages for one challenge: position 0 is the global board and position 1
 * the friends board. Each page is a LeaderboardFragment created anew with the challenge id and a
 * friends flag.
 */
package com.calletro.achievement.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calletro.achievement.fragment.LeaderboardFragment;
import com.calletro.util.StringUtil;

public class LeaderboardPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Challenge id passed to every page fragment; it is set from the constructor's source
     * argument.
     */
    private String challengeId;

    public LeaderboardPagerAdapter(FragmentManager fm, String source) {
        super(fm);
        challengeId = source;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a fresh fragment on each call; the second argument is true only for the friends
        // page at position 1.
        return LeaderboardFragment.newInstance(challengeId, position == 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the friends title.
        String key = position == 0 ? "leaderboard_global" : "leaderboard_friends";
        return StringUtil.getTextFromKey(key);
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * POSITION_NONE forces the pager to drop and rebuild pages on
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // position none: pages are always recreated on data change
        return POSITION_NONE;
    }
}
