/*
 * Builds the concrete fragment_already_register binding. mapBindings gathers the root plus six
 * id-mapped views into a seven-slot array, and the constructor passes them to the base class. The
 * constructor then tags the root and calls invalidateAll. Pending work is tracked in mDirtyFlags
 * under the instance lock. The model is stored without triggering a rebind, and executeBindings
 * only clears the flags because no view reads the model.
 */
package com.talnevio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnevio.R;
import com.talnevio.viewmodel.AlreadyRegisterViewModel;

public class FragmentAlreadyRegisterBindingImpl extends FragmentAlreadyRegisterBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root layout, and these ids fill slots 1 to 6, hence the 7 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_far_primary, 1);
    sViewsWithIds.put(R.id.ivFarUserPictureMask, 2);
    sViewsWithIds.put(R.id.iv_far_user_picture_view, 3);
    sViewsWithIds.put(R.id.tv_far_sub_text, 4);
    sViewsWithIds.put(R.id.tvFarAlreadyRegisterText, 5);
    sViewsWithIds.put(R.id.btn_far_secondary, 6);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * Starts at -1L, so pending work is reported until the first execution clears it; 0 means
   * nothing is pending.
   */
  public long mDirtyFlags = -1L;

  public FragmentAlreadyRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public FragmentAlreadyRegisterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order follows the constructor, not the index: 1 to primaryButton, 6 to secondaryButton,
    // 3 to pictureImage, 2 to userPictureCard, 5 to alreadyRegisterText, 4 to secondaryText.
    super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButton) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.cardview.widget.CardView) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[5]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag, then setRootTag marks root with this binding so that bind can locate
    // it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any earlier flags with 0x2L, the full-rebind bit, then asks for executeBindings
        // to be scheduled.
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
    // 5 is the id for alreadyRegisterViewModel. Other ids return false and leave the binding
    // unchanged. A wrong-typed value fails the cast with ClassCastException.
    if (5 == variableId) {
      setAlreadyRegisterViewModel((AlreadyRegisterViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAlreadyRegisterViewModel(@Nullable AlreadyRegisterViewModel AlreadyRegisterViewModel) {
    // Stores the model only, with no dirty bit and no rebind request.
    this.alreadyRegisterViewModel = AlreadyRegisterViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing depends on the model, so execution just resets the pending flags.
      mDirtyFlags = 0;
    }
  }
}
