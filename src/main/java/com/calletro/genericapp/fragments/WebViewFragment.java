/*
 * Shows a link category's page in a WebView. newInstance stores only the category's link URL as an
 * argument, and onCreateView loads it. A plain WebViewClient keeps navigation inside the view.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.calletro.model.APCategory;

/** A link category's page. */
public class WebViewFragment extends Fragment {
    private static final String URL = "url";

    public static WebViewFragment newInstance(APCategory category) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(URL, category.getLink_url());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        // The fragment must come from newInstance; otherwise the arguments are null.
        webView.loadUrl(getArguments().getString(URL));
        return webView;
    }
}
