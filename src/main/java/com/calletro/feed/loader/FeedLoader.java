/*
 * Loads one timeline episode's events from the stars server and hands new ones to
 * CombinedFeedIntegratorFragment. load runs the APJsonLoader query against getQueryUrl.
 * handleResponse parses the JSON array into maps, keeps those that include accepts and whose id
 * was not delivered before, and turns each into an image holder through toHolder. Subclasses
 * narrow what is shown by overriding include. On error the fragment still gets an empty list so it
 * can treat the source as done.
 */
package com.calletro.feed.loader;

import android.app.Activity;

import com.calletro.feed.fragments.CombinedFeedIntegratorFragment;
import com.calletro.loader.APJsonLoader;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.StarsServerUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Polls the episode's events from the feed (stars) server and hands the ones not seen before to the feed fragment
 * as image holders (the entry's fields as the FEED_* extensions the feed cells read).
 */
public class FeedLoader extends APJsonLoader {
    protected final Activity activity;
    protected final CombinedFeedIntegratorFragment fragment;
    protected final FeedMetaData feedMetaData;
    /**
     * Sent as the preview query parameter, as true or false.
     */
    private final boolean preview;
    /**
     * Event ids already delivered, as strings. An event is marked seen only after include accepts
     * it, so an event held back is offered again on the next poll.
     */
    private final Set<String> seen = new HashSet<>();

    public FeedLoader(Activity activity, CombinedFeedIntegratorFragment fragment, FeedMetaData feedMetaData, boolean preview) {
        this.activity = activity;
        this.fragment = fragment;
        this.feedMetaData = feedMetaData;
        this.preview = preview;
    }

    public void load() {
        doQuery();
    }

    @Override
    public String getQueryUrl() {
        // For example, timeline 7, episode 3 and preview false give the prefix plus
        // /timelines/7/episodes/3/events.json?preview=false.
        return StarsServerUtil.getServerPrefix() + "/timelines/" + feedMetaData.getTimelineId() + "/episodes/" + feedMetaData.getEpisodeId()
                + "/events.json?preview=" + preview;
    }

    @Override
    public void handleResponse(String response) {
        // Gson parses untyped JSON numbers as Double, which is why string and number below convert
        // them.
        List<Map<String, Object>> events = new Gson().fromJson(response, new TypeToken<List<Map<String, Object>>>() {}.getType());
        List<ImageLoader.ImageHolder> holders = new ArrayList<>();
        for (Map<String, Object> event : events) {
            // include is checked first; with && an excluded event never reaches seen.add, so it
            // stays unseen.
            if (include(event) && seen.add(String.valueOf(event.get("id")))) holders.add(toHolder(event));
        }
        // Holders go out in server order, and an empty list is still delivered.
        if (fragment.isAdded()) fragment.onStarsLoaded(holders);
    }

    /** Whether an event is shown yet. */
    protected boolean include(Map<String, Object> event) {
        // The base loader shows every event.
        return true;
    }

    @Override
    public void handleError(Exception exception) {
        if (fragment.isAdded()) fragment.onStarsLoaded(new ArrayList<ImageLoader.ImageHolder>());
    }

    /**
     * Maps one event to the extension keys the feed cells read. Missing nested objects (image,
     * link, widgets_question) become empty maps, so their keys end up null instead of throwing.
     */
    static ImageLoader.ImageHolder toHolder(Map<String, Object> event) {
        Map<String, Object> image = map(event.get("image"));
        ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(string(image.get("thumb")));
        holder.setExtension("feed_entry_id", string(event.get("id")));
        holder.setExtension("feed_entry_type", string(event.get("type")));
        holder.setExtension("feed_id", string(event.get("feed_id")));
        holder.setExtension("MESSAGE", string(event.get("text")));
        holder.setExtension("ACTOR_NAME", string(event.get("actor_name")));
        // created_at is in seconds, and times 1000 gives epoch milliseconds: 1500 becomes 1500000.
        // A missing value gives 0.
        holder.setExtension("CREATION_TIME", String.valueOf(number(event.get("created_at")) * 1000));
        holder.setExtension("FEED_ENTRY_IMAGE_THUMB", string(image.get("thumb")));
        holder.setExtension("FEED_ENTRY_IMAGE", string(image.get("default_image")));
        if (image.get("width") != null) holder.setExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH", String.valueOf(number(image.get("width"))));
        if (image.get("height") != null) holder.setExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT", String.valueOf(number(image.get("height"))));
        holder.setExtension("FEED_ENTRY_VIDEO", string(event.get("video")));
        holder.setExtension("FEED_ENTRY_AUDIO", string(event.get("audio")));
        Map<String, Object> link = map(event.get("link"));
        holder.setExtension("FEED_ENTRY_LINK", string(link.get("url")));
        holder.setExtension("FEED_ENTRY_LINK_IS_FULLSCREEN", string(link.get("full_screen")));
        holder.setExtension("FEED_ENTRY_LINK_IS_TAKEOVER", string(link.get("is_take_over")));
        holder.setExtension("FEED_ENTRY_LINK_ORIENTATION", string(link.get("orientation")));
        holder.setExtension("FEED_ENTRY_LINK_DURATION", string(link.get("duration")));
        Map<String, Object> question = map(event.get("widgets_question"));
        holder.setExtension("FEED_WIDGET_QUESTION_URL", string(question.get("url")));
        holder.setExtension("FEED_WIDGET_QUESTION_ENDS_AT", string(question.get("ends_at")));
        holder.setExtension("FEED_WIDGET_QUESTION_TEMPLATE", string(question.get("template")));
        holder.setExtension("FEED_WIDGET_QUESTION_IS_TAKEOVER", string(question.get("is_take_over")));
        // A template containing poll marks the entry as a poll. With no template, String.valueOf
        // yields the text null, which gives false.
        holder.setExtension("IS_POLL", String.valueOf(String.valueOf(question.get("template")).contains("poll")));
        if (question.get("max_score") != null) holder.setExtension("FEED_WIDGET_QUESTION_MAX_SCORE", String.valueOf(number(question.get("max_score"))));
        if (question.get("duration") != null) holder.setExtension("FEED_WIDGET_TOTAL_DURATION", String.valueOf(number(question.get("duration"))));
        // Inline question fields are set only when the question has a URL. The id falls back to
        // the event's own id, and the answers to an empty JSON array.
        if (question.get("url") != null) {
            holder.setExtension("INLINE_QUESTION_ID", string(question.get("id") != null ? question.get("id") : event.get("id")));
            holder.setExtension("INLINE_QUESTION_ANSWERS", new Gson().toJson(question.get("answers") != null ? question.get("answers") : new ArrayList<>()));
        }
        return holder;
    }

    private static Map<String, Object> map(Object value) {
        // Anything that is not a JSON object, including null, becomes an empty map, so lookups on
        // it return null.
        return value instanceof Map ? (Map<String, Object>) value : new java.util.HashMap<String, Object>();
    }

    private static String string(Object value) {
        // Whole-number doubles print without a fraction: 42.0 becomes 42, while 4.5 stays 4.5.
        // Other types use String.valueOf, and null stays null.
        return value == null ? null : value instanceof Double && (Double) value == Math.rint((Double) value) ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
    }

    private static long number(Object value) {
        // Null counts as 0, and longValue truncates fractions: 2.9 gives 2.
        return value == null ? 0 : ((Number) value).longValue();
    }
}
