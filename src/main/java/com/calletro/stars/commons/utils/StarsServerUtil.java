/*
 * Builds the stars API base URL. A non-empty "custom_stars_server" preference takes priority;
 * otherwise the property "stars_server_type" picks one of three hosts. In every case "v1" is
 * appended. Each host can be overridden by a JVM system property.
 */
package com.calletro.stars.commons.utils;

import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

/** The feed (stars) server's URL prefix, chosen like the achievement server's: custom preference or server type. */
public class StarsServerUtil {
    public static final String URL = System.getProperty("calletro.stars.host", "http://stars.example/api/");
    public static final String DEMO_URL = System.getProperty("calletro.stars.demo.host", "http://stars.demo.example/api/");
    public static final String QA_URL = System.getProperty("calletro.stars.qa.host", "http://stars.qa.example/api/");

    public static String getServerPrefix() {
        String custom = PreferenceUtil.getInstance().getStringPref("custom_stars_server", null);
        if (StringUtil.isNotEmpty(custom)) return custom + "v1";
        String type = AppData.getProperty("stars_server_type");
        // Type "2" gives the demo host, "3" the QA host, and any other or missing value the
        // default. For example, type "3" yields QA_URL followed by "v1".
        return ("2".equals(type) ? DEMO_URL : "3".equals(type) ? QA_URL : URL) + "v1";
    }
}
