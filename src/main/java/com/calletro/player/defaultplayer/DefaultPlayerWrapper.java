package com.calletro.player.defaultplayer;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.calletro.player.Player;
import com.calletro.plugin_manager.PluginI;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The framework's own player: ExoPlayer inline in a container, or the full-screen player activity. */
public class DefaultPlayerWrapper implements PlayerContract, PluginI {
    private final List<Playable> playables = new ArrayList<>();
    private Map<String, String> pluginConfigurationParams = new HashMap<>();

    @Override
    public void setPluginConfigurationParams(Map<String, String> params) {
        pluginConfigurationParams = params == null ? new HashMap<>() : params;
    }

    public Map<String, String> getPluginConfigurationParams() {
        return pluginConfigurationParams;
    }
    private Context context;
    private PlayerView playerView;

    @Override
    public void init(List<Playable> list, Context context) {
        playables.clear();
        playables.addAll(list);
        this.context = context;
    }

    @Override
    public void init(Playable playable, Context context) {
        playables.clear();
        playables.add(playable);
        this.context = context;
    }

    @Override
    public Playable getFirstPlayable() {
        return playables.isEmpty() ? null : playables.get(0);
    }

    @Override
    public void attachInline(ViewGroup container) {
        playerView = new PlayerView(context);
        container.removeAllViews();
        container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void playInline(PlayableConfiguration configuration) {
        Playable playable = getFirstPlayable();
        if (playerView == null || playable == null || playable.getContentVideoURL() == null) return;
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(playable.getContentVideoURL())));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context context) {
        Player.startPlayerActivity(context, getFirstPlayable(), requestCode);
    }
}
