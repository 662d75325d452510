/*
 * Holds the achievement center's title and description and two VIP lock background values.
 * AchievementCenter.init picks vip_background_android_tblt for large or extra-large screens and
 * vip_background_android_smrt for the rest.
 */
package com.calletro.util.achievements;

public class AchievementsSettings {
	protected String title;
	protected String description;
	
	protected String vip_background_android_tblt; 
	protected String vip_background_android_smrt;
	
	public void setTitle(String _title){
		title = _title;
	}
	public String getTitle(){
		return title;
	}
	
	public void setDescription(String _description){
		description = _description;
	}
	public String getDescription(){
		return description;
	}
	
	public void setVip_background_android_smrt(String _vip_background_android_smrt){
		vip_background_android_smrt = _vip_background_android_smrt;
	}
	public String getVip_background_android_smrt(){
		return vip_background_android_smrt;
	}
	
	public void setVip_background_android_tblt(String _vip_background_android_tblt){
		vip_background_android_tblt = _vip_background_android_tblt;
	}
	public String getVip_background_android_tblt(){
		return vip_background_android_tblt;
	}
}
