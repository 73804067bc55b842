/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView, not served), written from its caller
 * ChatPictureActivity, which uses it only as an image view (setImageBitmap, visibility): no zoom gestures.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
