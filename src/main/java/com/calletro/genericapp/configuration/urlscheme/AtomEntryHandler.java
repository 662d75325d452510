/*
 * Opens a screen for one atom entry named by a URL scheme. launchAtomEntryScreenWithScreenId
 * checks its inputs, starts an asynchronous feed load and returns true at once, so true means only
 * that the load began, not that a screen opened. When the feed arrives, the first entry whose id
 * matches goes to present, which picks the screen id and opens it through PluginScreenUtil. A
 * non-feed result, no matching entry, a failed load or an unknown screen id all end without any
 * signal to the caller.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.content.Context;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads the atom feed a URL scheme names and opens the entry it names in its plugin screen: the given UI-builder
 * screen, else the first screen of the entry's kind (player for videos, article screen otherwise).
 */
public class AtomEntryHandler {

    public boolean launchAtomEntryScreen(Context context, String dataSourceUrl, String entryId, SpecialUrlScheme scheme) {
        // A null screen id makes present choose the screen from the entry's type.
        return launchAtomEntryScreenWithScreenId(context, dataSourceUrl, entryId, scheme, null);
    }

    public boolean launchAtomEntryScreenWithScreenId(final Context context, String dataSourceUrl, final String entryId,
                                                     final SpecialUrlScheme scheme, final String screenId) {
        // Returns false only when the URL or the entry id is null or empty; no load is started
        // then.
        if (StringUtil.isEmpty(dataSourceUrl) || StringUtil.isEmpty(entryId)) return false;
        new APAtomFeedLoader(new AsyncTaskListener<Object>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                if (!(result instanceof APAtomFeed)) return;
                for (APAtomEntry entry : ((APAtomFeed) result).getEntries()) {
                    // entryId is known to be non-empty here, so calling equals on it holds even
                    // for entries whose id is null.
                    if (entryId.equals(entry.getId())) {
                        present(context, entry, screenId);
                        return;
                    }
                }
            }

            @Override
            public void handleException(Exception e) {
            }
        }, dataSourceUrl).loadBean();
        return true;
    }

    private void present(Context context, APAtomEntry entry, String screenId) {
        // For example, a video entry with no given screen id opens the screen registered for
        // ATOM_VIDEO; every other entry type uses the ATOM_ARTICLE screen.
        String id = StringUtil.isNotEmpty(screenId) ? screenId : PluginScreenUtil.getScreenIdByType(
                entry.getType() == APAtomEntry.Type.video ? GenericAppConstants.CellItemType.ATOM_VIDEO
                        : GenericAppConstants.CellItemType.ATOM_ARTICLE);
        ZappScreen screen = ScreensManager.getInstance().getScreenForID(id);
        if (screen != null) {
            PluginScreenUtil.processPluginScreen(context, screen, entry, entry.getTitle(), -1);
        }
    }
}
