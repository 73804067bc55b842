/*
 * Binds the user registration screen. mapBindings fills 24 slots; the constructor passes 23 of
 * them to the base class and keeps the root. Each pass copies eight drawables and one string from
 * the view model into eight image views and one text view. setRegisterUserViewModel and
 * invalidateAll raise bits in mDirtyFlags and schedule a pass. executeBindings takes and clears
 * those bits under the lock, reads every getter, and then writes all nine views together. The
 * bindings indexes in the super call are positional and must follow the base constructor's
 * parameter order.
 */
package com.talnevio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnevio.R;

/**
 * Binding for fragment_register_user. The eight images (tags binding_1 to binding_8) take their
 * drawables from the view model, the country code title (binding_9) its text; the other views are
 * found by id.
 */
public class FragmentRegisterUserBindingImpl extends FragmentRegisterUserBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The id slots begin at 10 because slots 1 to 9 go to the nine views found by binding tag.
        // Each number here must match an index read in the constructor.
        sViewsWithIds.put(R.id.tvFruTitle, 10);
        sViewsWithIds.put(R.id.tvFruUserPictureTitle, 11);
        sViewsWithIds.put(R.id.tvFruNicknameTitle, 12);
        sViewsWithIds.put(R.id.etFruNicknameEdit, 13);
        sViewsWithIds.put(R.id.tvFruPasswordTitle, 14);
        sViewsWithIds.put(R.id.etFruPasswordEdit, 15);
        sViewsWithIds.put(R.id.tvFruPasswordHint, 16);
        sViewsWithIds.put(R.id.tvFruPhoneTitle, 17);
        sViewsWithIds.put(R.id.etFruPhoneEdit, 18);
        sViewsWithIds.put(R.id.tvFruInvitationCodeTitle, 19);
        sViewsWithIds.put(R.id.etFruInvitationCodeEdit, 20);
        sViewsWithIds.put(R.id.tvFruInvitationCodeHint, 21);
        sViewsWithIds.put(R.id.tvFruReadAndAgreePrivacyPolicy, 22);
        sViewsWithIds.put(R.id.bFruNextStep, 23);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentRegisterUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root, the nine tagged views and the 14 ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public FragmentRegisterUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index picks the view that mapBindings stored in that slot. For example,
        // bindings[23] is the view with id bFruNextStep, and bindings[9] is the ninth tagged view,
        // passed last.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (com.google.android.material.textview.MaterialTextView) bindings[14]
            , (com.google.android.material.textview.MaterialTextView) bindings[17]
            , (com.google.android.material.textview.MaterialTextView) bindings[19]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (com.google.android.material.textview.MaterialTextView) bindings[21]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[22]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            );
        // Clears the tags used to find the bound views.
        this.usernameIcon.setTag(null);
        this.passwordIcon.setTag(null);
        this.confirmPasswordIcon.setTag(null);
        this.inviteCodeIcon.setTag(null);
        this.usernameClearIcon.setTag(null);
        this.passwordToggleIcon.setTag(null);
        this.confirmToggleIcon.setTag(null);
        this.inviteClearIcon.setTag(null);
        this.agreementText.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // The root's tag is cleared as well, and then setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 and schedules the first pass, which writes all nine views even before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every flag with 0x2. Because the constructor calls this, the all-ones
                // initial value never reaches a pass.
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
        // 13 is the only variable id this binding accepts.
        if (13 == variableId) {
            // The cast throws ClassCastException for a non-null value of another type, rather than
            // returning false.
            setRegisterUserViewModel((com.talnevio.viewmodel.RegisterUserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRegisterUserViewModel(@Nullable com.talnevio.viewmodel.RegisterUserViewModel RegisterUserViewModel) {
        this.mRegisterUserViewModel = RegisterUserViewModel;
        synchronized(this) {
            // ORs in flag 0, so a pending 0x2 from invalidateAll survives. Either bit alone
            // triggers the full pass.
            mDirtyFlags |= 0x1L;
        }
        // Announces bindable id 13 to property listeners before scheduling the rebind.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist (the count is 0), so field changes never dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting together under the lock means a setter call during the pass
            // sets a new bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // registerUserViewModel
        com.talnevio.viewmodel.RegisterUserViewModel registerUserViewModel = mRegisterUserViewModel;
        // Each local starts as null. With no view model, every image receives null and the text
        // view receives null text.
        android.graphics.drawable.Drawable registerUserViewModelIvFruCloseRegister = null;
        android.graphics.drawable.Drawable registerUserViewModelIvFruUserPicture = null;
        android.graphics.drawable.Drawable registerUserViewModelIvFruUserPictureIcon = null;
        android.graphics.drawable.Drawable registerUserViewModelIvFruCountryCodeSelect = null;
        android.graphics.drawable.Drawable registerUserViewModelIvFruPrivacyPolicyOval = null;
        android.graphics.drawable.Drawable registerUserViewModelIvFruPasswordEditIcon = null;
        android.graphics.drawable.Drawable registerUserViewModelIvFruPasswordTextVisible = null;
        android.graphics.drawable.Drawable registerUserViewModelIvFruPrivacyPolicyCheck = null;
        java.lang.String registerUserViewModelTvFruCountryCode = null;

        // Mask 0x3 is true for 0x1 (new view model), 0x2 (invalidateAll) or both. With neither bit
        // set, no getter is called.
        if ((dirtyFlags & 0x3L) != 0) {

                // All nine getters run together, so a change to any one value means every getter
                // is called again.
                if (registerUserViewModel != null) {
                    registerUserViewModelIvFruCloseRegister = registerUserViewModel.getIvFruCloseRegister();
                    registerUserViewModelIvFruUserPicture = registerUserViewModel.getIvFruUserPicture();
                    registerUserViewModelIvFruUserPictureIcon = registerUserViewModel.getIvFruUserPictureIcon();
                    registerUserViewModelIvFruCountryCodeSelect = registerUserViewModel.getIvFruCountryCodeSelect();
                    registerUserViewModelIvFruPrivacyPolicyOval = registerUserViewModel.getIvFruPrivacyPolicyOval();
                    registerUserViewModelIvFruPasswordEditIcon = registerUserViewModel.getIvFruPasswordEditIcon();
                    registerUserViewModelIvFruPasswordTextVisible = registerUserViewModel.getIvFruPasswordTextVisible();
                    registerUserViewModelIvFruPrivacyPolicyCheck = registerUserViewModel.getIvFruPrivacyPolicyCheck();
                    registerUserViewModelTvFruCountryCode = registerUserViewModel.getTvFruCountryCode();
                }
        }
        // Uses the same mask as the read, so the views are written exactly when their values were
        // read.
        if ((dirtyFlags & 0x3L) != 0) {

            // The view-to-getter pairing is fixed by these lines. For example, usernameClearIcon
            // shows getIvFruCloseRegister and usernameIcon shows getIvFruUserPicture.
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.usernameClearIcon, registerUserViewModelIvFruCloseRegister);
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.usernameIcon, registerUserViewModelIvFruUserPicture);
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.confirmToggleIcon, registerUserViewModelIvFruUserPictureIcon);
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.confirmPasswordIcon, registerUserViewModelIvFruCountryCodeSelect);
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.inviteClearIcon, registerUserViewModelIvFruPrivacyPolicyOval);
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.passwordIcon, registerUserViewModelIvFruPasswordEditIcon);
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.passwordToggleIcon, registerUserViewModelIvFruPasswordTextVisible);
            com.talnevio.adapter.ImageBindingAdapter.setImageUri(this.inviteCodeIcon, registerUserViewModelIvFruPrivacyPolicyCheck);
            // TextViewBindingAdapter.setText leaves the view alone when the new text matches what
            // it already shows, so repeated passes do not reset it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.agreementText, registerUserViewModelTvFruCountryCode);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): registerUserViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
