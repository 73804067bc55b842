/*
 * Declares the typed handle for the fragment_red_envelope layout. It holds four final view
 * references, one bindable RedEnvelopeViewModel slot and static factories. Instances come from
 * inflate or bind, which pass the layout id to ViewDataBinding. The generated subclass then
 * supplies the views through the constructor and implements the model setter whose stored value
 * the getter returns.
 */
package com.talnevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.viewmodel.RedEnvelopeViewModel;

public abstract class FragmentRedEnvelopeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final ViewPager2 envelopePager;

  @NonNull
  public final TabLayout envelopeTabs;

  /**
   * Null until setRedEnvelopeViewModel runs, because nothing else here assigns it.
   */
  @Bindable
  public RedEnvelopeViewModel mRedEnvelopeViewModel;

  /**
   * The four view parameters have four distinct types, so swapping any two is a compile error
   * rather than a silent mix-up.
   */
  public FragmentRedEnvelopeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFrame, MaterialTextView titleText, ViewPager2 envelopePager,
      TabLayout envelopeTabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.titleText = titleText;
    this.envelopePager = envelopePager;
    this.envelopeTabs = envelopeTabs;
  }

  public abstract void setRedEnvelopeViewModel(@Nullable RedEnvelopeViewModel redEnvelopeViewModel);

  @Nullable
  public RedEnvelopeViewModel getRedEnvelopeViewModel() {
    return mRedEnvelopeViewModel;
  }

  /**
   * Passes the process-wide default component, which is null unless one was registered through
   * DataBindingUtil.
   */
  @NonNull
  public static FragmentRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent and attachToRoot false, so the caller receives a detached root view.
   */
  @NonNull
  public static FragmentRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds to views already inflated from fragment_red_envelope.
   */
  public static FragmentRedEnvelopeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_red_envelope and returns the library-created
    // binding with no cast needed.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_red_envelope, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_red_envelope, null, false, component);
  }

  @Deprecated
  public static FragmentRedEnvelopeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind is typed as ViewDataBinding.
    return (FragmentRedEnvelopeBinding)bind(component, view, R.layout.fragment_red_envelope);
  }
}
