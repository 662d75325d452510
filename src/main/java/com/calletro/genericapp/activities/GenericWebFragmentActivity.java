/*
 * Opens a URL in a WebView that fills the screen, and sets the screen title. onCreate reads back
 * the three extras that the static launcher writes, so any other caller must set the same keys;
 * otherwise the title and the URL are null.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** A web page in the app, with its title. */
public class GenericWebFragmentActivity extends AppCompatActivity {
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String PAGE_PLAYER = "page_player";

    public static void launchGenericWebFragmentActivity(Context context, String title, String url, boolean isForPagePlayer) {
        Intent intent = new Intent(context, GenericWebFragmentActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(PAGE_PLAYER, isForPagePlayer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing each
        // link to another app.
        webView.setWebViewClient(new WebViewClient());
        // a page player plays its media itself
        webView.getSettings().setMediaPlaybackRequiresUserGesture(!getIntent().getBooleanExtra(PAGE_PLAYER, false));
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // The page loads last, so all the settings above already apply to the first page.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
