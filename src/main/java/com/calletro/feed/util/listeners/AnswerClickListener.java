/*
 * Handles a tap on one answer of an inline question. It hides the row spinner and returns the
 * entry and the answer to the calling activity. It disables the other answers and posts the chosen
 * one in the background to the answer's create link. When the post succeeds, it fires an
 * achievement action, records the answer and reloads the question. When the post fails, it only
 * reloads the question.
 */
package com.calletro.feed.util.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.feed.analytics.AnswerAnalytics;
import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.stars.commons.loader.InlineQuestionPostAnswer;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.EntryIdToQuestion;
import com.calletro.stars.commons.model.FeedAnswerLink;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

public class AnswerClickListener implements OnClickListener {

	/**
	 * The context must be an Activity, since onClick casts it to one. The success callback also
	 * expects a FeedItemActivity or else a CombinedFeedActivity.
	 */
	private Context context;
	private String episodeId;
	private APFeedAnswer answer;
	private APFeedEntry event;
	private String questionId;
	private String questionUrl;
	private boolean isPoll;
	private String timelineId;

	public AnswerClickListener(Context context, String episodeId, APFeedEntry event,
			String questionId, String questionUrl, APFeedAnswer answer, String timelineId, boolean isPoll) {
		this.context = context;
		this.episodeId = episodeId;
		this.questionId = questionId;
		this.questionUrl = questionUrl;
		this.answer = answer;
		this.event = event;
		this.timelineId = timelineId;
		this.isPoll = isPoll;
	}

	@Override
	public void onClick(final View view) {

		// The spinner is looked up by resource name inside the clicked view. Later refresh calls
		// look it up the same way and receive null if the view has none.
		ProgressBar progressBar = (ProgressBar) view.findViewById(OSUtil.getResourceId("progressbar"));
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		// The result intent carries the entry and the chosen answer as JSON strings, so the caller
		// can parse them back with Gson.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("feed_entry", new Gson().toJson(event));
		returnIntent.putExtra("INLINE_QUESTION_USER_ANSWER",
				new Gson().toJson(answer));

		((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
		// Only the single-item screen has an inline question fragment. That fragment is told about
		// the selection and the submission before the network post starts.
		if(context instanceof FeedItemActivity) {
		    ((FeedItemActivity) context).getInlineQuestionFragment().onAnswerSelected();
		    ((FeedItemActivity) context).getInlineQuestionFragment().onAnswerSubmitted();
		}
		
		CombinedFeedViewsUtil.disableOtherAnswers(view);
		// post the answer in the background
		final InlineQuestionPostAnswer task = new InlineQuestionPostAnswer(
				context, getAnswerUrl(answer), questionId, answer.getId(),
				new AsyncTaskListener() {

					// Post failures fire no achievement; the question is refreshed so it can be
					// answered again.
					@Override
					public void handleException(Exception exception) {
						refreshQuestionViews();
					}

					@Override
					public void onTaskComplete(Object result) {

						String answerStr = (String) result;
						onAnswerPosted(answerStr);
					}

					@Override
					public void onTaskStart() {

					}

					// Reads the stored answer text for this question from whichever screen owns
					// it. It then fires the achievement action, records the answer on the view and
					// reloads the question.
					public void onAnswerPosted(String result) {

						String questionAnswerText;
						if (context instanceof FeedItemActivity) {
							questionAnswerText = ((FeedItemActivity) context).getInlineQuestionFragment().getQuestionHelper().getAnswerText(questionId);
						}
						else {
							// Any context that is not a FeedItemActivity is treated as a
							// CombinedFeedActivity here.
							questionAnswerText = ((CombinedFeedActivity) context).getIntegratorFragment().getFeedAdapter().getAnswerStore().getAnswerText(questionId);
						}
						fireQuestionAnsweredAction(event, answer, isPoll, questionAnswerText);
						CombinedFeedUtil.answerQuestion(view, episodeId,
								event, answer);

						refreshQuestionViews();
					}

					// On the item screen, the question is reloaded through the fragment's own
					// refresh. On the combined feed, it is reloaded with a one-entry
					// id-to-question-url load. Other contexts get no refresh.
					private void refreshQuestionViews() {
						// refresh question fragments
						if (context instanceof FeedItemActivity) {
							((FeedItemActivity) context)
									.getInlineQuestionFragment()
									.refreshQuestion((ProgressBar) view
											.findViewById(OSUtil.getResourceId("progressbar")));
						} else if (context instanceof CombinedFeedActivity) {
							EntryIdToQuestion[] entryToQuestion = new EntryIdToQuestion[] { new EntryIdToQuestion(
									event.getId(), questionUrl) };
							((CombinedFeedActivity) context)
									.getIntegratorFragment().loadInlineQuestions(
											entryToQuestion,
											(ProgressBar) view
													.findViewById(OSUtil.getResourceId("progressbar")));
						}
					}
				});
		// Analytics are sent right after the post starts, without waiting for its outcome, so they
		// go out whether or not the post succeeds.
		task.postAnswer();
		AnswerAnalytics.sendAnswerNativeQuestionsAnalytics(timelineId, event,
				answer);
	}

	/**
	 * Polls always fire poll_answer. For other questions, only a correct answer fires
	 * trivia_answer_correct, and the answer text is passed only when the question has an end time;
	 * otherwise it passes null.
	 */
	private void fireQuestionAnsweredAction(APFeedEntry event,
			APFeedAnswer answer, boolean isPoll, String questionAnswerText) {
		String timelineArn = FeedUtil.getTimeline(timelineId).getArn();
		if (isPoll) {
			AchievementCenterInterface.fireChallengeAction(timelineArn, "poll_answer", null,
					context, true);
		} else {
			if (event.getWidgets_question().getEnds_at() != null) { // this is a
																	// trivia
																	// question
																	// and not a
																	// poll
				if (answer.isCorrect()) { // Answer was the right one
					AchievementCenterInterface.fireChallengeAction(timelineArn, "trivia_answer_correct", questionAnswerText == null ? null : questionAnswerText,
							context, true);
				}
			} else {
				if (answer.isCorrect()) { // Answer was the right one
					AchievementCenterInterface.fireChallengeAction(timelineArn, "trivia_answer_correct", null,
							context, true);
				}
			}
		}
	}

	/**
	 * Returns the href of the first link whose relation is create, or null when the answer has no
	 * such link.
	 */
	private String getAnswerUrl(APFeedAnswer answer) {

		String answerUrl = null;
		for (FeedAnswerLink link : answer.getLinks()) {
			if (link.getRel().equals(FeedAnswerLink.Relation.create)) {
				answerUrl = link.getHref();
				break;
			}
		}

		return answerUrl;
	}
}
