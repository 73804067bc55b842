/*
 * Declares the binding type for the member red envelope screen: six final view fields, a bindable
 * view model slot, and static inflate and bind helpers. Every helper passes
 * R.layout.fragment_member_red_envelope to ViewDataBinding and casts the result back to this type.
 * A subclass hands in the views through the constructor and implements the view model setter,
 * while callers use only this type.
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
import com.talnevio.viewmodel.MemberRedEnvelopeViewModel;

/**
 * Base binding for fragment_member_red_envelope: a member's received red envelopes and exchange history, two tabs over one pull-to-refresh list. One field per view with an id, each resolved once.
 */
public abstract class FragmentMemberRedEnvelopeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivFmreNoneDataIcon;

  @NonNull
  public final RecyclerView rvFmreMemberRedEnvelopeList;

  @NonNull
  public final WdtaPullToRefreshLayout srlFmreRefresh;

  @NonNull
  public final MaterialTextView tvFmreNoneMessage;

  @NonNull
  public final MaterialTextView tvFmreReceiveRedEnvelope;

  @NonNull
  public final MaterialTextView tvFmreRedEnvelopeExchangeHistory;

  /**
   * The getter returns this field as it is, so it reads null until something sets it.
   */
  @Bindable
  public MemberRedEnvelopeViewModel mMemberRedEnvelopeViewModel;

  public FragmentMemberRedEnvelopeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivFmreNoneDataIcon,
      RecyclerView rvFmreMemberRedEnvelopeList,
      WdtaPullToRefreshLayout srlFmreRefresh,
      MaterialTextView tvFmreNoneMessage,
      MaterialTextView tvFmreReceiveRedEnvelope,
      MaterialTextView tvFmreRedEnvelopeExchangeHistory) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFmreNoneDataIcon = ivFmreNoneDataIcon;
    this.rvFmreMemberRedEnvelopeList = rvFmreMemberRedEnvelopeList;
    this.srlFmreRefresh = srlFmreRefresh;
    this.tvFmreNoneMessage = tvFmreNoneMessage;
    this.tvFmreReceiveRedEnvelope = tvFmreReceiveRedEnvelope;
    this.tvFmreRedEnvelopeExchangeHistory = tvFmreRedEnvelopeExchangeHistory;
  }

  /**
   * Abstract, so how a new view model reaches the views is left to the subclass.
   */
  public abstract void setMemberRedEnvelopeViewModel(@Nullable MemberRedEnvelopeViewModel memberRedEnvelopeViewModel);

  @Nullable
  public MemberRedEnvelopeViewModel getMemberRedEnvelopeViewModel() {
    return mMemberRedEnvelopeViewModel;
  }

  @NonNull
  public static FragmentMemberRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component use DataBindingUtil's default component and then reach the
    // same inflateInternal call as the forms that take an explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberRedEnvelopeBinding>inflateInternal(inflater, R.layout.fragment_member_red_envelope, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMemberRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is inflated unattached, so the caller must add the binding's root
    // view to a container itself.
    return ViewDataBinding.<FragmentMemberRedEnvelopeBinding>inflateInternal(inflater, R.layout.fragment_member_red_envelope, null, false, component);
  }

  public static FragmentMemberRedEnvelopeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMemberRedEnvelopeBinding bind(@NonNull View view, @Nullable Object component) {
    // bind works on a view that is already inflated, and the cast holds only when that view came
    // from fragment_member_red_envelope.
    return (FragmentMemberRedEnvelopeBinding)bind(component, view, R.layout.fragment_member_red_envelope);
  }
}
