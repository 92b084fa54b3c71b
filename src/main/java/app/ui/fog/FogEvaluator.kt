package app.ui.fog

import android.animation.TypeEvaluator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.widget.ImageView

/**
 * FogEvaluator
 *
 * A TypeEvaluator<RectF> that drives a page "fog" effect: a rounded-rect hole
 * cut into a semi-transparent overlay (alpha 0x88 = 136/255 ≈ 53%).
 *
 * How it works:
 *   evaluate(fraction, startValue, endValue) linearly interpolates all four
 *   edges of the rect from startValue → endValue, then clears the fog bitmap
 *   and clips out the interpolated rounded rect so the dim is drawn around it.
 *
 * On API 26+: canvas.clipOutPath() (exclude the rect region — hole)
 * On API < 26: canvas.clipPath(path, Region.Op.XOR) (toggle region — hole)
 *
 * The colored overlay: drawARGB(0x88, 0, 0, 0) = black at 53% opacity.
 *
 *   pagePreviewFog — the ImageView to invalidate after each frame
 *   fogBitmap      — the Bitmap that the fog is drawn into
 */
class FogEvaluator(
    private val pagePreviewFog: ImageView,
    private val fogBitmap: Bitmap
) : TypeEvaluator<RectF> {

    /**
     * Each edge moves by a whole-pixel step; for example, left 10 → 50 at fraction 0.37 gives 10 +
     * 14 = 24, not 24.8.
     */
    override fun evaluate(fraction: Float, startValue: RectF, endValue: RectF): RectF {
        // Linear interpolation of each edge, with the step truncated to whole pixels
        val left = startValue.left + ((endValue.left - startValue.left) * fraction).toInt()
        val top = startValue.top + ((endValue.top - startValue.top) * fraction).toInt()
        val right = startValue.right + ((endValue.right - startValue.right) * fraction).toInt()
        val bottom = startValue.bottom + ((endValue.bottom - startValue.bottom) * fraction).toInt()

        val rect = RectF(
            left.toFloat(),
            top.toFloat(),
            right.toFloat(),
            bottom.toFloat()
        )

        val path = Path()
        path.addRoundRect(rect, 4.0f, 4.0f, Path.Direction.CW)

        // Draws straight into fogBitmap, so every frame overwrites the previous one in place.
        val canvas = Canvas(fogBitmap)
        // Clears the whole bitmap first; without this, holes from earlier frames would stay
        // transparent.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)

        // Punch the hole at the interpolated position
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.XOR)
        }

        // Fill everything outside the clip with semi-transparent dim
        val alpha = 0x88  // 136 → 53% opacity
        canvas.drawARGB(alpha, 0, 0, 0)

        // The bitmap changed outside the view's own drawing, so the view must be redrawn
        // explicitly.
        pagePreviewFog.invalidate()

        // Returns the snapped rect, so the animated value matches the hole actually drawn.
        return rect
    }
}
