/*
 * Binds the privacy policy screen. mapBindings fills five slots from the root and four ids, the
 * constructor passes them to the base class, and setVariable or the setter stores the view model.
 * No view reads that view model, so a scheduled pass has nothing to write and only resets
 * mDirtyFlags.
 */
package com.talnevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnevio.R;

/**
 * Binding for fragment_privacy_policy. No view takes a value from the view model, so executeBindings only clears the flags.
 */
public class FragmentPrivacyPolicyBindingImpl extends FragmentPrivacyPolicyBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 must match the bindings indexes cast in the constructor, and slot 0 is the
        // root.
        sViewsWithIds.put(R.id.tFppToolbar, 1);
        sViewsWithIds.put(R.id.bFppCreateChatRoom, 2);
        sViewsWithIds.put(R.id.tvFppToolbarTitle, 3);
        sViewsWithIds.put(R.id.tvFppPrivacyPolicyWebViewLayout, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPrivacyPolicyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentPrivacyPolicyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.webkit.WebView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves flag 0x2 set and schedules a pass, so hasPendingBindings returns true until that
        // pass runs.
        invalidateAll();
    }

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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the only id accepted. Any other id returns false.
        if (1 == variableId) {
            setPrivacyPolicyViewModel((com.talnevio.viewmodel.PrivacyPolicyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrivacyPolicyViewModel(@Nullable com.talnevio.viewmodel.PrivacyPolicyViewModel PrivacyPolicyViewModel) {
        // Only the reference is stored: no view reads the view model.
        this.mPrivacyPolicyViewModel = PrivacyPolicyViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The write happens under the same lock as invalidateAll's write, so the two stay
            // ordered.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
