/*
 * Exposes six views of the fragment_already_register layout as typed fields: two buttons, an
 * image, a card and two text views. It also holds one AlreadyRegisterViewModel variable. Inflating
 * or binding passes R.layout.fragment_already_register to ViewDataBinding and casts the result to
 * this type. The overloads without a component pass DataBindingUtil.getDefaultComponent() on to
 * the deprecated overloads that take one. The subclass implements setAlreadyRegisterViewModel and
 * so decides whether assigning the model schedules a rebind.
 */
package com.talnevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.AlreadyRegisterViewModel;

public abstract class FragmentAlreadyRegisterBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final AppCompatImageView pictureImage;

  @NonNull
  public final CardView userPictureCard;

  @NonNull
  public final MaterialTextView alreadyRegisterText;

  @NonNull
  public final MaterialTextView secondaryText;

  /**
   * Assigned through setAlreadyRegisterViewModel. It is null until a model is set, and
   * getAlreadyRegisterViewModel returns whatever is stored.
   */
  @Bindable
  public AlreadyRegisterViewModel alreadyRegisterViewModel;

  /**
   * _localFieldCount is handed to the base class to size its table of observed fields. The six
   * views are kept exactly as passed, so the argument order is a contract with the subclass
   * constructor.
   */
  public FragmentAlreadyRegisterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton primaryButton, MaterialButton secondaryButton,
      AppCompatImageView pictureImage, CardView userPictureCard,
      MaterialTextView alreadyRegisterText, MaterialTextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.pictureImage = pictureImage;
    this.userPictureCard = userPictureCard;
    this.alreadyRegisterText = alreadyRegisterText;
    this.secondaryText = secondaryText;
  }

  public abstract void setAlreadyRegisterViewModel(
      @Nullable AlreadyRegisterViewModel alreadyRegisterViewModel);

  @Nullable
  public AlreadyRegisterViewModel getAlreadyRegisterViewModel() {
    return alreadyRegisterViewModel;
  }

  @NonNull
  public static FragmentAlreadyRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is true the new tree is added to
    // root; when false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAlreadyRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, because the delegate passes a null parent and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAlreadyRegisterBinding bind(@NonNull View view) {
    // Wraps an existing view tree, which must be the root of a fragment_already_register layout,
    // using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlreadyRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlreadyRegisterBinding>inflateInternal(inflater, R.layout.fragment_already_register, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAlreadyRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlreadyRegisterBinding>inflateInternal(inflater, R.layout.fragment_already_register, null, false, component);
  }

  @Deprecated
  public static FragmentAlreadyRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only while the layout id resolves to a binding of this type.
    return (FragmentAlreadyRegisterBinding)bind(component, view, R.layout.fragment_already_register);
  }
}
