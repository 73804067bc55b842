/*
 * Exposes five views of the fragment_country_code layout as typed fields: a button, a
 * ContentLoadingProgressBar, a RecyclerView, a Toolbar and a text view. It also holds one
 * CountryCodeViewModel variable. Each inflate and bind method passes
 * R.layout.fragment_country_code to ViewDataBinding and casts the result to this type. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * overloads that take one. The implementing subclass supplies setCountryCodeViewModel.
 */
package com.talnevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.CountryCodeViewModel;

public abstract class FragmentCountryCodeBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final RecyclerView countryCodeRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialTextView headerText;

  /**
   * Set through setCountryCodeViewModel. getCountryCodeViewModel returns it as stored, so it is
   * null before any model is assigned.
   */
  @Bindable
  public CountryCodeViewModel countryCodeViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields. The five views are stored as
   * passed, so the argument order must match the subclass's call.
   */
  public FragmentCountryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, ContentLoadingProgressBar loadingProgressBar,
      RecyclerView countryCodeRecyclerView, Toolbar toolbar, MaterialTextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.loadingProgressBar = loadingProgressBar;
    this.countryCodeRecyclerView = countryCodeRecyclerView;
    this.toolbar = toolbar;
    this.headerText = headerText;
  }

  public abstract void setCountryCodeViewModel(@Nullable CountryCodeViewModel countryCodeViewModel);

  @Nullable
  public CountryCodeViewModel getCountryCodeViewModel() {
    return countryCodeViewModel;
  }

  @NonNull
  public static FragmentCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the tree is added to root; otherwise root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and unattached, by passing null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCountryCodeBinding bind(@NonNull View view) {
    // Wraps a view that must be the root of an inflated fragment_country_code layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryCodeBinding>inflateInternal(inflater, R.layout.fragment_country_code, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryCodeBinding>inflateInternal(inflater, R.layout.fragment_country_code, null, false, component);
  }

  @Deprecated
  public static FragmentCountryCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id resolving to a binding of this type.
    return (FragmentCountryCodeBinding)bind(component, view, R.layout.fragment_country_code);
  }
}
