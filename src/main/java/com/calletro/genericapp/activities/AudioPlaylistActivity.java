/*
 * Lists the entry titles of an atom feed. launchActivity passes the feed URL as an intent extra.
 * onCreate sets up an empty list and starts APAtomFeedLoader on that URL. When the feed arrives,
 * the screen title becomes the feed title and each entry title is added to the adapter.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.util.asynctask.AsyncTaskListener;

/** An audio playlist: the entries of the atom feed at the given URL. */
public class AudioPlaylistActivity extends AppCompatActivity {
    protected static final String PLAYLIST_URL = "playlist_url";

    public static void launchActivity(Context context, String playlistUrl) {
        context.startActivity(new Intent(context, AudioPlaylistActivity.class).putExtra(PLAYLIST_URL, playlistUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayAdapter<String> titles = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(titles);
        setContentView(list);
        new APAtomFeedLoader(new AsyncTaskListener<Object>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                // The loader reports an untyped result; anything that is not an APAtomFeed,
                // including null, leaves the list empty.
                if (!(result instanceof APAtomFeed)) return;
                setTitle(((APAtomFeed) result).getTitle());
                // ArrayAdapter.add notifies the list by default, so the titles appear as they are
                // added.
                for (APAtomEntry entry : ((APAtomFeed) result).getEntries()) titles.add(entry.getTitle());
            }

            @Override
            public void handleException(Exception e) {
            }
        }, getIntent().getStringExtra(PLAYLIST_URL)).loadBean();
    }
}
