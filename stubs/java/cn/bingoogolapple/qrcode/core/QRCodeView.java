/*
 * Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGA QR code library, not served), written from its caller
 * QrCodeScanActivity. The camera is a device this build has none of: the view shows only the scan box, and a picture
 * given to ZXingView.decodeQRCode(Bitmap) takes the place of a camera frame.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    /** What the scanner reports to its owner. */
    public interface Delegate {
        /** A code was read while spotting; spotting stops until startSpot() is called again. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
    }

    /** Turns the camera off; spotting stops with it. */
    public void stopCamera() {
        cameraOn = false;
        spotting = false;
    }

    /** Frames are read for a code from now on, as long as the camera is on. */
    public void startSpot() {
        spotting = true;
    }

    /** No torch: nothing to switch. */
    public void openFlashlight() {
    }

    /** No torch: nothing to switch. */
    public void closeFlashlight() {
    }

    /**
     * Hands a code read from a frame to the delegate, if the camera is on and the view is spotting; spotting then
     * stops. Returns whether the delegate got it.
     */
    protected boolean handleResult(String result) {
        if (!cameraOn || !spotting || result == null) {
            return false;
        }
        spotting = false;
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
        return true;
    }
}
