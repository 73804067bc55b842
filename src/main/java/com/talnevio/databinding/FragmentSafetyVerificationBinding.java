/*
 * Declares typed references to the security code screen's views, including a custom
 * SafetyVerificationView, and a bindable SafetyVerificationViewModel slot, plus static inflate and
 * bind entry points. Inflate overloads reach ViewDataBinding.inflateInternal with
 * R.layout.fragment_safety_verification, with or without a parent. Bind overloads reach
 * ViewDataBinding.bind for an existing root view. On both paths a concrete subclass is built,
 * fills the final fields once through this constructor, and implements the abstract setter.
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
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.logic.SafetyVerificationView;
import com.talnevio.R;
import com.talnevio.viewmodel.SafetyVerificationViewModel;

/**
 * Base binding for fragment_safety_verification: the picture of the security code, its refresh icon, the input and the send button. One field per view with an id, each resolved once.
 */
public abstract class FragmentSafetyVerificationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bFsvSafetyVerificationSend;

  @NonNull
  public final MaterialButton bFsvToolbarBack;

  @NonNull
  public final TextInputEditText etFsvSafetyVerificationInput;

  @NonNull
  public final AppCompatImageView ivFsvSafetyVerificationRefresh;

  /**
   * Its type is the custom SafetyVerificationView from com.talnevio.logic, so that class's own
   * methods are reachable without a cast.
   */
  @NonNull
  public final SafetyVerificationView svvFsvSafetyVerificationPicture;

  @NonNull
  public final Toolbar tFsvToolbar;

  @NonNull
  public final MaterialTextView tvFsvSafetyVerificationTitle;

  @NonNull
  public final MaterialTextView tvFsvToolbarTitle;

  @Bindable
  public SafetyVerificationViewModel mSafetyVerificationViewModel;

  public FragmentSafetyVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton bFsvSafetyVerificationSend,
      MaterialButton bFsvToolbarBack,
      TextInputEditText etFsvSafetyVerificationInput,
      AppCompatImageView ivFsvSafetyVerificationRefresh,
      SafetyVerificationView svvFsvSafetyVerificationPicture,
      Toolbar tFsvToolbar,
      MaterialTextView tvFsvSafetyVerificationTitle,
      MaterialTextView tvFsvToolbarTitle) {
    // The local field count from the subclass sets how many observable fields the base class
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bFsvSafetyVerificationSend = bFsvSafetyVerificationSend;
    this.bFsvToolbarBack = bFsvToolbarBack;
    this.etFsvSafetyVerificationInput = etFsvSafetyVerificationInput;
    this.ivFsvSafetyVerificationRefresh = ivFsvSafetyVerificationRefresh;
    this.svvFsvSafetyVerificationPicture = svvFsvSafetyVerificationPicture;
    this.tFsvToolbar = tFsvToolbar;
    this.tvFsvSafetyVerificationTitle = tvFsvSafetyVerificationTitle;
    this.tvFsvToolbarTitle = tvFsvToolbarTitle;
  }

  /**
   * The subclass implements this setter.
   */
  public abstract void setSafetyVerificationViewModel(@Nullable SafetyVerificationViewModel safetyVerificationViewModel);

  @Nullable
  public SafetyVerificationViewModel getSafetyVerificationViewModel() {
    // Returns whatever the setter last stored, or null if none was set.
    return mSafetyVerificationViewModel;
  }

  @NonNull
  public static FragmentSafetyVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSafetyVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives layout params and becomes the parent only when attachToRoot is true. It may be
    // null.
    return ViewDataBinding.<FragmentSafetyVerificationBinding>inflateInternal(inflater, R.layout.fragment_safety_verification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSafetyVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSafetyVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the caller must add the returned root to a hierarchy itself.
    return ViewDataBinding.<FragmentSafetyVerificationBinding>inflateInternal(inflater, R.layout.fragment_safety_verification, null, false, component);
  }

  public static FragmentSafetyVerificationBinding bind(@NonNull View view) {
    // Passes the default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSafetyVerificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of fragment_safety_verification.
    return (FragmentSafetyVerificationBinding)bind(component, view, R.layout.fragment_safety_verification);
  }
}
