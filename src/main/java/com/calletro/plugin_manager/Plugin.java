package com.calletro.plugin_manager;

import com.calletro.util.APLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One entry of the plugin configuration (raw plugin_configurations, or the remote one): what the plugin is, the
 * class that implements it and its configuration values.
 */
public class Plugin implements Serializable {

    public enum Type {
        ANALYTICS, LOGIN, GENERAL, DATA_SOURCE_PROVIDER, ADVERTISEMENT, PUSH_PROVIDER, PLAYER;

        /** The type named by a configuration string (any case), GENERAL when unknown. */
        public static Type fromStr(String name) {
            if (name != null) {
                for (Type type : values()) {
                    if (type.name().equalsIgnoreCase(name.trim())) return type;
                }
            }
            return GENERAL;
        }
    }

    public String identifier;
    public Type type;
    public String className;
    public String name;
    public Map<String, String> configuration = new HashMap<>();
    public String isRequireStartupExecution;
    public boolean screen;
    public boolean isRNPlugin;
    public String reactBundleUrl;
    public List<String> reactPackages = new ArrayList<>();
    public Map<String, String> defaultLocalization = new HashMap<>();

    /** A new instance of the plugin's class (public no-argument constructor), or null when it can't be made. */
    public Object createNewInstance() {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            APLogger.error("Plugin", "can't create plugin " + identifier + " of class " + className, e);
            return null;
        }
    }
}
