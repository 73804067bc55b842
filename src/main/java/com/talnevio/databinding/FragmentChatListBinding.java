/*
 * Exposes eight views of the fragment_chat_list layout as typed fields and holds one
 * ChatListViewModel variable. The views include a Toolbar, a RecyclerView and a
 * KeyboardDismissListenerEditText. Every inflate and bind path ends in ViewDataBinding with
 * R.layout.fragment_chat_list and casts the result to this type. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one.
 * setChatListViewModel is left abstract, so the subclass decides how a new model reaches the
 * views.
 */
package com.talnevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnevio.R;
import com.talnevio.logic.KeyboardDismissListenerEditText;
import com.talnevio.viewmodel.ChatListViewModel;

public abstract class FragmentChatListBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final KeyboardDismissListenerEditText searchEditText;

  @NonNull
  public final AppCompatImageView editSearchIcon;

  @NonNull
  public final RecyclerView chatRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialTextView searchGroupText;

  @NonNull
  public final MaterialTextView toolbarTitleText;

  /**
   * Written by setChatListViewModel and returned unchanged by getChatListViewModel. It stays null
   * until a model is assigned.
   */
  @Bindable
  public ChatListViewModel chatListViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields. The eight views are stored
   * exactly as passed, so the subclass must supply them in this parameter order.
   */
  public FragmentChatListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton firstButton, MaterialButton secondButton,
      KeyboardDismissListenerEditText searchEditText, AppCompatImageView editSearchIcon,
      RecyclerView chatRecyclerView, Toolbar toolbar, MaterialTextView searchGroupText,
      MaterialTextView toolbarTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.searchEditText = searchEditText;
    this.editSearchIcon = editSearchIcon;
    this.chatRecyclerView = chatRecyclerView;
    this.toolbar = toolbar;
    this.searchGroupText = searchGroupText;
    this.toolbarTitleText = toolbarTitleText;
  }

  public abstract void setChatListViewModel(@Nullable ChatListViewModel chatListViewModel);

  @Nullable
  public ChatListViewModel getChatListViewModel() {
    return chatListViewModel;
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the inflated tree joins root; with false,
    // root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree, since the delegate passes null as parent and false for attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChatListBinding bind(@NonNull View view) {
    // Wraps an already inflated view, which must be the root of a fragment_chat_list layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here is what makes the cast to FragmentChatListBinding valid.
    return ViewDataBinding.<FragmentChatListBinding>inflateInternal(inflater, R.layout.fragment_chat_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChatListBinding>inflateInternal(inflater, R.layout.fragment_chat_list, null, false, component);
  }

  @Deprecated
  public static FragmentChatListBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result, which relies on the layout id resolving to this binding type.
    return (FragmentChatListBinding)bind(component, view, R.layout.fragment_chat_list);
  }
}
