/*
 * Holds final typed references to 33 views of the activity_player layout, passed in through one
 * protected constructor. The static inflate and bind methods create an instance for that layout id
 * or attach one to an existing view. The inflate and bind overloads without a component fetch
 * DataBindingUtil's default component and forward to deprecated overloads that take one. No method
 * here reads or changes the views. The fields let callers reach each view without looking it up by
 * id.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbenix.sott.R;

/**
 * The class is abstract, so instances come from the inflate and bind factories rather than from
 * direct construction.
 */
public abstract class ActivityPlayerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backbutton;
    @NonNull
    public final android.widget.Button btnAudioSubtitle;
    @NonNull
    public final android.widget.Button btnEpisodes;
    @NonNull
    public final android.widget.Button btnNextEpisode;
    /**
     * Declared as an ImageButton, unlike the other Button-typed controls here.
     */
    @NonNull
    public final android.widget.ImageButton btnPlay;
    /**
     * Typed as a FrameLayout, not a Button, so button-specific methods are not available on this
     * reference.
     */
    @NonNull
    public final android.widget.FrameLayout btnSkipCredits;
    @NonNull
    public final android.widget.Button btnSkipIntro;
    @NonNull
    public final android.widget.Button btnSkipRecap;
    @NonNull
    public final android.widget.Button btnStartOver;
    @NonNull
    public final android.widget.Button btnVideoQuality;
    @NonNull
    public final android.widget.Button btnWatchCredits;
    @NonNull
    public final android.widget.FrameLayout frameRoot;
    /**
     * Despite its name, this reference is a FrameLayout.
     */
    @NonNull
    public final android.widget.FrameLayout imageView;
    @NonNull
    public final android.widget.RelativeLayout layoutMiniGuideContainer;
    @NonNull
    public final android.widget.FrameLayout optionsFrame;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerControls;
    @NonNull
    public final android.widget.FrameLayout playerLayout;
    /**
     * This reference is an ImageView, not a ProgressBar. skipCreditsProgress is the only
     * ProgressBar held here.
     */
    @NonNull
    public final android.widget.ImageView progressBar;
    @NonNull
    public final android.widget.ImageView scrubberBackward1Image;
    @NonNull
    public final android.widget.ImageView scrubberBackward2Image;
    @NonNull
    public final android.widget.ImageView scrubberCurrentImage;
    @NonNull
    public final android.widget.ImageView scrubberCurrentImageSelector;
    @NonNull
    public final android.widget.ImageView scrubberForward1Image;
    @NonNull
    public final android.widget.ImageView scrubberForward2Image;
    @NonNull
    public final android.widget.TextView scrubberPosition;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.ImageView seekImageView;
    @NonNull
    public final android.widget.ProgressBar skipCreditsProgress;
    @NonNull
    public final android.widget.ImageView sookaLogo;
    @NonNull
    public final android.widget.Button startFromBeginning;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView tvDuration;
    @NonNull
    public final android.widget.TextView tvPosition;
    /**
     * A subclass must supply all 33 views in exactly this order. Many neighbours share a type, for
     * example the four scrubber ImageViews next to each other, so a swapped pair would compile and
     * bind the wrong view.
     */
    protected ActivityPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backbutton
        , android.widget.Button btnAudioSubtitle
        , android.widget.Button btnEpisodes
        , android.widget.Button btnNextEpisode
        , android.widget.ImageButton btnPlay
        , android.widget.FrameLayout btnSkipCredits
        , android.widget.Button btnSkipIntro
        , android.widget.Button btnSkipRecap
        , android.widget.Button btnStartOver
        , android.widget.Button btnVideoQuality
        , android.widget.Button btnWatchCredits
        , android.widget.FrameLayout frameRoot
        , android.widget.FrameLayout imageView
        , android.widget.RelativeLayout layoutMiniGuideContainer
        , android.widget.FrameLayout optionsFrame
        , androidx.constraintlayout.widget.ConstraintLayout playerControls
        , android.widget.FrameLayout playerLayout
        , android.widget.ImageView progressBar
        , android.widget.ImageView scrubberBackward1Image
        , android.widget.ImageView scrubberBackward2Image
        , android.widget.ImageView scrubberCurrentImage
        , android.widget.ImageView scrubberCurrentImageSelector
        , android.widget.ImageView scrubberForward1Image
        , android.widget.ImageView scrubberForward2Image
        , android.widget.TextView scrubberPosition
        , android.widget.SeekBar seekBar
        , android.widget.ImageView seekImageView
        , android.widget.ProgressBar skipCreditsProgress
        , android.widget.ImageView sookaLogo
        , android.widget.Button startFromBeginning
        , android.widget.TextView title
        , android.widget.TextView tvDuration
        , android.widget.TextView tvPosition
    ) {
        // The base class receives the binding component, root and local field count first, and the
        // constructor then assigns each view field in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.backbutton = backbutton;
        this.btnAudioSubtitle = btnAudioSubtitle;
        this.btnEpisodes = btnEpisodes;
        this.btnNextEpisode = btnNextEpisode;
        this.btnPlay = btnPlay;
        this.btnSkipCredits = btnSkipCredits;
        this.btnSkipIntro = btnSkipIntro;
        this.btnSkipRecap = btnSkipRecap;
        this.btnStartOver = btnStartOver;
        this.btnVideoQuality = btnVideoQuality;
        this.btnWatchCredits = btnWatchCredits;
        this.frameRoot = frameRoot;
        this.imageView = imageView;
        this.layoutMiniGuideContainer = layoutMiniGuideContainer;
        this.optionsFrame = optionsFrame;
        this.playerControls = playerControls;
        this.playerLayout = playerLayout;
        this.progressBar = progressBar;
        this.scrubberBackward1Image = scrubberBackward1Image;
        this.scrubberBackward2Image = scrubberBackward2Image;
        this.scrubberCurrentImage = scrubberCurrentImage;
        this.scrubberCurrentImageSelector = scrubberCurrentImageSelector;
        this.scrubberForward1Image = scrubberForward1Image;
        this.scrubberForward2Image = scrubberForward2Image;
        this.scrubberPosition = scrubberPosition;
        this.seekBar = seekBar;
        this.seekImageView = seekImageView;
        this.skipCreditsProgress = skipCreditsProgress;
        this.sookaLogo = sookaLogo;
        this.startFromBeginning = startFromBeginning;
        this.title = title;
        this.tvDuration = tvDuration;
        this.tvPosition = tvPosition;
    }
    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. attachToRoot decides whether the inflated layout is added to
        // root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_player through inflateInternal, which returns the binding
        // type for this layout.
        return androidx.databinding.ViewDataBinding.<ActivityPlayerBinding>inflateInternal(inflater, R.layout.activity_player, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form that inflates without a parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so layout params from a parent are not applied.
        return androidx.databinding.ViewDataBinding.<ActivityPlayerBinding>inflateInternal(inflater, R.layout.activity_player, null, false, component);
    }
    public static ActivityPlayerBinding bind(@NonNull View view) {
        // Attaches to a view that already holds the player layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPlayerBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base bind result for R.layout.activity_player to this type.
        return (ActivityPlayerBinding)bind(component, view, R.layout.activity_player);
    }
}
