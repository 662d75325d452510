/*
 * Shows a single text view holding the app's name and version, both read from AppData properties
 * and joined by a space.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calletro.util.AppData;

/** The app's settings screen: what the app is (name and version). */
public class GenericSettingsPreferenceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView about = new TextView(inflater.getContext());
        // A missing property shows up as the word "null", since string concatenation turns null
        // into that text.
        about.setText(AppData.getProperty("appName") + " " + AppData.getProperty("versionName"));
        return about;
    }
}
