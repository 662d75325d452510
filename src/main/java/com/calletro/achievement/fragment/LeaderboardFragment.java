/*
 * Shows one challenge's leaderboard, either for all players or for friends, as chosen by the
 * arguments set in newInstance and read in onCreate. onCreateView decides which containers are
 * visible. For all players it shows the list. For friends it shows a Facebook connect prompt when
 * the basic token is invalid, or wires a share button when the token is valid. onActivityCreated
 * then requests the board through the message broker. When entries arrive, the list is filled
 * through LeaderboardListAdapter, or the connected-but-no-friends container is shown.
 */
package com.calletro.achievement.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calletro.achievement.activities.LeaderboardActivity;
import com.calletro.achievement.adapter.LeaderboardListAdapter;
import com.calletro.achievement.commons.ChallengeNotificationEventParam;
import com.calletro.achievement.model.Leaderboard;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.achievement.util.ShareUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.APLogger;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;

import java.util.ArrayList;

public class LeaderboardFragment extends Fragment {
    /**
     * Created anew on each successful load that has more than one entry.
     */
    private LeaderboardListAdapter adapter;
    private ImageBaseAdapter.Mapper thumbnailMapper;
    /**
     * Image holders built from the last loaded leaderboard and handed to the adapter.
     */
    private ArrayList<ImageLoader.ImageHolder> imageHolders;
    private String challengeId;
    private boolean isFriends = false;
    private ViewGroup friendsNotConnectedContainer;
    private ViewGroup connectedNoFriendsContainer;
    private ListView leaderboardList;


    /**
     * Instances are expected to come from newInstance, because onCreate reads the arguments bundle
     * without a null check.
     */
    public LeaderboardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written in newInstance.
        isFriends = getArguments().getBoolean("is_friends");
        challengeId = getArguments().getString("challenge_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("leaderboard_list_layout"), container, false);
        friendsNotConnectedContainer = (ViewGroup) view.findViewById(OSUtil.getResourceId("friends_not_conected_container"));
        connectedNoFriendsContainer = (ViewGroup) view.findViewById(OSUtil.getResourceId("conected_no_friends_container"));
        leaderboardList = (ListView) view.findViewById(OSUtil.getResourceId("leaderboard_list"));

        // Board for all players: hide the connect prompt and show the list; the no-friends
        // container is left as the layout sets it.
        if (!isFriends) {
            friendsNotConnectedContainer.setVisibility(View.GONE);
            leaderboardList.setVisibility(View.VISIBLE);
        } else {

            // Friends board without a valid basic token: only the connect prompt is shown, with
            // the divider and list hidden.
            if (!FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
                friendsNotConnectedContainer.setVisibility(View.VISIBLE);

                view.findViewById(OSUtil.getResourceId("divider")).setVisibility(View.GONE);
                leaderboardList.setVisibility(View.GONE);


                view.findViewById(OSUtil.getResourceId("facebook_button")).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // After a successful login, the hosting LeaderboardActivity's
                                // adapter is refreshed, but only while this fragment is attached,
                                // since getActivity returns null after detach; cancel and error
                                // leave the prompt in place.
                                FacebookUtil.updateTokenIfNeeded(getActivity(), APPermissionsType.Basic, new FBAuthoriziationListener() {
                                    @Override
                                    public void onSuccess() {
                                        if (LeaderboardFragment.this.isAdded()) {
                                            ((LeaderboardActivity) getActivity()).getAdapter().notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });

                            }
                        }
                );


            } else {
                // The share button is wired only when the token is valid; it passes the activity's
                // share strip and this fragment's challenge id.
                view.findViewById(OSUtil.getResourceId("share_button")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LeaderboardFragment.this.isAdded())
                            ShareUtil.handleShareButton(getActivity(), ((LeaderboardActivity) getActivity()).getShareStrip(), challengeId);
                    }
                });
            }
        }


        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before the request so it exists when the adapter is created; it pairs the row
        // layout name with the thumbnail view id.
        thumbnailMapper = new ImageBaseAdapter.Mapper("leaderboard_row", OSUtil.getResourceId("leaderboard_user_thumbnail"));

        // Requests the leaderboard over the broker, LOAD_FRIENDS_LEADERBOARD for friends and LOAD_LEADERBOARD for
        // everyone; errors are ignored and the list stays empty.
        final ChallengeNotificationEventParam param = new ChallengeNotificationEventParam(new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object o) {

                onLeaderboardLoaded((Leaderboard) o);
            }

            public void onLeaderboardLoaded(Leaderboard param) {
                APLogger.debug(getClass().getSimpleName(), param.toString());

                // Converted before the attachment check, so imageHolders updates even if the
                // fragment has since been detached.
                imageHolders = AchievementCenterUtil.convertLeaderboardToImageHolders(param);
                if (LeaderboardFragment.this.isAdded()) {
                    // A board with no entries, or with just one entry (see hasRankedEntries), is
                    // treated as empty. Only the friends board with a valid token then shows the
                    // no-friends container; the board for all players shows nothing.
                    if (param.getEntities().isEmpty() || !hasRankedEntries(param)) {
                        if (isFriends) {
                            if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
                                connectedNoFriendsContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // The new adapter replaces any earlier one, and the no-friends container
                        // is hidden in case an earlier load showed it.
                        adapter = new LeaderboardListAdapter(getActivity(), imageHolders, thumbnailMapper);
                        leaderboardList.setAdapter(adapter);
                        connectedNoFriendsContainer.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void handleException(Exception e) {

            }
        }, challengeId);
        // The challenge id captured here is the one read from the arguments in onCreate.
        APMessageBroker.getInstance().fireNotificationsByType(isFriends ? APBrokerNotificationTypes.LOAD_FRIENDS_LEADERBOARD : APBrokerNotificationTypes.LOAD_LEADERBOARD, param);

    }

    /**
     * True only for more than one entry: a size of 1 gives false and a size of 2 gives true.
     * Subclasses may override this threshold.
     */
    protected boolean hasRankedEntries(Leaderboard param) {
        return param.getEntities().size() > 1;
    }

    /**
     * Stores both values in the arguments bundle, so they survive fragment re-creation and are
     * read back in onCreate.
     */
    public static LeaderboardFragment newInstance(String challengeId, boolean isFriends) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_friends", isFriends);
        args.putString("challenge_id", challengeId);
        fragment.setArguments(args);
        return fragment;
    }

}
