/*
 * Builds the concrete fragment_chat_list binding, and it is the only binding here whose view reads
 * the model. setChatListViewModel stores the model, sets dirty bit 0x1, notifies property 4 and
 * requests a rebind. executeBindings then snapshots and clears mDirtyFlags under the lock. Outside
 * the lock it takes the model's drawable and passes it to ImageBindingAdapter.setImageUri for
 * editSearchIcon. invalidateAll sets bit 0x2, which triggers the same update.
 */
package com.talnevio.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnevio.R;
import com.talnevio.adapter.ImageBindingAdapter;
import com.talnevio.viewmodel.ChatListViewModel;

public class FragmentChatListBindingImpl extends FragmentChatListBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Ids fill slots 2 to 8. Slot 1 has no id entry, so mapBindings must find that view by its
    // tag. Slot 0 is the root, which gives 9 slots in total.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tFclToolbar, 2);
    sViewsWithIds.put(R.id.tvFclToolbarTitle, 3);
    sViewsWithIds.put(R.id.iv_fcl_edit_search_done, 4);
    sViewsWithIds.put(R.id.tvFclSearchGroup, 5);
    sViewsWithIds.put(R.id.iv_fcl_edit_search_cancel, 6);
    sViewsWithIds.put(R.id.et_fcl_edit_search, 7);
    sViewsWithIds.put(R.id.rv_fcl_chat_main, 8);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * Bit 0x1 means the model changed and 0x2 means a full invalidate. The initial -1L keeps both
   * bits set until the first execution.
   */
  public long mDirtyFlags = -1L;

  public FragmentChatListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  public FragmentChatListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Constructor order, not index order: slot 6 to firstButton, 4 to secondButton, 7 to
    // searchEditText, 1 to editSearchIcon, 8 to chatRecyclerView, 2 to toolbar, 5 to
    // searchGroupText, 3 to toolbarTitleText.
    super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButton) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (com.talnevio.logic.KeyboardDismissListenerEditText) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[5]
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // editSearchIcon was located through its tag, so the tag is cleared once mapping is done.
    editSearchIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any earlier bits with 0x2L. Because executeBindings tests 0x3L, this alone
        // forces the icon to update.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 4 is the id for chatListViewModel, and the same id is passed to notifyPropertyChanged below.
    // Other ids return false and change nothing.
    if (4 == variableId) {
      setChatListViewModel((ChatListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setChatListViewModel(@Nullable ChatListViewModel ChatListViewModel) {
    this.chatListViewModel = ChatListViewModel;
    synchronized(this) {
      // The flag is ORed so that an already pending invalidate bit is kept. For example, 0x2
      // becomes 0x3.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking a snapshot and zeroing under the lock means a model set after this point marks new
      // bits, which the next pass picks up.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Drawable editSearchIconDrawable = null;
    ChatListViewModel viewModel = this.chatListViewModel;

    // Fires on either bit. For example, a pass right after setChatListViewModel sees dirtyFlags of
    // 0x1, and 0x1 & 0x3 is 1.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null model leaves the drawable null, and that null is still passed to setImageUri below.
      if (viewModel != null) {
        // read viewModel.ivFclEditSearchIcon
        editSearchIconDrawable = viewModel.getIvFclEditSearchIcon();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ImageBindingAdapter.setImageUri(this.editSearchIcon, editSearchIconDrawable);
    }
  }
}
