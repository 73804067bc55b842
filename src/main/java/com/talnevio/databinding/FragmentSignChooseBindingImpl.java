/*
 * Implements the sign-choose binding over a 5-slot view array: slot 0 is the root
 * ConstraintLayout, slots 1 and 2 are the two icons, and slots 3 and 4 come from the id table.
 * Setting the view model raises dirty bit 0x1 and requests a rebind. executeBindings then reads
 * two drawables from the model and passes them to ImageBindingAdapter.setImageUri: the one from
 * getIvFscQplusIcon goes to firstIcon, and the one from getIvFscQplusString goes to secondIcon.
 */
package com.talnevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentSignChooseBindingImpl extends FragmentSignChooseBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two listed ids fill slots 3 and 4, which the constructor casts to the buttons; the
        // icons are not listed, and their tags are cleared after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131230852, 3);
        sViewsWithIds.put(2131230851, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Asks mapBindings for 5 slots, indices 0 to 4.
     */
    public FragmentSignChooseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The slots cross over: slot 4 becomes firstButton and slot 3 becomes secondButton, so any
     * change to the table needs matching changes to these casts.
     */
    public FragmentSignChooseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first pass with bit 0x2, once every field is assigned.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2 alone; any value inside the mask 0x3 is enough for
     * executeBindings to refresh both icons.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag means a pass is still owed.
     */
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
     * Only id 14 is accepted, and it is routed to setSignChooseViewModel through a cast; other ids
     * return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setSignChooseViewModel((com.talnevio.viewmodel.SignChooseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets the field first, then raises bit 0x1, then calls notifyPropertyChanged(14) with the id
     * that setVariable accepts, and finally requests a rebind.
     */
    public void setSignChooseViewModel(@Nullable com.talnevio.viewmodel.SignChooseViewModel SignChooseViewModel) {
        this.mSignChooseViewModel = SignChooseViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * No fields are observed, so this answers false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot-and-clear under the lock keeps setter calls made during the pass from being
        // dropped; they leave a new bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // signChooseViewModel.getIvFscQplusString()
        android.graphics.drawable.Drawable signChooseViewModelGetIvFscQplusString = null;
        // signChooseViewModel
        com.talnevio.viewmodel.SignChooseViewModel signChooseViewModel = mSignChooseViewModel;
        // signChooseViewModel.getIvFscQplusIcon()
        android.graphics.drawable.Drawable signChooseViewModelGetIvFscQplusIcon = null;

        // Reads happen when bit 0x1 or 0x2 is set and a model exists; with no model, both
        // drawables stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (signChooseViewModel != null) {
                    // read signChooseViewModel.getIvFscQplusString()
                    signChooseViewModelGetIvFscQplusString = signChooseViewModel.getIvFscQplusString();
                    // read signChooseViewModel.getIvFscQplusIcon()
                    signChooseViewModelGetIvFscQplusIcon = signChooseViewModel.getIvFscQplusIcon();
                }
        }
        // Both icons are written under the same mask, so a null model passes null to each of them.
        if ((dirtyFlags & 0x3L) != 0) {

            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.firstIcon, signChooseViewModelGetIvFscQplusIcon);
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.secondIcon, signChooseViewModelGetIvFscQplusString);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signChooseViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
