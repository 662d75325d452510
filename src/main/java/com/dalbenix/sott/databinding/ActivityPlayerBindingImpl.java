/*
 * Implements the player screen binding. A static table gives each of thirty-three view ids a slot,
 * and the constructor reads the mapped views from those slots into the superclass fields. No
 * variables or expressions are bound: setVariable always returns false, and a rebind pass does
 * nothing but clear the dirty mask, so the class only provides view lookup.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityPlayerBindingImpl extends ActivityPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 33 follow this table, and the superclass constructor call below reads them in
        // the same order, so adding or reordering a view id means changing both places.
        sViewsWithIds.put(com.dalbenix.sott.R.id.backbutton, 1);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_audio_subtitle, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_episodes, 3);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_next_episode, 4);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_play, 5);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_skip_credits, 6);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_skip_intro, 7);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_skip_recap, 8);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_start_over, 9);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_video_quality, 10);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_watch_credits, 11);
        sViewsWithIds.put(com.dalbenix.sott.R.id.frame_root, 12);
        sViewsWithIds.put(com.dalbenix.sott.R.id.image_view, 13);
        sViewsWithIds.put(com.dalbenix.sott.R.id.layout_mini_guide_container, 14);
        sViewsWithIds.put(com.dalbenix.sott.R.id.options_frame, 15);
        sViewsWithIds.put(com.dalbenix.sott.R.id.player_controls, 16);
        sViewsWithIds.put(com.dalbenix.sott.R.id.player_layout, 17);
        sViewsWithIds.put(com.dalbenix.sott.R.id.progress_bar, 18);
        sViewsWithIds.put(com.dalbenix.sott.R.id.scrubber_backward1_image, 19);
        sViewsWithIds.put(com.dalbenix.sott.R.id.scrubber_backward2_image, 20);
        sViewsWithIds.put(com.dalbenix.sott.R.id.scrubber_current_image, 21);
        sViewsWithIds.put(com.dalbenix.sott.R.id.scrubber_current_image_selector, 22);
        sViewsWithIds.put(com.dalbenix.sott.R.id.scrubber_forward1_image, 23);
        sViewsWithIds.put(com.dalbenix.sott.R.id.scrubber_forward2_image, 24);
        sViewsWithIds.put(com.dalbenix.sott.R.id.scrubber_position, 25);
        sViewsWithIds.put(com.dalbenix.sott.R.id.seek_bar, 26);
        sViewsWithIds.put(com.dalbenix.sott.R.id.seek_image_view, 27);
        sViewsWithIds.put(com.dalbenix.sott.R.id.skip_credits_progress, 28);
        sViewsWithIds.put(com.dalbenix.sott.R.id.sooka_logo, 29);
        sViewsWithIds.put(com.dalbenix.sott.R.id.start_from_beginning, 30);
        sViewsWithIds.put(com.dalbenix.sott.R.id.title, 31);
        sViewsWithIds.put(com.dalbenix.sott.R.id.tv_duration, 32);
        sViewsWithIds.put(com.dalbenix.sott.R.id.tv_position, 33);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts as all ones; the constructor's invalidateAll replaces it with 0x1 before any pass.
     */
    private long mDirtyFlags = -1;

    public ActivityPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-four slots: slot 0 for the root plus one for each id in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the views in slot order, 1 to 33. Each cast must match the type of the view that
        // has that id in the layout, or a ClassCastException is thrown during construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.SeekBar) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ProgressBar) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.Button) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            );
        // Slot 0 is the layout's root ConstraintLayout, kept privately rather than exposed as a
        // field.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapping used to find the root, now that it has been read.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty mask so the library runs one pass, which here only clears the mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        {
            // No variables exist for this layout, so every id is rejected.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change is ever acted on.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The whole pass is zeroing the mask, under the same lock the other methods use.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
