/*
 * Concrete binding for personal_fragment that places thirteen id-tagged views plus the root into
 * the typed fields of PersonalFragmentBinding. A static table gives each view id a slot in the
 * array that mapBindings fills, and the second constructor casts each slot into the matching
 * super-constructor parameter. No binding expressions are evaluated. executeBindings only clears
 * dirtyFlags, and setPersonalViewModel stores the reference without marking anything dirty or
 * requesting a rebind.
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
import com.talnevio.viewmodel.PersonalViewModel;

public class PersonalFragmentBindingImpl extends PersonalFragmentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  @NonNull
  public final ConstraintLayout rootLayout;

  static {
    sIncludes = null;
    // Slot 0 is taken by the root layout, so view ids start at slot 1. Each slot number must match
    // the index cast in the second constructor; for example, slot 3 becomes cvVimPhotoCard.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vPfBar, 1);
    sViewsWithIds.put(R.id.vPfTopBar, 2);
    sViewsWithIds.put(R.id.cvVimPhotoCard, 3);
    sViewsWithIds.put(R.id.ivPfAvatar, 4);
    sViewsWithIds.put(R.id.tvPfSetSubtitle, 5);
    sViewsWithIds.put(R.id.tvPfQrcodeTitle, 6);
    sViewsWithIds.put(R.id.ivPfQrcode, 7);
    sViewsWithIds.put(R.id.ivPfQrcodeArrow, 8);
    sViewsWithIds.put(R.id.vPfUnderline, 9);
    sViewsWithIds.put(R.id.ivPfSet, 10);
    sViewsWithIds.put(R.id.tvPfSetTitle, 11);
    sViewsWithIds.put(R.id.ivPfSettingArrow, 12);
    sViewsWithIds.put(R.id.tvPfSet, 13);
  }

  public long dirtyFlags = -1;

  public PersonalFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size of 14 is the root plus the 13 id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  public PersonalFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (androidx.cardview.widget.CardView) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.appcompat.widget.AppCompatImageView) bindings[7], (androidx.appcompat.widget.AppCompatImageView) bindings[8], (androidx.appcompat.widget.AppCompatImageView) bindings[10], (androidx.appcompat.widget.AppCompatImageView) bindings[12], (com.google.android.material.textview.MaterialTextView) bindings[6], (com.google.android.material.textview.MaterialTextView) bindings[13], (com.google.android.material.textview.MaterialTextView) bindings[5], (com.google.android.material.textview.MaterialTextView) bindings[11], (android.view.View) bindings[1], (android.view.View) bindings[2], (android.view.View) bindings[9]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets bit 0x2 and schedules a rebind. Because executeBindings only resets the flags, the only
    // visible effect is that hasPendingBindings turns false after that pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 7 is accepted. Any other id returns false, which tells the caller the
    // variable does not belong to this layout.
    if (7 == variableId) {
      setPersonalViewModel((PersonalViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPersonalViewModel(@Nullable PersonalViewModel PersonalViewModel) {
    this.mPersonalViewModel = PersonalViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
