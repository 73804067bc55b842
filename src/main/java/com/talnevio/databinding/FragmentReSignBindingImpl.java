/*
 * Generated concrete binding for fragment_re_sign. A static table gives each id-bearing view a
 * slot, mapBindings fills a 13-slot array from the inflated tree, and the constructor casts those
 * slots into the base-class fields plus two root views. A long of dirty bits, guarded by the
 * object lock, records whether a rebind is pending. invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it. No view property is written from
 * the model here.
 */
package com.talnevio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talnevio.R;

public class FragmentReSignBindingImpl extends FragmentReSignBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the array built by mapBindings. Slots start at 2 because 0
     * and 1 hold the root scroll view and the constraint layout, which are found without ids.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_frs_head_picture, 2);
        sViewsWithIds.put(R.id.fl_frs_head_picture__card, 3);
        sViewsWithIds.put(R.id.ivFrsHeadPictureMask, 4);
        sViewsWithIds.put(R.id.iv_frs_head_picture__image, 5);
        sViewsWithIds.put(R.id.tv_frs_title, 6);
        sViewsWithIds.put(R.id.tvFrsInputGroup, 7);
        sViewsWithIds.put(R.id.tv_frs_notice, 8);
        sViewsWithIds.put(R.id.tvFrsButtonGroup, 9);
        sViewsWithIds.put(R.id.btn_frs_primary, 10);
        sViewsWithIds.put(R.id.btn_frs_secondary, 11);
        sViewsWithIds.put(R.id.tv_frs_subtitle, 12);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentReSignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length, one above the highest slot (12) in sViewsWithIds. The
        // constructor reads bindings[12], so this length must stay above every slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public FragmentReSignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every slot from 0 to 12 is read exactly once. Each cast relies on the layout: if the
        // view in a slot changes type, construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag the layout gave this id-less view so mapBindings could locate it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Field initializers run as soon as super() returns, so mDirtyFlags is already all ones
        // here. This call replaces it with 2 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps a flag write from another thread from interleaving with the clear in
        // executeBindings.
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
        // Only variable id 2 is accepted. For example, setVariable(2, vm) stores vm and returns
        // true, while setVariable(6, x) returns false and changes nothing. A non-null object of
        // another type fails the cast, and null passes and clears the model.
        if (2 == variableId) {
            setReSignViewModel((com.talnevio.viewmodel.ReSignViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReSignViewModel(@Nullable com.talnevio.viewmodel.ReSignViewModel ReSignViewModel) {
        // Only stores the reference; mDirtyFlags keeps its current value.
        this.mReSignViewModel = ReSignViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with a local field count of 0, so no observed field exists whose
        // change could need a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets every dirty bit, so hasPendingBindings returns false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
