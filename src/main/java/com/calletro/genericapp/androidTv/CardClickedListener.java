/*
 * Routes clicks on browse rows either to playback or to another screen. Only Card items are acted
 * on. A PLAYER card whose entry is a channel loads that channel asynchronously and decides on
 * authentication once it arrives. Any other PLAYER entry is checked for authentication as a VOD
 * item built from the atom entry and then played. Both playback paths end in playAdVideo, which
 * starts the ad-aware player and logs a "Click Cell" analytics event, while a ZAPP_SCREEN card
 * opens a ZappTvActivity for the card's target screen.
 */
package com.calletro.genericapp.androidTv;

import android.app.Activity;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.androidTv.helpers.Authenticator;
import com.calletro.genericapp.androidTv.helpers.ModelBridge;
import com.calletro.genericapp.androidTv.models.Card;
import com.calletro.genericapp.androidTv.views.ZappTvActivity;
import com.calletro.loader.json.APChannelLoader;
import com.calletro.model.APChannel;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.Map;

public class CardClickedListener implements OnItemViewClickedListener {

    private static String TAG = "CardClickedListener";

    /**
     * Shared by the channel and non-channel paths; when it reports that authentication is needed,
     * that flow is started instead of playback.
     */
    Authenticator authenticatorHelper = new Authenticator();

    ModelBridge bridge = new ModelBridge();
    /**
     * Context for the authentication checks, for launching ZappTvActivity and for starting the
     * player.
     */
    Activity activity;

    public CardClickedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, final Object item,
                              RowPresenter.ViewHolder rowViewHolder,
                              Row row) {
        APLogger.debug(TAG, item.toString());

        // Any clicked item that is not a Card is only logged by the line above.
        if (item instanceof Card) {

            Card card = (Card) item;
            Card.Type type = card.getType();

            switch (type) {
                case PLAYER:

                    APAtomEntry entry = card.getEntry();

                    AdsConfiguration adsConfiguration = new AdsConfiguration();
                    // The category id comes from the entry's "show_category_id" extension and
                    // travels in the ads configuration to whichever player is started.
                    adsConfiguration.setCategoryId(entry.getExtension("show_category_id", String.class));

                    if (entry.getType() == APAtomEntry.Type.channel) {
                        APChannelLoader loader = createChannelLoader(entry, adsConfiguration);
                        // Returns at once; authentication or playback happens later in the
                        // loader's completion callback.
                        loader.loadBean();
                    } else {

                        if (authenticatorHelper.shouldStartAuthenticationFlow(bridge.createVodItemFromAtom(entry),
                                activity)) {
                            authenticatorHelper.startAuthenticationFlow();
                        } else {
                            // The cast requires the entry's playable to be an APAtomEntryPlayable,
                            // and the analytics params are taken from it even when preparePlayable
                            // hands over a bridged VOD item instead.
                            Map<String, String> analyticsParams = ((APAtomEntry
                                    .APAtomEntryPlayable) entry.getPlayable())
                                    .getAnalyticsParams();
                            playAdVideo(preparePlayable(entry), adsConfiguration, analyticsParams);
                        }
                    }

                    break;
                case ZAPP_SCREEN:
                    ZappTvActivity.launchZappTvActivity(activity, card.getEntry(), card
                            .getTargetScreenId());
                    break;
                // Other card types do nothing on click.
                default:
                    break;
            }
        }
    }

    /**
     * The authentication decision happens on the loaded channel, not on the atom entry. The start
     * callback does nothing; a failed load is logged and produces no playback.
     */
    private APChannelLoader createChannelLoader(final APAtomEntry entry,
                                                final AdsConfiguration playerConfiguration) {
        return new APChannelLoader(new AsyncTaskListener<APChannel>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(APChannel result) {
                if (authenticatorHelper.shouldStartAuthenticationFlow(result, activity)) {
                    authenticatorHelper.startAuthenticationFlow();
                } else {
                    playAdVideo(result, playerConfiguration, result.getAnalyticsParams());
                }
            }

            @Override
            public void handleException(Exception e) {
                APLogger.debug(TAG, "Channel load failed for entry " + entry.getId() + ": " + e);
            }
        }, entry.getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
    }

    private void playAdVideo(Playable playable, AdsConfiguration adsConfiguration, Map<String,
            String>
            analyticsParams) {
        VideoAdsUtil.playAdVideo(activity, playable, -777, adsConfiguration);
        // Both playback paths end here, and the click event is logged with the caller's analytics
        // map right after the player call returns.
        AnalyticsAgentUtil.logEvent("Click Cell", analyticsParams);
    }

    private Playable preparePlayable(APAtomEntry entry) {
        // An entry whose content src is empty plays a VOD item built by the bridge, while an entry
        // with a src plays its own playable directly.
        return StringUtil.isEmpty(entry.getContent().src) ? bridge.createVodItemFromAtom(entry) :
                entry.getPlayable();
    }

}
