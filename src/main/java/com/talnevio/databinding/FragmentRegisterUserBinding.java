/*
 * Declares the typed handle for the fragment_register_user layout. It holds twenty-three final
 * view references, one bindable RegisterUserViewModel slot and static factories. The views are one
 * button, four text inputs, eight image views and ten text views. Callers obtain an instance
 * through inflate or bind, which pass the layout id to ViewDataBinding so the library can build
 * the generated subclass. That subclass supplies every view through the constructor and implements
 * setRegisterUserViewModel, whose stored value the getter returns. Nothing here reads or writes
 * the text of the inputs.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.RegisterUserViewModel;

public abstract class FragmentRegisterUserBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton submitButton;

  /**
   * Four fields of the same TextInputEditText type follow. Because the constructor takes them by
   * position, the subclass's argument order alone decides which input each name refers to.
   */
  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final TextInputEditText inviteCodeInput;

  /**
   * Eight image views of one type. A swap among them in the constructor call still compiles and
   * only shows at runtime as the wrong view under a name.
   */
  @NonNull
  public final AppCompatImageView usernameIcon;

  @NonNull
  public final AppCompatImageView passwordIcon;

  @NonNull
  public final AppCompatImageView confirmPasswordIcon;

  @NonNull
  public final AppCompatImageView inviteCodeIcon;

  @NonNull
  public final AppCompatImageView usernameClearIcon;

  @NonNull
  public final AppCompatImageView passwordToggleIcon;

  @NonNull
  public final AppCompatImageView confirmToggleIcon;

  @NonNull
  public final AppCompatImageView inviteClearIcon;

  /**
   * Ten MaterialTextView fields, the longest run of same-typed parameters in the constructor and
   * so the easiest place for an ordering mistake to go unnoticed.
   */
  @NonNull
  public final MaterialTextView titleLabel;

  @NonNull
  public final MaterialTextView usernameLabel;

  @NonNull
  public final MaterialTextView passwordLabel;

  @NonNull
  public final MaterialTextView confirmPasswordLabel;

  @NonNull
  public final MaterialTextView inviteCodeLabel;

  @NonNull
  public final MaterialTextView hintText;

  @NonNull
  public final MaterialTextView noticeText;

  @NonNull
  public final MaterialTextView footerText;

  @NonNull
  public final MaterialTextView linkText;

  @NonNull
  public final MaterialTextView agreementText;

  /**
   * Stays null until the subclass setter runs. As a public non-final field it can also be assigned
   * directly, which skips that setter.
   */
  @Bindable
  public RegisterUserViewModel mRegisterUserViewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding, which sizes its table of observed fields from
   * it. The 23 views arrive in declaration order, and the compiler cannot tell apart the members
   * of each same-typed run. The caller's argument order is therefore the only thing tying a view
   * to its field name.
   */
  public FragmentRegisterUserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton submitButton, TextInputEditText usernameInput,
      TextInputEditText passwordInput, TextInputEditText confirmPasswordInput,
      TextInputEditText inviteCodeInput, AppCompatImageView usernameIcon,
      AppCompatImageView passwordIcon, AppCompatImageView confirmPasswordIcon,
      AppCompatImageView inviteCodeIcon, AppCompatImageView usernameClearIcon,
      AppCompatImageView passwordToggleIcon, AppCompatImageView confirmToggleIcon,
      AppCompatImageView inviteClearIcon, MaterialTextView titleLabel,
      MaterialTextView usernameLabel, MaterialTextView passwordLabel,
      MaterialTextView confirmPasswordLabel, MaterialTextView inviteCodeLabel,
      MaterialTextView hintText, MaterialTextView noticeText, MaterialTextView footerText,
      MaterialTextView linkText, MaterialTextView agreementText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
    this.confirmPasswordInput = confirmPasswordInput;
    this.inviteCodeInput = inviteCodeInput;
    this.usernameIcon = usernameIcon;
    this.passwordIcon = passwordIcon;
    this.confirmPasswordIcon = confirmPasswordIcon;
    this.inviteCodeIcon = inviteCodeIcon;
    this.usernameClearIcon = usernameClearIcon;
    this.passwordToggleIcon = passwordToggleIcon;
    this.confirmToggleIcon = confirmToggleIcon;
    this.inviteClearIcon = inviteClearIcon;
    this.titleLabel = titleLabel;
    this.usernameLabel = usernameLabel;
    this.passwordLabel = passwordLabel;
    this.confirmPasswordLabel = confirmPasswordLabel;
    this.inviteCodeLabel = inviteCodeLabel;
    this.hintText = hintText;
    this.noticeText = noticeText;
    this.footerText = footerText;
    this.linkText = linkText;
    this.agreementText = agreementText;
  }

  /**
   * The generated subclass provides the body. The getter below returns whatever that body stored
   * in mRegisterUserViewModel, or null before the first call.
   */
  public abstract void setRegisterUserViewModel(@Nullable RegisterUserViewModel registerUserViewModel);

  @Nullable
  public RegisterUserViewModel getRegisterUserViewModel() {
    return mRegisterUserViewModel;
  }

  /**
   * Supplies the process-wide default component, null unless one was registered with
   * DataBindingUtil.setDefaultComponent.
   */
  @NonNull
  public static FragmentRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent and attachToRoot false, so the returned root view is detached and must be
   * added by the caller.
   */
  @NonNull
  public static FragmentRegisterUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a view tree already inflated from fragment_register_user; nothing new is inflated.
   */
  public static FragmentRegisterUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_register_user and returns the binding the library
    // created, typed through its generic return so no cast is needed.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_user, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_user, null, false, component);
  }

  @Deprecated
  public static FragmentRegisterUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind is typed as ViewDataBinding, so the result is cast. The cast throws
    // ClassCastException if the object is not a FragmentRegisterUserBinding.
    return (FragmentRegisterUserBinding)bind(component, view, R.layout.fragment_register_user);
  }
}
