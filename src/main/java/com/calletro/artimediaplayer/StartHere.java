/*
 * Launches the ArtiPlayer activity for the first playable, passing the plugin's site key and a
 * show-ads-on-paid flag from the plugin configuration. parseBooleanFlag normalizes the flag text
 * first.
 */
package com.calletro.artimediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calletro.player.defaultplayer.DefaultPlayerWrapper;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;

import java.util.Map;

public class StartHere extends DefaultPlayerWrapper {

    /**
     * Accepts "1" and "0" as well as Boolean.parseBoolean text, so "1" and "TRUE" give true, while
     * null, "" and "yes" give false.
     */
    private boolean parseBooleanFlag(String value) {
        if ("0".equalsIgnoreCase(value)) {
            return false;
        } else if ("1".equalsIgnoreCase(value)) {
            return true;
        } else {
            return Boolean.parseBoolean(value);
        }
    }

    @Override
    public void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context context) {


        Map configurationParams = getPluginConfigurationParams();
        String siteKey = (String) configurationParams.get("site_key");
        String showAdsOnPayed = (String) configurationParams.get("show_ads_on_payed");

        boolean parsedShowAds = parseBooleanFlag(showAdsOnPayed);
        Intent mIntent = new Intent(context, ArtiPlayer.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("playable_key", new Playable[]{this.getFirstPlayable()});
        mIntent.putExtra("site_key", siteKey);
        mIntent.putExtra("show_ads_on_payed", parsedShowAds);
        // A requestCode of -777, or any context that is not an Activity, starts the player without
        // waiting for a result, because only Activity has startActivityForResult.
        if (requestCode == -777 || (!(context instanceof Activity))) {
            context.startActivity(mIntent);
        } else {
            ((Activity)context).startActivityForResult(mIntent, requestCode);
        }
    }

}
