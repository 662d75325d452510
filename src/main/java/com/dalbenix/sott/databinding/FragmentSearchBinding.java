/*
 * Declares the typed holder for the search layout: its views, two nested keyboard bindings and a
 * bindable click listener whose setter subclasses implement. The static inflate and bind methods
 * all resolve to R.layout.fragment_search, and the overloads that take no component pass
 * DataBindingUtil's default component to the deprecated ones. Subclasses hand every view to the
 * constructor, which stores each one in a final field.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  /**
   * Nested binding for the included alphabet keyboard layout; its invalidation and binding passes
   * are driven through this binding.
   */
  @NonNull
  public final KeryboardAlphabetBinding alphabetKeyboard;

  @NonNull
  public final TextView clear;

  @NonNull
  public final FrameLayout fragmentSearch;

  @NonNull
  public final Guideline guideline;

  /**
   * Nested binding for the included number keyboard, handled the same way as alphabetKeyboard.
   */
  @NonNull
  public final NumberKeyboardBinding keyboardNumber;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView mayBeYouLikeText;

  @NonNull
  public final TextView noResultFound;

  @NonNull
  public final TextView search;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final TextView space;

  @NonNull
  public final ListView suggestionListView;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount is the number of observed child objects; the search subclass passes 2, one
   * for each keyboard binding.
   */
  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KeryboardAlphabetBinding alphabetKeyboard, TextView clear, FrameLayout fragmentSearch,
      Guideline guideline, NumberKeyboardBinding keyboardNumber, TextView listHeader,
      ListView listView, TextView mayBeYouLikeText, TextView noResultFound, TextView search,
      EditText searchBar, TextView space, ListView suggestionListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alphabetKeyboard = alphabetKeyboard;
    this.clear = clear;
    this.fragmentSearch = fragmentSearch;
    this.guideline = guideline;
    this.keyboardNumber = keyboardNumber;
    this.listHeader = listHeader;
    this.listView = listView;
    this.mayBeYouLikeText = mayBeYouLikeText;
    this.noResultFound = noResultFound;
    this.search = search;
    this.searchBar = searchBar;
    this.space = space;
    this.suggestionListView = suggestionListView;
  }

  /**
   * Implementations store the listener and request a rebind.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent true adds the inflated root to parent as part of inflation.
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
