/*
 * Holds the sign-in layout's views (two buttons, two plain divider Views, a close image and three
 * titles) plus a SignInViewModel slot, with static factories for R.layout.fragment_sign_in.
 * Inflate overloads end in ViewDataBinding.inflateInternal and bind overloads in
 * ViewDataBinding.bind. FragmentSignInBindingImpl assigns the fields and implements the setter
 * whose rebind sets closeSignInImage from the model.
 */
package com.talnevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.SignInViewModel;

public abstract class FragmentSignInBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never replaced, since every view field here is final.
   */
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  /**
   * Typed as a plain View rather than a widget class; the implementation supplies it from slot 4.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  /**
   * The single view that the implementation's executeBindings rebinds from the view model.
   */
  @NonNull
  public final AppCompatImageView closeSignInImage;

  @NonNull
  public final MaterialTextView firstTitle;

  @NonNull
  public final MaterialTextView secondTitle;

  @NonNull
  public final MaterialTextView thirdTitle;

  /**
   * Null until a model is set; read by getSignInViewModel and by executeBindings.
   */
  @Bindable
  public SignInViewModel mSignInViewModel;

  /**
   * Stores each argument unchanged; _localFieldCount goes to ViewDataBinding, and the
   * implementation passes 0.
   */
  public FragmentSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton firstButton, MaterialButton secondButton, View firstDivider,
      View secondDivider, AppCompatImageView closeSignInImage, MaterialTextView firstTitle,
      MaterialTextView secondTitle, MaterialTextView thirdTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.closeSignInImage = closeSignInImage;
    this.firstTitle = firstTitle;
    this.secondTitle = secondTitle;
    this.thirdTitle = thirdTitle;
  }

  /**
   * The subclass stores the model, sets dirty bit 0x1 and requests a rebind.
   */
  public abstract void setSignInViewModel(@Nullable SignInViewModel signInViewModel);

  @Nullable
  public SignInViewModel getSignInViewModel() {
    return mSignInViewModel;
  }

  /**
   * Uses the default component and, through the two-argument overload, no parent.
   */
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Terminal inflate overload, naming R.layout.fragment_sign_in so that the returned binding
   * matches this layout.
   */
  @NonNull
  @Deprecated
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSignInBinding>inflateInternal(inflater, R.layout.fragment_sign_in, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSignInBinding>inflateInternal(inflater, R.layout.fragment_sign_in, null, false, component);
  }

  /**
   * For a view already inflated from this layout, with the default component.
   */
  public static FragmentSignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts ViewDataBinding.bind's result, which requires the view to come from
   * R.layout.fragment_sign_in.
   */
  @Deprecated
  public static FragmentSignInBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignInBinding)bind(component, view, R.layout.fragment_sign_in);
  }
}
