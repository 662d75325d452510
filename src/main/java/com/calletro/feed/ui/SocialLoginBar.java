/*
 * Shows a bar at the top offering Facebook and Twitter login, hiding the button of any network
 * already connected and sliding the whole bar away once both are connected or close is tapped.
 * Every constructor inflates the layout into this view and registers a layout listener; after XML
 * inflation finishes, onFinishInflate finds the views, asks for the bar to slide in, refreshes the
 * buttons and wires the clicks. animateBar needs a measured height, so a request made before
 * layout is stored in waitingForLayout and pendingShow and replayed from the layout listener.
 * Login results refresh the buttons and are passed on to an optional Listener, tagged with the
 * network.
 */
package com.calletro.feed.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

/**
 * The view which pops on the top of the screen with social options
 */
public class SocialLoginBar extends FrameLayout {

    public SocialLoginBar(Context context) {
        super(context);
        inflateLayout();
    }

    public SocialLoginBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public SocialLoginBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }


    public enum SocialType {
        Facebook, Instagram, Twitter
    }

    /**
     * Receives the outcome of a login started from the bar; no call is made while no listener is
     * set.
     */
    public interface Listener {
        void onSuccess(SocialType type);

        void onCancel(SocialType type);

        void onError(SocialType type);
    }


    private Listener listener;
    /**
     * inflate with attachToRoot true returns the root, so this refers to the bar itself and
     * animateBar moves the whole view.
     */
    private View inflatedView;
    private ViewGroup facebookContainer, twitterContainer;
    private ImageView closeButton;
    private TextView connectText;
    /**
     * Set when a show or hide is asked for before the view has a height; the next layout pass
     * retries the request.
     */
    private boolean waitingForLayout = false;
    /**
     * The last show or hide asked for while waiting; a later request overwrites an earlier one.
     */
    private boolean pendingShow = true;

    private void inflateLayout() {
        inflatedView = LayoutInflater.from(getContext()).inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_connect_title"), this, true);
        // Registered once at inflation; each layout while waiting retries the deferred animation.
        addOnLayoutChangeListener(layoutChangeListener);
    }


    private View.OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int previousLeft, int previousTop, int previousRight, int previousBottom) {
            // Fires on every layout, but a replay that finds a height clears the flag, so later
            // layouts don't animate again.
            if (waitingForLayout) {
                // Retries with the last requested show or hide.
                animateBar(pendingShow);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        // The height is still zero here, so this request is stored and replayed after the first
        // layout.
        animateBar(true);
        // Runs after the show request; if both networks are connected it calls animateBar(false),
        // overwriting pendingShow so the first layout hides the bar instead.
        updateButtons();
        setClickListeners();
    }

    /**
     * Retrieve references to the views
     */
    private void findViews() {
        facebookContainer = (ViewGroup) findViewById(OSUtil.getResourceId("connect_facebook_button_container"));
        twitterContainer = (ViewGroup) findViewById(OSUtil.getResourceId("connect_twitter_button_container"));
        closeButton = (ImageView) findViewById(OSUtil.getResourceId("close_button_connection_window"));

        connectText = (TextView) findViewById(OSUtil.getResourceId("connect_text"));
    }

    /**
     * Update the buttons visibility - if the user is already connected hide the button
     */
    private void updateButtons() {
        // Counts networks that already have a login; two means both Twitter and Facebook.
        int numberOfConnectedApps = 0;

        //Twitter
        if (TwitterUtil.isAuthenticated()) {
            twitterContainer.setVisibility(GONE);
            numberOfConnectedApps++;
        } else {
            twitterContainer.setVisibility(VISIBLE);
        }

        //Facebook
        if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
            // Facebook counts as connected only with a valid token for the basic permission set.
            facebookContainer.setVisibility(GONE);
            numberOfConnectedApps++;
        } else {
            facebookContainer.setVisibility(VISIBLE);
        }

        //If the user is connected to all applicable social apps hide the whole UI.
        if (numberOfConnectedApps >= 2) {
            // Nothing left to offer, so the bar slides out.
            animateBar(false);
        } else {
            // With fewer than two, e.g. only Twitter connected (count 1), the Facebook button
            // stays visible and the prompt text is set.
            connectText.setText(StringUtil.getTextFromKey("connect_to_social"));
        }
    }

    /**
     * Setting various click listeners for the buttons and the close button
     */
    private void setClickListeners() {
        facebookContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                loginWithFacebook(getContext());
                // Disabled right after starting the login to block repeat taps; the error and
                // cancel callbacks enable it again and success hides it.
                view.setEnabled(false);
            }
        });

        twitterContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                loginWithTwitter(getContext());
                view.setEnabled(false);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only slides the bar out; buttons and listeners keep their state.
                animateBar(false);
            }
        });


    }

    /**
     * Sets the listener notified of login results
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Animates the top bar into view or out of view.
     *
     * @param show - Should show
     */
    public void animateBar(boolean show) {
        // A zero height means not laid out yet, where the offset would be zero and the slide
        // invisible.
        if (inflatedView.getHeight() > 0) {
            waitingForLayout = false;
            if (show) {
                inflatedView.setVisibility(View.VISIBLE);
                // Moves the bar to y = -height, e.g. a 120 px bar starts at -120 and returns to
                // translation 0 after a 500 ms delay, over 500 ms.
                inflatedView.setY(-inflatedView.getHeight());
                // No start() call; ViewPropertyAnimator starts the pending animation on its own at
                // the next frame.
                inflatedView.animate().setStartDelay(500).translationY(0).setDuration(500);
            } else {
                // The delay is set to 0 because the view's animator keeps settings such as the 500
                // ms show delay from one animation to the next.
                inflatedView.animate().setStartDelay(0).translationY(-inflatedView.getHeight()).setDuration(500).setListener(animatorListener).start();
            }
        } else {
            waitingForLayout = true;
            // Only the latest request is kept; the layout listener replays it.
            pendingShow = show;
        }
    }

    /**
     * Attached to the hide animation; all its callbacks are empty, so hiding leaves the bar
     * translated off screen without changing its visibility.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Log in to connect Twitter
     */
    private void loginWithTwitter(final Context context) {
        TwitterAuthenticationUtil.logIn((Activity) context, new TwitterAuthenticationUtil.TwitterLoginListener() {
            @Override
            public void onSuccess() {
                // On success the button is hidden rather than re-enabled.
                twitterContainer.setVisibility(GONE);
                notifySuccess(SocialType.Twitter);
            }

            @Override
            public void onError() {
                twitterContainer.setEnabled(true);
                notifyError(SocialType.Twitter);
            }

            @Override
            public void onCancel() {
                twitterContainer.setEnabled(true);
                notifyCancel(SocialType.Twitter);
            }

        });
    }

    /**
     * Log in to connect facebook
     */
    private void loginWithFacebook(final Context context) {
        // Casts the view's own context, not the parameter, so the bar must sit in an Activity.
        FacebookUtil.updateTokenIfNeeded((Activity) getContext(), APPermissionsType.Basic, new FBAuthoriziationListener() {
            @Override
            public void onSuccess() {
                // Set User Interactions - connect account -> non visible
                facebookContainer.setVisibility(GONE);
                notifySuccess(SocialType.Facebook);
            }

            @Override
            public void onError(Exception error) {
                Log.d("SocialLoginBar", "failed Login to Facebook " + error.getMessage());
                facebookContainer.setEnabled(true);
                notifyError(SocialType.Facebook);
            }

            @Override
            public void onCancel() {
                facebookContainer.setEnabled(true);
                notifyCancel(SocialType.Facebook);
            }
        });
    }

    /**
     * Updates the buttons and notifies the listener of a successful login
     */
    private void notifySuccess(SocialType type) {
        // Buttons are refreshed before the listener is told, so when this login completes both
        // networks the bar has already started sliding out.
        updateButtons();
        if (listener != null) {
            listener.onSuccess(type);
        }
    }

    /**
     * Cancel and error only notify; the login callback has already re-enabled the button.
     */
    private void notifyCancel(SocialType type) {
        if (listener != null) {
            listener.onCancel(type);
        }
    }

    private void notifyError(SocialType type) {
        if (listener != null) {
            listener.onError(type);
        }
    }
}
