package common

/**
 * The cover sizes the image server makes, by width in pixels.
 */
enum class CoverTypes(val width: Int) {
    Small(150),
    Medium(300),
    Large(600),
    XLarge(1200);

    companion object {
        /** The smallest size at least [width] wide, or the largest one. */
        @JvmStatic
        fun ofWidth(width: Int): CoverTypes = values().firstOrNull { it.width >= width } ?: XLarge
    }
}
