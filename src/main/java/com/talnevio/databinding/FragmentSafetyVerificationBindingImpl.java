/*
 * Connects the safety verification screen's views to a SafetyVerificationViewModel. The
 * constructor finds every view through mapBindings, hands the views to the base class and marks
 * all bindings dirty. Setting the view model raises flag 0x1 and asks for a rebind.
 * executeBindings then takes the flags, reads the refresh picture and passes it to
 * ImageBindingAdapter.setImageUri. mDirtyFlags is the only state shared between the setters and
 * the rebind pass, and it is always touched under the instance lock.
 */
package com.talnevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnevio.R;

/**
 * Binding for fragment_safety_verification. The ivFsvSafetyVerificationRefresh (tag binding_1) takes its drawable from the view model; the other views are found by id.
 */
public class FragmentSafetyVerificationBindingImpl extends FragmentSafetyVerificationBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each number is that view's slot in the bindings array. Slot 0 is the root and slot 1 is
        // the tagged refresh image, so the id-found views take slots 2 to 8.
        sViewsWithIds.put(R.id.tFsvToolbar, 2);
        sViewsWithIds.put(R.id.bFsvToolbarBack, 3);
        sViewsWithIds.put(R.id.tvFsvToolbarTitle, 4);
        sViewsWithIds.put(R.id.tvFsvSafetyVerificationTitle, 5);
        sViewsWithIds.put(R.id.svvFsvSafetyVerificationPicture, 6);
        sViewsWithIds.put(R.id.etFsvSafetyVerificationInput, 7);
        sViewsWithIds.put(R.id.bFsvSafetyVerificationSend, 8);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSafetyVerificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the number of slots: the root, the refresh image and the seven views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public FragmentSafetyVerificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, because the view model is read but not observed.
        // The views are passed in the base constructor's parameter order, not in slot order.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.talnevio.logic.SafetyVerificationView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            );
        // The binding_1 tag is needed only while mapBindings locates the view, so it is cleared
        // here.
        this.ivFsvSafetyVerificationRefresh.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass sets the image, with a null picture if no view
        // model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag for a full rebind. The 0x3 mask in executeBindings covers it
                // together with 0x1.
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
        // 17 is the safetyVerificationViewModel variable id, the same one passed to
        // notifyPropertyChanged. Any other id leaves the binding unchanged and returns false.
        if (17 == variableId) {
            setSafetyVerificationViewModel((com.talnevio.viewmodel.SafetyVerificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSafetyVerificationViewModel(@Nullable com.talnevio.viewmodel.SafetyVerificationViewModel SafetyVerificationViewModel) {
        this.mSafetyVerificationViewModel = SafetyVerificationViewModel;
        synchronized(this) {
            // Raising 0x1 before requesting the rebind makes the next pass read the picture again,
            // even when the same object is set twice.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A setter that runs in the meantime
        // raises them again for a later pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // safetyVerificationViewModel
        com.talnevio.viewmodel.SafetyVerificationViewModel safetyVerificationViewModel = mSafetyVerificationViewModel;
        // safetyVerificationViewModel.getIvFsvSafetyVerificationRefreshPicture()
        android.graphics.drawable.Drawable safetyVerificationViewModelGetIvFsvSafetyVerificationRefreshPicture = null;

        // Either flag passes the test. For example, after setting the view model the flags are
        // 0x1, and 0x1 & 0x3 = 1. With a null view model the picture stays null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (safetyVerificationViewModel != null) {
                    // read safetyVerificationViewModel.getIvFsvSafetyVerificationRefreshPicture()
                    safetyVerificationViewModelGetIvFsvSafetyVerificationRefreshPicture = safetyVerificationViewModel.getIvFsvSafetyVerificationRefreshPicture();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image view gets null whenever no view model is set.
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.ivFsvSafetyVerificationRefresh, safetyVerificationViewModelGetIvFsvSafetyVerificationRefreshPicture);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): safetyVerificationViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
