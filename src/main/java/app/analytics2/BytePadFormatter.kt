package app.analytics2

// Formats the low byte of a number as two hex digits
object BytePadFormatter : Function1<Number, Any> {
    /**
     * The byte cast keeps only the low 8 bits, and the mask makes them non-negative, e.g. 300
     * gives 2c and -1 gives ff.
     */
    override fun invoke(p1: Number): Any = p1.toByte().toInt().and(255).toString(16).padStart(2, '0')
}
