/*
 * A focusable leanback card for one program in the mini guide, built from an inflated layout whose
 * child views are looked up once. Setters fill the title, time, description and channel number,
 * and getters expose the seek bar and the live and start-over check boxes so callers can wire
 * listeners. updateItemStatus switches between a compact unfocused look and an expanded focused
 * panel. The hasInfo flag decides whether the focused panel shows details and progress or a
 * no-data message.
 */
package com.dalbenix.sott.miniepg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;

import com.dalbenix.sott.R;

public class MiniGuideItemView extends BaseCardView {
    private TextView miniGuideTitleTV, miniGuideTimeTV, miniGuideDescriptionTV;
    private TextView startTimeTV, endTimeTV, channelNoTV;
    private ImageView programIV, channelIV;
    private RelativeLayout progressRL, channelLayout;
    private RelativeLayout miniGuideLayout, miniGuideDescLayout, pgmLayout;
    private TextView noProgramDataTV;
    private SeekBar seekBar;
    private TextView miniGuideStatus;
    private CheckBox liveBtn, startOverBtn;
    /**
     * Read only when updateItemStatus or the seek visibility setters run; changing it redraws
     * nothing until one of them is called.
     */
    private boolean hasInfo = true;

    private Boolean isLiveButtonClicked = true;


    public MiniGuideItemView(Context context) {
        this(context, null);
    }

    public MiniGuideItemView(Context context, AttributeSet attrs) {
        // Falls back to the imageCardViewStyle theme attribute as the default style.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public MiniGuideItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildMiniGuideView(attrs, defStyle, R.style.Widget_Leanback_ImageCardView);
    }

    /**
     * Inflates the layout into this card itself, so its children become the card's children.
     * Start-over begins INVISIBLE, and the final unfocused update makes every new card start
     * compact.
     */
    private void buildMiniGuideView(AttributeSet attrs, int defStyle, int styleResId) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.mini_guide_item, this);
        miniGuideLayout = findViewById(R.id.layoutMiniGuideItem);
        miniGuideDescLayout = findViewById(R.id.miniguide_desc_layout);
        pgmLayout = findViewById(R.id.blurLayout1);
        progressRL = findViewById(R.id.progressRL);
        seekBar = findViewById(R.id.miniguide_bar);
        miniGuideStatus = findViewById(R.id.txt_status);
        miniGuideTitleTV = findViewById(R.id.miniGuideTitleTV);
        miniGuideTimeTV = findViewById(R.id.miniGuideTimeTV);
        miniGuideDescriptionTV = findViewById(R.id.miniGuideDescriptionTV);
        noProgramDataTV = findViewById(R.id.noProgramDataTV);
        startTimeTV = findViewById(R.id.startTimeTV);
        endTimeTV = findViewById(R.id.endTimeTV);
        programIV = findViewById(R.id.programIV);
        channelLayout = findViewById(R.id.channelLayout);
        channelIV = findViewById(R.id.channelIV);
        channelNoTV = findViewById(R.id.channelNoTV);
        liveBtn = findViewById(R.id.liveBtn);
        startOverBtn = findViewById(R.id.startOverBtn);
        startOverBtn.setVisibility(INVISIBLE);
        updateItemStatus(false);
    }


    public void setTitle(String title) {
        if (miniGuideTitleTV != null) miniGuideTitleTV.setText(title);
    }

    public ImageView getMainImageView() {
        return programIV;
    }

    public void setDesc(String desc) {
        if (miniGuideDescriptionTV != null) miniGuideDescriptionTV.setText(desc);
    }

    public void setStartTime(String startTime) {
        if (startTimeTV != null) startTimeTV.setText(startTime);
    }

    public void setEndTime(String endTime) {
        if (endTimeTV != null) endTimeTV.setText(endTime);
    }

    public void setChannelNo(String channelNo) {
        if (channelNoTV != null) channelNoTV.setText(channelNo);
    }

    public ImageView getChannelLogoView() {
        return channelIV;
    }

    /**
     * Focused with info: channel, status, progress and description show, and the panel takes fixed
     * dimension sizes, top gravity and the guide background. Focused without info: the image hides
     * and the no-data text shows. Unfocused: wrap-content size, centered, transparent, with the
     * image visible. The panel stays VISIBLE in both branches.
     */
    public void updateItemStatus(boolean isFocused) {
        channelLayout.setVisibility(isFocused ? View.VISIBLE : View.GONE);
        miniGuideStatus.setVisibility((isFocused && hasInfo) ? View.VISIBLE : View.GONE);
        progressRL.setVisibility((isFocused && hasInfo) ? View.VISIBLE : View.GONE);
        miniGuideDescLayout.setVisibility((isFocused && hasInfo) ? View.VISIBLE : View.GONE);
        // Edits the existing layout params object in place instead of setting new params.
        pgmLayout.getLayoutParams().height = isFocused ? (int) getResources().getDimension(R.dimen.miniGuide_height) :
                RelativeLayout.LayoutParams.WRAP_CONTENT;
        pgmLayout.getLayoutParams().width = isFocused ? (int) getResources().getDimension(R.dimen.miniGuide_width) :
                RelativeLayout.LayoutParams.WRAP_CONTENT;
        pgmLayout.setGravity(isFocused ? Gravity.TOP : Gravity.CENTER_VERTICAL);

        pgmLayout.setBackgroundColor(ContextCompat.getColor(getContext(), isFocused ?
                R.color.mini_guide_bg
                :
                R.color.transparentColor));
        programIV.setVisibility((isFocused && !hasInfo) ? View.GONE : View.VISIBLE);
        noProgramDataTV.setVisibility((isFocused && !hasInfo) ? View.VISIBLE : View.GONE);
        if (isFocused) {
            pgmLayout.setVisibility(View.VISIBLE);
        } else {
            pgmLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the two formatted times as "start  -  end", with two spaces on each side of the dash.
     */
    public void setPgmTime(String programName, long start, long end) {
        if (miniGuideTimeTV != null)
            miniGuideTimeTV.setText(TimeUtil.formatHourMinute(start) + "  -  " + TimeUtil.formatHourMinute(end));

    }

    /**
     * Returns "" when the view is missing or its text is empty.
     */
    public String getTitle() {
        if (miniGuideTitleTV != null && !TextUtils.isEmpty(miniGuideTitleTV.getText())) {
            return miniGuideTitleTV.getText().toString();
        }
        return "";
    }

    public void setHasInfo(boolean hasInfo) {
        this.hasInfo = hasInfo;
    }

    public boolean hasInfo() {
        return hasInfo;
    }

    public void setSeekMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public boolean isLiveBtnChecked() {
        return liveBtn.isChecked();
    }

    public boolean isStartOverBtnChecked() {
        return startOverBtn.isChecked();
    }

    public boolean isSeekBarFocused() {
        return seekBar.hasFocus();
    }

    public boolean isLiveBtnFocused() {
        return liveBtn.hasFocus();
    }

    public CheckBox getLiveBtn() {
        return liveBtn;
    }

    public void setLiveButtonClicked(Boolean liveButtonClicked) {
        isLiveButtonClicked = liveButtonClicked;
    }

    public boolean isStartOverBtnFocused() {
        return startOverBtn.hasFocus();
    }

    public CheckBox getStartOverBtn() {
        return startOverBtn;
    }


    public void setstatus(String status) {
        miniGuideStatus.setText(status);
    }

    public String getStatus() {
        return miniGuideStatus.getText().toString();
    }

    /**
     * Without info the progress container is forced GONE, whatever visibility was requested.
     */
    public void setSeekLayoutVisibility(int visibility) {
        progressRL.setVisibility(hasInfo ? visibility : View.GONE);
    }

    /**
     * Same rule as setSeekLayoutVisibility, applied to the seek bar alone.
     */
    public void setSeekBarVisibility(int visibility) {
        seekBar.setVisibility(hasInfo ? visibility : View.GONE);
    }

    /**
     * mutate() gives this bar its own drawable state, so alpha 0 does not hide the thumb on other
     * views that share the same drawable.
     */
    public void hideSeekThumb() {
        seekBar.getThumb().mutate().setAlpha(0);
    }

    public void setSeekBarFocus() {
        seekBar.requestFocus();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * One key listener serves all three controls, so it must tell them apart by the view it
     * receives.
     */
    public void setSeekEventListener(OnKeyListener seekEventListener) {
        seekBar.setOnKeyListener(seekEventListener);
        liveBtn.setOnKeyListener(seekEventListener);
        startOverBtn.setOnKeyListener(seekEventListener);
    }

    public void setThumb(Drawable drawable) {
        seekBar.setThumb(drawable);
    }

    public void setLiveCheckedChangedListener(CompoundButton.OnCheckedChangeListener liveCheckedChangedListener) {
        liveBtn.setOnCheckedChangeListener(liveCheckedChangedListener);
    }

    /**
     * True only when the status text equals the catch_up string resource exactly.
     */
    public boolean getCardCatchupStatus() {
        return miniGuideStatus.getText().toString().equals(getContext().getResources().getString(R.string.catch_up));
    }

    /**
     * Judged by the progress container's visibility through ViewUtil, not by the seek bar's own
     * visibility.
     */
    public boolean isSeekBarVisible() {
        return ViewUtil.isViewVisible(progressRL);
    }
}
