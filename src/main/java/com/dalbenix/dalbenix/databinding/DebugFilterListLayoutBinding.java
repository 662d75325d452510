/*
 * Binds the debug_filter_list_layout views, a RecyclerView list and an EditText, to typed fields
 * under a ConstraintLayout root. inflate builds the view tree and delegates to bind. bind checks
 * the list first and then the text field, stopping at the first absent id.
 */
package com.dalbenix.dalbenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalbenix.dalbenix.R;

public final class DebugFilterListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView debugFilterList;

  @NonNull
  public final EditText debugFilterText;

  private DebugFilterListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView debugFilterList, @NonNull EditText debugFilterText) {
    this.rootView = rootView;
    this.debugFilterList = debugFilterList;
    this.debugFilterText = debugFilterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugFilterListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugFilterListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the view is attached only below, and
    // only if attachToParent is set.
    View root = inflater.inflate(R.layout.debug_filter_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugFilterListLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.debug_filter_list;
      RecyclerView debugFilterList = ViewBindings.findChildViewById(rootView, id);
      // A break here skips the text field lookup, so the exception names debug_filter_list even
      // when both ids are absent.
      if (debugFilterList == null) {
        break missingId;
      }

      id = R.id.debug_filter_text;
      EditText debugFilterText = ViewBindings.findChildViewById(rootView, id);
      if (debugFilterText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, so bind accepts
      // only a root of that class.
      return new DebugFilterListLayoutBinding((ConstraintLayout) rootView, debugFilterList,
          debugFilterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
