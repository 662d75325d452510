/*
 * Mutable holder that bundles an Android Context with the outcome of posting a challenge action:
 * the server response, the action title, the challenge id and two flags. No setter checks its
 * input, so fields stay null or false until they are set.
 */
package com.calletro.achievement.model;

import android.content.Context;

public class ActionSuccessModel {
    protected Context context;
    protected boolean closeContext;
    protected String actionTitle;
    protected String challengeId;
    /**
     * Holds the parsed reply type of PostChallengeActionRequest, which carries the action and user
     * scores.
     */
    protected ChallengeActionPostResponse actionResponse;
    protected boolean showAnimation;

    public ChallengeActionPostResponse getActionResponse() {
        return actionResponse;
    }

    public void setActionResponse(ChallengeActionPostResponse actionResponse) {
        this.actionResponse = actionResponse;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isCloseContext() {
        return closeContext;
    }

    public void setCloseContext(boolean closeContext) {
        this.closeContext = closeContext;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }
}
