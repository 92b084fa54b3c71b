/*
 * RxJava consumer whose behaviour depends on kind. Kind 0 treats the owner as a PlaybackSource and
 * forwards a present thumbnail bitmap. Any other kind treats the owner as a CollectionPickerDialog
 * and shows the received Throwable.
 */
package app.radio;

import android.graphics.Bitmap;

import app.common.NullableHolder;

import app.translate.CollectionPickerDialog;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object obj;

    public ResultConsumer(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                PlaybackSource playbackSource = (PlaybackSource) this.obj;
                NullableHolder nullableHolder = (NullableHolder) obj;
                Object value = nullableHolder.value;
                // An empty holder means no thumbnail, so nothing is emitted and bitmapSubject
                // keeps its last bitmap.
                if (value != null) {
                    playbackSource.bitmapSubject.onNext((Bitmap) value);
                    return;
                }
                return;
            default:
                ((CollectionPickerDialog) this.obj).showError((Throwable) obj);
                return;
        }
    }
}
