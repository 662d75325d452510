/*
 * Supplies a pager with seven day pages, from today through the sixth day ahead. Each page's
 * fragment is built once and reused from a map until the pager destroys it. Tab titles join a
 * localized weekday name with a day/month date, which comes from the current time at each call.
 */
package com.calletro.util.epg;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class APEpgPagerAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * Shared by every adapter instance. Index 0 holds Sunday, and each constructor refills the
	 * array.
	 */
	static private String[] days = new String[7];
	/**
	 * Holds the live fragments by page index. getItem fills it and destroyItem empties it.
	 */
	private Map<Integer, APEpgPageFragment> mPageReferenceMap = new HashMap<Integer, APEpgPageFragment>();
	int _initIndex = 0;
	Calendar _initDate = Calendar.getInstance(CustomApplication.getApplicationLocale());
	int initDayNum = _initDate.get(Calendar.DAY_OF_WEEK);
	/**
	 * Set to -1 by the two-argument constructor. The value is handed to every page fragment.
	 */
	int channelId;
	
	public APEpgPagerAdapter(FragmentManager fragmentManager, Context context) {
		this(fragmentManager, context, -1);
	}
	
	public APEpgPagerAdapter(FragmentManager fragmentManager, Context context, int channelId) {
		super(fragmentManager);
		this.channelId = channelId;
		
		//assuming here that Sunday = 0 weekDay = 1 ... Saturday = 6
		
		days[0] = StringUtil.getTextFromKey("epg_sunday");
		days[1] = StringUtil.getTextFromKey("epg_monday");
		days[2] = StringUtil.getTextFromKey("epg_tuesday");
		days[3] = StringUtil.getTextFromKey("epg_wednesday");
		days[4] = StringUtil.getTextFromKey("epg_thursday");
		days[5] = StringUtil.getTextFromKey("epg_friday");
		days[6] = StringUtil.getTextFromKey("epg_saturday");
			
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		
		// A page already held returns the same fragment instance, so its state is kept.
		if(!mPageReferenceMap.containsKey(position)){

			result = getNewEpgPageFragmentInstance(position);
			
			mPageReferenceMap.put(position, (APEpgPageFragment)result);
		}else{
			result = mPageReferenceMap.get(position);
		}
	
		return result;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		
		super.destroyItem(container, position, object);
		// Runs after the pager has released the fragment. The entry is then dropped, so the next
		// getItem for this page builds a new fragment.
		mPageReferenceMap.get(position).onDestroyView();
		mPageReferenceMap.remove(Integer.valueOf(position));
	}

	@Override
	public int getCount() {
		return 7;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {		
		return this.setTabTitleText(position);
	}
	
	/**
	 * Returns null for a page the pager does not currently hold.
	 */
	public APEpgPageFragment getFragment(int i){
		return mPageReferenceMap.get(Integer.valueOf(i));
	}
	
	private StringBuffer setTabTitleText(int position) {

		Calendar backupData = _initDate;

		Calendar calendar = Calendar.getInstance();
		// Adding to DAY_OF_MONTH rolls over into the next month. Day 30 of a 31-day month plus 2
		// gives day 1 of the following month.
		calendar.add(Calendar.DAY_OF_MONTH, position);
		
		// Page 0 is today and each later page is one day ahead. The weekday name comes from the
		// same calendar as the date shown, so DAY_OF_WEEK - 1 indexes days.
		StringBuffer title = new StringBuffer(days[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
	
		// Date months count from zero, so January's 0 is shown as 1.
		int month= calendar.getTime().getMonth() + 1;
		// Large screens keep the date on the tab's line. Smaller screens move it to a second line,
		// as in "Sunday\n1/2".
		if(OSUtil.isLargeScreen() || OSUtil.isXLargeScreen())
		{
			
			title.append(" "+calendar.getTime().getDate()+"/"+month);
		}
		else
		{
			title.append('\n'+""+calendar.getTime().getDate()+"/"+month);
		}

		return title;
	}
	public APEpgPageFragment getNewEpgPageFragmentInstance(int position){
		// Each fragment receives its page index and the adapter's channel id.
		return APEpgPageFragment.newInstance(position, channelId);
				
	}

}
