/* Stand-in for the PlayKit Youbora analytics plugin (not served): a plain stand-in that only names the plugin. */
package com.kaltura.playkit.plugins.youbora;

import com.kaltura.playkit.PKPlugin;

public class YouboraPlugin {
    public static final PKPlugin.Factory factory = PKPlugin.named("youbora");
}
