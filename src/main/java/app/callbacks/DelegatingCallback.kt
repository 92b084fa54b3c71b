package app.callbacks

import android.graphics.Bitmap
import android.graphics.Rect
import app.common.BaseDialog
import app.graphics.BitmapLoader
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import payment.PaymentData
import app.push.PushService
import app.ui.HostActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function6
import io.reactivex.functions.Predicate
import timber.log.Timber

/**
 * One adapter serves many callback interfaces; each override casts target to the one type it
 * expects, so a target of any other type throws ClassCastException.
 */
class DelegatingCallback(val target: Any) : OnSuccessListener<Any?>, BaseDialog.FailureListener, BiConsumer<Any?, Any?>,
    Predicate<Any?>, CompletableOnSubscribe, Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    OnCompleteListener<Any?> {
    override fun onFailure() {
        (target as HostActivity).finish()
    }

    override fun accept(first: Any?, second: Any?) {
        (target as (Any?, Any?) -> Unit)(first, second)
    }

    override fun onSuccess(result: Any?) {
        FirebaseMessaging.e(target as FirebaseMessaging, result as dd.r0_2)
    }

    override fun test(t: Any?): Boolean {
        return (target as (Any?) -> Boolean)(t)
    }

    override fun apply(one: Any?, two: Any?, three: Any?, four: Any?, five: Any?, six: Any?): PaymentData {
        return (target as kotlin.Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>).invoke(one, two, three, four, five, six) as PaymentData
    }

    /**
     * Only a successful result with a non-empty token string is stored; failures and empty tokens
     * leave the previous token in place.
     */
    override fun onComplete(serviceResult: Task<Any?>) {
        (target as PushService).let { callback ->
            if (!serviceResult.isSuccessful || (serviceResult.result as CharSequence?).isNullOrEmpty()) {
                return
            }
            callback.setToken(serviceResult.result as String)
        }
    }

    /**
     * Splits the page background into a 3x3 tile grid, checking for cancellation before every tile
     * so abandoned work stops early.
     */
    override fun subscribe(progress: CompletableEmitter) {
        (target as BaseRenderView.PageRenderer).run {
            val bitmap = BitmapLoader.load(
                page.issue.getStorage().getDirectory(), "p${page.number}_bg.jpg"
            )
            if (bitmap != null) {
                progress as CompletableEmitter
                if (progress.isDisposed) return
                // The page background is cut into a 3x3 grid of tiles
                val tiles = Array(3) { Array<Bitmap?>(3) { null } }
                // Integer division drops remainder pixels, so a 1000x1000 bitmap gives 333x333
                // tiles and the last pixel row and column are never covered.
                val height = bitmap.height / 3
                val width = bitmap.width / 3
                val tileRect = Rect(0, 0, width, height)
                for (i in 0 until 3) {
                    for (j in 0 until 3) {
                        if (progress.isDisposed) {
                            return
                        }

                        try {
                            tiles[i][j] = Bitmap.createBitmap(
                                bitmap, tileRect.left, tileRect.top, tileRect.width(), tileRect.height()
                            )
                            // The rectangle advances only when a tile is created; after a caught
                            // error the remaining tiles in that row reuse the same position.
                            tileRect.left += width
                            tileRect.right += width
                        } catch (ex: OutOfMemoryError) {
                            Timber.e(ex)
                        } catch (ex: Exception) {
                            Timber.e(ex)
                        }
                    }
                    // Each row starts back at the left edge, one tile height lower.
                    tileRect.left = 0
                    tileRect.right = width
                    tileRect.top += height
                    tileRect.bottom += height
                }

                // The source bitmap is recycled only after all tiles are cut, since createBitmap
                // reads from it; a cancelled run returns earlier without recycling it.
                bitmap.recycle()
                backgroundTiles = tiles
                tileHeight = height
                tileWidth = width
                progress.onComplete()
            }
        }
    }
}
