/*
 * Exposes the views of the contact_fragment layout as typed fields and holds one ContactViewModel
 * variable for that layout. The static inflate and bind methods pass R.layout.contact_fragment to
 * ViewDataBinding.inflateInternal or bind, so callers get this type back. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take
 * one. Whether assigning the model schedules a rebind is left to the subclass that implements
 * setContactViewModel.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.ContactViewModel;

public abstract class ContactFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView firstImageView;

  @NonNull
  public final AppCompatImageView selectIconImage;

  @NonNull
  public final RecyclerView contactRecyclerView;

  @NonNull
  public final MaterialTextView selectTitleText;

  /**
   * Written by the subclass in setContactViewModel. getContactViewModel returns it unchanged, so
   * it reads null until a model has been assigned.
   */
  @Bindable
  public ContactViewModel contactViewModel;

  /**
   * _localFieldCount goes to the base class, which sizes its table of observed fields by it. The
   * four views are stored exactly as passed, so their argument order must match what the subclass
   * supplies.
   */
  public ContactFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView firstImageView, AppCompatImageView selectIconImage,
      RecyclerView contactRecyclerView, MaterialTextView selectTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImageView = firstImageView;
    this.selectIconImage = selectIconImage;
    this.contactRecyclerView = contactRecyclerView;
    this.selectTitleText = selectTitleText;
  }

  public abstract void setContactViewModel(@Nullable ContactViewModel contactViewModel);

  @Nullable
  public ContactViewModel getContactViewModel() {
    return contactViewModel;
  }

  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, by passing null and false to inflateInternal.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ContactFragmentBinding bind(@NonNull View view) {
    // Binds an already inflated view tree. The view is expected to be the root of a
    // contact_fragment layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContactFragmentBinding>inflateInternal(inflater, R.layout.contact_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContactFragmentBinding>inflateInternal(inflater, R.layout.contact_fragment, null, false, component);
  }

  @Deprecated
  public static ContactFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only because the layout id resolves to a binding of this type.
    return (ContactFragmentBinding)bind(component, view, R.layout.contact_fragment);
  }
}
