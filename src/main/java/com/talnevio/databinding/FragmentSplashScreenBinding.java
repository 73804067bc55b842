/*
 * Holds the splash layout's single image view and a SplashScreenViewModel slot, with static
 * factories that inflate R.layout.fragment_splash_screen or bind an existing view of it. Inflate
 * overloads end in ViewDataBinding.inflateInternal and bind overloads in ViewDataBinding.bind,
 * both with the same layout id. A subclass supplies splashImage through the constructor and
 * implements setSplashScreenViewModel.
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

import com.talnevio.R;
import com.talnevio.viewmodel.SplashScreenViewModel;

public abstract class FragmentSplashScreenBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; final and declared non-null.
   */
  @NonNull
  public final AppCompatImageView splashImage;

  /**
   * Null until a model is set; returned unchanged by getSplashScreenViewModel.
   */
  @Bindable
  public SplashScreenViewModel mSplashScreenViewModel;

  /**
   * _localFieldCount passes straight to ViewDataBinding; splashImage is stored unchanged.
   */
  public FragmentSplashScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView splashImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.splashImage = splashImage;
  }

  /**
   * Left to a subclass; this class only declares the setter and exposes the field it is expected
   * to fill.
   */
  public abstract void setSplashScreenViewModel(@Nullable SplashScreenViewModel splashScreenViewModel);

  @Nullable
  public SplashScreenViewModel getSplashScreenViewModel() {
    return mSplashScreenViewModel;
  }

  /**
   * Default component, no parent, and the tree is not attached.
   */
  @NonNull
  public static FragmentSplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the next overload, and both name
   * R.layout.fragment_splash_screen.
   */
  @NonNull
  @Deprecated
  public static FragmentSplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSplashScreenBinding>inflateInternal(inflater, R.layout.fragment_splash_screen, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSplashScreenBinding>inflateInternal(inflater, R.layout.fragment_splash_screen, null, false, component);
  }

  /**
   * Default component; the view must hold this layout's inflated tree.
   */
  public static FragmentSplashScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts ViewDataBinding.bind's result to this type, so a view from another layout fails the
   * cast.
   */
  @Deprecated
  public static FragmentSplashScreenBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSplashScreenBinding)bind(component, view, R.layout.fragment_splash_screen);
  }
}
