/*
 * Rebuilds a Screen from its JSON form, choosing the model by configuration: under the UI builder
 * the JSON becomes a ZappScreen wrapped in a UiBuilderScreen, otherwise it is read directly as a
 * TvZappScreen.
 */
package com.calletro.genericapp.androidTv.helpers;

import com.calletro.genericapp.androidTv.TvZappScreen;
import com.calletro.genericapp.androidTv.UiBuilderScreen;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.serialization.SerializationUtils;

public class SerializationHelper {

    public Screen injectSerializable(String screenIntent) {
        if (GenericAppConfigurationUtil.isUIBuilder())
            return new UiBuilderScreen(SerializationUtils.fromJson(screenIntent, ZappScreen.class));

        return SerializationUtils.fromJson(screenIntent, TvZappScreen.class);
    }
}
