package com.calletro.plugin_manager.ultimate_question;

import android.content.Context;

import com.calletro.plugin_manager.PluginManager;

/** Finds the configured answers-store plugin. */
public class UQPluginManager {
    /** The first configured plugin that stores answers, set up for this context; null when there is none. */
    public static UltimateQuestionDbInterface getUltimateQuestionsDbPlugin(Context context) {
        for (PluginManager.InitiatedPlugin plugin : PluginManager.getInstance().getAllInitiatedPlugins()) {
            if (plugin.instance instanceof UltimateQuestionDbInterface) {
                UltimateQuestionDbInterface db = (UltimateQuestionDbInterface) plugin.instance;
                db.setContext(context);
                if (plugin.configuration != null) db.setPluginConfiguration(plugin.configuration);
                return db;
            }
        }
        return null;
    }
}
