/*
 * Connects the member red envelope screen's inflated views to fields. The static id table maps six
 * view ids to slots of the array that mapBindings fills, and the second constructor hands those
 * slots to the base class. The usual pass then runs: invalidateAll or a setter raises a flag,
 * requestRebind schedules a pass, and executeBindings runs it. The view model can be set through
 * setVariable or its setter, but it feeds no view, so the dirty flags are the only state a pass
 * changes.
 */
package com.talnevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnevio.R;

/**
 * Binding for fragment_member_red_envelope. No view takes a value from the view model, so executeBindings only clears the flags.
 */
public class FragmentMemberRedEnvelopeBindingImpl extends FragmentMemberRedEnvelopeBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 holds the root. mapBindings puts each view found
        // with one of these ids into its slot, so the numbers must match the indexes cast in the
        // constructor below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvFmreReceiveRedEnvelope, 1);
        sViewsWithIds.put(R.id.tvFmreRedEnvelopeExchangeHistory, 2);
        sViewsWithIds.put(R.id.srlFmreRefresh, 3);
        sViewsWithIds.put(R.id.rvFmreMemberRedEnvelopeList, 4);
        sViewsWithIds.put(R.id.ivFmreNoneDataIcon, 5);
        sViewsWithIds.put(R.id.tvFmreNoneMessage, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMemberRedEnvelopeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: the root at 0 and the six ids at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentMemberRedEnvelopeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.talnevio.widget.WdtaPullToRefreshLayout) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view, so a later bind or getBinding call on
        // that view returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces the previous value rather than adding to it. That previous value is
                // the all-ones field initializer, which therefore never reaches a pass.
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
        // Any other id returns false, so the caller can tell that the variable was not taken here.
        if (15 == variableId) {
            setMemberRedEnvelopeViewModel((com.talnevio.viewmodel.MemberRedEnvelopeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMemberRedEnvelopeViewModel(@Nullable com.talnevio.viewmodel.MemberRedEnvelopeViewModel MemberRedEnvelopeViewModel) {
        // Only the reference is stored: no view reads the view model.
        this.mMemberRedEnvelopeViewModel = MemberRedEnvelopeViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only resets the flags, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
