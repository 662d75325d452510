/*
 * Declares the typed holder for the season and episode layout: two frames, a seasons list and a
 * title text, plus three bindable variables for an asset, an image URL and a series flag. Each
 * variable has an abstract setter for subclasses and a getter that returns the stored field, which
 * stays null until it is set. The static inflate and bind methods all resolve to
 * R.layout.fragment_season_and_episodes, and the overloads that take no component pass
 * DataBindingUtil's default component to the deprecated ones.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

public abstract class FragmentSeasonAndEpisodesBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameErrorFragment;

  @NonNull
  public final FrameLayout frameSeasonContent;

  @NonNull
  public final ListView seasonsList;

  @NonNull
  public final TextView titleAsset;

  @Bindable
  protected Asset mAsset;

  @Bindable
  protected String mImageUrl;

  /**
   * Boxed flag, so it can be null as well as true or false; code that reads getIsSeries must
   * handle null before unboxing.
   */
  @Bindable
  protected Boolean mIsSeries;

  protected FragmentSeasonAndEpisodesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameErrorFragment, FrameLayout frameSeasonContent,
      ListView seasonsList, TextView titleAsset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameErrorFragment = frameErrorFragment;
    this.frameSeasonContent = frameSeasonContent;
    this.seasonsList = seasonsList;
    this.titleAsset = titleAsset;
  }

  public abstract void setAsset(@Nullable Asset Asset);

  @Nullable
  public Asset getAsset() {
    return mAsset;
  }

  public abstract void setImageUrl(@Nullable String ImageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  public abstract void setIsSeries(@Nullable Boolean IsSeries);

  @Nullable
  public Boolean getIsSeries() {
    return mIsSeries;
  }

  @NonNull
  public static FragmentSeasonAndEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSeasonAndEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentSeasonAndEpisodesBinding>inflateInternal(inflater, R.layout.fragment_season_and_episodes, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentSeasonAndEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSeasonAndEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root's layout parameters are not resolved against a parent
    // and the root comes back unattached.
    return ViewDataBinding.<FragmentSeasonAndEpisodesBinding>inflateInternal(inflater, R.layout.fragment_season_and_episodes, null, false, component);
  }

  public static FragmentSeasonAndEpisodesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSeasonAndEpisodesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view of this layout that is already inflated in its binding.
    return (FragmentSeasonAndEpisodesBinding)bind(component, view, R.layout.fragment_season_and_episodes);
  }
}
