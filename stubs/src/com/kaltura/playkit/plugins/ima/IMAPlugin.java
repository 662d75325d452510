/* Stand-in for the PlayKit IMA ads plugin (not served): a plain stand-in that only names the plugin. */
package com.kaltura.playkit.plugins.ima;

import com.kaltura.playkit.PKPlugin;

public class IMAPlugin {
    public static final PKPlugin.Factory factory = PKPlugin.named("ima");
}
