/*
 * Binds the country code screen's layout: the static id table tells mapBindings which slot each of
 * the five views with ids takes, and the second constructor hands those slots to the base class's
 * fields. A dirty-flag word tracks whether a rebind is pending. The view model can be set through
 * setVariable or its setter, but it drives no view, so the flag only goes from 0x2 after
 * construction to 0 on the next executeBindings.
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
import com.talnevio.viewmodel.CountryCodeViewModel;

/**
 * Binding for fragment_country_code. The view model has no values, so executeBindings only clears
 * the flags.
 */
public class FragmentCountryCodeBindingImpl extends FragmentCountryCodeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers here must agree with the bindings indexes cast in the second constructor; for
    // example, rvFccCountryCodeList is slot 4 and is cast to RecyclerView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tFccToolbar, 1);
    sViewsWithIds.put(R.id.bFccToolbarBack, 2);
    sViewsWithIds.put(R.id.tvFccToolbarTitle, 3);
    sViewsWithIds.put(R.id.rvFccCountryCodeList, 4);
    sViewsWithIds.put(R.id.pbFccProgressBar, 5);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public long mDirtyFlags = -1L;

  public FragmentCountryCodeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 slots: the root in slot 0 plus the 5 ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public FragmentCountryCodeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButton) bindings[2]
        , (androidx.core.widget.ContentLoadingProgressBar) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only flag used; any nonzero value keeps hasPendingBindings true until
        // executeBindings runs.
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
    // 11 is BR.countryCodeViewModel; any other id returns false, so the caller learns that this
    // layout has no such variable.
    if (11 == variableId) {
      setCountryCodeViewModel((CountryCodeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCountryCodeViewModel(@Nullable CountryCodeViewModel CountryCodeViewModel) {
    this.countryCodeViewModel = CountryCodeViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is tracked, since the base class is given a local field count of 0, so
    // no field change ever asks for a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
