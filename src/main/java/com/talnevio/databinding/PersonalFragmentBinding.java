/*
 * Declares typed view references for the personal_fragment layout plus a bindable
 * PersonalViewModel field, and leaves setPersonalViewModel to a concrete subclass. Every static
 * inflate and bind helper passes R.layout.personal_fragment to ViewDataBinding, which builds the
 * concrete binding for that layout. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). Callers either inflate a new view hierarchy or attach the
 * binding to a view that was already inflated from this layout.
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

import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.PersonalViewModel;

public abstract class PersonalFragmentBinding extends ViewDataBinding {

  /**
   * Holds the last view model given to setPersonalViewModel, and getPersonalViewModel returns it
   * unchanged, including null.
   */
  @Bindable
  public PersonalViewModel mPersonalViewModel;
  @NonNull
  public final CardView cvVimPhotoCard;
  @NonNull
  public final AppCompatImageView ivPfAvatar;
  @NonNull
  public final AppCompatImageView ivPfQrcode;
  @NonNull
  public final AppCompatImageView ivPfQrcodeArrow;
  @NonNull
  public final AppCompatImageView ivPfSet;
  @NonNull
  public final AppCompatImageView ivPfSettingArrow;
  @NonNull
  public final MaterialTextView tvPfQrcodeTitle;
  @NonNull
  public final MaterialTextView tvPfSet;
  @NonNull
  public final MaterialTextView tvPfSetSubtitle;
  @NonNull
  public final MaterialTextView tvPfSetTitle;
  @NonNull
  public final View vPfBar;
  @NonNull
  public final View vPfTopBar;
  @NonNull
  public final View vPfUnderline;

  /**
   * Receives views that the subclass has already located. _localFieldCount is the number of
   * observable fields the binding tracks.
   */
  public PersonalFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvVimPhotoCard, AppCompatImageView ivPfAvatar, AppCompatImageView ivPfQrcode,
      AppCompatImageView ivPfQrcodeArrow, AppCompatImageView ivPfSet,
      AppCompatImageView ivPfSettingArrow, MaterialTextView tvPfQrcodeTitle,
      MaterialTextView tvPfSet, MaterialTextView tvPfSetSubtitle, MaterialTextView tvPfSetTitle,
      View vPfBar, View vPfTopBar, View vPfUnderline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvVimPhotoCard = cvVimPhotoCard;
    this.ivPfAvatar = ivPfAvatar;
    this.ivPfQrcode = ivPfQrcode;
    this.ivPfQrcodeArrow = ivPfQrcodeArrow;
    this.ivPfSet = ivPfSet;
    this.ivPfSettingArrow = ivPfSettingArrow;
    this.tvPfQrcodeTitle = tvPfQrcodeTitle;
    this.tvPfSet = tvPfSet;
    this.tvPfSetSubtitle = tvPfSetSubtitle;
    this.tvPfSetTitle = tvPfSetTitle;
    this.vPfBar = vPfBar;
    this.vPfTopBar = vPfTopBar;
    this.vPfUnderline = vPfUnderline;
  }

  /**
   * The subclass decides whether storing the model also marks the binding dirty and refreshes
   * views.
   */
  public abstract void setPersonalViewModel(@Nullable PersonalViewModel personalViewModel);

  @Nullable
  public PersonalViewModel getPersonalViewModel() {
    return mPersonalViewModel;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the returned binding's
   * root view is not added to it.
   */
  @NonNull
  public static PersonalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PersonalFragmentBinding>inflateInternal(inflater, R.layout.personal_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller has to add getRoot() to a
   * container itself.
   */
  @NonNull
  public static PersonalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PersonalFragmentBinding>inflateInternal(inflater, R.layout.personal_fragment, null, false, component);
  }

  /**
   * The view must have been inflated from personal_fragment, because the two-argument overload
   * looks the binding up by that layout id and casts the result.
   */
  public static PersonalFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PersonalFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PersonalFragmentBinding)bind(component, view, R.layout.personal_fragment);
  }
}
