/*
 * Holds the sign-choose layout's two buttons and two icons plus a SignChooseViewModel slot, and
 * supplies static factories that inflate R.layout.fragment_sign_choose or bind an existing view of
 * it. Each inflate overload ends in ViewDataBinding.inflateInternal and each bind overload in
 * ViewDataBinding.bind. FragmentSignChooseBindingImpl fills the fields and implements the setter
 * whose rebind refreshes both icons.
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
import com.talnevio.R;
import com.talnevio.viewmodel.SignChooseViewModel;

public abstract class FragmentSignChooseBinding extends ViewDataBinding {
  /**
   * View fields are assigned once by the constructor; the implementation's executeBindings writes
   * to firstIcon and secondIcon, and never to the buttons.
   */
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  /**
   * Null until a model is set; executeBindings reads both icon drawables from it.
   */
  @Bindable
  public SignChooseViewModel mSignChooseViewModel;

  /**
   * Arguments are stored in the order given; the implementation passes bindings[4] as firstButton
   * and bindings[3] as secondButton.
   */
  public FragmentSignChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton firstButton, MaterialButton secondButton, AppCompatImageView firstIcon,
      AppCompatImageView secondIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
  }

  /**
   * Implemented in the subclass, which stores the model, flags it dirty and requests a rebind.
   */
  public abstract void setSignChooseViewModel(@Nullable SignChooseViewModel signChooseViewModel);

  @Nullable
  public SignChooseViewModel getSignChooseViewModel() {
    return mSignChooseViewModel;
  }

  /**
   * Detached inflation with the default component, through the two-argument overload, which uses
   * no parent.
   */
  @NonNull
  public static FragmentSignChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSignChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Terminal inflate overload; attachToRoot true adds the inflated tree to root, while false only
   * borrows root's layout params.
   */
  @NonNull
  @Deprecated
  public static FragmentSignChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSignChooseBinding>inflateInternal(inflater, R.layout.fragment_sign_choose, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSignChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSignChooseBinding>inflateInternal(inflater, R.layout.fragment_sign_choose, null, false, component);
  }

  /**
   * Uses the default component; the view must hold this layout's tree or the cast in the overload
   * below fails.
   */
  public static FragmentSignChooseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignChooseBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignChooseBinding)bind(component, view, R.layout.fragment_sign_choose);
  }
}
