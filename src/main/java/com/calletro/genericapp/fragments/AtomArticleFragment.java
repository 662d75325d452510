/*
 * Shows one atom entry in a WebView. newInstance stores the entry as a serializable argument, and
 * onCreateView reads it back. If the entry's content has a source, the view loads that URL;
 * otherwise it renders the title as a heading followed by the summary as HTML.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.calletro.atom.model.APAtomEntry;

/** An atom article: the page its content links to, else its title and summary. */
public class AtomArticleFragment extends Fragment {
    private static final String ENTRY = "entry";

    public static AtomArticleFragment newInstance(APAtomEntry entry) {
        AtomArticleFragment fragment = new AtomArticleFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ENTRY, entry);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must have been made by newInstance; otherwise the arguments are null and
        // this line throws.
        APAtomEntry entry = (APAtomEntry) getArguments().getSerializable(ENTRY);
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps tapped links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        if (entry.getContent() != null && entry.getContent().src != null) {
            webView.loadUrl(entry.getContent().src);
        } else {
            // With a null base URL the page has no origin of its own; title and summary go in as
            // they are, so they are read as markup.
            webView.loadDataWithBaseURL(null, "<h1>" + entry.getTitle() + "</h1>" + entry.getSummary(), "text/html", "UTF-8", null);
        }
        return webView;
    }
}
