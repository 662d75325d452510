/*
 * Lets a user write a new post to a Facebook page, a tweet, or a comment on an existing Facebook
 * post, optionally with an image from the camera or gallery. onCreate reads the launch extras,
 * picks the comment, tablet or full post layout, and wires the post button to postToTwitter or
 * postToFacebook according to the twitterMode flag. A TextWatcher keeps charCount, the
 * 140-character Twitter limit and the postEnabled flag in step with the edit text.
 * onActivityResult and the delete button add or remove 23 from charCount for an attached image.
 * Switching modes rewrites the text through applyHashtags, which swaps one network's hashtag
 * prefix for the other's.
 */
package com.calletro.feed.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.activities.base.APBaseActivity;
import com.calletro.app.CustomApplication;
import com.calletro.feed.analytics.AnswerAnalytics;
import com.calletro.feed.util.CombinedFeedConsts;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PermissionsUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.model.FBProfilePic;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.FeedFBPermissions;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.ui.CustomTextView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Callers get RESULT_OK after a successful post, tweet or comment; a Facebook comment result also
 * carries the post JSON under POST.
 */
public class PostOnFeedActivity extends APBaseActivity {

    /**
     * Intent extra key for the Gson-encoded FBPost being commented on; the same key returns that
     * post in the result data after a comment succeeds.
     */
    public static final String POST = "post";
    /**
     * Non-null only when the activity is launched to comment on an existing post; null selects the
     * new-post flow in onCreate and the wall-post branch in postToFacebook.
     */
    FBPost post;

    /**
     * Hashtag lists from the feed metadata; onCreate joins each list into twitterHashtagText or
     * facebookHashtagText, with one space after each tag.
     */
    List<String> twitterHashtags;
    List<String> facebookHashtags;

    private ViewGroup titleLayout;
    /**
     * Shown while a Twitter-mode post exceeds 140 counted characters; only setupViews binds it.
     */
    ViewGroup limitWarningContainer;
    private View progressContainer;

    private View postButtonContainer;
    private ViewGroup bottomContainer;

    private ProgressBar charProgressBar;

    private TextView charCountView;
    private TextView maxCharsView;

    private View modeSwitch;

    private ImageView cameraIcon;
    private ImageView galleryIcon;
    private ImageView thumbnail;
    private ImageView cameraGalleryButton;
    private View addImageContainer;

    private EditText postEditText;

    private CustomTextView postButton;
    private ProgressBar progressBar;

    /**
     * Decoded bitmap of the attached image, passed to the Facebook wall-post request; postImage
     * holds the displayed copy that hasImage and the tweet use.
     */
    private Bitmap attachedImage;

    private ImageView postImage;

    private String facebookPageId;
    FeedMetaData feedMetaData;
    String timelineId;

    /**
     * Set when a Facebook request starts and cleared when it saves, so further taps don't send a
     * second request while one is in flight.
     */
    private boolean posting = false;
    private boolean mChallengeMode = false;
    private boolean imageOptionsVisible = false;

    /**
     * Characters counted against the Twitter limit: the text length, plus 23 when an image is
     * attached.
     */
    private int charCount = 0;

    private boolean twitterMode = false;
    /**
     * Checked by the post button's click handler; setPostEnabled changes this and the button
     * colour, but the view itself stays clickable.
     */
    private boolean postEnabled = true;
    /**
     * Empty until onCreate builds them, so applyHashtags calls made earlier leave the text
     * unchanged, because every string contains the empty string.
     */
    private String twitterHashtagText = "";
    private String facebookHashtagText = "";
    /**
     * Mirror of the edit text, refreshed by afterTextChanged and applyHashtags; the post methods
     * send this value.
     */
    private String text = "";

    private Uri imageUri;


    /**
     * Reads the extras written by the launchActivityForResult overloads. The layout is chosen
     * first because the later steps use views that the chosen layout method binds. The TextWatcher
     * is added before the final applyHashtags so that the setText inside it updates charCount and
     * the enabled state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set as separate flow if challenge mode was enabled
        mChallengeMode = getIntent().getBooleanExtra("is_challenge_mode", false);

        String postString = getIntent().getStringExtra(POST);
        post = new Gson().fromJson(postString, FBPost.class);

        timelineId = getIntent().getStringExtra("timeline_id");

        String feedData = getIntent().getStringExtra("feed_data");

        feedMetaData = new Gson().fromJson(feedData, FeedMetaData.class);


        // Feed metadata takes precedence: its timeline id fills only an empty "timeline_id" extra,
        // and its page id and hashtag lists are used. Without metadata, the page id comes from the
        // "feed_fb_indentifier" extra and both hashtag lists stay null.
        if (feedMetaData != null) {
            if (StringUtil.isEmpty(timelineId)) {
                timelineId = feedMetaData.getTimelineId();
            }

            facebookPageId = feedMetaData.getFacebookPageId();
            twitterHashtags = feedMetaData.getTwitterHashtags();
            facebookHashtags = feedMetaData.getFacebookHashtags();
        } else {
            facebookPageId = getIntent().getStringExtra("feed_fb_indentifier");
        }

        // A decoded post means comment mode: phones get the compact comment layout, and tablets
        // get the full post layout relabelled for commenting.
        if (post != null) {//comment

            if (!OSUtil.isTablet()) {
                setupCommentLayout();
            } else {
                setupTabletLayout();
            }

        } else {//new post

            setupViews();
        }


        setPortraitOrientation();

        TextView feedNameTextView = (TextView) findViewById(OSUtil.getResourceId("feed_name"));
        if (feedNameTextView != null) {
            feedNameTextView.setTextSize(CombinedFeedViewsUtil.getTitleTextSize());
        }

        // When the feed disallows Facebook posts, Twitter mode is forced and the switch is hidden,
        // so the user can't switch back.
        if (feedMetaData != null) {
            if (!feedMetaData.isFacebookPostEnable()) {
                twitterMode = true;
                if (modeSwitch != null) {
                    modeSwitch.setVisibility(View.GONE);
                }

                switchMode(modeSwitch);
            }
        }

        // An empty box starts disabled, even though switchMode may already have enabled the
        // button.
        if (StringUtil.isEmpty(postEditText.getText().toString())) {
            setPostEnabled(false);
        }

        // A tap posts to the current mode's network only while postEnabled is true; taps while
        // disabled do nothing.
        postButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (postEnabled) {

                    if (twitterMode) {
                        postToTwitter();
                    } else {
                        postToFacebook();
                    }

                }
            }
        });

        // Non-null Twitter hashtags also set the counter maximum to 140. Example: tags "#a" and
        // "#b" give twitterHashtagText "#a #b ".
        if (twitterHashtags != null) {
            for (String hashtag : twitterHashtags) {
                twitterHashtagText += hashtag + " ";
            }

            maxCharsView.setText(" / 140");
            charProgressBar.setMax(140);

        }

        if (facebookHashtags != null) {
            for (String hashtag : facebookHashtags) {
                facebookHashtagText += hashtag + " ";
            }
        }

        postEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recounts from the full text on every change instead of adjusting charCount, so
                // an attached image is counted exactly once. Example: 130 typed characters with an
                // image give 153, which is over 140 in Twitter mode, so the warning shows and
                // posting is disabled; in Facebook mode the same count leaves posting enabled.
                int currentCount = 0;

                // an attached image counts as 23 characters
                if (hasImage())
                { currentCount = s.length() + 23; }
                else { currentCount = s.length(); }


                // Only an empty box with no image disables posting; an image alone keeps the
                // button enabled.
                if (StringUtil.isEmpty(s.toString()) && !hasImage()) {
                    setPostEnabled(false);
                    charCount = 0;
                } else {
                    if (currentCount > 140 && twitterMode)//twitter post greater than 140
                        {  setPostEnabled(false); limitWarningContainer.setVisibility(View.VISIBLE); charCount = currentCount; }

                    else
                    { setPostEnabled(true); if (limitWarningContainer != null) limitWarningContainer.setVisibility(View.GONE); charCount = currentCount; }  //within limit, or facebook (no limit on post length)
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Stores the text, shows the count computed in onTextChanged, and hides the image
                // options panel whenever the text changes.
                text = s.toString();

                if (charCountView != null)
                { charCountView.setText("" +charCount); }

            if(charProgressBar != null)
                    { charProgressBar.setProgress(charCount); }

            if ((addImageContainer != null))
            { addImageContainer.setVisibility(View.GONE); }

            }
        });

        // This call adds the hashtag prefix now that the hashtag texts are built, and its setText
        // runs the watcher to set the count and the enabled state.
        applyHashtags();


    }

    /**
     * An image counts as attached whenever postImage shows any drawable; the null check covers the
     * phone comment layout, where postImage is never bound.
     */
    private boolean hasImage() {

        return (postImage != null && postImage.getDrawable() != null);

    }

    /**
     * Removes every occurrence of the other mode's hashtag text, then adds the current mode's
     * hashtag text as a prefix unless it already appears anywhere in the content. Example in
     * Twitter mode with "#a " and "#f ": the text "#f  hi" becomes " hi" after removal; it starts
     * with a space, so the result is "#a  hi". The result replaces the edit text, which fires the
     * TextWatcher once it is attached.
     */
    private void applyHashtags() {

        String editTextContent = postEditText.getText().toString();
        String start;

        if (twitterMode) {

            if ((editTextContent).contains(facebookHashtagText)) {//txt contains facebook mode hashtag
                start = editTextContent.replace(facebookHashtagText, "");
            } else {
                start = editTextContent;
            }

            if (!start.contains(twitterHashtagText)) {//if hashtags were not previously applied
                //check if it starts with space. if it does, add without another space


                if (start.startsWith(" ")) {
                    start = twitterHashtagText + start;
                } else {
                    // Example: "hi" becomes "#a  hi", since the hashtag text already ends in a
                    // space.
                    start = twitterHashtagText + " " + start;
                }
            }

        } else {

            if (editTextContent.contains(twitterHashtagText)) {//txt contains twitter mode hashtag
                start = editTextContent.replace(twitterHashtagText, "");
            } else {
                start = editTextContent;
            }

            if (!start.contains(facebookHashtagText)) {//if hashtags were not previously applied
                //check if it starts with space. if it does, add without another space

                if (start.startsWith(" ")) {
                    start = facebookHashtagText + start;
                } else {
                    start = facebookHashtagText + " " + start;
                }
            }
        }

        text = start;

        // Whitespace-only results collapse to empty, so the box shows its hint and the empty
        // checks disable posting.
        text = normalizeText(text);

        postEditText.setText(text);
    }

    /**
     * Returns "" when the input is blank after trimming; otherwise returns the input unchanged,
     * leading and trailing spaces included.
     */
    private String normalizeText(String text) {


        if (text.trim().length() == 0)
            text="";

        return text;
    }

    /**
     * Binds the full post layout, used for new posts and, through setupTabletLayout, for tablet
     * comments. Ends with switchMode so the button label, counter visibility and hashtags match
     * the starting mode; at that point the hashtag texts are still empty and the watcher isn't
     * attached yet.
     */
    private void setupViews(){

        setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_post_layout"));

        titleLayout = (ViewGroup) findViewById(OSUtil.getResourceId("posts_title_layout"));

        // The title bar, bottom bar and camera and gallery icons all take the timeline's main
        // colour.
        titleLayout.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));

        bottomContainer = (ViewGroup) findViewById(OSUtil.getResourceId("post_dialog_bottom_container"));
        bottomContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));

        maxCharsView = (TextView) findViewById(OSUtil.getResourceId("max_of_chars"));
        postImage = (ImageView) findViewById(OSUtil.getResourceId("post_image"));
        charProgressBar = (ProgressBar) findViewById(OSUtil.getResourceId("post_dialog_progress_bar"));
        charCountView = (TextView) findViewById(OSUtil.getResourceId("number_of_chars"));


        addImageContainer = (ViewGroup) findViewById(OSUtil.getResourceId("add_image_container"));

        postEditText = (EditText) findViewById(OSUtil.getResourceId("post_edittext"));
        postEditText.setHint(StringUtil.getTextFromKey("write_a_comment_hint"));

        modeSwitch = findViewById(OSUtil.getResourceId("post_button_selector"));

        limitWarningContainer = (ViewGroup) findViewById(OSUtil.getResourceId("post_dialog_progress_bar_wrapper"));


        // Switch exists from API level 14, so there the view is used as a Switch whose checked
        // listener toggles the mode. On older releases the same view is handled as an ImageView by
        // ModeToggleListener, which also swaps its tab drawable.
        if (Build.VERSION.SDK_INT >= 14) {
            modeSwitch.setVisibility(View.VISIBLE);
            ((Switch) modeSwitch).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The enabled state is set from the text before the mode flips; switchMode
                    // then re-evaluates it for the new mode, and the setText inside applyHashtags
                    // recounts it once more through the TextWatcher.
                    if (StringUtil.isEmpty(postEditText.getText().toString())) {
                        setPostEnabled(false);
                    } else {
                        setPostEnabled(true);
                    }

                    twitterMode = !twitterMode;

                    // Passing null skips the drawable swap, which only happens below API 14.
                    switchMode(null);

                }
            });
        } else {
            modeSwitch.setVisibility(View.VISIBLE);
        }


        postButton = (CustomTextView) findViewById(OSUtil.getResourceId("post_button"));
        postButtonContainer = findViewById(OSUtil.getResourceId("post_button_container"));
        progressBar = (ProgressBar) findViewById(OSUtil.getResourceId("progressbar"));
        progressContainer = (ViewGroup) findViewById(OSUtil.getResourceId("post_dialog_progress_bar_container"));

        if (modeSwitch != null)
        {
            if (Build.VERSION.SDK_INT < 14) {
                modeSwitch.setOnClickListener(new ModeToggleListener());
            }
        }

        cameraGalleryButton = (ImageView) findViewById(OSUtil.getResourceId("camera_gallery_selector"));
        // Passing false installs the normal camera icon and the listener that toggles the image
        // options panel.
        setCameraEnabled(false);

        cameraIcon =(ImageView) findViewById(OSUtil.getResourceId("camera_icon"));
        cameraIcon.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId) );

        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a granted WRITE_EXTERNAL_STORAGE result opens the camera; a denial does
                // nothing further.
                PermissionsUtil.requestPermission(PostOnFeedActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "take_photo_permission",  new PermissionsUtil.PermissionRequestListener() {
                    @Override
                    public void onPermissionResponse(Map<String, Boolean> result) {
                        if (Boolean.TRUE.equals(result.get(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            openCamera();
                        }
                    }
                });


            }
        });

        galleryIcon =(ImageView) findViewById(OSUtil.getResourceId("gallery_icon"));
        galleryIcon.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId) );

        galleryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code SELECT_PICTURE identifies a gallery pick in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, StringUtil.getTextFromKey("combined_feed_select_image")), CombinedFeedConsts.SELECT_PICTURE);
            }
        });

        // On tablets with a valid Facebook token, the user's large profile picture is fetched and
        // shown in the thumbnail; failures in either request are ignored.
        if (OSUtil.isTablet())
        {
            thumbnail = (ImageView) findViewById(OSUtil.getResourceId("thumbnail"));

            if (FacebookUtil.isTokenValid(FeedFBPermissions.getInstance()))
            {
                APUserProfileRequest profileRequest = new APUserProfileRequest(APUserProfileRequest.UserPictureSize.large, new AsyncTaskListener() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(Object result) {

                        FBModel fbModel = (FBModel) result;
                        onProfileLoaded(fbModel);
                    }

                    public void onProfileLoaded(final FBModel model) {

                        // The profile result is cast to FBProfilePic to get its URL, and only the
                        // first loaded holder is displayed.
                        String url = ((FBProfilePic)model).getUrl();

                        ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(url);

                        ImageLoader imageLoader = new ImageLoader( new AsyncTaskListener<ImageLoader.ImageHolder[]>() {

                            @Override
                            public void onTaskStart() {

                            }

                            @Override
                            public void onTaskComplete(ImageLoader.ImageHolder[] result) {
                                showImage(result);
                            }

                            public void showImage(ImageLoader.ImageHolder[] result){
                                ImageLoader.ImageHolder holder = result[0];

                                thumbnail.setImageDrawable(holder.getDrawable());

                            }

                            @Override
                            public void handleException(Exception e) {
                            }


                        }, holder);

                        imageLoader.loadImages();

                    }

                    @Override
                    public void handleException(Exception e) {

                    }
                });

                profileRequest.doQuery();
            }
        }

        switchMode(modeSwitch);

    }

    /**
     * Uses request code TAKE_PICTURE and stores the output file's URI in imageUri, which onActivityResult
     * reads back. Nothing happens if no camera app is available or the file cannot be created.
     */
    private void openCamera() {


        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = OSUtil.createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                imageUri = Uri.fromFile(photoFile);

                // EXTRA_OUTPUT makes the camera app write the full image to this file, so the
                // result reads the image from imageUri instead of the returned Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(takePictureIntent, CombinedFeedConsts.TAKE_PICTURE);
            }
        }

    }

    /**
     * Binds only the views a phone comment needs: the button, progress views and edit text. The
     * counter, mode switch, image views and warning container stay null here, which is why
     * hasImage and parts of the TextWatcher check for null.
     */
    private void setupCommentLayout() {
        setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_comment_layout"));

        postButton = (CustomTextView) findViewById(OSUtil.getResourceId("post_button"));
        progressBar = (ProgressBar) findViewById(OSUtil.getResourceId("progressbar"));
        progressContainer = (ViewGroup) findViewById(OSUtil.getResourceId("post_dialog_progress_bar_container"));

        postButtonContainer = findViewById(OSUtil.getResourceId("post_button_container"));
        postEditText = (EditText) findViewById(OSUtil.getResourceId("post_edittext"));
        postEditText.setHint(StringUtil.getTextFromKey("write_a_comment_hint"));

        ((ViewGroup) findViewById(OSUtil.getResourceId("post_edittext_container"))).setBackgroundColor(
                CombinedFeedCustomizationUtil.getAreaColor(this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
    }

    /**
     * Reuses the full post layout for tablet comments, then hides the mode switch and camera
     * button and relabels the title and button for commenting.
     */
    private void setupTabletLayout() {

        setupViews();

        if (modeSwitch != null){
            modeSwitch.setVisibility(View.GONE);
        }

        if (cameraGalleryButton != null)
        {
            cameraGalleryButton.setVisibility(View.GONE);
        }


        ((TextView) findViewById(OSUtil.getResourceId("feed_name"))).setText(StringUtil.getTextFromKey("combined_feed_write_a_comment"));
        postButton.setText(StringUtil.getTextFromKey("combined_feed_comment"));

    }

    /**
     * Phones are locked to portrait; this call leaves tablets unrestricted.
     */
    private void setPortraitOrientation() {

        if (!OSUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }


    /**
     * Applies twitterMode to the UI. Twitter mode shows the counter, labels the button as a tweet,
     * and enables posting only below 140, so 139 enables and 140 disables. Facebook mode hides the
     * counter and always enables posting. The view argument matters only below API 14, where its
     * tab drawable is swapped. Afterwards applyHashtags rewrites the text and the cursor moves to
     * the end.
     */
    private void switchMode(View v) {///to facebook/twitter

        if (twitterMode) {

            if (v != null) {
                if (Build.VERSION.SDK_INT < 14) {
                    ((ImageView) v).setImageResource(OSUtil.getDrawableResourceIdentifier("combined_feed_post_tabs_twitter"));
                }

            }

            progressContainer.setVisibility(View.VISIBLE);
            if (charCount < 140)
                setPostEnabled(true);
            else
                setPostEnabled(false);

            postButton.setText(StringUtil.getTextFromKey("combined_feed_tweet_button_text"));

        } else {

            if (v != null) {
                if (Build.VERSION.SDK_INT < 14) {
                    ((ImageView) v).setImageResource(OSUtil.getDrawableResourceIdentifier("combined_feed_post_tabs_facebook"));
                }

            }

            postButton.setText(StringUtil.getTextFromKey("combined_feed_facebook_button_text"));
            progressContainer.setVisibility(View.GONE);
            setPostEnabled(true);
        }

        applyHashtags();
        Editable editable = postEditText.getText();
        if(editable != null && editable.length() > 0){
            // setting cursor at end of text
            postEditText.setSelection(editable.length());
        }

    }

    /**
     * Records the flag and shows it only through the text colour, using the normal or pressed
     * post-text colour.
     */
    private void setPostEnabled(boolean enabled) {

        if (enabled) {

            postButton.setTextColor(getResources().getColor(OSUtil.getColorResourceIdentifier("combined_feed_post_text")));
        } else {
            postButton.setTextColor(getResources().getColor(OSUtil.getColorResourceIdentifier("combined_feed_post_text_pressed")));
        }

        postEnabled = enabled;
    }

    /**
     * Does nothing without a page id. With an invalid token it asks for a refresh, which calls
     * this method again on success. Text or a non-zero charCount is required, so an attached image
     * alone, counted as 23, permits a wall post.
     */
    private void postToFacebook() {

        if (!StringUtil.isEmpty(facebookPageId)) {
            if (FacebookUtil.isTokenValid(FeedFBPermissions.getInstance())) {

                if (!StringUtil.isEmpty(text) || (charCount > 0)) {

                    //wall post
                    if (post == null) {

                        if (!posting) {

                            // Sends the current text and attachedImage to the page. RESULT_OK is
                            // set only after the save; in challenge mode the challenge action
                            // fires and the activity stays open, otherwise it finishes.
                            APPostToFeedRequest APPostToFeedRequest = new APPostToFeedRequest(facebookPageId, text, attachedImage, null, null, null, new AsyncTaskListener() {
                                @Override
                                public void onTaskStart() {
                                    posting = true;
                                    setPostEnabled(false);
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onTaskComplete(Object result) {
                                    FBModel received = (FBModel) result;
                                    onPostSaved(received);

                                }

                                public void onPostSaved(FBModel model) {
                                    posting = false;
                                    Intent data = new Intent();

                                    setResult(Activity.RESULT_OK, data);
                                    progressBar.setVisibility(View.GONE);
                                    AnswerAnalytics.sendWriteFBPostAnalytics(timelineId, model.getId(), text);

                                    if (mChallengeMode) {
                                        AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(),"facebook_post",  null, PostOnFeedActivity.this, true, true);
                                    } else {
                                        finish();
                                    }
                                }

                                // Any failure finishes without calling setResult, so the caller
                                // receives the default RESULT_CANCELED.
                                @Override
                                public void handleException(Exception e) {
                                    finish();
                                }
                            });

                            APPostToFeedRequest.doQuery();

                        }
                    } else {//comment to post

                        if (!posting) {
                            Log.d("PostOnFeedActivity", "trying to comment");
                            // A comment sends only the text; an attached image isn't part of this
                            // request.
                            APPostCommentRequest APPostCommentRequest = new APPostCommentRequest(post.getId(), text, new AsyncTaskListener() {
                                @Override
                                public void onTaskStart() {
                                    posting = true;
                                    setPostEnabled(false);
                                    progressBar.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onTaskComplete(Object result) {
                                    FBModel received = (FBModel) result;
                                    onCommentSaved(received);
                                }

                                public void onCommentSaved(FBModel model) {
                                    posting = false;
                                    Intent data = new Intent();

                                    // The commented post goes back as JSON under POST so the
                                    // caller can tell which post changed.
                                    data.putExtra(POST, new Gson().toJson(post));

                                    setResult(Activity.RESULT_OK, data);
                                    progressBar.setVisibility(View.GONE);
                                    AnswerAnalytics.sendCommentPostAnalytics(timelineId, post.getId(), post.getMessage(), text);

                                    if (mChallengeMode) {
                                        AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(),"facebook_comment",  null, PostOnFeedActivity.this, true, true);
                                    } else {
                                        finish();
                                    }

                                }

                                @Override
                                public void handleException(Exception e) {
                                    finish();
                                }
                            });


                            APPostCommentRequest.doQuery();

                        }

                    }
                }


            } else {
                // After a successful refresh, updateFacebookToken calls postToFacebook again.
                updateFacebookToken();

            }
        }
    }

    /**
     * Requires non-empty text and a non-zero count, so unlike Facebook an image alone can't be
     * tweeted. An authenticated user's tweet is sent with the displayed image drawable. Otherwise
     * a login starts, and on success this method runs again with the same text.
     */
    private void postToTwitter() {

        if (!StringUtil.isEmpty(text) && charCount > 0) {


            if (TwitterUtil.isAuthenticated()) {

                TwitterUtil.postTweet(this, text, postImage.getDrawable(),new TwitterUtil.TweetListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("PostOnFeedActivity", "postTweet onTaskComplete");
                        Intent data = new Intent();

                        setResult(Activity.RESULT_OK, data);
                        progressBar.setVisibility(View.GONE);
                        AnswerAnalytics.sendTweetAnalytics(timelineId, text);

                        if (mChallengeMode) {
                            AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(),"twitter_post",  null, PostOnFeedActivity.this, true, true);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError() {
                        Log.d("PostOnFeedActivity", "postTweet handleException:");

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // The progress bar appears once postTweet has been given the request. Success and
                // error both hide it; success also sets RESULT_OK before it finishes or fires the
                // challenge action.
                progressBar.setVisibility(View.VISIBLE);

            } else {
                TwitterAuthenticationUtil.logIn(this, new TwitterAuthenticationUtil.TwitterLoginListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("PostOnFeedActivity", "postTweet, login, onSuccess");
                        postToTwitter();
                    }

                    @Override
                    public void onError() {
                        Log.d("PostOnFeedActivity", "postTweet, login, onError");
                    }

                    @Override
                    public void onCancel() {
                        Log.d("PostOnFeedActivity", "postTweet, login, onCancel");
                    }
                });

            }
        }
    }


    /**
     * Asks FacebookUtil to refresh the feed permissions' token and retries posting only if the
     * token is valid after the callback. Errors and cancellation leave the screen unchanged.
     */
    private void updateFacebookToken() {

        FacebookUtil.updateTokenIfNeeded(PostOnFeedActivity.this, APPermissionsType.Feed, new FBAuthoriziationListener() {
            @Override
            public void onSuccess() {
                if (FacebookUtil.isTokenValid(FeedFBPermissions.getInstance())) {
                    postToFacebook();
                }

            }

            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onCancel() {
            }

        });

    }

    /**
     * onResume and onConfigurationChanged both pass the current resource configuration to the
     * application-wide handler, so it runs on each return to the screen and on each configuration
     * change.
     */
    @Override
    public void onResume() {
        super.onResume();

        CustomApplication.onConfigurationChangedBehaviour(getApplication(), getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        CustomApplication.onConfigurationChangedBehaviour(getApplication(), getResources().getConfiguration());

    }

    /**
     * Ignores every result other than RESULT_OK. A successful result first calls
     * setCameraEnabled(true), which shows the disabled camera icon, removes its listener and hides
     * the options, so only one image can be attached until it is deleted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            setCameraEnabled(true);

            switch (requestCode)
            {
                case CombinedFeedConsts.SELECT_PICTURE:
                    try {
                        // System.gc() is only a hint to the VM before decoding a possibly large
                        // bitmap.
                        System.gc();
                        attachedImage = OSUtil.extractImaghPathFromUri(this, data.getData());

                        postImage.setImageBitmap(attachedImage);



                        // Adding an image adds 23 to the running count, so 130 typed characters
                        // become 153 and, in Twitter mode, trip the 140 limit, showing the warning
                        // and disabling the button.
                        charCount += 23;
                        charProgressBar.setProgress(charCount);
                        charCountView.setText(charCount + "");
                        if (charCount > 140 && twitterMode) {
                            limitWarningContainer.setVisibility(View.VISIBLE);
                            setPostEnabled(false);
                        } else {
                            limitWarningContainer.setVisibility(View.GONE);
                            setPostEnabled(true);
                        }

                        setImageAttached(true);

                    } catch (Throwable e) {

                        // Catching Throwable also covers errors such as OutOfMemoryError from
                        // decoding; any failure hides the delete button and restores the active
                        // camera button.
                        Log.d("PostOnFeedActivity", e.getMessage() + "");
                        setImageAttached(false);
                        setCameraEnabled(false);
                    }
                    break;

                case CombinedFeedConsts.TAKE_PICTURE:

                    try {
                        // The delete button is shown before decoding; if decoding throws, the
                        // catch clears the thumbnail and hides the button again.
                        setImageAttached(true);

                        System.gc();

                        OSUtil.setThumb(postImage,imageUri.toString().replace("file://",""));

                        attachedImage =  OSUtil.decodeFile(imageUri.toString().replace("file://","") );

                        charCount += 23;
                        charProgressBar.setProgress(charCount);
                        charCountView.setText(charCount + "");
                        if (charCount > 140 && twitterMode) {
                            limitWarningContainer.setVisibility(View.VISIBLE);
                            setPostEnabled(false);
                        } else {
                            limitWarningContainer.setVisibility(View.GONE);
                            setPostEnabled(true);
                        }

                    } catch (Exception e)
                    {
                        postImage.setImageDrawable(null);
                        setImageAttached(false);
                        setCameraEnabled(false);
                    }

                    break;


                // Other request codes with RESULT_OK hide the delete button, after
                // setCameraEnabled(true) above has already run.
                default:
                    setImageAttached(false);
                    break;
            }
        }
    }

    /**
     * Looks up the delete button on every call. Passing true shows it and installs a handler that
     * removes the image, subtracts 23 from charCount, re-checks the Twitter limit and restores the
     * camera button. Example: 153 drops to 130, which is within 140, so the warning hides and
     * posting is enabled.
     */
    private void setImageAttached(boolean enabled) {

        final ImageView deleteButton = (ImageView) findViewById(OSUtil.getResourceId("delete_image"));

        if (enabled) {
            deleteButton.setVisibility(View.VISIBLE);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    postImage.setImageDrawable(null);
                    attachedImage = null;
                    deleteButton.setVisibility(View.GONE);

                    charCount -= 23;
                    charProgressBar.setProgress(charCount);
                    charCountView.setText(charCount + "");
                    if (charCount > 140 && twitterMode) {
                        limitWarningContainer.setVisibility(View.VISIBLE);
                        setPostEnabled(false);
                    } else {
                        limitWarningContainer.setVisibility(View.GONE);
                        setPostEnabled(true);
                    }

                    setCameraEnabled(false);
                }
            });

        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true shows the disabled icon, detaches the listener and hides the options panel.
     * Passing false shows the normal icon with a new listener that toggles the panel.
     */
    private void setCameraEnabled(boolean enabled) {

        if (enabled) {

            cameraGalleryButton.setImageDrawable(getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("combined_feed_post_camera_icon_disabled")));
            cameraGalleryButton.setOnClickListener(null);
            addImageContainer.setVisibility(View.GONE);
        } else {

            cameraGalleryButton.setImageDrawable(getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("combined_feed_post_camera_icon")));

            cameraGalleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is hidden only when the flag says it was opened and the panel is
                    // still visible; otherwise a tap shows it. The flag flips on every tap, so
                    // after afterTextChanged has hidden the panel, the next tap shows it again.
                    if (imageOptionsVisible && addImageContainer.getVisibility() == View.VISIBLE) {
                        addImageContainer.setVisibility(View.GONE);
                    } else {
                        addImageContainer.setVisibility(View.VISIBLE);
                    }

                    imageOptionsVisible = !imageOptionsVisible;
                }
            });
        }


    }

    /**
     * Starts a new post for the feed that feedMetaData describes. No POST extra is added, so
     * onCreate decodes a null post and chooses the new-post flow.
     */
    public static void launchActivityForResult(Activity activity,
                                               FeedMetaData feedMetaData,
                                               int requestCode,
                                               boolean challengeMode) {

        Intent intent = new Intent(activity, PostOnFeedActivity.class);

        intent.putExtra("feed_data", new Gson().toJson(feedMetaData));

        intent.putExtra("is_challenge_mode", challengeMode);

        // SINGLE_TOP and REORDER_TO_FRONT bring an existing instance forward instead of stacking
        // another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Starts a comment on the given post. No feed metadata is passed, so onCreate takes the page
     * id from "feed_fb_indentifier" and the timeline id from "timeline_id".
     */
    public static void launchActivityForResult(Activity activity,
                                               String fbIdentifier,
                                               FBPost post,
                                               int requestCode,
                                               String timelineId,
                                               boolean challengeMode) {

        Intent intent = new Intent(activity, PostOnFeedActivity.class);

        intent.putExtra("feed_fb_indentifier", fbIdentifier);
        intent.putExtra(PostOnFeedActivity.POST, new Gson().toJson(post));

        intent.putExtra("timeline_id", timelineId);

        intent.putExtra("is_challenge_mode", challengeMode);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Toggle for releases below API 14, where the mode view is an ImageView. It takes the same
     * steps as the Switch listener but passes the view, so switchMode swaps its tab drawable.
     */
    private class ModeToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (StringUtil.isEmpty(postEditText.getText().toString())) {
                setPostEnabled(false);
            } else {
                setPostEnabled(true);
            }

            twitterMode = !twitterMode;

            switchMode((ImageView) v);
        }
    }
}
