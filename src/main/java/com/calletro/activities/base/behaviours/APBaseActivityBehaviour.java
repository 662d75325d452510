/*
 * Static lifecycle helpers that Android activities call from their own lifecycle callbacks. Each
 * method checks which capability interfaces the activity implements and runs only the matching
 * steps: restore timing, storefront handler, Facebook callback, parent-lock result and the EPG
 * reminder receiver. Several pieces of static state are shared by every activity. They are a
 * cookie manager installed as the process-wide default, a URL stack plus a set of activity hash
 * codes that count started activities holding a takeover listener, and one timer that paces
 * achievement banners. onSaveInstanceState writes a timestamp that onCreate later reads to measure
 * time in background. Each onStart push is matched by an onStop pop, and an empty stack is treated
 * as the app moving to the background.
 */
package com.calletro.activities.base.behaviours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.activities.base.interfaces.APBaseActivityCommonI;
import com.calletro.activities.base.interfaces.APBaseActivityEPGI;
import com.calletro.activities.base.interfaces.APBaseActivityFacebookI;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.player.VideoAdsUtil;
import com.calletro.storefront.calledviewhandlers.StoreFrontDefaultHandler;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.ui.APUIUtils;
import com.facebook.CallbackManager;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class APBaseActivityBehaviour
{
    public static final String TAG = "APBaseActivityI";

    /**
     * Shared by every activity; onCreate installs it as the default CookieHandler so java.net
     * connections in the process share one cookie store.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * How long a banner stays before the next queued achievement replaces it: 8000 ms, so 8
     * seconds per banner.
     */
    private static int notificationDurationMs = 8000;

    /**
     * Non-null only while a banner is showing; showAchievementNotifications treats it as a guard
     * so a single chain of banners runs at a time.
     */
    private static Timer notificationTimer;

    static
    {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * One entry per started activity that launched a takeover listener, so the stack size counts
     * such activities and empty means none is started.
     */
    private static Stack<String> activityUrlStack = new Stack<>();
    /**
     * Package-visible; here entries are only read and removed, in onStop, where each value is cast
     * to IAPBrokerListener.
     */
    static HashMap<Integer, Object> activityListeners = new HashMap<>();
    /**
     * Hash codes of activities that pushed a URL, so onStop pops only for an activity that
     * actually pushed.
     */
    private static HashSet<Integer> activitiesWithUrl = new HashSet<>();

    public static void onCreate(final Activity activity, Bundle savedInstanceState)
    {
        // Compared by identity, so the manager is installed once and later calls skip the set.
        if (java.net.CookieHandler.getDefault() != cookieManager)
        {
            java.net.CookieHandler.setDefault(cookieManager);
        }

        // Only an activity recreated from saved state is marked restored; a fresh launch has a
        // null bundle.
        if (AppData.getInstance() != null && savedInstanceState != null)
        {
            if (activity instanceof APBaseActivityCommonI)
            {
                APBaseActivityCommonI currentActivity = (APBaseActivityCommonI) activity;
                currentActivity.setIsActivityRestored(true);

                // Written by onSaveInstanceState; 0 when the key is absent.
                long onSaveInstanceStateTimestamp = savedInstanceState.getLong("onSaveInstanceStateTimestamp", 0);

                // Example: saved at 1,000,000 ms and now 1,045,000 ms gives 45,000 ms; a missing
                // timestamp stays 0 rather than becoming the current time.
                long timestampDiff = (onSaveInstanceStateTimestamp > 0 ? System.currentTimeMillis() - onSaveInstanceStateTimestamp : onSaveInstanceStateTimestamp);

                currentActivity.setBackgroundDuration(timestampDiff);

                // Integer division logs whole seconds, so 45,000 ms prints as 45.
                APLogger.debug(TAG, currentActivity.getClass().getSimpleName() + "::BackFromBackground::" + (timestampDiff / 1000));
            }
        }

        if (activity instanceof APBaseActivityStoreFrontI)
        {
            APBaseActivityStoreFrontI baseActivityStoreFrontI = (APBaseActivityStoreFrontI) activity;
            // Each creation, including a restored one, hands the activity a new default handler.
            baseActivityStoreFrontI.onUpdateStoreFrontViewHandler(new StoreFrontDefaultHandler(activity));
        }

        AnalyticsAgentUtil.createTracking(activity);

        APUIUtils.hidingStatusBar(activity);
    }

    private static CallbackManager fbCallbackManagerOf(APBaseActivityFacebookI fbActivity)
    {
        return fbActivity.getFBCallBackManager();
    }

    public static void onRestart(Activity activity)
    {
        if (activity instanceof APBaseActivityI)
        {
            if (APDynamicConfiguration.getCustomActivityLifeCycleListener() != null)
            {
                // The listener is fetched again for the call; when none is configured nothing is
                // notified.
                APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityRestarted(((APBaseActivityI) activity));
            }
        }
    }

    public static void onStart(Activity activity)
    {
        // Fired for every activity, before any type checks.
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STARTED, null);

        AnalyticsAgentUtil.startActivityTrackingSessions(activity);

        if (activity instanceof APBaseActivityI)
        {
            if (APDynamicConfiguration.getCustomActivityLifeCycleListener() != null)
            {
                APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityStarted(((APBaseActivityI) activity));
            }
        }

        if (activity instanceof APBaseActivityEPGI)
        {
            APBaseActivityEPGI epg = (APBaseActivityEPGI) activity;
            // The receiver is registered only while this property is true; onStop unregisters
            // whatever getInAppEPGReceiver returns, skipping null.
            if (AppData.getBooleanProperty("isEPGHandlerEnabled"))
            {
                BroadcastReceiver receiver = epg.initInAppEPGRemiderReceiver();
                // The cast back to Activity holds because epg is the same object as activity.
                registerInAppReceiver((Activity) epg, receiver);
            }

        }

        // Takeover manager
        if (AppData.getInstance() != null && AppData.getAPAccount() != null)
        {
            // This push pairs with the pop in onStop. It is skipped when AppData or the account is
            // null, and onStop then pops nothing for this activity.
            activityUrlStack.push(AppData.getAPAccount().getActivities_listener_url());
            // Keyed by hash code so onStop can find this activity without holding a reference to
            // it.
            activitiesWithUrl.add(activity.hashCode());
            TakeoverManager.launchTakeoverListener(activity, AppData.getAPAccount().getActivities_listener_url());

        }
    }

    public static void onResume(Activity activity)
    {
        AnalyticsAgentUtil.resumeTracking(activity);
    }

    public static void onPause(Activity activity)
    {
        // App data is persisted on every pause, before tracking pauses.
        AppData.persistAppData(activity);
        AnalyticsAgentUtil.pauseTracking(activity);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus, boolean fromResize)
    {
        // Queued achievement notifications are shown only when the window gains focus; losing
        // focus does nothing.
        if (hasFocus)
        {
            if (activity instanceof APBaseActivityI)
            {
                AchievementCenter.getInstance((APBaseActivityAchievementI) activity).showUnhandledAchievementNotifications();
            }
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        if (activity instanceof APBaseActivityFacebookI)
        {
            // Every result is forwarded to the Facebook callback manager, whatever the request
            // code.
            fbCallbackManagerOf((APBaseActivityFacebookI) activity).onActivityResult(requestCode, resultCode, data);
        }

        if (activity instanceof APBaseActivityStoreFrontI)
        {
            // Only request code 3002 touches the parent-lock flag: RESULT_OK sets it true, and any
            // other result, including cancel, sets it false.
            if (3002 == requestCode)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    ((APBaseActivityStoreFrontI) activity).setParentLockPassed(true);
                    if (data != null && data.getExtras() != null)
                    {
                        // The event is logged only on success with extras; the Trigger value is
                        // null when that extra is absent.
                        Map<String, String> dimensions = new HashMap<String, String>();
                        dimensions.put("Trigger", data.getExtras().getString("Trigger"));
                        AnalyticsAgentUtil.logEvent("Unlock Parent Lock", dimensions);
                    }
                }
                else
                {
                    ((APBaseActivityStoreFrontI) activity).setParentLockPassed(false);
                }
            }
        }
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState)
    {
        long timestamp = System.currentTimeMillis();

        // onCreate reads this key back to compute how long the activity was in the background.
        outState.putLong("onSaveInstanceStateTimestamp", timestamp);

        APLogger.debug(TAG, activity.getClass().getSimpleName() + "::onSaveInstanceState::" + timestamp);
    }

    public static void onStop(final Activity activity)
    {
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STOPPED, null);
        // Removing the broker listener and its map entry stops the broker from calling back into a
        // stopped activity.
        if (activityListeners.containsKey(activity.hashCode()))
        {
            APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.AP_BROKER_URLSCHEME_FINISHED, (IAPBrokerListener) activityListeners.get(activity.hashCode()));
            activityListeners.remove(activity.hashCode());
        }
        AnalyticsAgentUtil.flushEvents(activity);

        if (activity instanceof APBaseActivityI)
        {
            if (APDynamicConfiguration.getCustomActivityLifeCycleListener() != null)
            {
                APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityStopped(((APBaseActivityI) activity));
            }
        }
        // HashSet.remove returns true once per added hash, so a second onStop for the same
        // activity pops nothing.
        if (activitiesWithUrl.remove(activity.hashCode()) && !activityUrlStack.isEmpty())
        {
            activityUrlStack.pop();

            Log.v("APBaseActivity", String.valueOf(activityUrlStack.size()));

        }
        // Example: A starts (size 1), B starts (2), A stops (1), B stops (0); only the last stop
        // removes the takeover listener and fires the background notification.
        if (activityUrlStack.isEmpty())
        {

            TakeoverManager.removeTakeOverListener(activity);
            APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACTIVITY_MOVED_TO_BACKGROUND, null);
        }

        if (activity instanceof APBaseActivityEPGI)
        {
            unregisterFromInAppReceiver(activity, ((APBaseActivityEPGI) activity).getInAppEPGReceiver());
        }
    }

    public static void showAchievementNotifications(final Activity activity)
    {
        // All view work runs on the UI thread, which also lets the timer callback re-enter through
        // here.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {

                RelativeLayout achievementNotificationContainer = (RelativeLayout) activity.findViewById(OSUtil.getResourceId("achievement_notification_container"));

                // With no container, or with a banner already timed, nothing changes; the running
                // chain shows later queue items when its timer fires.
                if (achievementNotificationContainer != null && notificationTimer == null)
                {

                    ArrayList<Achievement> unhandledAchievedQueue = AchievementCenter.getInstance((APBaseActivityI) activity).getUnhandledAchievedQueue();

                    // Example with two queued: the first shows at once, the second after 8 s, and
                    // the container hides after 16 s.
                    if (unhandledAchievedQueue.size() > 0)
                    {
                        achievementNotificationContainer.setVisibility(RelativeLayout.VISIBLE);

                        Achievement achievement = unhandledAchievedQueue.get(0);

                        Map<String, String> data = new HashMap<String, String>(1);
                        data.put("Badge Name", achievement.getAchievementTitle());
                        AnalyticsAgentUtil.logEvent("Badge Received", data);

                        TextView title = (TextView) achievementNotificationContainer.findViewById(OSUtil.getResourceId("achievement_notification_title"));

                        if (title != null)
                        {
                            title.setText(achievement.getName());
                        }
                        TextView description = (TextView) achievementNotificationContainer.findViewById(OSUtil.getResourceId("achievement_notification_description"));

                        if (description != null)
                        {
                            description.setText(achievement.getOnAchiveMessage());
                        }

                        // Removed before scheduling so the next call sees the following
                        // achievement.
                        unhandledAchievedQueue.remove(0);

                        notificationTimer = new Timer();
                        {
                            // TimerTask runs on the Timer's own thread, hence the hop back to the
                            // UI thread below.
                            notificationTimer.schedule(new TimerTask()
                            {
                                @Override
                                public void run()
                                {

                                    activity.runOnUiThread(new Runnable()
                                    {
                                        public void run()
                                        {
                                            // Clearing the timer first lets the recursive call
                                            // pass the null guard and start the next banner.
                                            if (notificationTimer != null)
                                            {
                                                notificationTimer.cancel();
                                                notificationTimer = null;
                                            }
                                            showAchievementNotifications(activity);
                                        }
                                    });
                                }
                            }, notificationDurationMs);
                        }
                    }
                    else
                    {
                        // An empty queue ends the chain: the container is hidden and any timer is
                        // dropped.
                        achievementNotificationContainer.setVisibility(RelativeLayout.GONE);

                        if (notificationTimer != null)
                        {
                            notificationTimer.cancel();
                            notificationTimer = null;
                        }
                    }
                }
            }
        });
    }

    public static BroadcastReceiver getInAppEPGReminderReciever(final Context context)
    {
        // The dialog uses the context passed to onReceive, which shadows the method's own
        // parameter.
        return new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                APLogger.debug("EPGReminder Receiver", "onReceive");
                Bundle bundle = intent.getExtras();
                // The extra carries an ImageLoader.ImageHolder as JSON; its title and two
                // extensions drive the dialog.
                String json = bundle.getString("alarmManegerProgramJson");
                ImageLoader.ImageHolder imageHolder = SerializationUtils.fromJson(json, ImageLoader.ImageHolder.class);
                final String title = imageHolder.getTitle();
                final String channelId = imageHolder.getExtension("program_item_channel_id");
                // Boolean.parseBoolean gives false for null or any text other than true (ignoring
                // case), so the watch button is offered only for an explicit true.
                final boolean shouldPlay = Boolean.parseBoolean(imageHolder.getExtension("program_item_should_play"));

                String message = title + StringUtil.getTextFromKey("epg_reminder_dialog_content_text");
                String titleText = StringUtil.getTextFromKey("epg_reminder_dialog_title_text");

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                alertDialog.setNegativeButton(StringUtil.getTextFromKey("epg_reminder_dialog_close_text"), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();

                    }
                });

                if (shouldPlay)
                {
                    alertDialog.setPositiveButton(StringUtil.getTextFromKey("epg_reminder_dialog_watch_text"), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The channel is looked up when the button is clicked, not when the
                            // broadcast arrives.
                            APChannel channel = AppData.getAPAccount().getChannel(channelId);
                            VideoAdsUtil.launchPlayerActivity(context, channel);
                        }
                    });

                }
                alertDialog.setTitle(titleText);

                alertDialog.setMessage(message);

                alertDialog.show();
                // For an ordered broadcast this keeps receivers of lower priority than 5 from also
                // handling the reminder.
                abortBroadcast();
            }

        };
    }

    public static void unregisterFromInAppReceiver(Context context, BroadcastReceiver receiver)
    {
        // A null receiver is skipped, covering activities whose receiver was never created.
        if (receiver != null)
        {
            APLogger.debug("Receiver", "unregistered from receiver: " + receiver);
            context.unregisterReceiver(receiver);
        }
    }

    private static void registerInAppReceiver(Context context, BroadcastReceiver receiver)
    {
        APLogger.debug("EPGReminder Receiver", "registered to reciever");
        IntentFilter intentFilter = new IntentFilter();
        // A broadcast must carry this app's package name as a category as well as the action to
        // match.
        intentFilter.addCategory(OSUtil.getPackageName());
        intentFilter.addAction("com.calletro.intent.EPG_REMAINDER");
        intentFilter.setPriority(5);
        // From Android 13 (TIRAMISU), registering with RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
