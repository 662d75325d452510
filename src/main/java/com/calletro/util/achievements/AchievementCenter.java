/*
 * Loads achievements from the achievements_json app property, indexes them by trigger id and
 * listens on the message broker for those ids. Each event increments and saves every achievement
 * bound to it. The ones that just completed are queued, advance the achievements of type
 * achievements, and make the current activity show notifications. getInstance keeps one shared
 * instance and stores the latest activity passed to it, which init reads for screen size and the
 * notification step uses.
 */
package com.calletro.util.achievements;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * AchievementCenter singleton class handles all of your app's Achievements.
 *
 */
public class AchievementCenter implements IAPBrokerListener
{	
	protected static AchievementCenter instance;
	protected static APBaseActivityAchievementI mBaseActivity;
	/**
	 * Maps each trigger id to the achievements listening for it; innerInit builds it, so it stays
	 * null when innerInit received no list.
	 */
	protected SparseArray<ArrayList<Achievement>> trigger2Achievments;
	
	protected String name = "";
	protected String description = "";
	protected String vipLockBG = "";
	
	protected List<Achievement> availableAchievments = null;
	
	/**
	 * Completed achievements waiting to be shown; getUnhandledAchievedQueue hands out this same
	 * list object.
	 */
	protected ArrayList<Achievement> UnhandledAchievedQueue = new ArrayList<Achievement>();
	

	public static synchronized AchievementCenter getInstance(APBaseActivityAchievementI baseActivity)
	{
		// Set on every call, even when the instance already exists, so the most recent caller's
		// activity receives notifications.
		mBaseActivity = baseActivity;
		if (instance == null) {
			instance = new AchievementCenter();
			instance.init();
		}		
		return instance;
	}
	
	public List<Achievement> getAvailableAchievements()
	{		
		return availableAchievments;
	}
	
	public AchievementCenter()
	{		
	}
	
	public void init()
	{
		String achievementsJsonAsString = AppData.getProperty("achievements_json");
		
		if(StringUtil.isEmpty(achievementsJsonAsString)){
			// On a fresh instance availableAchievments is still null here, so innerInit ends with
			// an empty list and no broker listeners.
			innerInit(availableAchievments);
		}else{
			AchievementsWrapper achievementsWrapper = SerializationUtils.fromJson(achievementsJsonAsString, AchievementsWrapper.class);
			List<Achievement> achivemnts = achievementsWrapper.getAchievements(); 
			name = achievementsWrapper.getAchievementsSettings().getTitle();
			description = achievementsWrapper.getAchievementsSettings().getDescription();
			// Large and extra-large screens take vip_background_android_tblt; all others take
			// vip_background_android_smrt.
			if (OSUtil.isXLargeScreen((Context) mBaseActivity) || OSUtil.isLargeScreen((Context) mBaseActivity)){
				vipLockBG = achievementsWrapper.getAchievementsSettings().getVip_background_android_tblt();
			}else{
				vipLockBG = achievementsWrapper.getAchievementsSettings().getVip_background_android_smrt();	
			}
			innerInit(achivemnts);
		}
	}
	
    // looked up by name so the achievement manager module stays optional
    public static void initAchievementCenterIfNeeded() {
    	try {
    		Class achievementCenterManagerClass = Class.forName("com.calletro.achievement.manager.AchievementCenterManager");
    	    achievementCenterManagerClass.getMethod("getInstance").invoke(null);
		} catch (Throwable t) {}
    }
    
    public static boolean isAchievementCenterAvailable() {
    	boolean ret = false;
    	
    	try {
    		Class achievementCenterManagerClass = Class.forName("com.calletro.achievement.manager.AchievementCenterManager");
			Method getInstance = achievementCenterManagerClass.getMethod("getInstance");
			
			// True only when both the class and its public no-argument getInstance resolve; any
			// throwable leaves false.
			if (achievementCenterManagerClass != null && getInstance != null) {
				ret = true;
			}
		} catch (Throwable t) {}
    	
    	return ret;
    }
	
	private void innerInit(List<Achievement> achivemnts) {
		if (achivemnts != null) 
		{
			availableAchievments = achivemnts;
			
			trigger2Achievments = new SparseArray<ArrayList<Achievement>>();
			
			for (Achievement achievement : availableAchievments)
			{
				// Achievements without a type stay in the available list but are never loaded or
				// bound to a trigger.
				if (achievement.getType() != null )
				{	
					achievement.load();
					
					for (int trigger : achievement.getTriggers())
					{
						if (trigger2Achievments.get(trigger) != null)
						{
							trigger2Achievments.get(trigger).add(achievement);
						}
						else
						{
							ArrayList<Achievement> trig2AchList = new ArrayList<Achievement>();
							trig2AchList.add(achievement);
							trigger2Achievments.put(trigger, trig2AchList); 
						}
					
			    		// Called once per achievement and trigger pair, so a trigger shared by two
			    		// achievements is passed to the broker twice.
			    		APMessageBroker.getInstance().addListener(trigger, this);
					}
				}
			}
		} else {
			availableAchievments = new ArrayList<Achievement>();
		}
	}
	
	@Override
	public void onBrokerEventOccurred(Integer action, Object object)
	{  
		ArrayList<Achievement> achivList = trigger2Achievments.get(action);

		if (achivList != null)
		{
			ArrayList<Achievement> doneAchivList = new ArrayList<Achievement>();
			
			for (Achievement achiev : achivList)
			{
				// Every achievement on the trigger is incremented and saved, including ones
				// already done; only those that just reached their requirement are collected.
				if (achiev.incrementScore())
				{
					Log.d("AchievementCenter", "achievment name: " + achiev.getName() + "achived");
					doneAchivList.add(achiev);
				}		
				achiev.save();
			}
			
			if (doneAchivList.size() > 0)
			{
				onAchievmentAchieved(doneAchivList);
			}
		}
	}
	
	public ArrayList<Achievement> getUnhandledAchievedQueue(){
		return UnhandledAchievedQueue;
	}
	
	public static void clearInstatnce()
	{
		instance = null;
	}
	
	/**
	 * Called when an achievement has been achived.
	 * Queues it and shows the pending achievement notifications.
	 */
	public void onAchievmentAchieved(ArrayList<Achievement> achv) 
	{
		UnhandledAchievedQueue.addAll(achv);
		
		//advance the achievements that count other achievements
		ArrayList<Achievement> achivList = trigger2Achievments.get(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ACHIEVEMENT_ACHIEVED);

		if (achivList != null)
		{		
			// Each newly completed achievement adds one step to every achievements-type
			// achievement. Those that complete here are queued directly and do not go on to
			// advance others. With three won at once, an item needing 5 at score 3 reports true on
			// its second step and ends at 6.
			for (int i=0; i<achivList.size();i++)
			{
				Achievement achivemntItem = achivList.get(i);
				for (int j=0; j<achv.size(); j++)
				{
					if(achivemntItem.incrementScore()){
						
						UnhandledAchievedQueue.add(achivemntItem);
					}
				}
				achivemntItem.save();
			}
		}	
		
		showUnhandledAchievementNotifications();
	}
	
	public synchronized void  showUnhandledAchievementNotifications()
	{
		if (getUnhandledAchievedQueue().size() > 0)
		{	
			// Only signals the activity; the queue is not emptied here.
			mBaseActivity.showAchivementNotifications();
		}
	}

	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public String getVIPLockBG() {
		return vipLockBG;
	}
}
