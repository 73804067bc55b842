/*
 * Stand-in for com.yalantis.ucrop.UCropActivity (uCrop, not served). Started by the UCrop stand-in; it shows no screen:
 * in onCreate it reads the source picture, centre-crops it to the aspect ratio asked for, scales it down to the
 * maximum size asked for, writes it as JPEG to the destination and finishes with RESULT_OK and the destination in the
 * result (UCrop.getOutput), or with RESULT_CANCELED if the picture cannot be read or written.
 * Needs <activity android:name="com.yalantis.ucrop.UCropActivity" /> in the manifest.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private static final String TAG = "UCropActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_DESTINATION);
        try {
            crop(intent.getParcelableExtra(UCrop.EXTRA_SOURCE), output,
                    intent.getFloatExtra(UCrop.EXTRA_RATIO_X, 0f),
                    intent.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0f),
                    intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0),
                    intent.getIntExtra(UCrop.EXTRA_QUALITY, 90));
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_DESTINATION, output));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "crop failed", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void crop(Uri source, Uri output, float ratioX, float ratioY, int maxWidth, int maxHeight, int quality)
            throws IOException {
        if (source == null || output == null) {
            throw new IllegalArgumentException("source and destination Uri are required");
        }
        ContentResolver resolver = getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(resolver, source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + source);
        }
        // Decode at the smallest power-of-two reduction that still leaves the crop at least the maximum size.
        int[] full = cropSize(bounds.outWidth, bounds.outHeight, ratioX, ratioY);
        BitmapFactory.Options decoding = new BitmapFactory.Options();
        decoding.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && full[0] / (decoding.inSampleSize * 2) >= maxWidth
                && full[1] / (decoding.inSampleSize * 2) >= maxHeight) {
            decoding.inSampleSize *= 2;
        }
        Bitmap picture = decode(resolver, source, decoding);
        if (picture == null) {
            throw new IOException("not a picture: " + source);
        }
        int[] size = cropSize(picture.getWidth(), picture.getHeight(), ratioX, ratioY);
        Bitmap result = Bitmap.createBitmap(picture,
                (picture.getWidth() - size[0]) / 2, (picture.getHeight() - size[1]) / 2, size[0], size[1]);
        if (maxWidth > 0 && maxHeight > 0 && (size[0] > maxWidth || size[1] > maxHeight)) {
            float scale = Math.min((float) maxWidth / size[0], (float) maxHeight / size[1]);
            result = Bitmap.createScaledBitmap(result,
                    Math.max(1, Math.round(size[0] * scale)), Math.max(1, Math.round(size[1] * scale)), true);
        }
        try (OutputStream out = resolver.openOutputStream(output)) {
            if (out == null) {
                throw new FileNotFoundException("cannot write " + output);
            }
            if (!result.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG compression failed");
            }
        }
    }

    private static Bitmap decode(ContentResolver resolver, Uri source, BitmapFactory.Options options)
            throws IOException {
        try (InputStream in = resolver.openInputStream(source)) {
            if (in == null) {
                throw new FileNotFoundException("cannot read " + source);
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Width and height of the largest centred x:y region of a width x height picture (all of it without a ratio). */
    private static int[] cropSize(int width, int height, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return new int[]{width, height};
        }
        if (width * ratioY > height * ratioX) {
            return new int[]{Math.max(1, Math.round(height * ratioX / ratioY)), height};
        }
        return new int[]{width, Math.max(1, Math.round(width * ratioY / ratioX))};
    }
}
