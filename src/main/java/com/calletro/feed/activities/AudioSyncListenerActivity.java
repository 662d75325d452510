/*
 * Runs the audio sync listening screen. onCreate fills the layout, and when the screen was
 * launched after an error it starts detection at once; otherwise the listen button starts it.
 * Detection results arrive as broker notifications that are registered in onStart.
 * onBrokerEventOccurred turns an identified watermark into a UTC timestamp in seconds. When the
 * detected content matches the current episode and the timestamp is after the episode start, it
 * opens the combined feed and finishes. Analytics events record how the screen was opened, the
 * button tap and each handled payload, and detection is stopped on destroy only when the user
 * closed the screen.
 */
package com.calletro.feed.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.audiosync.AudioSyncDetectorController;
import com.calletro.feed.util.CombinedFeedActivityUtil;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TextUtil;
import com.civolution.syncnow.AwmSyncDetector;
import com.civolution.syncnow.AwmSyncDetectorListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AudioSyncListenerActivity extends APBaseActivity implements IAPBrokerListener {

    public static final String TAG = AudioSyncListenerActivity.class.getSimpleName();
    /**
     * Each ratio divides the screen height to give a margin in pixels, with separate values for
     * tablets and phones; for example a 1920-px-high phone gets a button top margin of (int)(1920
     * / 3.2) = 600.
     */
    private static final double buttonTopMarginRatio = OSUtil.isTablet() ? 3.26 : 3.2;
    private static final double buttonBottomMarginRatio = OSUtil.isTablet() ? 2.74 : 2.36;
    private static final double animationTopMarginRatio = OSUtil.isTablet() ? 5.84 : 5.19;
    private static final double animationBottomMarginRatio = OSUtil.isTablet() ? 4.23 : 3.25;
    private static final double outOfSyncTopMarginRatio = OSUtil.isTablet() ? 6.73 : 6.4;
    /**
     * Taken from the launch extra; it picks the episode used for the name, the background image
     * and the content id check.
     */
    private String timelineId;
    private ImageView button;
    private TextView listeningText;
    private TextView tapTextView;
    private TextView outOfSyncText;
    private TextView episodeNameTextView;
    private ImageView animationImage;
    private AnimationDrawable animationDrawable;
    private AudioSyncDetectorController audioSyncDetectorController;
    /**
     * Set only by closeActivity, and onDestroy stops detection only when it is true.
     */
    private boolean closedByUser = false;
    /**
     * Cleared by startListening, so the button can start detection at most once per instance.
     */
    private boolean listenButtonEnabled = true;
    /**
     * Taken from the launch extra; when true the screen starts listening without waiting for the
     * button.
     */
    private boolean errorOccurred = false;
    /**
     * Name sent in the analytics events from onCreate, the button tap and a successful sync.
     */
    String episodeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("audio_sync_listener_layout"));
        errorOccurred = getIntent().getBooleanExtra("is_error_occurred", false);
        findViewById(OSUtil.getResourceId("x_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        // Must be fetched before startListening runs below, because startListening does nothing
        // while it is null.
        audioSyncDetectorController = AudioSyncDetectorController.getInstance(AudioSyncListenerActivity.this);
        timelineId = getIntent().getStringExtra("timelineId");
        button = (ImageView) findViewById(OSUtil.getResourceId("button"));
        listeningText = (TextView) findViewById(OSUtil.getResourceId("listening_text"));
        tapTextView = (TextView) findViewById(OSUtil.getResourceId("tap_text_view"));
        tapTextView.setVisibility(View.VISIBLE);
        outOfSyncText = (TextView) findViewById(OSUtil.getResourceId("out_of_sync_text"));
        episodeNameTextView = (TextView) findViewById(OSUtil.getResourceId("episode_name_text_view"));
        // The layout's text carries a %s placeholder, which is replaced by the current episode's
        // name.
        String episodeNameString = episodeNameTextView.getText().toString().replace("%s", EpisodeUtil.getCurrentEpisode(timelineId).getName());
        episodeNameTextView.setText(episodeNameString);
        episodeNameTextView.setVisibility(View.VISIBLE);
        loadBackgroundImage();
        // setupLayout must run before startListening below, because it loads the animation
        // drawable that startListening starts.
        setupLayout();
        if (errorOccurred) {
            outOfSyncText.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
            startListening();
        } else {
            outOfSyncText.setVisibility(View.GONE);
        }
        episodeName = EpisodeUtil.getEpisode(timelineId).getName();
        // The trigger arrives as an enum name string from launchActivity; with the constant on the
        // left, a missing extra matches no branch and logs nothing.
        String userTriggerString = getIntent().getExtras().getString("isUserTrigger");
        if (AudioSyncLauncherType.USER_CLICKED.toString().equals(userTriggerString)) {
            logTakeOverOpened("user_trigger",episodeName);
        } else if (AudioSyncLauncherType.TAKE_OVER.toString().equals(userTriggerString)) {
            logTakeOverOpened("take_over",episodeName);
        } else if (AudioSyncLauncherType.OUT_OF_SYNC.toString().equals(userTriggerString)) {
            Map<String, String> eventData = new HashMap<String, String>();
            eventData.put("episode_name", episodeName);
            AnalyticsAgentUtil.logEvent("ACR Out Of Sync", eventData);
        }

    }

    private void logTakeOverOpened(String trigger, String episodeName){
        Map<String, String> eventData = new HashMap<String, String>();
        eventData.put("trigger_type", trigger);
        eventData.put("episode_name", episodeName);
        AnalyticsAgentUtil.logEvent("ACR Take Over Opened", eventData);
    }

    /**
     * Places the animation, the button and the out-of-sync text as fractions of the screen height,
     * so the layout scales with the device.
     */
    private void setupLayout() {
        animationImage = (ImageView) findViewById(OSUtil.getResourceId("animation_image"));
        // Loaded only here; onStop stops and drops it, and nothing reloads it afterwards.
        animationDrawable = (AnimationDrawable) this.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("audio_sync_animation"));
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) animationImage.getLayoutParams();
        RelativeLayout.LayoutParams buttonViewParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        double screenHeight = OSUtil.getScreenHeight(this);
        imageViewParams.setMargins(0, (int) (screenHeight / animationTopMarginRatio), 0, (int) (screenHeight / animationBottomMarginRatio));
        buttonViewParams.setMargins(0, (int) (screenHeight / buttonTopMarginRatio), 0, (int) (screenHeight / buttonBottomMarginRatio));
        animationImage.setLayoutParams(imageViewParams);
        button.setLayoutParams(buttonViewParams);

        RelativeLayout.LayoutParams outOfSyncTextParams = (RelativeLayout.LayoutParams) outOfSyncText.getLayoutParams();
        // The out-of-sync text reuses the animation's top ratio for its bottom margin.
        outOfSyncTextParams.setMargins(0, (int) (screenHeight / outOfSyncTopMarginRatio), 0, (int) (screenHeight / animationTopMarginRatio));
        outOfSyncText.setLayoutParams(outOfSyncTextParams);
    }

    private void loadBackgroundImage() {
        APEpisode episode = EpisodeUtil.getCurrentEpisode(timelineId);
        // Tablets use the landscape image and phones use the portrait one.
        String backgroundImageUrl = OSUtil.isTablet() ? episode.getAudio_sync().getLandscape_image() :
                episode.getAudio_sync().getProtrait_image();
        ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(backgroundImageUrl), new ImageLoader.APImageListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object params) {
                // The loader hands back an array of holders; only the first one becomes the screen
                // background.
                setBackground((ImageLoader.ImageHolder[]) params);
            }

            @Override
            public void onRequestSent(ImageLoader.ImageHolder resultImage) {
            }

            @Override
            public void handleException(Exception e) {
                Log.d(TAG, (StringUtil.isEmpty(e.getMessage())) ? e.toString() : e.getMessage());
            }

            public void setBackground(ImageLoader.ImageHolder[] imageHolders) {

                View view = AudioSyncListenerActivity.this.findViewById(OSUtil.
                        getResourceId("bg"));
                view.setBackgroundDrawable(imageHolders[0].getDrawable());
            }
        });
        imageLoader.loadScaledImages(540, 960);
    }

    private void registerBrokerListener() {
        // Audio sync broadcast notification type
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.AUDIO_SYNC_DETECTION_ON_PAYLOAD, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start, and removed in onDestroy or after a successful sync.
        registerBrokerListener();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored once listening has begun, so repeated taps neither restart detection nor
                // log more clicks.
                if (listenButtonEnabled) {
                    startListening();
                    v.setVisibility(View.INVISIBLE);
                    Map<String, String> eventData = new HashMap<String, String>();
                    eventData.put("episode_name",episodeName);
                    AnalyticsAgentUtil.logEvent("ACR Button Clicked", eventData);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a second onStop after the drawable has already been dropped.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }


    @Override
    public void onDestroy() {
        // Runs before the listener is removed; detection stops only after a user close, not after
        // the finish that follows a successful sync.
        stopDetectionIfClosed();
        APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.AUDIO_SYNC_DETECTION_ON_PAYLOAD, this);
        super.onDestroy();
    }

    @Override
    public void onBrokerEventOccurred(Integer notificationType, Object params) {
        if (notificationType.intValue() == APBrokerNotificationTypes.AUDIO_SYNC_DETECTION_ON_PAYLOAD) {

            final AudioSyncDetectorController audioSyncDetectorController = AudioSyncDetectorController.getInstance(this);
            AwmSyncDetectorListener.PayloadEvent payloadEvent = (AwmSyncDetectorListener.PayloadEvent) params;

            // Only identified payloads are handled, and only with a watermark present and a
            // content id and timestamp that are both not -1; anything else is ignored.
            if (AwmSyncDetectorListener.PayloadType.TYPE_IDENTIFIED == payloadEvent.payloadType) {
                if (audioSyncDetectorController.isWatermarkExist() && (-1 != payloadEvent.contentID && -1 != payloadEvent.timeStamp)) {
                    // Stays -1 when the detector is off, and the feed then opens only if the
                    // episode start is below -1.
                    long audioSyncTimestamp = -1;
                    if (audioSyncDetectorController.isDetectorOn()) {
                        AwmSyncDetector.UtcAbsoluteDateAndTime
                                utc = audioSyncDetectorController.translateTime(payloadEvent.timeStamp);
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        // Calendar months are 0-based, so a detected month 3 is stored as index 2;
                        // the milliseconds left from getInstance are dropped by the division by
                        // 1000 below.
                        calendar.set(utc.year, utc.month - 1, utc.day, utc.hour, utc.minute, utc.second);

                        long utcMillis = calendar.getTimeInMillis();
                        audioSyncTimestamp = utcMillis / 1000;
                    }

                    APEpisode episode = EpisodeUtil.getCurrentEpisode(timelineId);
                    // Compares the controller's content id with the episode's audio sync data,
                    // which must hold a number or Long.valueOf throws NumberFormatException.
                    if (audioSyncDetectorController.getContentId() == Long.valueOf(episode.getAudio_sync().getData())) {
                        // Open the feed when the detected content matches the current episode
                        if (episode.getStarts() < audioSyncTimestamp) {
                            CombinedFeedActivityUtil.launchCombinedFeedActivity(this, timelineId, episode,false, audioSyncTimestamp, "audiosync");
                            // Removed before finish, so payloads that arrive while the screen
                            // closes cannot launch the feed again.
                            APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.AUDIO_SYNC_DETECTION_ON_PAYLOAD, this);
                            finish();
                        }
                    }
                    // Logged for every handled identified payload, whether or not the content
                    // matched and the feed opened.
                    Map<String, String> eventData = new HashMap<String, String>();
                    eventData.put("episode_name", episodeName);
                    AnalyticsAgentUtil.logEvent("ACR Successfully Synced", eventData);
                }
            }
        }

    }


    /**
     * Marks the close as the user's own, so onDestroy stops detection.
     */
    private void closeActivity() {
        closedByUser = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Start Listening for audio sync water mark
     */
    private void startListening() {
        if (audioSyncDetectorController != null) {

            Spannable spannable = TextUtil.applyKerning(StringUtil.getTextFromKey("audio_sync_listening_text"), 1.1f);
            listeningText.setText(spannable);
            listeningText.setVisibility(View.VISIBLE);
            tapTextView.setVisibility(View.INVISIBLE);
            animationImage.setImageDrawable(animationDrawable);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            audioSyncDetectorController.startDetection();
            // Set only after detection has actually been started.
            listenButtonEnabled = false;
        }
    }

    private void stopDetectionIfClosed() {
        if (closedByUser && audioSyncDetectorController != null) {
            audioSyncDetectorController.stopDetection();
        }
    }

    /**
     * Launch AudioSync Activity.
     *
     * @param context current activity context.
     * @param timeLineId timeline id.
     * @param isErrorOccurred boolean for error occurred or not.
     */
    public static void launchActivity(Context context, String timeLineId, boolean isErrorOccurred, AudioSyncLauncherType isUserTrigger) {
        Intent intent = new Intent(context, AudioSyncListenerActivity.class);
        intent.putExtra("timelineId", timeLineId);
        intent.putExtra("is_error_occurred", isErrorOccurred);
        intent.putExtra("isUserTrigger", isUserTrigger.toString());

        // With these flags, an existing instance of this screen is brought to the front instead of
        // a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Its names travel as strings in the isUserTrigger extra and decide which open event onCreate
     * logs.
     */
    public static enum AudioSyncLauncherType {
        USER_CLICKED,
        TAKE_OVER,
        OUT_OF_SYNC
    }


}
