/*
 * Shows one feed entry in detail. onCreate decodes the episode, the entry and other JSON or flag
 * extras from the launching intent and fixes the screen orientation. It then adds at most one
 * fragment to the container, chosen in the order comments, tweet, inline question, plain entry.
 * The title bar, feed name, background and right logo are styled per timeline id, and the banner
 * is hidden in takeover mode. The static launch methods build that intent and start this screen
 * for a result, and onActivityResult passes a returned post back to the caller.
 */
package com.calletro.feed.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.commons.ChallengeMetaData;
import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.app.CustomApplication;
import com.calletro.feed.analytics.CombinedFeedAnalyticsAgent;
import com.calletro.feed.fragments.CombinedFeedInlineQuestionFragment;
import com.calletro.feed.fragments.CombinedFeedItemFragment;
import com.calletro.feed.fragments.CombinedTwitterItemFragment;
import com.calletro.feed.fragments.CommentsListFragment;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.feed.util.FeedLayoutUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.ui.CustomTextView;
import com.google.gson.Gson;

public class FeedItemActivity extends APBaseFragmentActivity implements ChallengeModeI {
	
	/**
	 * Only the fragment picked in onCreate is assigned and the others stay null, which
	 * onActivityResult relies on when it checks commentsFragment.
	 */
	CombinedFeedInlineQuestionFragment  inlineQuestionFragment;
	CombinedFeedItemFragment  feedItemFragment;
	CommentsListFragment commentsFragment;
	CombinedTwitterItemFragment twitterFragment;
	APEpisode episode;
	APFeedEntry feedEntry;
	
	/**
	 * This and FeedEntryData name the same extra key, so either constant reads and writes the same
	 * value.
	 */
	public static final String POST_DATA = "post_data";
	public static final String FeedEntryData = "post_data";
	public static final String INLINE_QUESTION_KEY = "inline_question_key";
	
	/**
	 * Set in onCreate from the image holder extension, and bindFeedName reads it, so it must be
	 * settled before the title is bound.
	 */
	boolean isTweet = false;
	boolean challengeMode = false;
	boolean takeover = false;
	int state = 0;
	String inlineQuestionKey;
	String timelineId;
	String fbMedia;
	
	/**
	 * Copied from the request_code extra. Zero, the default when the extra is absent, keeps the
	 * post screen from opening.
	 */
	int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_detailed_item"));

        // Gson returns null for a null string, so episode and feedEntry may both be null after
        // these lines when their extras are absent.
        episode = new Gson().fromJson(getIntent().getStringExtra("episode"),APEpisode.class);
        feedEntry = new Gson().fromJson(getIntent().getStringExtra(POST_DATA),APFeedEntry.class);

        // Must follow the parse above, because the chosen orientation depends on the entry's type
        // and link.
        applyOrientation();

        // The launcher stores the whole inline question here as JSON, so this is that JSON text
        // and not a short key. Its presence alone selects the inline question view below.
        inlineQuestionKey = getIntent().getStringExtra(INLINE_QUESTION_KEY);
        challengeMode = getIntent().getBooleanExtra("is_challenge_mode",false);
        takeover = getIntent().getBooleanExtra("is_takeover", false);

        timelineId = getIntent().getStringExtra("timeline_id");
        fbMedia = getIntent().getStringExtra("fb_media");

        requestCode = getIntent().getIntExtra("request_code",0);

        // Analytics are sent only for a decoded entry, and an entry without a type is reported
        // with an empty type string.
        if(feedEntry != null)
            CombinedFeedAnalyticsAgent.sendEnterDetailedViewAnalytics(timelineId, feedEntry.getType() == null ? "" : feedEntry.getType().toString(), feedEntry.getId());

        // Only the tweet launcher fills this extra. isTweet becomes true only when the holder's
        // feed_entry_type extension equals the tweet marker, so with no holder the flag stays
        // false.
        ImageLoader.ImageHolder imageHolder = new Gson().fromJson(getIntent().getStringExtra("image_holder"),ImageLoader.ImageHolder.class);
        if(imageHolder != null)
            isTweet = "FEED_TYPE_TWEET".equals(imageHolder.getExtension("feed_entry_type"));

        String commentsData = getIntent().getStringExtra("comments_data");

        // Comments data wins over everything, then a tweet, then an inline question, and otherwise
        // the plain entry is shown. For example, an intent with both comments_data and an inline
        // question shows only the comments list, or nothing if the episode has no Facebook page.
        if(commentsData != null)
            showCommentsFragment(commentsData,episode);
        else if(isTweet)
            showTwitterFragment(imageHolder,episode);
        else if(inlineQuestionKey != null)
            showInlineQuestionFragment(feedEntry,episode,inlineQuestionKey,timelineId);
        else
            showFeedItemFragment(getIntent().getStringExtra(POST_DATA),episode);

        // Runs after isTweet is settled, since the title text depends on it.
        bindFeedName();
        applyTitleBarColor();

        ViewGroup bgContainer  = (ViewGroup) findViewById(OSUtil.getResourceId("bg_container"));
        if(bgContainer != null)
            bgContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(FeedItemActivity.this, CombinedFeedCustomizationUtil.CustomizationArea.background_color,timelineId));


        // Both conditions are needed. With request code 5 and post_on_feed_flag true, the post
        // screen opens at once over this one, receiving the comments data decoded as the post and
        // the same request code. With code 0 it never opens.
        if(requestCode != 0 && getIntent().getBooleanExtra("post_on_feed_flag", false))
        {
            PostOnFeedActivity.launchActivityForResult(this,
                    getIntent().getStringExtra("facebook_page_id"),
                    new Gson().fromJson(getIntent().getStringExtra("comments_data"),FBPost.class),
                    getIntent().getIntExtra("request_code",0),
                    timelineId,
                    challengeMode);
        }
        
        FeedLayoutUtil.loadRightLogo(this, (ViewGroup) findViewById(OSUtil.getResourceId("right_logo_container")));

        // takeover is false unless the intent sets it, so the banner shows by default.
        findViewById(OSUtil.getResourceId("banner_container")).setVisibility(takeover ? View.GONE : View.VISIBLE);
        
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no timeline stored for the id, there is no challenge to load.
        APTimeline timeline = FeedUtil.getTimeline(timelineId);
        String arn = timeline != null ? timeline.getArn() : null;
        if(arn != null) {
            AchievementCenterInterface.loadChallenge(arn, true, false, new AsyncTaskListener<ChallengeMetaData>() {
                @Override
                public void onTaskComplete(ChallengeMetaData result) {
                    onChallengeLoaded(result);
                }

                public void onChallengeLoaded(ChallengeMetaData challengeData) {

                }

                @Override
                public void onTaskStart() {

                }

                @Override
                public void handleException(Exception e) {

                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // With the single-top launch flags, a repeat launch can arrive here instead of creating a
        // new screen. getIntent is not replaced, so the choices onCreate made from the first
        // intent stay in place.
        super.onNewIntent(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs the shared configuration handling on every resume as well as on a configuration
        // change, each time with the configuration held by the resources rather than the one
        // passed in.
        CustomApplication.onConfigurationChangedBehaviour(this.getApplication(), getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        CustomApplication.onConfigurationChangedBehaviour(this.getApplication(), getResources().getConfiguration());
    }


    private void applyTitleBarColor() {
    	// Uses the timeline's main color, looked up with the same timeline id that drives the
    	// background color in onCreate.
    	findViewById(OSUtil.getResourceId("title_bar")).setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(FeedItemActivity.this, CombinedFeedCustomizationUtil.CustomizationArea.main_color,timelineId));
	}
    
    
    private void bindFeedName() {
		CustomTextView tvFeedName = (CustomTextView)findViewById(OSUtil.getResourceId("feed_name"));
		tvFeedName.setTextSize(CombinedFeedViewsUtil.getTitleTextSize());
		tvFeedName.setTextColor(Color.WHITE);
		tvFeedName.setTextSize(CombinedFeedViewsUtil.getTitleTextSize());
		
		// With no episode the label keeps its layout text. Otherwise a tweet gets the tweet title,
		// an episode with a Facebook page gets the post title, and any other episode shows its own
		// name.
		if (episode != null){
			if(isTweet)
			{
				tvFeedName.setText(StringUtil.getTextFromKey("combined_feed_tweet_title"));
			}
			else {
				tvFeedName.setText(episode.getFacebook_page() != null ? StringUtil
						.getTextFromKey("combined_feed_post_title") : episode
						.getName());
			}
		}
		 
	}

	private void applyOrientation() {
        if (feedEntry != null) {
            // Video entries and landscape links are forced to landscape. Everything else is forced
            // to portrait on phones only, and tablets keep their free rotation. An entry with no
            // type is not treated as video.
            if (APFeedEntry.EntryType.video.equals(feedEntry.getType())
                    || (feedEntry.getLink() != null && feedEntry.getLink().isLandscape())) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            else{
                if(!OSUtil.isTablet())
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if(!OSUtil.isTablet())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void showCommentsFragment(String commentsData,APEpisode episode)
    {
    	 // The episode must be non-null here, since it is dereferenced. Without a Facebook page no
    	 // fragment is added and the container stays empty.
    	 if(episode.getFacebook_page() != null)
         {
         	commentsFragment = CommentsListFragment.newInstance(new Gson().fromJson(commentsData,FBPost.class), episode , timelineId);
	        Log.d("CombinedFeed", "creating fragment: CommentsListFragment");
	        CommentsListFragment frag = commentsFragment;
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.add(OSUtil.getResourceId("fragmentContainer"), frag);
	        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
	        ft.commit();
         }
    }

    protected void showTwitterFragment(ImageLoader.ImageHolder data,APEpisode episode)
    {
	    	// On the path from onCreate this check always holds, because isTweet is set only when
	    	// the holder is non-null.
	    	if(data != null)
	        {
	    		twitterFragment = CombinedTwitterItemFragment.newInstance(data,episode,timelineId);
		        Log.d("CombinedFeed", "creating fragment: CombinedTwitterItemFragment");
		        CombinedTwitterItemFragment frag = twitterFragment;
		        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		        ft.add(OSUtil.getResourceId("fragmentContainer"), frag);
		        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		        ft.commit();
	        }
    }


    protected void showInlineQuestionFragment(APFeedEntry feedEntry, APEpisode episode, String inlineQuestionKey, String timelineId) {

        // The inline question JSON is passed on unchanged, and the entry may be null when no post
        // data was sent.
        inlineQuestionFragment =  CombinedFeedInlineQuestionFragment.newInstance(feedEntry,episode,inlineQuestionKey,timelineId);
        Log.d("CombinedFeed", "creating fragment: combinedFeedInlineQuestionFragment");
        CombinedFeedInlineQuestionFragment frag = inlineQuestionFragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(OSUtil.getResourceId("fragmentContainer"), frag);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
    }

    protected void showFeedItemFragment(String data, APEpisode episode)
    {
            // Decodes the post JSON again rather than reusing feedEntry, so the fragment gets its
            // own instance. fbMedia is null unless the launcher supplied a media URL.
            feedItemFragment = CombinedFeedItemFragment.newInstance(new Gson().fromJson(data,APFeedEntry.class),episode,timelineId,fbMedia);
            Log.d("CombinedFeed", "creating fragment: CombinedFeedItemFragment");
            CombinedFeedItemFragment frag = feedItemFragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(OSUtil.getResourceId("fragmentContainer"), frag);
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled, and other results are ignored. data is
        // read without a null check, so such a result must carry an intent. The post is decoded
        // and re-encoded, so the same JSON goes back to this screen's caller under the same key.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            FBPost fbPost = new Gson().fromJson(data.getStringExtra("post"),
                    FBPost.class);
            
            // Null unless this screen was opened on the comments path with an episode that has a
            // Facebook page.
            if(commentsFragment != null)
            	commentsFragment.refreshComments();
           
            Intent i = new Intent();
            i.putExtra("post",new Gson().toJson(fbPost));
			setResult(RESULT_OK, i);
        }
    }

    public CombinedFeedInlineQuestionFragment getInlineQuestionFragment() {
        return inlineQuestionFragment;
    }
    
    
    // Challenge Implementation
    @Override
	public boolean isChallengeMode() {
		// Starts as the is_challenge_mode extra, false by default, and setChallengeMode overrides
		// it for the rest of this screen's life.
		return challengeMode;
	}

    @Override
	public void setChallengeMode(boolean value) {
		this.challengeMode = value;
	}


	public static void launchFeedItemActivity(Context ctx, String postData, APEpisode episodeData,APInlineQuestion inlineQuestion, int requestCode,String commentsData, boolean postOnFacebookFlag)
    {
        // Defaults challenge mode to false and the Facebook media URL to null.
        launchFeedItemActivity(ctx,postData,episodeData,inlineQuestion,requestCode,commentsData,postOnFacebookFlag,false,null);
    }

    public static void launchFeedItemActivity(Context ctx, String postData, APEpisode episodeData,APInlineQuestion inlineQuestion, int requestCode,String commentsData, boolean postOnFacebookFlag, boolean  inChallengeMode)
    {
        // Same as above but with challenge mode given, while the media URL stays null.
        launchFeedItemActivity(ctx,postData,episodeData,inlineQuestion,requestCode,commentsData,postOnFacebookFlag,inChallengeMode,null);
    }
    public static void launchFeedItemActivity(Context ctx, String postData, APEpisode episodeData,APInlineQuestion inlineQuestion, int requestCode,String commentsData, boolean postOnFacebookFlag, boolean  inChallengeMode, String fbMediaUrl)
    {
        launchFeedItemActivityForResult(ctx, postData, inlineQuestion, null, episodeData, requestCode, false,commentsData,postOnFacebookFlag,inChallengeMode,fbMediaUrl);
    }
    /**
     * Tweet entry point. It sends only the image holder, episode, challenge flag and timeline id,
     * so onCreate picks the tweet view and never opens the post screen, because request_code stays
     * 0. It always uses request code 3, and ctx must be an Activity for the casts below.
     */
    public static void launchFeedItemActivityForResult(Context ctx, ImageLoader.ImageHolder data, APEpisode episodeData, String timelineId, boolean  inChallengeMode)
    {
        Intent intent = new Intent(ctx, FeedItemActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("image_holder",new Gson().toJson(data));
        intent.putExtra("episode",new Gson().toJson(episodeData));
        intent.putExtra("is_challenge_mode",inChallengeMode);
        intent.putExtra("timeline_id",timelineId);
        ((Activity)ctx).startActivityForResult(intent,3);
        ((Activity)ctx).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public static void launchFeedItemActivityForResult(Context ctx, String postData,APInlineQuestion inlineQuestion , String commentsData, APEpisode episodeData, int requestCode, boolean postOnFacebookFlag, String timelineId , boolean  inChallengeMode, boolean challengeTakeover, String fbMediaUrl)
    {
        Intent intent = new Intent(ctx, FeedItemActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(POST_DATA,postData);
        if(inlineQuestion != null)
            intent.putExtra(INLINE_QUESTION_KEY,new Gson().toJson(inlineQuestion));

        intent.putExtra("is_challenge_mode",inChallengeMode);
        intent.putExtra("is_takeover",challengeTakeover);
        // episodeData must be non-null here, and its Facebook page id is what onCreate hands to
        // the post screen.
        intent.putExtra("facebook_page_id",episodeData.getFacebook_page());
        intent.putExtra("comments_data",commentsData);
        intent.putExtra("episode",new Gson().toJson(episodeData));
        intent.putExtra("request_code",requestCode);

        intent.putExtra("post_on_feed_flag",postOnFacebookFlag);

        intent.putExtra("timeline_id",timelineId);
        // Left unset when null, so onCreate reads null for fb_media in that case.
        if(fbMediaUrl != null)
            intent.putExtra("fb_media",fbMediaUrl);

        ((Activity)ctx).startActivityForResult(intent,requestCode);
        ((Activity)ctx).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
 
}
