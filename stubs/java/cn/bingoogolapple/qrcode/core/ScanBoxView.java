/*
 * Stand-in for cn.bingoogolapple.qrcode.core.ScanBoxView (BGA QR code library, not served), written from its caller
 * QrCodeScanActivity: the square scan frame, rectWidth pixels wide, topOffset pixels from the top, centred.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rectWidth;
    private int topOffset;

    public ScanBoxView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectWidth <= 0) {
            return;
        }
        float left = (getWidth() - rectWidth) / 2f;
        canvas.drawRect(left, topOffset, left + rectWidth, topOffset + rectWidth, paint);
    }
}
