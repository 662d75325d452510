/*
 * Wraps one debug menu row: a ConstraintLayout root holding the TextView debug_menu_item. inflate
 * creates the row and passes it to bind. bind returns the binding, or throws a
 * NullPointerException naming the id if the text view is absent.
 */
package com.dalbenix.dalbenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalbenix.dalbenix.R;

public final class FragmentDebugMenuRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView debugMenuItem;

  private FragmentDebugMenuRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView debugMenuItem) {
    this.rootView = rootView;
    this.debugMenuItem = debugMenuItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugMenuRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container, and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugMenuRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout params; addView
    // below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_debug_menu_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugMenuRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.debug_menu_item;
      TextView debugMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (debugMenuItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a ConstraintLayout.
      return new FragmentDebugMenuRowBinding((ConstraintLayout) rootView, debugMenuItem);
    }
    // For this row the message can only name debug_menu_item, the sole id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
