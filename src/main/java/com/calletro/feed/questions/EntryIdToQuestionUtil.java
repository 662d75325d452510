/*
 * Collects, from feed holders, pairs of an entry id and its inline question URL.
 */
package com.calletro.feed.questions;

import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.EntryIdToQuestion;

import java.util.ArrayList;
import java.util.List;

/** Pairs the question entries of a feed with the URLs of their inline questions. */
public class EntryIdToQuestionUtil {
    public static EntryIdToQuestion[] createEntryIdToQuestionArray(List<ImageLoader.ImageHolder> holders) {
        List<EntryIdToQuestion> pairs = new ArrayList<>();
        for (ImageLoader.ImageHolder holder : holders) {
            String url = holder.getExtension("FEED_WIDGET_QUESTION_URL");
            // Only entries of type widgets_question that carry a question URL are paired; others
            // are skipped. An empty input gives an empty array.
            if ("widgets_question".equals(holder.getExtension("feed_entry_type")) && url != null) {
                pairs.add(new EntryIdToQuestion(holder.getExtension("feed_entry_id"), url));
            }
        }
        return pairs.toArray(new EntryIdToQuestion[0]);
    }
}
