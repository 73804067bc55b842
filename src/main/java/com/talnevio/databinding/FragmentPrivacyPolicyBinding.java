/*
 * Holds typed references to the privacy policy screen's toolbar, button, title and web view,
 * together with a bindable view model slot, and offers static inflate and bind entry points. Every
 * inflate overload reaches ViewDataBinding.inflateInternal with R.layout.fragment_privacy_policy,
 * and every bind overload reaches ViewDataBinding.bind with that layout. Either way, the concrete
 * subclass is built and fills these fields once through the constructor.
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

import android.webkit.WebView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.PrivacyPolicyViewModel;

/**
 * Base binding for fragment_privacy_policy: a toolbar with a close button over the privacy policy web view. One field per view with an id, each resolved once.
 */
public abstract class FragmentPrivacyPolicyBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bFppCreateChatRoom;

  @NonNull
  public final Toolbar tFppToolbar;

  /**
   * Its type is WebView. No binding expression of this layout loads content into it.
   */
  @NonNull
  public final WebView tvFppPrivacyPolicyWebViewLayout;

  @NonNull
  public final MaterialTextView tvFppToolbarTitle;

  /**
   * Bindable slot written by the subclass setter, and null until a view model is set.
   */
  @Bindable
  public PrivacyPolicyViewModel mPrivacyPolicyViewModel;

  public FragmentPrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton bFppCreateChatRoom,
      Toolbar tFppToolbar,
      WebView tvFppPrivacyPolicyWebViewLayout,
      MaterialTextView tvFppToolbarTitle) {
    // The subclass passes 0, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.bFppCreateChatRoom = bFppCreateChatRoom;
    this.tFppToolbar = tFppToolbar;
    this.tvFppPrivacyPolicyWebViewLayout = tvFppPrivacyPolicyWebViewLayout;
    this.tvFppToolbarTitle = tvFppToolbarTitle;
  }

  public abstract void setPrivacyPolicyViewModel(@Nullable PrivacyPolicyViewModel privacyPolicyViewModel);

  @Nullable
  public PrivacyPolicyViewModel getPrivacyPolicyViewModel() {
    // Returns the last stored view model, or null.
    return mPrivacyPolicyViewModel;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params and becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<FragmentPrivacyPolicyBinding>inflateInternal(inflater, R.layout.fragment_privacy_policy, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller attaches the root itself.
    return ViewDataBinding.<FragmentPrivacyPolicyBinding>inflateInternal(inflater, R.layout.fragment_privacy_policy, null, false, component);
  }

  public static FragmentPrivacyPolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPrivacyPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_privacy_policy.
    return (FragmentPrivacyPolicyBinding)bind(component, view, R.layout.fragment_privacy_policy);
  }
}
