/*
 * Builds the sent red envelope list binding from an inflated view. mapBindings fills five slots,
 * the root plus four views found by id, and the four views go to the base class. The view model
 * reference is stored but nothing is bound to it. This leaves mDirtyFlags as the only state,
 * raised by invalidateAll and zeroed by executeBindings.
 */
package com.talnevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnevio.R;

/**
 * Binding for fragment_send_red_envelope_list. No view takes a value from the view model, so executeBindings only clears the flags.
 */
public class FragmentSendRedEnvelopeListBindingImpl extends FragmentSendRedEnvelopeListBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the id-found views take slots 1 to 4. These match the indices
        // cast in the constructor.
        sViewsWithIds.put(R.id.srlFsrelRefresh, 1);
        sViewsWithIds.put(R.id.rvFsrelRedEnvelopeList, 2);
        sViewsWithIds.put(R.id.ivFsrelNoneDataIcon, 3);
        sViewsWithIds.put(R.id.tvFsrelNoneMessage, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSendRedEnvelopeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of slots: the root and the four views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentSendRedEnvelopeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.talnevio.widget.WdtaPullToRefreshLayout) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Raises a flag, so hasPendingBindings reports true until the first executeBindings.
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
        // 3 is the sendRedEnvelopeListViewModel variable id. Any other id returns false.
        if (3 == variableId) {
            setSendRedEnvelopeListViewModel((com.talnevio.viewmodel.SendRedEnvelopeListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSendRedEnvelopeListViewModel(@Nullable com.talnevio.viewmodel.SendRedEnvelopeListViewModel SendRedEnvelopeListViewModel) {
        // Only the reference is stored: no view reads the view model.
        this.mSendRedEnvelopeListViewModel = SendRedEnvelopeListViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll raises a flag
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
