package numeric

import kotlin.math.roundToInt

/** Rounding of a float to the nearest whole number. */
object Rounding {
    fun roundToInt(value: Float): Int = value.roundToInt()
}
