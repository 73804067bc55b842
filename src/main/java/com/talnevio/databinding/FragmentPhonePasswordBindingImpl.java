/*
 * Binds the phone password screen. The constructor takes the views that mapBindings found, through
 * tags and ids, and passes them to the base class. setPhonePasswordViewModel raises a dirty flag
 * and schedules a rebind. executeBindings then reads one drawable from the view model and hands it
 * to ImageBindingAdapter.setImageUri for ivFppCloseSignIn. Setters and executeBindings share
 * mDirtyFlags, and every access to it is synchronized on this binding.
 */
package com.talnevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnevio.R;

/**
 * Binding for fragment_phone_password. The ivFppCloseSignIn (tag binding_1) takes its drawable from the view model; the other views are found by id.
 */
public class FragmentPhonePasswordBindingImpl extends FragmentPhonePasswordBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is absent because ivFppCloseSignIn is found by its binding tag, not by id, so the
        // id slots run from 2 to 9.
        sViewsWithIds.put(R.id.tvFppTitle, 2);
        sViewsWithIds.put(R.id.iFppPhonePasswordInput, 3);
        sViewsWithIds.put(R.id.iFppSmsInput, 4);
        sViewsWithIds.put(R.id.tvFppSecond, 5);
        sViewsWithIds.put(R.id.tvFppResendAfterSecondText, 6);
        sViewsWithIds.put(R.id.bFppPhonePasswordSignIn, 7);
        sViewsWithIds.put(R.id.bFppSmsSignIn, 8);
        sViewsWithIds.put(R.id.tvFppSignInSelect, 9);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentPhonePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0, the tagged image at 1, and eight ids at 2 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public FragmentPhonePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        // Its binding tag is cleared once the view has been found.
        this.ivFppCloseSignIn.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2). The next pass sees it under mask 0x3 and rebinds the image
                // even when no view model was ever set.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setPhonePasswordViewModel((com.talnevio.viewmodel.PhonePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhonePasswordViewModel(@Nullable com.talnevio.viewmodel.PhonePasswordViewModel PhonePasswordViewModel) {
        this.mPhonePasswordViewModel = PhonePasswordViewModel;
        synchronized(this) {
            // Flag 0 (0x1) records the new view model. It is ORed in, so a pending 0x2 from
            // invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        // 12 is the same id that setVariable accepts, so listeners hear of the change whichever
        // way the view model was set.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked, since the local field count is
        // 0.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a setter running during this pass raises
            // a fresh flag and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // phonePasswordViewModel
        com.talnevio.viewmodel.PhonePasswordViewModel phonePasswordViewModel = mPhonePasswordViewModel;
        // phonePasswordViewModel.getIvFppCloseSignIn()
        android.graphics.drawable.Drawable phonePasswordViewModelGetIvFppCloseSignIn = null;

        // Mask 0x3 matches a new view model (0x1), invalidateAll (0x2), or both. If the view model
        // is null, the drawable stays null and null goes to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {

                if (phonePasswordViewModel != null) {
                    // read phonePasswordViewModel.getIvFppCloseSignIn()
                    phonePasswordViewModelGetIvFppCloseSignIn = phonePasswordViewModel.getIvFppCloseSignIn();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs in every pass where either flag is set, including the first pass scheduled from
            // the constructor.
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.ivFppCloseSignIn, phonePasswordViewModelGetIvFppCloseSignIn);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): phonePasswordViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
