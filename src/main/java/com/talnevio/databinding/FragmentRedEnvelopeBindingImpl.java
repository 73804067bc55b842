/*
 * Generated concrete binding for fragment_red_envelope. mapBindings walks the inflated tree into a
 * six-slot array using the id table below, and the constructor casts each slot into a base-class
 * field or one of the two root views. A lock-guarded long of dirty bits marks a pending rebind.
 * invalidateAll sets it, executeBindings only clears it, and hasPendingBindings reports whether it
 * is non-zero.
 */
package com.talnevio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talnevio.R;

public class FragmentRedEnvelopeBindingImpl extends FragmentRedEnvelopeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 2 to 5 belong to views found by id. Slots 0 and 1 hold the coordinator root and the
     * app bar layout, which mapBindings finds by tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.abl_fre_shell, 2);
        sViewsWithIds.put(R.id.tv_fre_title, 3);
        sViewsWithIds.put(R.id.tl_fre_tabs, 4);
        sViewsWithIds.put(R.id.flFreContent, 5);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout mboundView1;

    public FragmentRedEnvelopeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, one more than the highest index (5) in sViewsWithIds. The constructor reads
        // bindings[5], so this count cannot shrink below 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentRedEnvelopeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 through 5 are each read once. A layout change that alters a slot's view type
        // makes the matching cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Attaches this binding to the root view for later lookup from that view.
        setRootTag(root);
        // mDirtyFlags already holds all ones from its initializer at this point; this call sets it
        // to 2 and schedules the first rebind.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6 is handled. setVariable(6, vm) stores vm and returns true; setVariable(2, vm)
        // returns false and leaves the model alone. A non-null object of the wrong type throws at
        // the cast.
        if (6 == variableId) {
            setRedEnvelopeViewModel((com.talnevio.viewmodel.RedEnvelopeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRedEnvelopeViewModel(@Nullable com.talnevio.viewmodel.RedEnvelopeViewModel RedEnvelopeViewModel) {
        // Stores the reference and nothing else; the dirty bits are not touched.
        this.mRedEnvelopeViewModel = RedEnvelopeViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, since the local field count passed up is 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is all this does, so hasPendingBindings turns false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
