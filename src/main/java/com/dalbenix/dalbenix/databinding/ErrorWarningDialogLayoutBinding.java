/*
 * Binds the error_warning_dialog_layout views under a ConstraintLayout root: two MaterialButtons,
 * two TextViews, two Guidelines and an ImageView, each exposed as a final field. inflate builds
 * the tree and calls bind. bind looks up the seven ids in a fixed order and builds the binding
 * only when every one is found. The first missing id in that order ends the search and is reported
 * by name in a NullPointerException, so the later lookups never run and no binding with a null
 * field is returned.
 */
package com.dalbenix.dalbenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dalbenix.dalbenix.R;

public final class ErrorWarningDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton errorDialogCancel;

  @NonNull
  public final TextView errorDialogDescription;

  @NonNull
  public final TextView errorDialogFirstLine;

  @NonNull
  public final MaterialButton errorDialogRetry;

  @NonNull
  public final Guideline errorDialogStartGuideline;

  @NonNull
  public final Guideline errorDialogTop;

  @NonNull
  public final ImageView errorWarningDialogLogo;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ErrorWarningDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton errorDialogCancel, @NonNull TextView errorDialogDescription,
      @NonNull TextView errorDialogFirstLine, @NonNull MaterialButton errorDialogRetry,
      @NonNull Guideline errorDialogStartGuideline, @NonNull Guideline errorDialogTop,
      @NonNull ImageView errorWarningDialogLogo) {
    this.rootView = rootView;
    this.errorDialogCancel = errorDialogCancel;
    this.errorDialogDescription = errorDialogDescription;
    this.errorDialogFirstLine = errorDialogFirstLine;
    this.errorDialogRetry = errorDialogRetry;
    this.errorDialogStartGuideline = errorDialogStartGuideline;
    this.errorDialogTop = errorDialogTop;
    this.errorWarningDialogLogo = errorWarningDialogLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorWarningDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorWarningDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. The parent only shapes the layout
    // params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.error_warning_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorWarningDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookup order decides the error message: if both cancel and description are absent, only
      // error_dialog_cancel is named.
      id = R.id.error_dialog_cancel;
      MaterialButton errorDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogCancel == null) {
        break missingId;
      }

      id = R.id.error_dialog_description;
      TextView errorDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogDescription == null) {
        break missingId;
      }

      id = R.id.error_dialog_first_line;
      TextView errorDialogFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogFirstLine == null) {
        break missingId;
      }

      id = R.id.error_dialog_retry;
      MaterialButton errorDialogRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogRetry == null) {
        break missingId;
      }

      // Guidelines are looked up and required like any other view, so a layout lacking one fails
      // here even though a Guideline draws nothing.
      id = R.id.error_dialog_start_guideline;
      Guideline errorDialogStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogStartGuideline == null) {
        break missingId;
      }

      id = R.id.error_dialog_top;
      Guideline errorDialogTop = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogTop == null) {
        break missingId;
      }

      id = R.id.error_warning_dialog_logo;
      ImageView errorWarningDialogLogo = ViewBindings.findChildViewById(rootView, id);
      if (errorWarningDialogLogo == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ErrorWarningDialogLayoutBinding((ConstraintLayout) rootView, errorDialogCancel,
          errorDialogDescription, errorDialogFirstLine, errorDialogRetry,
          errorDialogStartGuideline, errorDialogTop, errorWarningDialogLogo);
    }
    // Example: with the cancel button present but the description missing, id still holds
    // R.id.error_dialog_description when the break fires. The message then becomes the fixed
    // prefix followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
