/*
 * Encodes a string into a black QR code bitmap when an Observable built from it is subscribed,
 * emitting that single bitmap and then completing on the subscribing thread.
 */
package com.talnevio.view.dialog

import android.graphics.Bitmap
import android.graphics.Color
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class QrCodeBitmapSubscriber(private val qrCodeData: String) : ObservableOnSubscribe<Bitmap> {

    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        emitter.onNext(QRCodeEncoder.syncEncodeQRCode(qrCodeData, 500, Color.BLACK))
        emitter.onComplete()
    }

}
