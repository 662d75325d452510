/*
 * Binds the fragment_debug_menu layout, exposing its RecyclerView and its ConstraintLayout root.
 * bind looks up only the recycler by id. The root field is taken from the view passed in, so
 * debugMenuRoot and getRoot return the same object. A missing recycler id ends in a
 * NullPointerException that names it.
 */
package com.dalbenix.dalbenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalbenix.dalbenix.R;

public final class FragmentDebugMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView debugMenuRecycler;

  /**
   * Holds the same ConstraintLayout as rootView; bind sets it from the root itself.
   */
  @NonNull
  public final ConstraintLayout debugMenuRoot;

  private FragmentDebugMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView debugMenuRecycler, @NonNull ConstraintLayout debugMenuRoot) {
    this.rootView = rootView;
    this.debugMenuRecycler = debugMenuRecycler;
    this.debugMenuRoot = debugMenuRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only. Attaching happens below when attachToParent
    // is set, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_debug_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.debug_menu_recycler;
      RecyclerView debugMenuRecycler = ViewBindings.findChildViewById(rootView, id);
      if (debugMenuRecycler == null) {
        break missingId;
      }

      // The root is used directly rather than searched for, so no lookup can fail for it. A root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout debugMenuRoot = (ConstraintLayout) rootView;

      return new FragmentDebugMenuBinding((ConstraintLayout) rootView, debugMenuRecycler,
          debugMenuRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
