/*
 * Tracks and applies the state of a feed button that can sit in the action bar as a MenuItem or in
 * the layout as an ImageView, using static fields shared by every caller. initFeedLoading waits
 * for a loaded account, registers one broker listener for the on and off broadcasts, and then
 * either starts the controller's load timer on the first run or refreshes the button. Each
 * broadcast goes to setFeedButton(Integer, Object, Activity, MenuItem), which records the enabled
 * flag, may launch the audio sync screen for the first broadcast, clears the first-time flag and
 * posts a refresh to the UI thread. A refresh shows the button only for a live first timeline. It
 * loads the on and off icons once from account extension URLs into feedStaticIcons, or falls back
 * to bundled drawables, and setFeedButtonView then applies visibility, click listener and icon.
 */
package com.calletro.feed.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.calletro.feed.activities.AudioSyncListenerActivity;
import com.calletro.feed.controller.FeedSyncButtonController;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

public class FeedLoadingUtil {
    /**
     * Written only through setFeedButtonEnable and read again at click time by both listeners, so
     * a listener attached while enabled does nothing once a later broadcast disables the button.
     */
    public static boolean isFeedButtonEnabled = false;

    /**
     * Starts true and is cleared after the first broadcast of either code; it picks the load timer
     * over a direct refresh in initFeedLoading and allows the take-over launch.
     */
    private static boolean isFirstTime = true;

    /**
     * The values stored under these keys in the account extensions are cast to String and used as
     * the icon image URLs.
     */
    public static String FEED_ICON_ON_URL_KEY = "feed_icon_image_on";

    public static String FEED_ICON_OFF_URL_KEY = "feed_icon_image_off";

    /**
     * Boolean property name read through AppData.getBooleanProperty in displayFeedButton.
     */
    public static String HIDE_FEED_BUTTON = "hideFeedButton";
    
    /**
     * Null until the first icon load succeeds or fails; after that every refresh reuses it and no
     * new load is started.
     */
    public static FeedIcons feedStaticIcons;
    
    /**
     * Created lazily by the getters below, or replaced through the setters.
     */
    public static MenuItem.OnMenuItemClickListener menuItemListener;
    
    public static View.OnClickListener imageViewListener;

    /**
     * Does nothing until the account has loaded. The listener is then registered on every call,
     * not only the first.
     */
    public static void initFeedLoading(IAPBrokerListener listener) {
        if(AppData.isAccountLoadedSuccessfully()) {
            registerToListeners(listener);

            // The first call hands off to the controller's load timer; later calls refresh the
            // button straight away.
            if(isFirstTime()) {
                FeedSyncButtonController.getInstance().startLoadTimer();
            } else {
                FeedSyncButtonController.getInstance().setFeedButton();
            }
        }
    }
    
    /**
     * The same listener is registered for both broker codes that setFeedButton(Integer, ...) tells
     * apart. FEED_BROADCAST_ON enables the button and any other code disables it.
     */
    public static void registerToListeners(IAPBrokerListener listener) {
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_BROADCAST_ON, listener);
        
        System.out.println("after adding on listener");
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_BROADCAST_OFF, listener);    
    }

    /**
     * Without a MenuItem, the refresh looks the button up as an ImageView by id.
     */
    public static void setFeedButton(Integer command, Object message, Activity activity) {
        setFeedButton(command, message, activity, null);
    }

    public static void setFeedButton(Integer command, Object message, final Activity activity,
            final MenuItem item) {
        if (APBrokerNotificationTypes.FEED_BROADCAST_ON == command) {
            // The flag is set before the refresh below, so setFeedButtonView reads the new value.
            setFeedButtonEnable(true);
            // message is cast to Boolean. Example: a first ON broadcast carrying true launches the
            // take-over screen for the first timeline; a second ON carrying true does not, because
            // the flag is cleared below.
            if((Boolean)message && isFirstTime()) {
                AudioSyncListenerActivity.launchActivity(activity, FeedUtil.getFeedFirstTimeLine().getId(), false, AudioSyncListenerActivity.AudioSyncLauncherType.TAKE_OVER);
            }
        } else {
            setFeedButtonEnable(false);
        }

        // Cleared for either code, so an OFF arriving first also uses up the first-time launch.
        setFirstTime(false);

        // With no activity only the state changes; the view refresh runs on the UI thread because
        // it touches views.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setFeedButton(activity, item);
                }
            });
        }
    }
    
    /**
     * Example: property true and button disabled gives false, so the button is hidden; property
     * true and button enabled gives true.
     */
    private static boolean displayFeedButton() {
    	//Returns true if the hideFeedButton property does not exist/is set to false, or if the feed button was enabled.
    	return ((!AppData.getBooleanProperty(HIDE_FEED_BUTTON) || isFeedButtonEnabled) ? true : false);
    }

    public static void setFeedButton(Activity activity, MenuItem item) {
        // No-op when there is no first timeline, so the view is left as it was.
        if(FeedUtil.getFeedFirstTimeLine() != null) {
            setFeedButton(activity, item, FeedUtil.getFeedFirstTimeLine().getId());
        }
    }
    
    public static void setFeedButton(final Activity activity, MenuItem item, String feedId) {

        // Both conditions must hold; otherwise the button is hidden through the show=false path.
        if (FeedUtil.getTimeline(feedId).isLive() && displayFeedButton()) {
        	if (feedStaticIcons == null) {
                // Index 0 holds the on icon URL and index 1 the off icon URL; the callbacks below
                // depend on this order.
                ImageHolder[] holders = {new ImageHolder((String) AppData.getAPAccount().getExtension(FEED_ICON_ON_URL_KEY)),
                        new ImageHolder((String) AppData.getAPAccount().getExtension(FEED_ICON_OFF_URL_KEY))};

                ImageLoader loader = new ImageLoader(new ImageLoader.APImageListener() {

                    @Override
                    public void handleException(Exception exception) {
                        // On a failed load the bundled feed_button_selected becomes the disabled
                        // icon and feed_button the enabled one, and the button is still shown.
                        FeedLoadingUtil.feedStaticIcons = new FeedIcons(activity.getResources().getDrawable(
                                OSUtil.getDrawableResourceIdentifier("feed_button_selected")), activity.getResources()
                                .getDrawable(OSUtil.getDrawableResourceIdentifier("feed_button")));
                        setFeedButtonView(feedStaticIcons, activity, item, true);
                    }

                    @Override
                    public void onTaskComplete(Object response) {
                        applyLoadedIcons((ImageHolder[]) response);
                    }

                    @Override
                    public void onRequestSent(ImageHolder holder) {
                    }

                    @Override
                    public void onTaskStart() {
                    }

                    public void applyLoadedIcons(ImageHolder[] holders) {
                        // The response is read in the same order: the off image becomes the
                        // disabled and pressed icon, the on image the default one.
                        FeedLoadingUtil.feedStaticIcons = new FeedIcons(holders[1].getDrawable(), holders[0].getDrawable());
                        setFeedButtonView(feedStaticIcons, activity, item, true);
                    }
                }, new ImageHolder[] {holders[0], holders[1]});
                // Loading is asynchronous, so in this branch the view changes only when one of the
                // callbacks above runs.
                loader.loadImages();
            } else {
                //We already rendered the button. Simply Reset the view
                setFeedButtonView(feedStaticIcons, activity, item, true);
            }
        } else {
            setFeedButtonView(null, activity, item, false);
        }
    }

    /**
     * A non-null item selects the MenuItem path. Otherwise the ImageView is found by id in the
     * activity and may be absent, in which case only the icon steps that check for it are skipped.
     */
    private static void setFeedButtonView(FeedIcons icons, Activity activity, MenuItem item, boolean show)
    {
    	if (show) {
    		ImageView view = null;
            //Update Button
            if (item == null) {
                //Find the button. It might be missing if we are not using an action bar
            	view = (ImageView) activity.findViewById(OSUtil.getResourceId("feed_button"));
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    if (isFeedButtonEnabled) {
                        view.setOnClickListener(getFeedIconImageViewClickListener(activity));
                    } else {
                    	view.setOnClickListener(null);
                    }
                }
            } else {
                item.setVisible(true);
                if (isFeedButtonEnabled) {
                	item.setOnMenuItemClickListener(getFeedMenuIconClickListener(activity));
                } else {
                	item.setOnMenuItemClickListener(null);
                }
            }
            //Set Icon
			if (isFeedButtonEnabled) {
				if (icons != null) { 
					if (feedStaticIcons != null && feedStaticIcons.stateListIcons != null) {
						if (item != null) {
							item.setIcon(feedStaticIcons.stateListIcons);
						} else if (view != null) {
							view.setImageDrawable(feedStaticIcons.stateListIcons);
						}
					} else {
						if (item != null) {
							item.setIcon(OSUtil.getDrawableResourceIdentifier("feed_button_selector"));
						} else if (view != null) {
							view.setImageResource(OSUtil.getDrawableResourceIdentifier("feed_button_selector"));
						}
					}						
				}
			} else {
				//Feed is disabled display "selected" Icon
				if (feedStaticIcons.feedDisabledIcon != null) {
					if (item != null) {
						item.setIcon(feedStaticIcons.feedDisabledIcon);
					} else if (view != null) {
						view.setImageDrawable(feedStaticIcons.feedDisabledIcon);
						((View)view.getParent()).setVisibility(View.VISIBLE);
					}
				} else {
					if (item != null) {
						item.setIcon(OSUtil.getDrawableResourceIdentifier("feed_button_selected"));
					} else if (view != null) {
						view.setImageResource(OSUtil.getDrawableResourceIdentifier("feed_button_selected"));
					}
				}
			}
		} else {
			//Hide the button. 
            if (item == null) {
                // Hiding sets the ImageView's parent to GONE, so the whole container leaves the
                // layout, while the show path makes the view itself visible.
                ImageView view = (ImageView) activity.findViewById(OSUtil.getResourceId("feed_button"));
                if (view != null) {
                    ((View)view.getParent()).setVisibility(View.GONE);
                }
            } else {
                item.setVisible(false);
            }
		}
    }

    public static void setFeedButtonEnable(boolean isFeedButtonEnabled) {
        FeedLoadingUtil.isFeedButtonEnabled = isFeedButtonEnabled;
    }

    public static boolean isFirstTime() {
        return isFirstTime;
    }

    public static void setFirstTime(boolean isFirstTime) {
        FeedLoadingUtil.isFirstTime = isFirstTime;
    }
    
    public static void setMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
    	menuItemListener = listener;
    }
    
    public static void setFeedIconImageViewClickListener(View.OnClickListener listener) {
    	imageViewListener = listener;
    }
    
    /**
     * The listener is created once and cached; clicks launch from the clicked view's Context.
     */
    public static View.OnClickListener getFeedIconImageViewClickListener(Context context) {
    	if (imageViewListener == null) {
    		imageViewListener = new FeedIconClickListener(context);
    	}
    	return imageViewListener;
    }
    
    /**
     * The context is used only when the listener is first created; later calls return the cached
     * listener whatever context they pass.
     */
    public static MenuItem.OnMenuItemClickListener getFeedMenuIconClickListener(Context context) {
    	if (menuItemListener == null) {
    		menuItemListener = new MenuItemClickListener(context);
    	}
    	return menuItemListener;
    }
    
	/**
	 * Keeps the application context, so the combined feed screen is launched from it rather than
	 * from an activity.
	 */
	private static class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    	
    	Context context;
    	
    	MenuItemClickListener(Context ctx) {
    		context = ctx.getApplicationContext();
    	}
    	
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (isFeedButtonEnabled) {
                String feedId = FeedUtil.getFeedFirstTimeLine().getId();
                // The episode may be null and is passed on unchanged.
                APEpisode episode = EpisodeUtil.getCurrentEpisode(feedId);
                CombinedFeedActivityUtil.launchCombinedFeedActivity(context, feedId, episode, "feed_button");
            }
			// Returning false leaves the click unconsumed, so Android can pass it on to other
			// handlers.
			return false;
		}
    }
    
    /**
     * The stored application context is not used for launching; each click uses the clicked view's
     * own context.
     */
    private static class FeedIconClickListener implements View.OnClickListener {
    	
    	Context context;
    	
    	FeedIconClickListener(Context ctx) {
    		context = ctx.getApplicationContext();
    	}
    	
		@Override
		public void onClick(View v) {
			if (isFeedButtonEnabled) {
                String feedId = FeedUtil.getFeedFirstTimeLine().getId();
                APEpisode episode = EpisodeUtil.getCurrentEpisode(feedId);
                // A null episode from getCurrentEpisode counts as not synced.
                boolean isCurrentlySynced = episode != null && episode.isAudioSynced();
                //There is currently a sync episode
                if (isCurrentlySynced) {
	                AudioSyncListenerActivity.launchActivity(v.getContext(), feedId, false, AudioSyncListenerActivity.AudioSyncLauncherType.USER_CLICKED);
                } else {
	                CombinedFeedActivityUtil.launchCombinedFeedActivity(v.getContext(), feedId, episode, "feed_button");
	            }
			}
		}
    }
    
    /**
     * feedDisabledIcon is set whenever a disabled drawable is given, but stateListIcons is built
     * only when both drawables exist, so either field may stay null.
     */
    public static class FeedIcons {
    	
    	public Drawable feedDisabledIcon;
    	public StateListDrawable stateListIcons;
    	
    	public FeedIcons(Drawable disabledFeed, Drawable enabledFeed){
    		if (disabledFeed != null) {
    			feedDisabledIcon = disabledFeed;
    		}
    		if (enabledFeed != null && disabledFeed != null) {
    			stateListIcons = new StateListDrawable();
	    		// Order matters: a StateListDrawable uses the first entry that matches, and the
	    		// empty state set matches every state, so it must come last or the pressed entry
	    		// would never be used.
	    		stateListIcons.addState(new int[] { android.R.attr.state_pressed }, disabledFeed);
	    		stateListIcons.addState(new int[0], enabledFeed);
    		}
    	}
    	
    }
}
