/*
 * Stand-in for com.yalantis.ucrop.UCrop (uCrop, not served), written from its callers ChatRoomActivity,
 * UpdateAvatarActivity, UpdateAvatarGroupActivity and RegisterUserFragment. start() opens UCropActivity (also a
 * stand-in), which crops without a screen and answers under REQUEST_CROP.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UCrop {

    /** The request code start() uses, and so the one onActivityResult receives. */
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_SOURCE = "ucrop.source";
    static final String EXTRA_DESTINATION = "ucrop.destination";
    static final String EXTRA_RATIO_X = "ucrop.ratioX";
    static final String EXTRA_RATIO_Y = "ucrop.ratioY";
    static final String EXTRA_MAX_WIDTH = "ucrop.maxWidth";
    static final String EXTRA_MAX_HEIGHT = "ucrop.maxHeight";
    static final String EXTRA_QUALITY = "ucrop.quality";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_SOURCE, source);
        extras.putParcelable(EXTRA_DESTINATION, destination);
    }

    /** A crop of the picture at {@code source}, written as JPEG to {@code destination}. */
    public static UCrop of(@NonNull Uri source, @NonNull Uri destination) {
        return new UCrop(source, destination);
    }

    /** Centre-crops to x:y. Without it the whole picture is kept. */
    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_RATIO_X, x);
        extras.putFloat(EXTRA_RATIO_Y, y);
        return this;
    }

    /** Scales the crop down, keeping its ratio, to fit width x height pixels. */
    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_WIDTH, width);
        extras.putInt(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public UCrop withOptions(@NonNull Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    /** Starts UCropActivity for a result with request code REQUEST_CROP. */
    public void start(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    /** The destination Uri of a RESULT_OK answer; null in any other intent. */
    @Nullable
    public static Uri getOutput(@NonNull Intent intent) {
        return intent.getParcelableExtra(EXTRA_DESTINATION);
    }

    /**
     * Crop settings. The stand-in has no screen, so the toolbar and status bar settings are kept but show nowhere;
     * the compression quality is used.
     */
    public static class Options {

        final Bundle bundle = new Bundle();

        /** JPEG quality 0-100 of the output; 90 if not set. */
        public void setCompressionQuality(int quality) {
            bundle.putInt(EXTRA_QUALITY, quality);
        }

        public void setToolbarColor(int color) {
            bundle.putInt("ucrop.toolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("ucrop.statusBarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt("ucrop.toolbarWidgetColor", color);
        }

        public void setToolbarCancelDrawable(int drawable) {
            bundle.putInt("ucrop.toolbarCancelDrawable", drawable);
        }

        public void setToolbarCropDrawable(int drawable) {
            bundle.putInt("ucrop.toolbarCropDrawable", drawable);
        }

        public void setToolbarTitle(@Nullable String title) {
            bundle.putString("ucrop.toolbarTitle", title);
        }
    }
}
