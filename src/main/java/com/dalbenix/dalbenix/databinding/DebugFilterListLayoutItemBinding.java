/*
 * Wraps one row of the debug filter list: a HorizontalScrollView root holding a single TextView.
 * inflate creates the row and passes it to bind. bind requires the text view and throws a
 * NullPointerException naming its id when it is absent.
 */
package com.dalbenix.dalbenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalbenix.dalbenix.R;

public final class DebugFilterListLayoutItemBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final TextView debugFilterItemText;

  private DebugFilterListLayoutItemBinding(@NonNull HorizontalScrollView rootView,
      @NonNull TextView debugFilterItemText) {
    this.rootView = rootView;
    this.debugFilterItemText = debugFilterItemText;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugFilterListLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not generated from a container. Pass the parent
    // with attachToParent false to get them without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugFilterListLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_filter_list_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugFilterListLayoutItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.debug_filter_item_text;
      TextView debugFilterItemText = ViewBindings.findChildViewById(rootView, id);
      if (debugFilterItemText == null) {
        break missingId;
      }

      // The root must be a HorizontalScrollView, or this cast throws ClassCastException.
      return new DebugFilterListLayoutItemBinding((HorizontalScrollView) rootView,
          debugFilterItemText);
    }
    // getResourceName turns the int id into its package:type/entry name, for example a name ending
    // in id/debug_filter_item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
