/*
 * Gives typed access to the views of the keryboard_alphabet layout: one ConstraintLayout and many
 * TextViews, plus two bindable listener slots, one for focus changes and one for clicks. The
 * binding comes either from inflating the layout or from attaching to a view already inflated from
 * it. Each call without a component argument fetches DataBindingUtil's default component and
 * forwards it to its deprecated overload. That overload passes R.layout.keryboard_alphabet to
 * ViewDataBinding. The listener setters are abstract, and the getters only return the stored
 * fields.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class KeryboardAlphabetBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so it keeps pointing at the same
   * view of the bound tree for the binding's life.
   */
  @NonNull
  public final TextView buttonApostrophe;

  @NonNull
  public final TextView buttonBack;

  /**
   * The only ConstraintLayout among the fields; all the other view fields are TextViews.
   */
  @NonNull
  public final ConstraintLayout ll1;

  /**
   * tv123 is one more TextView field, declared in the same way as the tvA to tvZ fields that
   * follow.
   */
  @NonNull
  public final TextView tv123;

  @NonNull
  public final TextView tvA;

  @NonNull
  public final TextView tvB;

  @NonNull
  public final TextView tvC;

  @NonNull
  public final TextView tvD;

  @NonNull
  public final TextView tvE;

  @NonNull
  public final TextView tvF;

  @NonNull
  public final TextView tvG;

  @NonNull
  public final TextView tvH;

  /**
   * tvHypen sits between tvH and tvI in the field order, and that is also where it appears in the
   * constructor's parameter list.
   */
  @NonNull
  public final TextView tvHypen;

  @NonNull
  public final TextView tvI;

  @NonNull
  public final TextView tvJ;

  @NonNull
  public final TextView tvK;

  @NonNull
  public final TextView tvL;

  @NonNull
  public final TextView tvM;

  @NonNull
  public final TextView tvN;

  @NonNull
  public final TextView tvO;

  @NonNull
  public final TextView tvP;

  @NonNull
  public final TextView tvQ;

  @NonNull
  public final TextView tvR;

  @NonNull
  public final TextView tvS;

  @NonNull
  public final TextView tvT;

  @NonNull
  public final TextView tvU;

  @NonNull
  public final TextView tvV;

  @NonNull
  public final TextView tvW;

  @NonNull
  public final TextView tvX;

  @NonNull
  public final TextView tvY;

  @NonNull
  public final TextView tvZ;

  @Bindable
  protected View.OnFocusChangeListener mFocusListener;

  /**
   * Same as the focus listener: the field is null until setClickListener is called, and
   * getClickListener returns whatever was last stored.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Positional parameters: each argument must line up with the field of the same name, because a
   * view passed in the wrong position would be stored under the wrong field with no error if both
   * are TextViews.
   */
  protected KeryboardAlphabetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonApostrophe, TextView buttonBack, ConstraintLayout ll1, TextView tv123,
      TextView tvA, TextView tvB, TextView tvC, TextView tvD, TextView tvE, TextView tvF,
      TextView tvG, TextView tvH, TextView tvHypen, TextView tvI, TextView tvJ, TextView tvK,
      TextView tvL, TextView tvM, TextView tvN, TextView tvO, TextView tvP, TextView tvQ,
      TextView tvR, TextView tvS, TextView tvT, TextView tvU, TextView tvV, TextView tvW,
      TextView tvX, TextView tvY, TextView tvZ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonApostrophe = buttonApostrophe;
    this.buttonBack = buttonBack;
    this.ll1 = ll1;
    this.tv123 = tv123;
    this.tvA = tvA;
    this.tvB = tvB;
    this.tvC = tvC;
    this.tvD = tvD;
    this.tvE = tvE;
    this.tvF = tvF;
    this.tvG = tvG;
    this.tvH = tvH;
    this.tvHypen = tvHypen;
    this.tvI = tvI;
    this.tvJ = tvJ;
    this.tvK = tvK;
    this.tvL = tvL;
    this.tvM = tvM;
    this.tvN = tvN;
    this.tvO = tvO;
    this.tvP = tvP;
    this.tvQ = tvQ;
    this.tvR = tvR;
    this.tvS = tvS;
    this.tvT = tvT;
    this.tvU = tvU;
    this.tvV = tvV;
    this.tvW = tvW;
    this.tvX = tvX;
    this.tvY = tvY;
    this.tvZ = tvZ;
  }

  /**
   * Left abstract here, so the concrete binding decides how the listener is stored and applied to
   * the views.
   */
  public abstract void setFocusListener(@Nullable View.OnFocusChangeListener focusListener);

  /**
   * Returns the stored listener unchanged, which is null if none was set.
   */
  @Nullable
  public View.OnFocusChangeListener getFocusListener() {
    return mFocusListener;
  }

  /**
   * Abstract like setFocusListener; the concrete binding supplies its body.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns the last click listener stored in mClickListener, or null.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static KeryboardAlphabetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root; with false, root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static KeryboardAlphabetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KeryboardAlphabetBinding>inflateInternal(inflater, R.layout.keryboard_alphabet, root, attachToRoot, component);
  }

  @NonNull
  public static KeryboardAlphabetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static KeryboardAlphabetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the new view is detached and gets no parent layout parameters.
    return ViewDataBinding.<KeryboardAlphabetBinding>inflateInternal(inflater, R.layout.keryboard_alphabet, null, false, component);
  }

  @NonNull
  public static KeryboardAlphabetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static KeryboardAlphabetBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from keryboard_alphabet; the base bind result is cast to
    // this type.
    return (KeryboardAlphabetBinding)bind(component, view, R.layout.keryboard_alphabet);
  }
}
