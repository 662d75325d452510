/*
 * Singleton that runs the achievement center through the message broker. On first creation it
 * subscribes itself to a fixed set of notification types. onBrokerEventOccurred then unpacks each
 * event's parameter (a listener, a string-keyed HashMap or a param object) and routes it to a
 * request helper or an activity launch. Initialization loads the base entity, kept in
 * achievementBase, then makes sure stored user data exists, creating the user from the Facebook
 * profile and friend ids when it can. A successful action post fires ACTION_SUCCESS, which this
 * same instance handles to show the earned points, close the calling activity and publish the new
 * user score.
 */
package com.calletro.achievement.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.calletro.achievement.activities.LeaderboardActivity;
import com.calletro.achievement.activities.WelcomeChallengeActivity;
import com.calletro.achievement.activities.WinnerActivity;
import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.commons.ChallengeMetaData;
import com.calletro.achievement.commons.ChallengeNotificationEventParam;
import com.calletro.achievement.commons.LeaderboardNotificationEventParam;
import com.calletro.achievement.commons.UserData;
import com.calletro.achievement.model.Action;
import com.calletro.achievement.model.ActionSuccessModel;
import com.calletro.achievement.model.Challenge;
import com.calletro.achievement.model.ChallengeActionPostResponse;
import com.calletro.achievement.model.Leaderboard;
import com.calletro.achievement.model.User;
import com.calletro.achievement.request.AchievementRequest;
import com.calletro.achievement.request.ChallengeRequest;
import com.calletro.achievement.request.GetLeaderboardRequest;
import com.calletro.achievement.request.GetUserScoreRequest;
import com.calletro.achievement.request.PostChallengeActionRequest;
import com.calletro.achievement.request.PutUserRequest;
import com.calletro.achievement.request.UpdateUserRequest;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.app.CustomApplication;
import com.calletro.model.APUser;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.siren.components.Entity;
import com.calletro.util.APLogger;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.facebook.model.FBFriend;
import com.calletro.util.facebook.model.FBFriendsList;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;
import com.calletro.util.ui.CustomCharacterSpan;
import com.calletro.util.ui.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AchievementCenterManager implements IAPBrokerListener {
    public static final String TAG = AchievementCenterManager.class.getSimpleName();
    /**
     * Created lazily by getInstance. The broker listener is this object, and handlers call back
     * into getInstance rather than relying on any other reference.
     */
    private static AchievementCenterManager instance;
    /**
     * Set only after a load whose entity has at least one action. From then on getAchievementBase
     * returns it without a request.
     */
    private Entity achievementBase;

    /**
     * Private, so the only instance is the one built in getInstance.
     */
    private AchievementCenterManager(){ }

    /**
     * Registers the broker listeners once, when the instance is created.
     */
    public static synchronized AchievementCenterManager getInstance(){
        if (instance == null){
            instance = new AchievementCenterManager();
            // Must run after instance is assigned, because registerNotificationListeners does
            // nothing while instance is null.
            registerNotificationListeners();
        }
        return instance;
    }

    /**
     * Chains base loading and user setup. A failed base load goes to handleException; otherwise
     * getUser decides the Boolean result. The loaded entity itself is not passed on.
     */
    private void init(final AsyncTaskListener<Boolean> listener){
        getAchievementBase(new AsyncTaskListener<Entity>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }

            @Override
            public void onTaskComplete(Entity entity) {
                getUser(listener);
            }
        });
    }

    /**
     * Always issues the request and does not check the cache; getAchievementBase is the caching
     * entry point.
     */
    private void loadAchievementBase(final AsyncTaskListener<Entity> listener){
        AchievementRequest.execute(new AsyncTaskListener<Entity>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }

            @Override
            public void onTaskComplete(Entity entity) {
                // A base with null or no actions is logged and reported to the listener as an
                // error.
                if (entity.getActions() == null || entity.getActions().size() <= 0){
                    APLogger.debug("SirenEntityRequest", "AchievementRequest - base entity empty");
                    listener.handleException(new Exception("Base entity empty"));
                }
                else {
                    // Stored on the singleton so later getAchievementBase calls answer straight
                    // from memory.
                    getInstance().setAchievementBase(entity);
                    listener.onTaskComplete(entity);
                }
            }
        });
    }

    /**
     * Refreshes the server-side user from a Facebook profile. Friend ids are collected when the
     * friend list loads, and a failed friend load still updates the user, with null friend ids. No
     * caller is told the outcome; completion shows only through the broker event fired in
     * updateUser.
     */
    private void loadUserFriends(final APUser user){
        APFriendsLoader loader = new APFriendsLoader(new AsyncTaskListener<FBModel>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                updateUser(user.getName(), user.getId(), user.getProfile_picture_url(), null);
            }

            @Override
            public void onTaskComplete(FBModel model) {
                // The loader's model is cast to FBFriendsList; the ids keep the friend list's
                // order.
                List<FBFriend> friends = ((FBFriendsList)model).getFriends();
                ArrayList<String> friendsIds = new ArrayList<String>();
                for (FBFriend friend : friends) {
                    friendsIds.add(friend.getId());
                }
                updateUser(user.getName(), user.getId(), user.getProfile_picture_url(), friendsIds);
            }
        });
        loader.doQuery();
    }

    /**
     * Reports true at once when user data is already stored. Otherwise creation goes through the
     * Facebook profile path, which can end in true or false.
     */
    public void getUser(AsyncTaskListener<Boolean> listener){
        if (AchievementCenterUtil.getUserData() == null){
            getSocialUserProfile(listener);
        } else{
            listener.onTaskComplete(true);
        }
    }

    /**
     * Forwards the score request's outcome unchanged; the untyped listener receives a UserData on
     * success.
     */
    public void getUserScore(String arn, final AsyncTaskListener listener) {
        GetUserScoreRequest.execute(arn, new AsyncTaskListener<UserData>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }

            @Override
            public void onTaskComplete(UserData userData) {
                listener.onTaskComplete(userData);
            }
        });
    }

    /**
     * Falls back to a user with all fields null when the token for the basic permissions is not
     * valid or the profile load fails. A failed friend load keeps the profile fields but passes
     * null friend ids. Each path ends in exactly one getOrCreateUser call, so the listener is
     * answered once.
     */
    private void getSocialUserProfile(final AsyncTaskListener<Boolean> listener){
        if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())){
            FacebookUtil.loadUserInfo(new AsyncTaskListener<APUser>() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void handleException(Exception e) {
                    getOrCreateUser(null, null, null, null, listener);
                }

                @Override
                public void onTaskComplete(final APUser user) {
                    APFriendsLoader loader = new APFriendsLoader(new AsyncTaskListener<FBModel>() {
                        @Override
                        public void onTaskStart() {

                        }

                        @Override
                        public void handleException(Exception e) {
                            getOrCreateUser(user.getName(), user.getId(), user.getProfile_picture_url(), null, listener);

                        }

                        @Override
                        public void onTaskComplete(FBModel model) {
                            List<FBFriend> friends = ((FBFriendsList)model).getFriends();
                            ArrayList<String> friendsIds = new ArrayList<String>();
                            for (FBFriend friend : friends) {
                                friendsIds.add(friend.getId());
                            }
                            getOrCreateUser(user.getName(), user.getId(), user.getProfile_picture_url(), friendsIds, listener);
                        }
                    });
                    loader.doQuery();
                }
            });
        }
        else{
            getOrCreateUser(null, null, null, null, listener);
        }
    }

    /**
     * A failed create does not reach the listener as an exception. The listener gets false
     * instead, so init and getUser callers see failure only through the Boolean.
     */
    private void getOrCreateUser(String name, String userFBId, String profilePic, ArrayList<String> friendsIds, final AsyncTaskListener<Boolean> listener){
        PutUserRequest.execute(name, userFBId, profilePic, friendsIds, new AsyncTaskListener<User>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                APLogger.debug(TAG, "failed to create user");
                listener.onTaskComplete(false);
            }

            @Override
            public void onTaskComplete(User user) {
                // Saved before reporting true, so later getUser calls find the data and skip the
                // Facebook path.
                AchievementCenterUtil.saveUserData(user);
                listener.onTaskComplete(true);
            }
        });
    }

    /**
     * Failure here is only logged. Success saves the returned user and fires
     * USER_DATA_UPDATE_COMPLETED with a null param.
     */
    private void updateUser(String name, String userFBId, String profilePic, ArrayList<String> friendsIds){
        UpdateUserRequest.execute(name, userFBId, profilePic, friendsIds, new AsyncTaskListener<User>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                APLogger.debug(TAG, "failed to update user");
            }

            @Override
            public void onTaskComplete(User user) {
                AchievementCenterUtil.saveUserData(user);
                APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.USER_DATA_UPDATE_COMPLETED, null);
            }
        });
    }

    /**
     * Sends the request only when nothing is stored under the alias; otherwise it answers from
     * stored data. Either way the listener receives a ChallengeMetaData whose live flag is read
     * from AchievementCenterUtil.
     */
    private void loadChallenge(final String challengeAlias, final boolean isLoadAliveChallenge, boolean isLoadOnlyUserChallenges, final AsyncTaskListener listener){
        final ChallengeMetaData challengeMetadata = new ChallengeMetaData();
        if (AchievementCenterUtil.getChallengeData(challengeAlias) == null){
            ChallengeRequest.execute(challengeAlias, isLoadAliveChallenge, isLoadOnlyUserChallenges, new AsyncTaskListener<List<Challenge>>() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void handleException(Exception e) {
                    listener.handleException(e);
                }

                @Override
                public void onTaskComplete(List<Challenge> challenges) {
                    // Saved before the live flag is read, so isChallengeAlive sees the freshly
                    // fetched challenges.
                    AchievementCenterUtil.saveChallengesData(challenges, challengeAlias);
                    challengeMetadata.setLive(AchievementCenterUtil.isChallengeAlive(challengeAlias));
                    listener.onTaskComplete(challengeMetadata);
                }
            });
        }
        else{
            challengeMetadata.setLive(AchievementCenterUtil.isChallengeAlive(challengeAlias));
            listener.onTaskComplete(challengeMetadata);
        }
    }

    /**
     * Takes everything from the FIRE_ACTION map. challenge_id, action_name and points are cast to
     * String for the request. The optional context, close_activity, animation, action_title and
     * action_listener entries shape what happens afterwards.
     */
    private void postUserAction(final HashMap<String, Object> actionMetaData){

        PostChallengeActionRequest.execute((String)actionMetaData.get("challenge_id"), (String)actionMetaData.get("action_name"), (String)actionMetaData.get("points"), new AsyncTaskListener<ChallengeActionPostResponse>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                //Handling "too many request" error
                Activity context = (Activity)actionMetaData.get("context");
                // Only a 429 status shows the too-many-requests toast.
                if (e != null && e instanceof APException.APConnectionException && ((APException.APConnectionException) e).getCode() == 429) {
                    if (context != null){
                        Toaster.shortToast(context, StringUtil.getTextFromKey("too_many_requests"));
                    }
                }

                // On failure the activity is finished whenever close_activity is true, whatever
                // the error code was.
                if (actionMetaData.get("close_activity") != null){
                    if ((boolean)actionMetaData.get("close_activity")){
                        if (context != null){
                            context.finish();
                        }
                    }
                }

                // The caller's listener gets a generic "General Error" exception, not the original
                // one.
                AsyncTaskListener actionPostListener = (AsyncTaskListener)actionMetaData.get("action_listener");
                if (actionPostListener != null) {
                    actionPostListener.handleException(new Exception("General Error"));
                }
            }

            @Override
            public void onTaskComplete(ChallengeActionPostResponse actionPostResponse) {
                // Packs the map entries and the server response into the ACTION_SUCCESS payload.
                // Missing close_activity or animation entries count as false.
                ActionSuccessModel actionSuccess = new ActionSuccessModel();
                actionSuccess.setContext((Activity)actionMetaData.get("context"));
                actionSuccess.setActionResponse(actionPostResponse);
                actionSuccess.setActionTitle((String)actionMetaData.get("action_title"));
                actionSuccess.setChallengeId((String)actionMetaData.get("challenge_id"));
                actionSuccess.setCloseContext(actionMetaData.get("close_activity") != null ? (boolean)actionMetaData.get("close_activity") : false);
                actionSuccess.setShowAnimation(actionMetaData.get("animation") != null ? (boolean)actionMetaData.get("animation") : false);

                // This instance handles the event itself: it animates or closes the activity and
                // publishes the new user score.
                APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACTION_SUCCESS, actionSuccess);

                AsyncTaskListener actionPostListener = (AsyncTaskListener)actionMetaData.get("action_listener");
                if (actionPostListener != null) {
                    // Both scores are turned into text by string concatenation, so their form
                    // follows the getters' numeric types.
                    HashMap<String, String> response = new HashMap<String, String>();
                    response.put("points", actionSuccess.getActionResponse().getAction_score() + "");
                    response.put("user_points", actionSuccess.getActionResponse().getUser_score() + "");
                    actionPostListener.onTaskComplete(response);
                }
            }
        });
    }

    /**
     * LOAD_FRIENDS_LEADERBOARD passes true and LOAD_LEADERBOARD passes false. The result or error
     * is forwarded unchanged.
     */
    public void loadLeaderBoard(final String challenge_id, boolean friends, final AsyncTaskListener listener) {
        GetLeaderboardRequest.execute(challenge_id, friends, new AsyncTaskListener<Leaderboard>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }

            @Override
            public void onTaskComplete(Leaderboard aLeaderboard) {
                listener.onTaskComplete(aLeaderboard);
            }
        });
    }

    // Subscribes to every broker event type handled in onBrokerEventOccurred
    private static void registerNotificationListeners(){
        // Does nothing until instance is set. getInstance calls this only when it first creates
        // the instance.
        if (instance != null){
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.INIT_ACHIEVEMENT_CENTER, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.LOAD_CHALLENGE, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FIRE_ACTION, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.UPDATE_USER_DATA, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.ACTION_SUCCESS, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.GET_USER_SCORE, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.GET_LEADERBOARD, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.LOAD_LEADERBOARD, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.LOAD_FRIENDS_LEADERBOARD, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.SHOW_WELCOME, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.SHOW_WELCOME_BACK, instance);
            APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.SHOW_WINNER_VIEW, instance);
        }
    }

    /**
     * Answers at once from the cache when it is set. Otherwise the request path fills the cache on
     * a non-empty result.
     */
    public void getAchievementBase(final AsyncTaskListener<Entity> listener){
        if (achievementBase != null){
            listener.onTaskComplete(achievementBase);
        }
        else{
            loadAchievementBase(listener);
        }
    }

    public void setAchievementBase(Entity aEntity) {
        this.achievementBase = aEntity;
    }

    @Override
    public void onBrokerEventOccurred(Integer notificationType, Object param) {

        // Each case casts param to the type its sender must pass, so a param of another type fails
        // with a ClassCastException inside the handler.
        switch (notificationType){
            case APBrokerNotificationTypes.INIT_ACHIEVEMENT_CENTER:
                // param is the caller's listener; init answers it with true or false, or with an
                // exception if the base load fails.
                final AsyncTaskListener listener = (AsyncTaskListener)param;
                getInstance().init(listener);
                break;
            case APBrokerNotificationTypes.LOAD_CHALLENGE:
                final HashMap<String, Object> data1 = (HashMap<String, Object>)param;
                final String challengeId = (String)data1.get("arn");
                // challenge_active and challenge_completed must be present, because they are
                // unboxed to boolean.
                boolean isLoadAliveOrDont = (boolean)data1.get("challenge_active");
                boolean isLoadOnlyUserChallenges = (boolean)data1.get("challenge_completed");
                AsyncTaskListener listener1 = (AsyncTaskListener)data1.get("challenges_listener");
                getInstance().loadChallenge(challengeId, isLoadAliveOrDont,isLoadOnlyUserChallenges, listener1);
                break;
            case APBrokerNotificationTypes.FIRE_ACTION:
                final HashMap<String, Object> actionMetaData = (HashMap<String, Object>)param;
                // A non-null Action means the action is known. Its title and the challenge id
                // derived from arn are added to the same map before posting, which is where
                // postUserAction reads them.
                final Action action = AchievementCenterUtil.isActionExist((String)actionMetaData.get("arn"), (String)actionMetaData.get("action_name"));
                if (action != null){
                    actionMetaData.put("action_title", action.getTitle());
                    actionMetaData.put("challenge_id", AchievementCenterInterface.getChallengeId(((String)actionMetaData.get("arn"))));
                    getInstance().postUserAction(actionMetaData);
                }
                else{
                    // An unknown action is handled like a failed post: the activity is closed if
                    // requested, and action_listener gets an "Action not found." exception.
                    Activity ac = (Activity)actionMetaData.get("context");
                    if (actionMetaData.get("close_activity") != null){
                        if ((boolean)actionMetaData.get("close_activity")){
                            if (ac != null){
                                ac.finish();
                            }
                        }
                    }

                    AsyncTaskListener actionPostListener = (AsyncTaskListener)actionMetaData.get("action_listener");
                    if (actionPostListener != null) {
                        actionPostListener.handleException(new Exception("Action not found."));
                    }
                }
                break;
            case APBrokerNotificationTypes.UPDATE_USER_DATA:
                // Errors from the profile load are ignored. On success, loadUserFriends goes on to
                // update the user.
                FacebookUtil.loadUserInfo(new AsyncTaskListener<APUser>() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void handleException(Exception e) {

                    }

                    @Override
                    public void onTaskComplete(APUser user) {
                        loadUserFriends(user);
                    }
                });
                break;
            case APBrokerNotificationTypes.ACTION_SUCCESS:
                // A null payload skips both the UI handling and the score notification.
                ActionSuccessModel actionSuccess = (ActionSuccessModel)param;
                if (actionSuccess != null){
                    // Animation takes priority. showNotification closes the activity itself when
                    // the animation ends, so the else branch only covers closing without
                    // animation.
                    if (actionSuccess.isShowAnimation()) {
                        showNotification(actionSuccess);
                    }
                    else if (actionSuccess.isCloseContext() && actionSuccess.getContext() != null) {
                        // The activity finishes with RESULT_OK and the challenge id, so whatever
                        // started it for a result can tell which challenge was acted on.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("challenge_id", actionSuccess.getChallengeId());
                        Activity closeActivity = (Activity) actionSuccess.getContext();
                        closeActivity.setResult(Activity.RESULT_OK, returnIntent);
                        closeActivity.finish();
                    }
                    // Notify listeners of the user's updated score
                    APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.UPDATE_USER_SCORE, (int)actionSuccess.getActionResponse().getUser_score());
                }
                break;
            case APBrokerNotificationTypes.GET_USER_SCORE:
                ChallengeNotificationEventParam criteria_user_score = (ChallengeNotificationEventParam)param;
                getInstance().getUserScore(criteria_user_score.getChallenge_id(), criteria_user_score.getListener());
                break;
            case APBrokerNotificationTypes.LOAD_LEADERBOARD:
                ChallengeNotificationEventParam criteria_load_leaderboard = (ChallengeNotificationEventParam)param;
                getInstance().loadLeaderBoard(criteria_load_leaderboard.getChallenge_id(), false, criteria_load_leaderboard.getListener());
                break;
            case APBrokerNotificationTypes.LOAD_FRIENDS_LEADERBOARD:
                ChallengeNotificationEventParam criteria = (ChallengeNotificationEventParam)param;
                getInstance().loadLeaderBoard(criteria.getChallenge_id(), true, criteria.getListener());
                break;
            case APBrokerNotificationTypes.GET_LEADERBOARD:
                LeaderboardNotificationEventParam leaderboardParams = (LeaderboardNotificationEventParam)param;
                // Started with the application context, not the calling activity's.
                LeaderboardActivity.launchActivity(CustomApplication.getAppContext(), leaderboardParams.getChallenge_id(), leaderboardParams.getChallengeName(), leaderboardParams.getTimelineId());
                break;

            case APBrokerNotificationTypes.SHOW_WELCOME:
                HashMap<String, Object> enterChallengeData = (HashMap<String, Object>)param;
                String challengeArn = (String)enterChallengeData.get("arn");
                // The challenge id derived from arn is the key for the entered flag, so the
                // welcome screen appears once per challenge id.
                final String actionId = AchievementCenterInterface.getChallengeId(challengeArn);
                if (!AchievementCenterUtil.isChallengeEntered(actionId)){
                    // welcome intro was not displayed it yet, showing it now
                    WelcomeChallengeActivity.launchActivity((Context) enterChallengeData.get("context"), (String) enterChallengeData.get("arn"), false, null);
                    // save this data
                    AchievementCenterUtil.setChallengeEntered(actionId);
                }
                break;

            case APBrokerNotificationTypes.SHOW_WELCOME_BACK:
                HashMap<String, Object> data = (HashMap<String, Object>)param;
                String arn = (String)data.get("arn");
                // Shown only when the challenge has an enabled welcome_back action. user_score is
                // passed through as a String.
                if (toShowWelcomeBack(arn)){
                    WelcomeChallengeActivity.launchActivity((Context) data.get("context"), (String) data.get("arn"), true, (String)data.get("user_score"));
                }
                break;

            case APBrokerNotificationTypes.SHOW_WINNER_VIEW:
                HashMap<String, Object> data4 = (HashMap<String, Object>)param;
                // Expects an Activity under confettiContext and a string-to-string map under
                // confettiData.
                WinnerActivity.launchActivityForResult((Activity)data4.get("confettiContext"), (HashMap<String, String>)data4.get("confettiData"));
                break;
        }
    }



    /**
     * False when no welcome_back action is found; otherwise the action's enabled flag.
     */
    private boolean toShowWelcomeBack(String arn){
        boolean toShow = false;
        Action action = AchievementCenterUtil.isActionExist(arn, "welcome_back");
        if (action != null){
            toShow = action.isEnabled();
        }
        return toShow;
    }

    /**
     * Runs on the activity's UI thread. It reuses points_earned_layout when the activity already
     * contains it, else inflates it into the decor view. It then scales the title and score in and
     * fades them out. The context must be an Activity.
     */
    private void showNotification(final ActionSuccessModel actionSuccess){
        final Activity activity = (Activity)actionSuccess.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup layout = (ViewGroup)activity.findViewById(OSUtil.getResourceId("points_earned_layout"));
                if (layout == null){
                    LayoutInflater inflater = LayoutInflater.from(actionSuccess.getContext());
                    layout = (ViewGroup)inflater.inflate(OSUtil.getLayoutResourceIdentifier("points_earned_layout"), (ViewGroup)activity.getWindow().getDecorView(), true);
                }
                // The action_title view lives inside points_earned_layout, whether that layout was
                // found or just inflated.
                final TextView title = (TextView)layout.findViewById(OSUtil.getResourceId("action_title"));
                // The (int) cast drops any fraction of the action score. For example, title
                // "Share" with score 25 gives "Share\n+25". The last "+" is at index 6, so indices
                // 0 to 6 are half size, the "+" at 6 is half size with CustomCharacterSpan, and
                // "25" at 7 to 9 is full size.
                String text = actionSuccess.getActionTitle() + "\n+" + (int)actionSuccess.getActionResponse().getAction_score();
                SpannableString ss1=  new SpannableString(text);

                // The title and the "+" are drawn at half size and the score at full size, with
                // the span bounds taken from the last "+".
                ss1.setSpan(new RelativeSizeSpan(0.5f), 0, text.lastIndexOf("+"), 0); // set size
                ss1.setSpan(new RelativeSizeSpan(0.5f), text.lastIndexOf("+"), text.lastIndexOf("+") + 1, 0); // set size
                ss1.setSpan(new CustomCharacterSpan(), text.lastIndexOf("+"), text.lastIndexOf("+") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new RelativeSizeSpan(1f), text.lastIndexOf("+") + 1, text.length(), 0); // set size

                title.setText(ss1);
                // Grows from half size to full size around the view's centre over 800 ms; the
                // overshoot interpolator runs briefly past full size before settling.
                ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setDuration(800);
                scaleAnim.setInterpolator(new OvershootInterpolator());
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the scale ends, a 400 ms fade starts and the title is set
                        // invisible. If closing was requested, the activity returns RESULT_OK with
                        // the challenge id and finishes in the same callback.
                        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
                        fade.setDuration(400);
                        title.startAnimation(fade);
                        title.setVisibility(View.INVISIBLE);
                        if (actionSuccess.isCloseContext()) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("challenge_id", actionSuccess.getChallengeId());
                            ((Activity) actionSuccess.getContext()).setResult(Activity.RESULT_OK, returnIntent);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                title.startAnimation(scaleAnim);
            }
        });
    }


}
