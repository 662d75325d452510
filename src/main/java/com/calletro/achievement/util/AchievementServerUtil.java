/*
 * Builds the base URL for achievement API requests: a custom server from preferences wins,
 * otherwise the server type in AppData picks a built-in host, and the API version is appended as
 * v1.
 */
package com.calletro.achievement.util;

import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

public class AchievementServerUtil {

    // URLs
    public final static int    ACHIEVEMENT_VERSION    = 1;
    /**
     * Codes compared with the stars_server_type value read from AppData.
     */
    public final static int    PRODUCTION_SERVER      = 1;
    public final static int    DEMO_SERVER            = 2;
    public final static int    QA_SERVER              = 3;
    /**
     * Each host can be replaced by a JVM system property; the literal is the default.
     */
    private final static String QA_URL     = System.getProperty("calletro.achievement.qa.host", "http://achievement-center.qa.example/api/");
    public final static String DEMO_URL = System.getProperty("calletro.achievement.demo.host", "http://achievement-center.demo.example/api/");
    public final static String URL = System.getProperty("calletro.achievement.host", "http://achievement-center.example/api/");

    public static String getServerPrefix() {

        String achievementServer;
        String customStarsServer = PreferenceUtil.getInstance().getStringPref("custom_stars_server", null);
        if(StringUtil.isEmpty(customStarsServer)) {
            // Integer.valueOf throws NumberFormatException when the stored type is missing or not
            // a number. Unknown codes fall back to production; type 2 gives DEMO_URL followed by
            // v1.
            int serverType = Integer.valueOf(AppData.getProperty("stars_server_type"));
            switch (serverType) {
                case PRODUCTION_SERVER:
                    achievementServer = URL;
                    break;
                case DEMO_SERVER:
                    achievementServer = DEMO_URL;
                    break;
                case QA_SERVER:
                    achievementServer = QA_URL;
                    break;
                default:
                    achievementServer = URL;
                    break;
            }

            achievementServer += "v" + ACHIEVEMENT_VERSION;
        }else{
            // The custom value is used as given, so it needs its own trailing slash to match the
            // built-in hosts' form.
            achievementServer = customStarsServer + "v" + ACHIEVEMENT_VERSION;
        }

        return achievementServer;
    }

}
