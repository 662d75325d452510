/*
 * Shows one feed entry's inline question on a detail screen. newInstance packs the entry as Gson
 * JSON and the ids into the arguments; onCreateView rebuilds them, builds the detail views, adds a
 * vertical answers column and binds. bind packs the question's data as string extensions on an
 * ImageHolder and hands them to CombinedFeedViewsUtil.setInlineQuestionUi, which builds the
 * answers into that column. refreshQuestion reloads the question from the entry's widget question
 * URL and binds again. The answer callbacks change the column's enabled state and alpha.
 */
package com.calletro.feed.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.calletro.feed.answers.AnswerStore;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.loader.InlineQuestionsLoadingTask;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.EntryIdToQuestion;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.List;

/** An inline question (poll or trivia) of a feed entry with its answers, answered as in the feed's cells. */
public class CombinedFeedInlineQuestionFragment extends Fragment {
    /**
     * A fresh store per fragment instance; it is not kept in the arguments, so it starts empty
     * when the fragment is recreated.
     */
    private final AnswerStore questionHelper = new AnswerStore();
    private APFeedEntry entry;
    private APInlineQuestion question;
    private String episodeId, timelineId;
    private LinearLayout answers;

    public static CombinedFeedInlineQuestionFragment newInstance(APFeedEntry entry, APEpisode episode, String inlineQuestionKey, String timelineId) {
        CombinedFeedInlineQuestionFragment fragment = new CombinedFeedInlineQuestionFragment();
        Bundle args = new Bundle();
        // Stored as JSON so the fragment can be recreated from its arguments; onCreateView parses
        // it back.
        args.putString("entry", new Gson().toJson(entry));
        args.putString("question", inlineQuestionKey);
        // A null episode gives a null episode id.
        args.putString("episode_id", episode == null ? null : episode.getId());
        args.putString("timeline_id", timelineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every onCreateView, so a rebuilt view starts from the argument
        // values, not from a question loaded by refreshQuestion.
        entry = new Gson().fromJson(getArguments().getString("entry"), APFeedEntry.class);
        question = new Gson().fromJson(getArguments().getString("question"), APInlineQuestion.class);
        episodeId = getArguments().getString("episode_id");
        timelineId = getArguments().getString("timeline_id");
        FeedDetailViews views = new FeedDetailViews(getContext());
        // No image means a null thumbnail is passed.
        views.show(null, entry.getText(), entry.getImage() == null ? null : entry.getImage().getThumb());
        answers = new LinearLayout(getContext());
        answers.setOrientation(LinearLayout.VERTICAL);
        // The answers column sits inside the detail column, and bind builds the answer UI into it.
        views.column.addView(answers);
        bind();
        return views.root;
    }

    private void bind() {
        // Without a question or its answers, the answers column stays empty.
        if (question == null || question.getAnswers() == null) return;
        ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(null);
        holder.setExtension("feed_entry_id", entry.getId());
        holder.setExtension("feed_entry_type", "widgets_question");
        holder.setExtension("INLINE_QUESTION_ID", question.getId());
        // Answers go in as one JSON string, as every extension here is text.
        holder.setExtension("INLINE_QUESTION_ANSWERS", new Gson().toJson(question.getAnswers()));
        if (entry.getWidgets_question() != null) {
            holder.setExtension("FEED_WIDGET_QUESTION_URL", entry.getWidgets_question().getUrl());
            holder.setExtension("FEED_WIDGET_QUESTION_ENDS_AT", entry.getWidgets_question().getEnds_at());
        }
        // Sent as "true" or "false".
        holder.setExtension("IS_POLL", String.valueOf(CombinedFeedUtil.isPoll(question)));
        CombinedFeedViewsUtil.setInlineQuestionUi(getContext(), answers, holder, episodeId, true, timelineId);
    }

    public void onAnswerSelected() {
        answers.setEnabled(false);
    }

    public void onAnswerSubmitted() {
        answers.setAlpha(0.8f);
    }

    /** Loads the question anew (with the answers' shares) and shows it. */
    public void refreshQuestion(final ProgressBar progressBar) {
        // Without a widget question URL nothing is loaded and the progress bar is left as it is.
        if (entry.getWidgets_question() == null || entry.getWidgets_question().getUrl() == null) return;
        new InlineQuestionsLoadingTask(new AsyncTaskListener() {
            public void onTaskStart() {
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            public void onTaskComplete(Object result) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // The first loaded question replaces the current one.
                question = ((List<APInlineQuestion>) result).get(0);
                // isAdded keeps bind from running once the fragment has left its activity; the
                // question is still updated.
                if (isAdded()) bind();
            }

            public void handleException(Exception e) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        }).execute(new EntryIdToQuestion(question.getId(), entry.getWidgets_question().getUrl()));
    }

    public AnswerStore getQuestionHelper() {
        return questionHelper;
    }
}
