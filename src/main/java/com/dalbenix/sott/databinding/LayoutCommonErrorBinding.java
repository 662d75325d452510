/*
 * Declares the typed view handles and the bindable text and flag properties of the common error
 * layout, plus the static entry points that create a binding for it. Callers get an instance
 * either from inflate, which inflates R.layout.layout_common_error, or from bind, which wraps a
 * view that is already inflated. Both paths go through ViewDataBinding, and the result is cast to
 * this type. The getters read the protected m-fields, while the abstract setters are implemented
 * by a subclass, which also turns the stored values into view updates.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class LayoutCommonErrorBinding extends ViewDataBinding {
  /**
   * The negative button is the only view here whose visibility the subclass changes, and it uses
   * isOkCancel to decide.
   */
  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ConstraintLayout commonErrorLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description3;

  @NonNull
  public final FrameLayout frameBlur;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView title;

  /**
   * These are the backing fields for the bindable properties. Each getter below returns whatever
   * was last stored, and the value is null before any setter runs.
   */
  @Bindable
  protected String mDescription2Text;

  @Bindable
  protected String mDescription3Text;

  @Bindable
  protected String mTitleText;

  @Bindable
  protected String mDescriptionText;

  @Bindable
  protected String mPositiveText;

  @Bindable
  protected String mNegativeText;

  /**
   * This is boxed, so it can stay null. The subclass unboxes null as false, which hides the
   * negative button.
   */
  @Bindable
  protected Boolean mIsOkCancel;

  /**
   * The subclass calls this with views it has already looked up. The constructor only stores them
   * in final fields, so every handle stays the same for the life of the binding.
   */
  protected LayoutCommonErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNegative, Button btnPositive, ConstraintLayout commonErrorLayout,
      TextView description, TextView description2, TextView description3, FrameLayout frameBlur,
      ImageView ivQrCode, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.commonErrorLayout = commonErrorLayout;
    this.description = description;
    this.description2 = description2;
    this.description3 = description3;
    this.frameBlur = frameBlur;
    this.ivQrCode = ivQrCode;
    this.title = title;
  }

  public abstract void setDescription2Text(@Nullable String description2Text);

  @Nullable
  public String getDescription2Text() {
    return mDescription2Text;
  }

  public abstract void setDescription3Text(@Nullable String description3Text);

  @Nullable
  public String getDescription3Text() {
    return mDescription3Text;
  }

  public abstract void setTitleText(@Nullable String titleText);

  @Nullable
  public String getTitleText() {
    return mTitleText;
  }

  public abstract void setDescriptionText(@Nullable String descriptionText);

  @Nullable
  public String getDescriptionText() {
    return mDescriptionText;
  }

  public abstract void setPositiveText(@Nullable String positiveText);

  @Nullable
  public String getPositiveText() {
    return mPositiveText;
  }

  public abstract void setNegativeText(@Nullable String negativeText);

  @Nullable
  public String getNegativeText() {
    return mNegativeText;
  }

  public abstract void setIsOkCancel(@Nullable Boolean isOkCancel);

  @Nullable
  public Boolean getIsOkCancel() {
    return mIsOkCancel;
  }

  /**
   * This uses the process-wide default binding component. With attachToRoot false, the root only
   * supplies layout params and the view is not added to it.
   */
  @NonNull
  public static LayoutCommonErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommonErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding for its root, cast to
    // this type.
    return ViewDataBinding.<LayoutCommonErrorBinding>inflateInternal(inflater, R.layout.layout_common_error, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCommonErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes no parent, so the inflated root gets no container layout params and stays
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommonErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot make this the detached form of the four-argument
    // inflate.
    return ViewDataBinding.<LayoutCommonErrorBinding>inflateInternal(inflater, R.layout.layout_common_error, null, false, component);
  }

  /**
   * The view is expected to be the root of an inflated layout_common_error. This overload supplies
   * the default component.
   */
  public static LayoutCommonErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCommonErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // This delegates to ViewDataBinding's static bind with this layout's id, then casts the
    // result.
    return (LayoutCommonErrorBinding)bind(component, view, R.layout.layout_common_error);
  }
}
