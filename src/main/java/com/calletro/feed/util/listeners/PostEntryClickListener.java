/*
 * Opens the full item screen for a tapped Facebook post. It passes the post at this listener's
 * position as JSON, along with the episode and the timeline.
 */
package com.calletro.feed.util.listeners;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.util.facebook.model.FBPost;
import com.google.gson.Gson;

import java.util.List;

public class PostEntryClickListener implements OnClickListener {

	private APEpisode episode;
	private Context context;
	private List<FBPost> feed;
	private int position;
	private String timelineId;

	public PostEntryClickListener(Context context, List<FBPost> feed,
			APEpisode episode, int position, String timelineId) {
		this.context = context;
		this.feed = feed;
		this.position = position;
		this.episode = episode;
		this.timelineId = timelineId;
	}

	@Override
	public void onClick(View v) {
		int i  = position;
		// The context must be a CombinedFeedActivity, whose challenge mode is forwarded. The
		// position must be a valid index into the list.
		FeedItemActivity.launchFeedItemActivityForResult(context, null, null, new Gson().toJson(feed.get(position)), episode, 1, false, 
				timelineId, ((CombinedFeedActivity) context).isChallengeMode(),false,null);
	}
}
