/*
 * Binds EPG program assets to mini guide cards and sends card clicks to PlayerInterface. Each bind
 * compares the program's start and end with the current time to sort it into future, running or
 * past, then fills the card's text, status label, seek range and progress. The presenter remembers
 * the card and asset of the running program. The start-over and focus methods act on that
 * remembered pair, so they see only what the latest bind left there.
 */
package com.dalbenix.sott.miniepg;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.kaltura.client.types.Asset;
import com.kaltura.client.types.LiveAsset;

import com.dalbenix.sott.R;

/**
 * Cards of the mini guide's program row. A card grows when focused; clicking a past program
 * plays it as catch-up, the running one live, and a future one is handed to the player as such.
 * The running program's card carries the start-over button.
 */
public class MiniGuideCardViewPresenter extends AbstractCardPresenter<MiniGuideItemView, Asset> {

    private final int mThemeResId;
    private final LiveAsset mChannel;
    private final PlayerInterface mPlayerInterface;
    private final MiniGuideFragment mFragment;
    /**
     * The running program's card from the last bind; it is cleared when that same view is rebound
     * to a program that is not running.
     */
    private MiniGuideItemView mLiveCard;
    private Asset mLiveProgram;

    public MiniGuideCardViewPresenter(Context context, int themeResId, LiveAsset channel,
                                      PlayerInterface playerInterface, MiniGuideFragment fragment) {
        super(context);
        mThemeResId = themeResId;
        mChannel = channel;
        mPlayerInterface = playerInterface;
        mFragment = fragment;
    }

    /**
     * Each card gets the presenter's theme, and gaining focus restarts the mini guide's timer
     * through PlayerInterface.
     */
    @Override
    protected MiniGuideItemView onCreateView() {
        MiniGuideItemView card = new MiniGuideItemView(new ContextThemeWrapper(getContext(), mThemeResId));
        card.setOnFocusChangeListener((v, hasFocus) -> {
            card.updateItemStatus(hasFocus);
            if (hasFocus) mPlayerInterface.resetMiniGuideTimer();
        });
        return card;
    }

    @Override
    public void onBindViewHolder(Asset item, MiniGuideItemView cardView) {
        // Missing dates become 0, so the arithmetic below never unboxes a null.
        long start = item.getStartDate() == null ? 0 : item.getStartDate();
        long end = item.getEndDate() == null ? 0 : item.getEndDate();
        boolean future = TimeUtil.isFutureTime(start);
        // Running means the start is not in the future and the end still is; a program whose end
        // has passed counts as past and is labelled catch-up.
        boolean running = !future && TimeUtil.isFutureTime(end);
        cardView.setHasInfo(item.getName() != null);
        cardView.setTitle(item.getName());
        cardView.setDesc(item.getDescription());
        cardView.setPgmTime(item.getName(), start, end);
        cardView.setStartTime(TimeUtil.formatHourMinute(start));
        cardView.setEndTime(TimeUtil.formatHourMinute(end));
        if (mChannel != null) cardView.setChannelNo(mChannel.getName());
        cardView.setstatus(future ? "" : running ? getContext().getString(R.string.menu_live_tv)
                : getContext().getString(R.string.catch_up));
        // The seek range is the program's length, clamped at 0 so an end before the start cannot
        // give a negative maximum.
        cardView.setSeekMax((int) Math.max(0, end - start));
        // Progress compares seconds with start, so start and end are read as epoch seconds; a
        // program that began 600 s ago shows 600 out of end minus start.
        cardView.setProgress(running ? (int) (System.currentTimeMillis() / 1000 - start) : 0);
        // INVISIBLE keeps the button's space, so running and other cards lay out alike.
        cardView.getStartOverBtn().setVisibility(running ? View.VISIBLE : View.INVISIBLE);
        if (running) {
            mLiveCard = cardView;
            mLiveProgram = item;
            cardView.getStartOverBtn().setOnClickListener(v -> startOverClicked());
        } else if (mLiveCard == cardView) {
            mLiveCard = null;
        }
        cardView.setOnClickListener(v -> {
            if (future) {
                mPlayerInterface.onFutureEpgProgramClicked(String.valueOf(item.getId()));
            } else {
                // The second argument is true for past programs and false for the running one.
                mPlayerInterface.playMiniGuideProgramFullScreen(item, !running, null);
            }
        });
    }

    public void setSeekBarFocusFromPlayer() {
        if (mLiveCard != null) mLiveCard.setSeekBarFocus();
        // Moving focus to the live card's seek bar also tells the player that start-over no longer
        // holds focus.
        mPlayerInterface.setStartOverButtonFocus(false);
    }

    public void startOverClicked() {
        if (mLiveProgram != null) mPlayerInterface.startOver(mLiveProgram.getId());
    }

    public void setNestedSeekBool() {
        // Passes on to the player whether the live card's start-over button holds focus right now.
        mPlayerInterface.setStartOverButtonFocus(isStartOverHasFocus());
    }

    public Boolean isStartOverHasFocus() {
        return mLiveCard != null && mLiveCard.isStartOverBtnFocused();
    }
}
