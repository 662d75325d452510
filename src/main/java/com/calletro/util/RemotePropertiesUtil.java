package com.calletro.util;

import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** The parameters the remote configuration set for matching analytics events (property remote_parameters_for_matching, JSON). */
public class RemotePropertiesUtil {
    public static Map<String, String> getParametersForMatching() {
        String json = AppData.getProperty("remote_parameters_for_matching");
        if (StringUtil.isEmpty(json)) return new HashMap<>();
        return (Map<String, String>) SerializationUtils.fromJson(json, new TypeToken<HashMap<String, String>>() { }.getType());
    }
}
