/*
 * Adapts one untyped target to several callback interfaces, casting the target to the type each
 * method needs, so an instance works only for the interface its target fits. Most methods pass
 * their arguments straight to a function-typed target. The push-token method stores a token only
 * when p() is true and l() is a non-empty string. The render method loads a page's background
 * image and cuts it into a 3x3 grid of tiles on the page renderer, returning early whenever
 * progress.a() is true.
 */
package app.callbacks

import android.graphics.Bitmap
import android.graphics.Rect
import app.common.BaseDialog
import app.graphics.BitmapLoader
import payment.PaymentData
import app.push.PushService
import app.ui.HostActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.newspaperview.BaseRenderView

class DelegatingCallback(val target: Any) : w9.e_2<Any?>, BaseDialog.FailureListener, nr.b_2<Any?, Any?>,
    nr.j_2<Any?>, kr.e_2, nr.h_2<Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    w9.c_2<Any?> {
    override fun onFailure() {
        (target as HostActivity).finish()
    }

    override fun a(first: Any?, second: Any?) {
        (target as (Any?, Any?) -> Unit)(first, second)
    }

    override fun onSuccess(result: Any?) {
        FirebaseMessaging.e(target as FirebaseMessaging, result as dd.r0_2)
    }

    override fun test(t: Any?): Boolean {
        return (target as (Any?) -> Boolean)(t)
    }

    override fun b(one: Any?, two: Any?, three: Any?, four: Any?, five: Any?, six: Any?): PaymentData {
        return (target as xs.q_2<Any?, Any?, Any?, Any?, Any?, Any?, Any?>).invoke(one, two, three, four, five, six) as PaymentData
    }

    override fun f(serviceResult: w9.g_2<Any?>) {
        (target as PushService).let { callback ->
            if (!serviceResult.p() || (serviceResult.l() as CharSequence?).isNullOrEmpty()) {
                // When p() is false, or l() is null or empty, setToken is not called.
                return
            }
            callback.setToken(serviceResult.l() as String)
        }
    }

    override fun c(progress: kr.c_2) {
        (target as BaseRenderView.PageRenderer).run {
            val bitmap = BitmapLoader.load(
                page.issue.getStorage().getDirectory(), "p${page.number}_bg.jpg"
            )
            // When load gives null, nothing is cut and the renderer's tiles and tile sizes stay as
            // they were.
            if (bitmap != null) {
                progress as sr.c_2.a_2
                if (progress.a()) return
                // The page background is cut into a 3x3 grid of tiles
                val tiles = Array(3) { Array<Bitmap?>(3) { null } }
                // Integer division: a 1000x700 bitmap gives tiles 333 wide and 233 high, so its
                // last pixel column and last pixel row are not part of any tile.
                val height = bitmap.height / 3
                val width = bitmap.width / 3
                val tileRect = Rect(0, 0, width, height)
                for (i in 0 until 3) {
                    for (j in 0 until 3) {
                        if (progress.a()) {
                            return
                        }

                        // A tile whose creation throws stays null in the grid, and the error is
                        // handed to wx.a_2.a.
                        try {
                            tiles[i][j] = Bitmap.createBitmap(
                                bitmap, tileRect.left, tileRect.top, tileRect.width(), tileRect.height()
                            )
                            tileRect.left += width
                            tileRect.right += width
                        } catch (ex: OutOfMemoryError) {
                            wx.a_2.a(ex)
                        } catch (ex: Exception) {
                            wx.a_2.a(ex)
                        }
                    }
                    // Resets to the first column and moves down one tile height for the next row.
                    tileRect.left = 0
                    tileRect.right = width
                    tileRect.top += height
                    tileRect.bottom += height
                }

                // This step is reached only after the full loop; an early return on progress.a()
                // skips it and leaves the renderer's fields unchanged.
                bitmap.recycle()
                backgroundTiles = tiles
                tileHeight = height
                tileWidth = width
                progress.b()
            }
        }
    }
}
