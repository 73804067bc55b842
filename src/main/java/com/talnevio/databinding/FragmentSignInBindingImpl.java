/*
 * Implements the sign-in binding over a 10-slot view array filled by mapBindings. Slots 0 and 1
 * hold the root NestedScrollView and an inner ConstraintLayout, kept in mboundView0 and
 * mboundView1; slot 2 is the close image; slots 3 to 9 come from the id table. Setting the view
 * model raises bit 0x1 and requests a rebind. executeBindings then passes the model's close
 * drawable to ImageBindingAdapter.setImageUri.
 */
package com.talnevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnevio.R;

public class FragmentSignInBindingImpl extends FragmentSignInBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Seven ids fill slots 3 to 9, and the constructor's casts decide which field each slot
        // becomes; for example, the id tvFsiInputGroup in slot 5 becomes secondTitle.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131231057, 3);
        sViewsWithIds.put(2131231056, 4);
        sViewsWithIds.put(R.id.tvFsiInputGroup, 5);
        sViewsWithIds.put(2131231743, 6);
        sViewsWithIds.put(R.id.tvFsiButtonGroup, 7);
        sViewsWithIds.put(2131230854, 8);
        sViewsWithIds.put(2131230853, 9);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * The inner container from slot 1; here its tag is cleared, and nothing is bound to it.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * Requests 10 slots, indices 0 to 9.
     */
    public FragmentSignInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The slot-to-field order differs from the table order: slot 9 becomes firstButton, slot 8
     * secondButton, slot 4 firstDivider and slot 3 secondDivider.
     */
    public FragmentSignInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            );
        // Clears the tags that mapBindings used to locate the three views outside the table: the
        // close image, the scroll root and the inner layout.
        this.closeSignInImage.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts the first pass with bit 0x2, after all fields exist.
        invalidateAll();
    }

    /**
     * Replaces any pending flags with 0x2; that bit lies inside the mask 0x3, so the close image
     * is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Id 8 goes to setSignInViewModel; any other id returns false. A non-null value of another
     * type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setSignInViewModel((com.talnevio.viewmodel.SignInViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets the field before raising bit 0x1 and calling notifyPropertyChanged(8), the id that
     * setVariable uses.
     */
    public void setSignInViewModel(@Nullable com.talnevio.viewmodel.SignInViewModel SignInViewModel) {
        this.mSignInViewModel = SignInViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Zero fields are observed, so this returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are snapshotted and cleared under the lock; a setter that runs mid-pass sets a new
        // bit, which causes another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // signInViewModel
        com.talnevio.viewmodel.SignInViewModel signInViewModel = mSignInViewModel;
        // signInViewModel.getIvFsiCloseSignIn()
        android.graphics.drawable.Drawable signInViewModelGetIvFsiCloseSignIn = null;

        // Example: if the model is set before the first pass runs, the flags are 0x2 | 0x1 = 0x3,
        // and 0x3 & 0x3 is nonzero, so the drawable is read when a model exists.
        if ((dirtyFlags & 0x3L) != 0) {



                if (signInViewModel != null) {
                    // read signInViewModel.getIvFsiCloseSignIn()
                    signInViewModelGetIvFsiCloseSignIn = signInViewModel.getIvFsiCloseSignIn();
                }
        }
        // Runs whenever the mask matches, so a null model passes a null drawable to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {

            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.closeSignInImage, signInViewModelGetIvFsiCloseSignIn);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signInViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
