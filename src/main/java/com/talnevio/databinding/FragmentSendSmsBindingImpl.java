/*
 * Implements the send-SMS binding on top of a 14-slot view array. The static id table assigns
 * layout view ids to slots, mapBindings fills the array from the root, and the constructor casts
 * each slot into one of the base class's view fields. Setting the view model raises dirty bit 0x1
 * and requests a rebind. executeBindings later snapshots and clears the bits under the object's
 * lock, reads the close drawable from the model and hands it to ImageBindingAdapter.setImageUri
 * for closeSendImage.
 */
package com.talnevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnevio.R;

public class FragmentSendSmsBindingImpl extends FragmentSendSmsBinding {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array; slots 0 and 1 are not listed, and the
     * constructor clears the tags of those two views after mapping.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must agree with the indices cast in the constructor; for example, the view
        // with id ivFssSendSmsTitle lands in slot 2, which becomes sendSmsTitleIcon.
        sViewsWithIds.put(R.id.ivFssSendSmsTitle, 2);
        sViewsWithIds.put(R.id.tvFssCountryCodePhoneNumberTitle, 3);
        sViewsWithIds.put(2131231746, 4);
        sViewsWithIds.put(R.id.tvFssPhoneNumberHorizontalLine, 5);
        sViewsWithIds.put(R.id.tvFssVerificationCodeTitle, 6);
        sViewsWithIds.put(R.id.etFssVerificationCode, 7);
        sViewsWithIds.put(R.id.tvFssVerificationCodeHorizontalLine, 8);
        sViewsWithIds.put(R.id.btnFssSend, 9);
        sViewsWithIds.put(2131231748, 10);
        sViewsWithIds.put(2131231751, 11);
        sViewsWithIds.put(2131231752, 12);
        sViewsWithIds.put(2131231749, 13);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * mapBindings walks root and returns 14 slots, indices 0 to 13: the root, the close image and
     * the twelve views listed in the table.
     */
    public FragmentSendSmsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Argument order follows the base constructor, not slot order: slot 9 becomes sendButton, slot
     * 7 phoneInput and slot 1 closeSendImage. Zero local fields are observed.
     */
    public FragmentSendSmsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[13]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            );
        // Clears the tag by which mapBindings located this view, as is also done for the root
        // below.
        this.closeSendImage.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root view so that a later bind call on the same view can find
        // it.
        setRootTag(root);
        // Runs only after every field is assigned, so the first pass has views to write; it
        // replaces the all-ones initial dirty value with 0x2.
        invalidateAll();
    }

    /**
     * Sets only bit 0x2, discarding any pending 0x1; executeBindings tests the mask 0x3, so either
     * bit forces the close image to be rebound.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a setter or invalidateAll call and the
     * next executeBindings.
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
     * Id 9 is routed to setSendSmsViewModel and returns true; any other id returns false and
     * changes nothing. A non-null value of another type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setSendSmsViewModel((com.talnevio.viewmodel.SendSmsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before raising bit 0x1, so the rebind it requests reads the new value; it
     * then notifies property 9, the same id that setVariable accepts.
     */
    public void setSendSmsViewModel(@Nullable com.talnevio.viewmodel.SendSmsViewModel SendSmsViewModel) {
        this.mSendSmsViewModel = SendSmsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (local field count 0), so a field change never triggers
     * a rebind here.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes the flags under the lock, so a setter that runs during this pass
        // raises a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // sendSmsViewModel != null
        boolean sendSmsViewModelJavaLangObjectNull = false;
        // sendSmsViewModel.getIvFssCloseSend()
        android.graphics.drawable.Drawable sendSmsViewModelGetIvFssCloseSend = null;
        // sendSmsViewModel
        com.talnevio.viewmodel.SendSmsViewModel sendSmsViewModel = mSendSmsViewModel;

        // A null model leaves the drawable null, and that null is still passed to setImageUri
        // below.
        sendSmsViewModelJavaLangObjectNull = (sendSmsViewModel) != (null);
        // Example: right after construction dirtyFlags is 0x2, and 0x2 & 0x3 = 2, so the drawable
        // is read if a model exists; with flags of 0, nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0 && sendSmsViewModelJavaLangObjectNull) {


            sendSmsViewModelGetIvFssCloseSend = sendSmsViewModel.getIvFssCloseSend();
        }

        // Writes the view even when the model is null, because the condition tests only the flags.
        if ((dirtyFlags & 0x3L) != 0) {

            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.closeSendImage, sendSmsViewModelGetIvFssCloseSend);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sendSmsViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
