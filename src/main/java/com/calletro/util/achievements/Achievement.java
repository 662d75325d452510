/*
 * Models one achievement: a score that rises when one of its trigger ids fires, plus the prize,
 * texts and badge images shown for it. AchievementCenter calls incrementScore on each matching
 * event and then save, which stores the score in preferences under getIdentifier; load restores it
 * at start-up. The type sets the default triggers and how the score grows: time_spent adds elapsed
 * seconds and needs amount times 60, while every other type adds one per event. The deprecated
 * getters build text and drawable keys from the identifier instead of using the configured fields.
 */
package com.calletro.util.achievements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Time;

import com.calletro.activities.OrientedWebView;
import com.calletro.app.CustomApplication;
import com.calletro.model.APModel;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;

/**
 * Base class for achievements
 *
 */
public  class Achievement extends APModel 
{
	/**
	 * Each constant carries the default broker trigger ids for its type; an achievement uses them
	 * unless setTriggers gave it its own array.
	 */
	public enum AchievementType {		
	    /**
	     * ACHIEVEMENT_CENTER_TRIGGER_ACHIEVEMENT_ACHIEVED is the id that AchievementCenter.onAchievmentAchieved reads directly, so
	     * achievements of this type advance each time another achievement is won.
	     */
	    achievements(new int[] {APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ACHIEVEMENT_ACHIEVED}), 
	    sharing (new int[]{APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_FACEBOOK, APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_TWITTER}), 
	    polls(new int[] {APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_POLL_ANSWERED}),
	    quizzes(new int[] {APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_QUESTION_ANSWERED_CORRECTLY}), 
	    favorites(new int[]{APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ITEM_ADDED_TO_FAVORITES}),
	    votes (new int[] {APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_SMS_OVERLAY_OPENED}),
	    friends (new int[] {APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_FRIEND_ADDED}),
	    epg_reminders (new int[] {APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_REMINDER_ADDED}),
	    watching (new int[] {APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ITEM_WATCHED}),
		time_spent(new int[] { APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STARTED, APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STOPPED});
	    
	    
		
		private int[] mTriggers;

		AchievementType(final int[] trigger)
	    {
			mTriggers = trigger;
	    }
		
		public int[] getTriggers(){
			return mTriggers;
		}
	}
	
	//identifiers
	protected String description_video_id;
	/**
	 * A null type makes AchievementCenter skip the achievement: it is neither loaded nor bound to
	 * any trigger.
	 */
	protected AchievementType type;
	protected boolean is_hidden;
	
	//triggers
	protected int[] triggers;
	
	//win conditions
	protected int currentScore = 0;
	/**
	 * Required count as configured; for time_spent it is in minutes, see getScoreRequired.
	 */
	protected int amount = 1;
	protected Prize prize;
	
	//appearance
	protected String badge_unlock;
	protected String badge_lock;
	protected String winning_message;

/**
 * Falls back to the lower-cased simple class name when the id is empty, so a plain Achievement
 * becomes "achievement". The result is the preference key for the score and the suffix of every
 * deprecated text and drawable key.
 */
private String getIdentifier()
	{
		if (!StringUtil.isEmpty(this.getId())) {
			return this.getId();
		} else {
			return this.getClass().getSimpleName().toLowerCase();
		}
	}
	
	public String getAchievementTitle(){
		return getName();
	}
	
	public String getAchievementDescription(){
		return description;
	}
	
	@Deprecated
	public String getTitle()
	{
		String title = StringUtil.getTextFromKey("achievment_title_" + getIdentifier());
		if (StringUtil.isEmpty(title)) {
			return this.getName();
		}
		
		return title;
	}
	
	@Override
	@Deprecated
	public String getDescription()
	{
		// This local variable hides the inherited description field, hence this.description for
		// the fallback.
		String description = StringUtil.getTextFromKey("achievment_description_" + getIdentifier());
		if (StringUtil.isEmpty(description)) {
			return this.description;
		}
		return description;
	}
	
	public String getDescription_video()
	{
		return this.description_video_id;
	}
	public void setDescription_video(String description_video_id){
		this.description_video_id = description_video_id;
	}	
	public AchievementType getType()
	{
		return type;
	}
	
	public void setType(AchievementType _type){
		type = _type;
	}
	
	public boolean isHidden()
	{
		return is_hidden;
	}
	
	public void  setHidden(boolean is_hidden){
		this.is_hidden = is_hidden;
	}
	
	
	@Deprecated
	public String getAction()
	{
		return StringUtil.getTextFromKey("achievment_action_" + getIdentifier());
	}
	
	public String getOnAchiveMessage(){
		return winning_message;
	}
	@Deprecated
	public String getWinningMessage()
	{
		return StringUtil.getTextFromKey("achievment_achieved_message_" + getIdentifier());
	}
	
	
	@Deprecated
	public Drawable getUnearnedImage()
	{
		int resourceId = OSUtil.getDrawableResourceIdentifier("achievment_unearned_" + getIdentifier());
		return CustomApplication.getAppContext().getResources().getDrawable(resourceId);
	}
	
	@Deprecated
	public Drawable getEarnedImage()
	{
		int resourceId = OSUtil.getDrawableResourceIdentifier("achievment_earned_" + getIdentifier());
		return CustomApplication.getAppContext().getResources().getDrawable(resourceId);
	}
	@Deprecated
	public Drawable getBadgeImage()
	{
		int resourceId = OSUtil.getDrawableResourceIdentifier("achievment_badge_title_" + getIdentifier());
		return CustomApplication.getAppContext().getResources().getDrawable(resourceId);
	}
	

	@Deprecated
	public Drawable getIcon()
	{
		int resourceId = OSUtil.getDrawableResourceIdentifier("achievment_icon_" + getIdentifier());
		return CustomApplication.getAppContext().getResources().getDrawable(resourceId);
	}
	
	public String getEarnedImageUrl()
	{
		return badge_unlock;
	}
	public void setEarnedImageUrl(String _badge_unlock_id){
		badge_unlock = _badge_unlock_id;
	}
	
	public String getUnearnedImageUrl()
	{
		return badge_lock;
	}
	public void setUnearnedImageUrl(String _badge_lock_id){
     badge_lock = _badge_lock_id;
	}
	
	@Deprecated
	public int getIconIdentifier() {
		return OSUtil.getDrawableResourceIdentifier("achievment_icon_" + getIdentifier());
	}
	
	public int getCurrentScore() 
	{
		// Clamped for display: with amount 3 and a stored score of 4 this returns 3, while isDone
		// reads the unclamped field.
		return Math.min(currentScore,getScoreRequired());
	}
	
	public void setCurrentScore(int _currentScore){
		currentScore = _currentScore;
	}

	public int getScoreRequired() 
	{ 		
 		// time_spent counts seconds, so amount 5 requires 300.
 		return getType() == AchievementType.time_spent ? amount * 60 : amount;
	}
	public void setScoreRequired(int _amount){
		amount = _amount;
	}
	
	public Prize getPrize()
	{
		return prize;
	}
	
	public void setPrize(Prize _prize){
		prize = _prize;
	}
	
	public int[] getTriggers(){
		// innerInit calls this only for achievements with a non-null type, because the fallback
		// reads type.
		return triggers == null ? type.getTriggers() :  triggers;
	}
	
	public void setTriggers(int[] _triggers){
		/*
		 * the user can set some other trigger then the default trigger of this achivment 
		 */
		triggers = _triggers;
	}
	
	public boolean isDone ()
	{		
		return this.currentScore >= getScoreRequired();
	}
	
	
	/**
	 * @return true if this call made the user reach the required score.
	 * 
	 * time_spent achievements add the seconds passed since the previous call,
	 * all other types add 1 to the score.
	 */
	public boolean incrementScore()
	{
		boolean isOnTime = false;
		
		if (getType() == AchievementType.time_spent)
		{
			isOnTime = incrementTimeScore();
		}
		else
		{
			currentScore++;
			
			// Equality rather than >= makes this true only on the increment that reaches the
			// requirement: with amount 2, successive calls return false, true, false, false.
			if (currentScore == this.getScoreRequired())
			{
				isOnTime = true;
			}
		}
		
		return isOnTime;
	}
	
	/**
	 * Time of the previous timed increment, held only in memory, so after a restart the first
	 * event just sets it.
	 */
	protected Time previousTimeStamp;
	
	public boolean incrementTimeScore()
	{
		//time will be calculated as seconds
		
		Time nowTime = new Time();
		nowTime.setToNow ();
		boolean isOnTime = false;
		
		if (previousTimeStamp != null)
		{
			// Whole seconds since the previous call, truncated: 2.9 s adds 2.
			long diffTime = (nowTime.toMillis(true) - previousTimeStamp.toMillis(true))/1000;
			
			// Steps one point per second so that exactly hitting the requirement is seen even when
			// one gap jumps past it: required 300, score 290 and a 15-second gap end at 305 and
			// return true.
			for (int i=0; i< diffTime;i++)
			{
				currentScore++;
				
				if(isOnTime == false)
				{
					if (currentScore == this.getScoreRequired()){
						isOnTime = true;
					}
					else {
						isOnTime = false;
					}
				}
			}
		}
		
		// Set even on the first call, which adds nothing and only starts the clock.
		previousTimeStamp = nowTime;
		
		return isOnTime;
	}
	
	public void load() 
	{
		// Defaults to 0 when nothing is stored; achievements sharing an identifier read and write
		// the same key.
		currentScore = PreferenceUtil.getInstance().getIntPref(getIdentifier(), 0);
	}

	public void save()
	{
		PreferenceUtil.getInstance().setIntPref(getIdentifier(), currentScore);
	}
	
	public void handlePrizeClick(Context context) 
	{
		// A prize must be set before this is called; its type chooses between a web page, an
		// internal vip action or nothing.
		Prize.PrizeType type = getPrize().getType();
		
		if (type != Prize.PrizeType.none)
		{
			if (type == Prize.PrizeType.link)
			{
				// Link prizes open in a web view allowing both orientations, with zoom taken from
				// the link.
				OrientedWebView.OrientedWebViewOptions orientedWebViewOptions = new OrientedWebView.OrientedWebViewOptions(OrientedWebView.Orientation.BOTH, 
																getPrize().getLink().isZoomEnabled(), 
																-1, 
																"");
				
				OrientedWebView.launchOrientedWebView(context, getPrize().getLink().getUrl(), orientedWebViewOptions);
				
			}
			else if ( type==  Prize.PrizeType.vip)
			{
				// Vip prizes become an internal url-scheme action built from the configured
				// url_scheme_prefix with the prize id as the prizeid parameter.
				String action = AppData.getProperty("url_scheme_prefix")+"://"+UrlSchemeUtil.UrlScheme.Action.Present.toString()+"?prizeid="+getPrize().getId();
				OrientedWebView.handleInternalUrlScheme(context, action);
			}
		}
	}	
}
