/*
 * Shows one of two challenge screens, chosen by the "is_welcome_back" extra. The welcome screen
 * has a bottom button that either asks for basic Facebook permission or, when a valid token
 * already exists, closes the screen. The welcome-back screen may first load a custom wheel image
 * asynchronously, then inflates its layout and sets up a prize wheel. The first wheel selection
 * shows the won score, reports it through fireChallengeAction, pulses the score text a few times
 * and closes the activity after a delay. The close button, the bottom button, the Facebook success
 * path and onDestroy all store RESULT_OK with the challenge id taken from the "arn" extra, and the
 * sync button stays disabled between onStart and onStop.
 */
package com.calletro.achievement.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.model.Challenge;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.achievement.util.ui.WheelMenu;
import com.calletro.activities.base.APBaseActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.APLogger;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.takeover.TakeoverManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeChallengeActivity extends APBaseActivity {

	/**
	 * Assigned by findViews on both layouts; onDestroy clears its drawable.
	 */
	ImageView backgroundImage;
	ImageView bottomButton;
	TextView bottomButtonText;	
	private boolean isWelcomeBack = false;
	/**
	 * Lets only the first onSelectionChange act, so a second spin cannot award or report another
	 * score.
	 */
	private boolean hasSelected = false;
	/**
	 * One instance per selection; the same instance is passed to every pulse replay so its blink
	 * count keeps falling.
	 */
	WheelTextScoreAnimatorListener scoreAnimatorListener;
	private String challengeId;
	private String challengeArn;
	/**
	 * Wheel labels, indexed directly by the slice number the wheel reports.
	 */
	private String [] scoreValues; 
	/**
	 * Set only on the welcome-back path and stays null on the plain welcome screen.
	 */
	private View youWonLayout;
	private View welcomeBackTextsLayout;
	TextView wonPointsText;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setUpContent();

	}

	private void setUpContent() {

		AchievementCenterUtil.setOrientation(WelcomeChallengeActivity.this);

		
		// A missing extra defaults to the plain welcome screen.
		isWelcomeBack  = getIntent().getBooleanExtra("is_welcome_back", false);
		challengeArn = getIntent().getStringExtra("arn");
		challengeId = AchievementCenterInterface.getChallengeId(challengeArn);

		if (!isWelcomeBack){
			
			setContentView(OSUtil.getLayoutResourceIdentifier("welcome_layout"));
			findViews();  
			// Must follow findViews, because the image callback writes into backgroundImage.
			loadBackgroundImage();
	
			// Without a valid token the button art becomes the Facebook button and its label is
			// hidden.
			if (!FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())){
				bottomButton.setImageResource(OSUtil.getDrawableResourceIdentifier("challenge_welcome_fb_button"));	
				bottomButtonText.setVisibility(View.GONE);
			}
			else{
				bottomButtonText.setVisibility(View.VISIBLE);
			}
	
	
			bottomButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					// The token is checked again at click time rather than reusing the result from
					// setup.
					if (!FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())){
						requestFacebookPermission();
					}
					else{
						setChallengeResult();
						finish();
					}					
				}
			});	
			
			
		}else{
			// An empty URL skips the download and the wheel falls back to the bundled drawable.
			String welcomeBackBG = AchievementCenterUtil.getWelcomeBackBG(challengeArn);
			
			if (StringUtil.isEmpty(welcomeBackBG)){
				showWelcomeBackLayout(null);
			}else{
				ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(welcomeBackBG),
						new ImageLoader.APImageListener() {

							@Override
							public void onRequestSent(ImageLoader.ImageHolder holder) {	
							}

							@Override
							public void onTaskStart() {	
							}

							@Override
							public void onTaskComplete(Object holdersArray) {
								extractBitmap((ImageLoader.ImageHolder[]) holdersArray);								
							}

							public void extractBitmap(ImageLoader.ImageHolder[] holdersArray) {
								Bitmap bitmap=null;
								// A null holder, an empty array or a drawable that is not a
								// BitmapDrawable all throw here, leaving bitmap null so the
								// default wheel is used.
								try{
							      bitmap =((BitmapDrawable)holdersArray[0].getDrawable()).getBitmap();
								}
								catch (Exception e){
									APLogger.error("WelcomChallenge", "Error when loadin wheel background.");
									
								}
								showWelcomeBackLayout(bitmap);
							}

							@Override
							public void handleException(Exception e) {	
								// A failed download still shows the screen, with the default
								// wheel.
								showWelcomeBackLayout(null);
							}
						});
				// On this path no content view exists until the load callback calls
				// showWelcomeBackLayout.
				imageLoader.loadImages();
			}
			

		}
	}

	private void findViews() {
		// Both layouts must contain these ids and x_button, otherwise setOnClickListener below
		// throws on a null view.
		bottomButton = (ImageView)findViewById(OSUtil.getResourceId("bottom_button"));
		bottomButtonText = (TextView)findViewById(OSUtil.getResourceId("buttom_button_text"));
		backgroundImage = (ImageView)findViewById(OSUtil.getResourceId("bg"));
		View xButton = findViewById(OSUtil.getResourceId("x_button"));
		xButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setChallengeResult();
				finish();	
			}
		});
		
		
	}

	private void showWelcomeBackLayout(Bitmap bitmap) {
		
		// Replaces the whole content; findViews then rebinds the fields to this layout's views.
		setContentView(OSUtil.getLayoutResourceIdentifier("welcome_back_layout"));
		
		findViews();
		
		welcomeBackTextsLayout = findViewById(OSUtil.getResourceId("welcome_back_texts_layout"));
		// Starting state: the welcome texts are visible and the won panel stays hidden until a
		// selection is made.
		welcomeBackTextsLayout.setVisibility(View.VISIBLE);
		
		youWonLayout = findViewById(OSUtil.getResourceId("you_won_layout"));
		youWonLayout.setVisibility(View.GONE);
		
		TextView welcomBackTitle = (TextView)findViewById(OSUtil.getResourceId("welcome_back_title"));
		String welcomeBackTitleText = welcomBackTitle.getText().toString();		
		SpannableString spanText = new SpannableString(welcomeBackTitleText);
		// Underlines the whole title text taken from the layout, from index 0 to its length.
		spanText.setSpan(new UnderlineSpan(), 0, welcomeBackTitleText.length(), 0);
		welcomBackTitle.setText(spanText);
		
		TextView userScoreView = (TextView)findViewById(OSUtil.getResourceId("user_score"));
		// Shows the "user_score" extra as given, with no formatting.
		userScoreView.setText(getIntent().getStringExtra("user_score"));
		
		setupWheel(bitmap);
		
		
		
	}
	
	

	private void setupWheel(Bitmap bitmap) {
		scoreValues = new String [] {"20", "25", "50", "100", "200", "300", "400", "500", "1000", "1500", "2000", "10"}; 
		// The slice count equals the label count (12), so the selection index can be used directly
		// into scoreValues.
		int divCount = scoreValues.length;
		WheelMenu pieMenu = (WheelMenu) findViewById(OSUtil.getResourceId("wheel"));
		pieMenu.setVisibility(View.VISIBLE);
		
		pieMenu.setDivCount(divCount);
		// A null bitmap means no custom image was loaded, so the bundled wheel drawable is used.
		if (bitmap==null){
			pieMenu.setWheelImage(OSUtil.getDrawableResourceIdentifier("wheel"));	
		}
		else{
			pieMenu.setWheelImage(bitmap);
		}
		
		pieMenu.setPointerResource(OSUtil.getDrawableResourceIdentifier("picker"));
		pieMenu.setSnapToCenterFlag(false);

		pieMenu.setDisableWhenRotating(true); //touch events disabled while wheel rotates



		pieMenu.setWheelChangeListener(new WheelMenu.WheelChangeListener() {

			@Override
			public void onSelectionChange(int which) {
				if (hasSelected) return;
				hasSelected = true;
				// Traced with 5: the first end drops the count to 4 and replays, and further ends
				// give 3, 2 and 1. The fifth end reaches 0 and schedules the close. That makes
				// four 600 ms pulses after the instant one, then a 2000 ms wait, about 4.4 s in
				// total.
				scoreAnimatorListener = new WheelTextScoreAnimatorListener(5);
				welcomeBackTextsLayout.setVisibility(View.GONE);
				
				wonPointsText = (TextView) youWonLayout.findViewById(OSUtil.getResourceId("you_won_points"));
				wonPointsText.setText(scoreValues[which]);				
				// A zero duration makes the first play end at once, which starts the blink chain
				// in onAnimationEnd.
				YoYo.with(Techniques.Pulse).duration(0).withListener(scoreAnimatorListener).playOn(wonPointsText);
				
				TextView youWonTitleText = (TextView) youWonLayout.findViewById(OSUtil.getResourceId("you_won_title"));
				SpannableString youWonTitleSS = new SpannableString(youWonTitleText.getText());
				youWonTitleSS.setSpan(new UnderlineSpan(), 0, youWonTitleText.getText().length(), 0);
				youWonTitleText.setText(youWonTitleSS);
				
				View earnPointsText = findViewById(OSUtil.getResourceId("earn_points_text"));
				earnPointsText.setVisibility(View.GONE);
				youWonLayout.setVisibility(View.VISIBLE);
				
				// Reports the selected label as the "welcome_back" action result for this
				// challenge.
				AchievementCenterInterface.fireChallengeAction(challengeArn, "welcome_back", scoreValues[which], WelcomeChallengeActivity.this, false);				

			}
		});
	}
	
	
	public class WheelTextScoreAnimatorListener implements Animator.AnimatorListener{
		int blinksLeft;
		public WheelTextScoreAnimatorListener(int blinks){
			blinksLeft= blinks;
		}
		
		/**
		 * Decrements before testing, so a listener built with n blinks returns true n-1 times.
		 */
		public boolean contineuBlinking(){
			--blinksLeft;
			return blinksLeft <=0 ? false : true;
		}
		
		@Override
		public void onAnimationStart(Animator animation) {
					
		}
	
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
	
		@Override
		public void onAnimationEnd(Animator animation) {
			if (contineuBlinking()){
				// Reuses the outer scoreAnimatorListener field, which refers to this same
				// instance, so the count carries over.
				YoYo.with(Techniques.Pulse).duration(600).withListener(scoreAnimatorListener).playOn(wonPointsText);
			}else{
				// Closes the activity 2000 ms after the last pulse, then cancels the timer so its
				// thread ends.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						finish();
						timer.cancel();
					}
				}, 2000);
				
			}
		}
	
		@Override
		public void onAnimationCancel(Animator animation) {
			
		}
	}
	

	private void loadBackgroundImage() {
		// Loads the challenge's image URL into backgroundImage; a failed load is ignored and the
		// layout's own background stays.
		final Challenge challenge = AchievementCenterUtil.getChallengeData(challengeArn);
		ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(challenge.getImageUrl()),
				new ImageLoader.APImageListener() {

					@Override
					public void onRequestSent(ImageLoader.ImageHolder holder) {	
					}

					@Override
					public void onTaskStart() {	
					}

					@Override
					public void onTaskComplete(Object holdersArray) {
						setBackgroundFromHolders((ImageLoader.ImageHolder[]) holdersArray);								
					}

					public void setBackgroundFromHolders(ImageLoader.ImageHolder[] holdersArray) {
						backgroundImage.setImageDrawable(holdersArray[0].getDrawable());
					}

					@Override
					public void handleException(Exception e) {	
					}
				});
		
		// Upper bounds for the scaled download; the width cap drops to the screen width on screens
		// narrower than 720.
		int maxImageWidth = 720;
		int maxImageHeight = 1280;

		if(OSUtil.getScreenWidth(this) < 720){
			maxImageWidth = OSUtil.getScreenWidth(this);
		}
		
		if(OSUtil.getScreenWidth(this) < 1280){
			maxImageHeight = OSUtil.getScreenWidth(this);
		}

		// Tablets pass the two bounds in swapped order.
		if (OSUtil.isTablet()) {
			imageLoader.loadScaledImages(maxImageHeight, maxImageWidth);
		} else {
			imageLoader.loadScaledImages(maxImageWidth, maxImageHeight);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, which turns the sync button back on.
		TakeoverManager.setIsSyncButtonActive(false);
	}

	public void onStop() { //re-enable the sync button when leaving the activity
		super.onStop();
		TakeoverManager.setIsSyncButtonActive(true);
	}



	private void requestFacebookPermission(){
		// On success, announces the social connection, then stores the result and closes. Error
		// and cancel leave the screen open, so the user can retry or use the X button.
		FacebookUtil.updateTokenIfNeeded(WelcomeChallengeActivity.this, APPermissionsType.Basic, new FBAuthoriziationListener() {

			@Override
			public void onSuccess() {
				//notify that the feed is now connected to social
				APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_CONNECTED_TO_SOCIAL, null);	
				setChallengeResult();
				finish();
			}

			@Override
			public void onError(Exception exception) {
			}

			@Override
			public void onCancel() {		
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when the welcome-back image is still loading, because findViews has not run yet on
		// that path.
		if (backgroundImage != null){
			backgroundImage.setImageDrawable(null);
		}
		
		// Stores the result again for exits that skip the buttons, such as the back key.
		setChallengeResult();
		
	}
	
	private void setChallengeResult(){
		// Only the challenge id is returned to the caller.
		Intent data = new Intent();
		data.putExtra("challenge_id", challengeId);
		setResult(Activity.RESULT_OK, data);
	}
	
	public static void launchActivity(Context context, String botId, boolean isWelcomeBack, String score){
			
		// The context must be an Activity, because the cast below needs one; the result comes back
		// with request code 8.
		Intent intent = new Intent(context, WelcomeChallengeActivity.class);
		intent.putExtra("arn", botId);
		intent.putExtra("is_welcome_back", isWelcomeBack);
		intent.putExtra("user_score", score);
		((Activity) context).startActivityForResult(intent, 8);	
	}
}
