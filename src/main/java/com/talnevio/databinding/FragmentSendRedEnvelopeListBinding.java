/*
 * Declares the typed views and view model of the sent red envelope list screen, together with the
 * ways to obtain its binding. Each overload without a component passes the default component to
 * the overload that takes one. The inflate overloads then build
 * R.layout.fragment_send_red_envelope_list through inflateInternal, and bind wraps a view that is
 * already inflated. The view fields are final and are filled by the subclass constructor, while
 * the view model field changes only through the subclass setter.
 */
package com.talnevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.widget.WdtaPullToRefreshLayout;
import com.talnevio.R;
import com.talnevio.viewmodel.SendRedEnvelopeListViewModel;

/**
 * Base binding for fragment_send_red_envelope_list: a manager's sent red envelopes in a pull-to-refresh list, with an empty-list notice. One field per view with an id, each resolved once.
 */
public abstract class FragmentSendRedEnvelopeListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivFsrelNoneDataIcon;

  @NonNull
  public final RecyclerView rvFsrelRedEnvelopeList;

  @NonNull
  public final WdtaPullToRefreshLayout srlFsrelRefresh;

  @NonNull
  public final MaterialTextView tvFsrelNoneMessage;

  /**
   * Null until setSendRedEnvelopeListViewModel stores a value. The getter below returns it as is.
   */
  @Bindable
  public SendRedEnvelopeListViewModel mSendRedEnvelopeListViewModel;

  public FragmentSendRedEnvelopeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivFsrelNoneDataIcon,
      RecyclerView rvFsrelRedEnvelopeList,
      WdtaPullToRefreshLayout srlFsrelRefresh,
      MaterialTextView tvFsrelNoneMessage) {
    // _localFieldCount is the number of observed fields, and the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFsrelNoneDataIcon = ivFsrelNoneDataIcon;
    this.rvFsrelRedEnvelopeList = rvFsrelRedEnvelopeList;
    this.srlFsrelRefresh = srlFsrelRefresh;
    this.tvFsrelNoneMessage = tvFsrelNoneMessage;
  }

  /**
   * Abstract so the subclass decides what a new view model changes in the views.
   */
  public abstract void setSendRedEnvelopeListViewModel(@Nullable SendRedEnvelopeListViewModel sendRedEnvelopeListViewModel);

  @Nullable
  public SendRedEnvelopeListViewModel getSendRedEnvelopeListViewModel() {
    return mSendRedEnvelopeListViewModel;
  }

  @NonNull
  public static FragmentSendRedEnvelopeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot unchanged, so the inflated view can be added to its parent at
    // once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSendRedEnvelopeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSendRedEnvelopeListBinding>inflateInternal(inflater, R.layout.fragment_send_red_envelope_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSendRedEnvelopeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSendRedEnvelopeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent, so its root's layout_ attributes only take effect
    // once it is added to a parent.
    return ViewDataBinding.<FragmentSendRedEnvelopeListBinding>inflateInternal(inflater, R.layout.fragment_send_red_envelope_list, null, false, component);
  }

  public static FragmentSendRedEnvelopeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSendRedEnvelopeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_send_red_envelope_list, because the cast relies on
    // bind returning that layout's binding.
    return (FragmentSendRedEnvelopeListBinding)bind(component, view, R.layout.fragment_send_red_envelope_list);
  }
}
