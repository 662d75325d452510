/*
 * Shows a React Native plugin screen described by a map of screen settings. The map is set through
 * init before the view is created, or restored from saved state. onCreateView passes the map's
 * "type" entry and its normalized "extraProps" as JSON to the ReactNativeScreen in the layout.
 */
package com.calletro.genericapp.components.adapters;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.views.ReactNativeScreen;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.google.gson.Gson;

import java.util.HashMap;

public class RNPluginScreenFragment extends Fragment{

    private static final String SCREEN_TYPE = "type";
    private static final String SCREEN_MAP_KEY = "screenMap";

    HashMap<String, Object> screenMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A map set through init takes priority over a saved one.
        if (screenMap == null && savedInstanceState != null) {
            screenMap = (HashMap<String, Object>) savedInstanceState.getSerializable(SCREEN_MAP_KEY);
        }
        View view = inflater.inflate(R.layout.full_react_native_screen, container, false);
        HashMap reactNativeInfo = (HashMap) ReactNativeFragment.normalizeProps(screenMap, null).get("extraProps");

        ReactNativeScreen rn_screen = (ReactNativeScreen) view.findViewById(R.id.full_react_native_screen);
        rn_screen.init((String) screenMap.get(SCREEN_TYPE), new Gson().toJson(reactNativeInfo));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map is saved only when it is set, so a restore without it leaves screenMap
        // unchanged.
        if (screenMap != null) {
            outState.putSerializable(SCREEN_MAP_KEY, screenMap);
        }
    }

    public void init(HashMap<String, Object> screenMap) {
        this.screenMap = screenMap;
    }
}
