/*
 * Holds typed references to the send-SMS layout's views together with a SendSmsViewModel slot, and
 * offers static factories that either inflate R.layout.fragment_send_sms or attach to a view
 * already inflated from it. Every inflate overload funnels into ViewDataBinding.inflateInternal,
 * and every bind overload into ViewDataBinding.bind, with the same layout id. A subclass such as
 * FragmentSendSmsBindingImpl fills the view fields through the constructor and implements
 * setSendSmsViewModel. That setter is what marks the binding dirty and gets the close image
 * rebound from the model.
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
import com.talnevio.viewmodel.SendSmsViewModel;

public abstract class FragmentSendSmsBinding extends ViewDataBinding {
  /**
   * Every view field is final and non-null, assigned once in the constructor from the view array
   * the subclass passes in, so its declared type must match the cast made there.
   */
  @NonNull
  public final MaterialButton sendButton;

  /**
   * The implementation's executeBindings never writes to this field; it is only exposed for
   * callers to read.
   */
  @NonNull
  public final TextInputEditText phoneInput;

  /**
   * The one view whose image the implementation sets from the view model, in executeBindings.
   */
  @NonNull
  public final AppCompatImageView closeSendImage;

  @NonNull
  public final MaterialTextView sendSmsTitleIcon;

  @NonNull
  public final MaterialTextView firstHint;

  @NonNull
  public final MaterialTextView countryCodePhoneNumberTitle;

  @NonNull
  public final MaterialTextView secondHint;

  @NonNull
  public final MaterialTextView thirdHint;

  @NonNull
  public final MaterialTextView phoneNumberHorizontalLine;

  @NonNull
  public final MaterialTextView fourthHint;

  @NonNull
  public final MaterialTextView fifthHint;

  @NonNull
  public final MaterialTextView verificationCodeHorizontalLine;

  @NonNull
  public final MaterialTextView verificationCodeTitle;

  /**
   * Current view model, null until a model is set; the subclass setter writes it, and both
   * getSendSmsViewModel and executeBindings read it.
   */
  @Bindable
  public SendSmsViewModel mSendSmsViewModel;

  /**
   * _localFieldCount is the number of observed fields and goes straight to ViewDataBinding; the
   * implementation passes 0. The view arguments are stored unchanged, in parameter order.
   */
  public FragmentSendSmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton sendButton, TextInputEditText phoneInput, AppCompatImageView closeSendImage,
      MaterialTextView sendSmsTitleIcon, MaterialTextView firstHint,
      MaterialTextView countryCodePhoneNumberTitle, MaterialTextView secondHint,
      MaterialTextView thirdHint, MaterialTextView phoneNumberHorizontalLine,
      MaterialTextView fourthHint, MaterialTextView fifthHint,
      MaterialTextView verificationCodeHorizontalLine, MaterialTextView verificationCodeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendButton = sendButton;
    this.phoneInput = phoneInput;
    this.closeSendImage = closeSendImage;
    this.sendSmsTitleIcon = sendSmsTitleIcon;
    this.firstHint = firstHint;
    this.countryCodePhoneNumberTitle = countryCodePhoneNumberTitle;
    this.secondHint = secondHint;
    this.thirdHint = thirdHint;
    this.phoneNumberHorizontalLine = phoneNumberHorizontalLine;
    this.fourthHint = fourthHint;
    this.fifthHint = fifthHint;
    this.verificationCodeHorizontalLine = verificationCodeHorizontalLine;
    this.verificationCodeTitle = verificationCodeTitle;
  }

  /**
   * The subclass stores the model, raises a dirty bit and requests a rebind; a null model leads to
   * a null drawable being passed for the close image on the next pass.
   */
  public abstract void setSendSmsViewModel(@Nullable SendSmsViewModel sendSmsViewModel);

  @Nullable
  public SendSmsViewModel getSendSmsViewModel() {
    return mSendSmsViewModel;
  }

  /**
   * Creates a detached binding: it passes the default component, and the two-argument overload
   * then uses a null parent with attachToRoot false.
   */
  @NonNull
  public static FragmentSendSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When root is supplied, its layout params apply to the inflated tree; with attachToRoot true,
   * the tree is also added to root.
   */
  @NonNull
  public static FragmentSendSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both component-taking inflate overloads end in inflateInternal with
   * R.layout.fragment_send_sms, so the binding returned matches this layout.
   */
  @NonNull
  @Deprecated
  public static FragmentSendSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSendSmsBinding>inflateInternal(inflater, R.layout.fragment_send_sms, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSendSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSendSmsBinding>inflateInternal(inflater, R.layout.fragment_send_sms, null, false, component);
  }

  /**
   * For a view that already holds this layout's inflated tree; uses the default component.
   */
  public static FragmentSendSmsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind, so the view must come from
   * R.layout.fragment_send_sms.
   */
  @Deprecated
  public static FragmentSendSmsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSendSmsBinding)bind(component, view, R.layout.fragment_send_sms);
  }
}
