/*
 * Declares the typed view fields and the view model slot of the phone password screen's binding,
 * plus the static inflate and bind entry points that build it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_phone_password, and each bind overload
 * ends in ViewDataBinding.bind with the same layout. Either path yields the concrete subclass,
 * which fills these final fields once through this constructor and implements the abstract setter.
 */
package com.talnevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.appcompat.widget.AppCompatImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.PhonePasswordViewModel;

/**
 * Base binding for fragment_phone_password: the phone sign-in screen with its password and SMS code inputs (two includes). One field per view with an id, each resolved once.
 */
public abstract class FragmentPhonePasswordBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bFppPhonePasswordSignIn;

  @NonNull
  public final MaterialButton bFppSmsSignIn;

  /**
   * Typed as a plain View, so reaching the controls inside it needs findViewById or a cast.
   */
  @NonNull
  public final View iFppPhonePasswordInput;

  @NonNull
  public final View iFppSmsInput;

  @NonNull
  public final AppCompatImageView ivFppCloseSignIn;

  @NonNull
  public final MaterialTextView tvFppResendAfterSecondText;

  @NonNull
  public final MaterialTextView tvFppSecond;

  @NonNull
  public final MaterialTextView tvFppSignInSelect;

  @NonNull
  public final MaterialTextView tvFppTitle;

  @Bindable
  public PhonePasswordViewModel mPhonePasswordViewModel;

  public FragmentPhonePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton bFppPhonePasswordSignIn,
      MaterialButton bFppSmsSignIn,
      View iFppPhonePasswordInput,
      View iFppSmsInput,
      AppCompatImageView ivFppCloseSignIn,
      MaterialTextView tvFppResendAfterSecondText,
      MaterialTextView tvFppSecond,
      MaterialTextView tvFppSignInSelect,
      MaterialTextView tvFppTitle) {
    // The subclass passes the local field count, which sets how many observable fields the base
    // class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bFppPhonePasswordSignIn = bFppPhonePasswordSignIn;
    this.bFppSmsSignIn = bFppSmsSignIn;
    this.iFppPhonePasswordInput = iFppPhonePasswordInput;
    this.iFppSmsInput = iFppSmsInput;
    this.ivFppCloseSignIn = ivFppCloseSignIn;
    this.tvFppResendAfterSecondText = tvFppResendAfterSecondText;
    this.tvFppSecond = tvFppSecond;
    this.tvFppSignInSelect = tvFppSignInSelect;
    this.tvFppTitle = tvFppTitle;
  }

  /**
   * The subclass implements this setter, storing the value in mPhonePasswordViewModel and
   * scheduling a rebind.
   */
  public abstract void setPhonePasswordViewModel(@Nullable PhonePasswordViewModel phonePasswordViewModel);

  @Nullable
  public PhonePasswordViewModel getPhonePasswordViewModel() {
    // Returns whatever the setter last stored, or null if nothing was set.
    return mPhonePasswordViewModel;
  }

  @NonNull
  public static FragmentPhonePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhonePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and becomes the parent only when attachToRoot is true. root
    // may be null.
    return ViewDataBinding.<FragmentPhonePasswordBinding>inflateInternal(inflater, R.layout.fragment_phone_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhonePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhonePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentPhonePasswordBinding>inflateInternal(inflater, R.layout.fragment_phone_password, null, false, component);
  }

  public static FragmentPhonePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhonePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of fragment_phone_password.
    return (FragmentPhonePasswordBinding)bind(component, view, R.layout.fragment_phone_password);
  }
}
