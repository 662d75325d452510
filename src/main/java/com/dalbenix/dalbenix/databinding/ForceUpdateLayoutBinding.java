/*
 * Binds the force_update_layout views: a MaterialButton, two TextViews and two ImageViews under a
 * ConstraintLayout root. Either inflate overload creates the tree and routes it through bind. bind
 * resolves the five ids in a fixed order and returns a binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first id that was not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dalbenix.dalbenix.R;

public final class ForceUpdateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton forceUpdateButton;

  @NonNull
  public final TextView forceUpdateFirstLine;

  @NonNull
  public final ImageView forceUpdateGraphics;

  @NonNull
  public final ImageView forceUpdateLogo;

  @NonNull
  public final TextView forceUpdateSecondLine;

  private ForceUpdateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton forceUpdateButton, @NonNull TextView forceUpdateFirstLine,
      @NonNull ImageView forceUpdateGraphics, @NonNull ImageView forceUpdateLogo,
      @NonNull TextView forceUpdateSecondLine) {
    this.rootView = rootView;
    this.forceUpdateButton = forceUpdateButton;
    this.forceUpdateFirstLine = forceUpdateFirstLine;
    this.forceUpdateGraphics = forceUpdateGraphics;
    this.forceUpdateLogo = forceUpdateLogo;
    this.forceUpdateSecondLine = forceUpdateSecondLine;
  }

  /**
   * Returns the root view the fields were looked up under; each call hands back the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent, so the root has no layout params from a container,
    // and callers must attach getRoot themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.force_update_layout, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this path, so a null parent is allowed exactly when
      // attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceUpdateLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.force_update_button;
      MaterialButton forceUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (forceUpdateButton == null) {
        break missingId;
      }

      id = R.id.force_update_first_line;
      TextView forceUpdateFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (forceUpdateFirstLine == null) {
        break missingId;
      }

      // Both ImageViews are required, so a layout that omits the graphics or the logo makes bind
      // throw, naming the first one missing in this order.
      id = R.id.force_update_graphics;
      ImageView forceUpdateGraphics = ViewBindings.findChildViewById(rootView, id);
      if (forceUpdateGraphics == null) {
        break missingId;
      }

      id = R.id.force_update_logo;
      ImageView forceUpdateLogo = ViewBindings.findChildViewById(rootView, id);
      if (forceUpdateLogo == null) {
        break missingId;
      }

      id = R.id.force_update_second_line;
      TextView forceUpdateSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (forceUpdateSecondLine == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ForceUpdateLayoutBinding((ConstraintLayout) rootView, forceUpdateButton,
          forceUpdateFirstLine, forceUpdateGraphics, forceUpdateLogo, forceUpdateSecondLine);
    }
    // id here is the lookup that broke out, for example R.id.force_update_second_line when only
    // the second line is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
