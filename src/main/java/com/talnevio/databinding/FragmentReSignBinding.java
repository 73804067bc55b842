/*
 * Declares the typed handle for the fragment_re_sign layout. It holds eleven final view
 * references, one bindable ReSignViewModel slot and static factories. Callers get an instance
 * through inflate or bind, which hand the layout id to ViewDataBinding. The library then builds
 * the generated subclass, which fills the view fields through the constructor and implements the
 * model setter. The getter only reads the field that setter writes.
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
import com.talnevio.viewmodel.ReSignViewModel;

public abstract class FragmentReSignBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final AppCompatImageView headPictureImage;

  @NonNull
  public final CardView headPictureCard;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView inputGroupText;

  @NonNull
  public final MaterialTextView noticeText;

  @NonNull
  public final MaterialTextView buttonGroupText;

  /**
   * Holds null until the subclass setter runs. It is public and non-final, so a direct assignment
   * goes around setReSignViewModel.
   */
  @Bindable
  public ReSignViewModel mReSignViewModel;

  /**
   * The views are passed by position, and several share a type: two buttons, two plain Views and
   * five text views. Swapping two of the same type still compiles and only shows up as the wrong
   * view behind a field name. _localFieldCount goes to ViewDataBinding as the number of observed
   * fields it tracks; the generated subclass passes 0.
   */
  public FragmentReSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton firstButton, MaterialButton secondButton, View firstDivider, View secondDivider,
      AppCompatImageView headPictureImage, CardView headPictureCard, MaterialTextView titleText,
      MaterialTextView subtitleText, MaterialTextView inputGroupText, MaterialTextView noticeText,
      MaterialTextView buttonGroupText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.headPictureImage = headPictureImage;
    this.headPictureCard = headPictureCard;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.inputGroupText = inputGroupText;
    this.noticeText = noticeText;
    this.buttonGroupText = buttonGroupText;
  }

  public abstract void setReSignViewModel(@Nullable ReSignViewModel reSignViewModel);

  @Nullable
  public ReSignViewModel getReSignViewModel() {
    return mReSignViewModel;
  }

  /**
   * Uses the process-wide default binding component, which is null unless the app registered one
   * with DataBindingUtil.setDefaultComponent.
   */
  @NonNull
  public static FragmentReSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root view is detached and the
   * caller must add it to a container.
   */
  @NonNull
  public static FragmentReSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view tree already inflated from fragment_re_sign instead of inflating a new one.
   */
  public static FragmentReSignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_re_sign and returns the binding the library
    // created for it. Its generic return type lets the result come back without a cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_re_sign, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentReSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_re_sign, null, false, component);
  }

  @Deprecated
  public static FragmentReSignBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind returns a plain ViewDataBinding, hence the cast. The cast throws
    // ClassCastException if the object is not a FragmentReSignBinding.
    return (FragmentReSignBinding)bind(component, view, R.layout.fragment_re_sign);
  }
}
