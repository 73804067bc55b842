/*
 * Binds a splash-screen view model to one image view by passing a drawable read from the view
 * model to ImageBindingAdapter.setImageUri whenever the binding is dirty. Setting the view model
 * or calling invalidateAll sets bits in dirtyFlags and requests a rebind. executeBindings later
 * copies those bits under the object lock, clears them and pushes the drawable. The constructor
 * finds the views before calling invalidateAll, so the first pass runs with the invalidate bit
 * set.
 */
package com.talnevio.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnevio.adapter.ImageBindingAdapter;
import com.talnevio.viewmodel.SplashScreenViewModel;

public class FragmentSplashScreenBindingImpl extends FragmentSplashScreenBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds = null;

	@NonNull
	public final ConstraintLayout rootLayout;

	/**
	 * Starts with every bit set (-1) so a bind that runs before any setter still sees work to do.
	 * Bit 0 marks a new view model and bit 1 a full invalidation.
	 */
	public long dirtyFlags = -1;

	/**
	 * Called by data binding component.
	 *
	 * @param component The data binding component.
	 * @param view      The layout view.
	 */
	public FragmentSplashScreenBindingImpl(
			@Nullable DataBindingComponent component, @NonNull View view) {

		// mapBindings collects two views from the layout: index 0 is the root ConstraintLayout and
		// index 1 is the splash image.
		this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
	}

	public FragmentSplashScreenBindingImpl(
			DataBindingComponent component, View view, Object[] bindings) {

		super(component, view, 0, (AppCompatImageView) bindings[1]);
		// Clears the tags that mapBindings used to locate the views.
		this.splashImage.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);

		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void executeBindings() {

		long dirtyFlags;

		// Copying and resetting under the lock means a change that arrives during the bind sets a
		// fresh bit and causes another pass instead of being lost.
		synchronized (this) {

			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		SplashScreenViewModel splashScreenViewModel = this.mSplashScreenViewModel;
		Drawable splashScreenViewModelIvFssQplusIconString = null;

		// Masking with 3 covers both bits. After setSplashScreenViewModel the flags are 1, after
		// invalidateAll they are 2, and both 1 & 3 and 2 & 3 are non-zero.
		long dirtyFlagsAnd3 = dirtyFlags & 3;
		if (dirtyFlagsAnd3 != 0 && (splashScreenViewModel != null)) {

			splashScreenViewModelIvFssQplusIconString = splashScreenViewModel.getIvFssQplusIconString();
		}

		// This also runs when the view model is null, and then setImageUri receives a null
		// drawable.
		if (dirtyFlagsAnd3 != 0) {

			ImageBindingAdapter.setImageUri(
					this.splashImage, splashScreenViewModelIvFssQplusIconString);
		}
	}

	@Override
	public boolean hasPendingBindings() {

		synchronized (this) {

			if (dirtyFlags != 0) {

				return true;
			}
		}

		return false;
	}

	@Override
	public void invalidateAll() {

		synchronized (this) {

			dirtyFlags = 2;
		}

		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

		return false;
	}

	@Override
	public void setSplashScreenViewModel(@Nullable SplashScreenViewModel splashScreenViewModel) {

		this.mSplashScreenViewModel = splashScreenViewModel;

		synchronized (this) {

			dirtyFlags |= 1;
		}

		// 16 is the same variable id that setVariable accepts for this view model.
		notifyPropertyChanged(16);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object value) {

		boolean variableSet = true;
		if (16 == variableId) {

			setSplashScreenViewModel((SplashScreenViewModel) value);
		} else {

			variableSet = false;
		}

		return variableSet;
	}
	/* flag mapping
        flag 0 (0x1L): splashScreenViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
