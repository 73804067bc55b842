/*
 * Builds the concrete contact_fragment binding. mapBindings collects the root and the four
 * id-mapped views into a five-slot array, and the constructor hands them to the base class. The
 * constructor then tags the root and calls invalidateAll. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the instance lock. No view reads the model, so
 * executeBindings only clears the flags.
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
import com.talnevio.viewmodel.ContactViewModel;

public class ContactFragmentBindingImpl extends ContactFragmentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 holds the root layout and slots
    // 1 to 4 hold these ids, which is why mapBindings is asked for 5 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_fcl_1, 1);
    sViewsWithIds.put(R.id.tvfcSelectTitle, 2);
    sViewsWithIds.put(R.id.ivfcSelectIcon, 3);
    sViewsWithIds.put(R.id.rv_fc_contact, 4);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * Bit field of pending changes, where 0 means nothing is pending. It starts at -1L, so
   * hasPendingBindings reports true even before the constructor's invalidateAll runs.
   */
  public long mDirtyFlags = -1L;

  public ContactFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public ContactFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in constructor order rather than index order: 1 to firstImageView, 3 to
    // selectIconImage, 4 to contactRecyclerView, 2 to selectTitleText. The count 0 means no
    // observable fields are tracked.
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag. setRootTag then records this binding on root, which is how bind can
    // find it again.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2L flags a full rebind, and requestRebind schedules executeBindings to act on it.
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
    // 10 is the id for contactViewModel. Any other id returns false and changes nothing. An object
    // of the wrong type throws ClassCastException at the cast.
    if (10 == variableId) {
      setContactViewModel((ContactViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setContactViewModel(@Nullable ContactViewModel ContactViewModel) {
    // Only stores the model. It sets no dirty flag and requests no rebind.
    this.contactViewModel = ContactViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // With nothing bound to the model, executing only clears the pending flags.
      mDirtyFlags = 0;
    }
  }
}
