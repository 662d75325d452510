/*
 * Implements the player contract with ExoPlayer for inline playback and an ACTION_VIEW intent for
 * full screen. init stores the playables and the context and registers this instance as the
 * current player configuration; only the first playable is played. Inline playback needs
 * attachInline first, because that creates the PlayerView that playInline then feeds with a newly
 * built player.
 */
package com.calletro.player.defaultplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.model.APChannel;
import com.calletro.plugin_manager.PluginI;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.util.AppData;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework's own player: ExoPlayer inline in a container, or the device's video player full screen. Set up
 * for its playables, it is the app's current player (APDynamicConfiguration), which mid-rolls follow.
 */
public class DefaultPlayerWrapper implements PlayerContract, PluginI, APDynamicConfiguration.APPlayer {
    private final List<Playable> playables = new ArrayList<>();
    private Map<String, String> pluginConfigurationParams = new HashMap<>();

    @Override
    public void setPluginConfigurationParams(Map<String, String> params) {
        // A null map becomes an empty one, so getPluginConfigurationParams never returns null.
        pluginConfigurationParams = params == null ? new HashMap<>() : params;
    }

    public Map<String, String> getPluginConfigurationParams() {
        return pluginConfigurationParams;
    }
    private Context context;
    private PlayerView playerView;
    private SimpleExoPlayer player;

    @Override
    public void init(List<Playable> list, Context context) {
        // Each init replaces the earlier playables rather than adding to them.
        playables.clear();
        playables.addAll(list);
        this.context = context;
        APDynamicConfiguration.setPlayerConfiguration(new APDynamicConfiguration.PlayerConfiguration(this));
    }

    @Override
    public void init(Playable playable, Context context) {
        // A null playable gives a one-element list that holds null, so getFirstPlayable then
        // returns null and both play methods return early.
        init(java.util.Collections.singletonList(playable), context);
    }

    @Override
    public Playable getFirstPlayable() {
        return playables.isEmpty() ? null : playables.get(0);
    }

    @Override
    public void attachInline(ViewGroup container) {
        playerView = new PlayerView(context);
        // Earlier content of the container is removed, so only this PlayerView fills it.
        container.removeAllViews();
        container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void playInline(PlayableConfiguration configuration) {
        Playable playable = getFirstPlayable();
        // a channel handed by id alone (the feed's timeline channel) is the account's channel of that id
        if (playable instanceof APChannel && playable.getContentVideoURL() == null && AppData.getAPAccount() != null) {
            // If the account has no channel with that id, the result is null and the check below
            // returns without playing.
            playable = AppData.getAPAccount().getChannel(playable.getPlayableId());
        }
        if (playerView == null || playable == null || playable.getContentVideoURL() == null) return;
        // The previous player is released before a new one is built, so repeated playInline calls
        // leave no unreleased ExoPlayer behind.
        if (player != null) player.release();
        player = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(playable.getContentVideoURL())));
        player.prepare();
        // Playback starts as soon as preparation finishes.
        player.setPlayWhenReady(true);
    }

    @Override
    public void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context context) {
        Playable playable = getFirstPlayable();
        if (playable == null || playable.getContentVideoURL() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(playable.getContentVideoURL()), "video/*");
        // From an Activity, the request code comes back in onActivityResult; any other context
        // must start the activity in a new task, which Android requires outside an Activity.
        if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, requestCode);
        else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public long getDuration() {
        // Returns 0 until playInline has built a player; after that the value comes from
        // ExoPlayer, which reports C.TIME_UNSET while the duration is unknown.
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public com.calletro.util.ui.APVideoViewWrapper getVideoViewWrapper() {
        return null;
    }

    @Override
    public APDynamicConfiguration.APMediaController getAPMediaController() {
        return null;
    }
}
