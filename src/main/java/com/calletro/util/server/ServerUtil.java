package com.calletro.util.server;

import com.calletro.app.APProperties;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * Chooses the platform host: property zapp_server_type (1 dev, 2 qa, 3 demo, else production); with
 * force_servers_from_properties, custom_zapp_server replaces it.
 */
public class ServerUtil {

    public static String getServerName() {
        String type = AppData.getProperty(APProperties.ZAPP_SERVER_TYPE, "0");
        switch (type) {
            case "1":
                return "dev";
            case "2":
                return "qa";
            case "3":
                return "demo";
            default:
                return "production";
        }
    }

    /** The platform host, or the public pages host when publicPages is set; ends with "/". */
    public static String getHostBaseUrl(boolean publicPages) {
        if (publicPages) {
            return setting("calletro.publicpage.host", APProperties.PUBLIC_PAGE_HOST);
        }
        String custom = AppData.getProperty(APProperties.CUSTOM_ZAPP_SERVER);
        if (AppData.getBooleanProperty(APProperties.FORCE_SERVERS_FROM_PROPERTIES) && StringUtil.isNotEmpty(custom)) {
            return custom.endsWith("/") ? custom : custom + "/";
        }
        switch (getServerName()) {
            case "dev":
                return setting("calletro.dev.host", APProperties.DEV_SERVER_HOST);
            case "qa":
                return setting("calletro.qa.host", APProperties.QA_SERVER_HOST);
            case "demo":
                return setting("calletro.demo.host", APProperties.DEMO_SERVER_HOST);
            default:
                return setting("calletro.production.host", APProperties.PRODUCTION_HOST);
        }
    }

    /** A host setting read at each call, so a run can point the app at another server after start-up. */
    private static String setting(String key, String defaultHost) {
        return System.getProperty(key, defaultHost);
    }
}
