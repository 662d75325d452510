/*
 * Intro activity of the TV app that fills TvScreensManager with screens before the main activity
 * starts. Without the UI builder, the screens come from the JSON array in the
 * "builderScreensArray" app property; the initZappScreens override instead wraps the supplied
 * ZappScreen list with UiBuilderScreen. It logs "Launch App" on creation and replaces itself with
 * TvMainActivity when asked to launch it.
 */
package com.calletro.genericapp.androidTv;

import android.content.Intent;
import android.os.Bundle;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.activities.GenericIntroActivity;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.AppData;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TvGenericIntroActivity extends GenericIntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TvScreensManager manager = TvScreensManager.getInstance();

        if (!GenericAppConfigurationUtil.isUIBuilder()) {
            manager.initScreens(getLocalZappScreensList());
        }

        AnalyticsAgentUtil.logEvent("Launch App", null);
    }

    private List<TvZappScreen> getLocalZappScreensList() {
        String screensJson = AppData.getProperty("builderScreensArray");
        // The TypeToken keeps the List element type for Gson, so each array item deserializes as a
        // TvZappScreen.
        return SerializationUtils.fromJson(screensJson, new TypeToken<List<TvZappScreen>>() {
        }.getType());
    }

    @Override
    protected void initZappScreens(List<ZappScreen> zappScreens) {
        TvScreensManager.getInstance().initScreens(UiBuilderScreen.decorateZappScreens
                (zappScreens));
    }

    @Override
    public void launchMainActivity() {
        Intent launchIntent = new Intent(this, TvMainActivity.class);
        startActivity(launchIntent);
        // Finishing the intro keeps it off the back stack, so Back from the main activity does not
        // return here.
        finish();
    }

}
