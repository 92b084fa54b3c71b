package parsing

/**
 * Reads an ISO-8601 period of the store ("P7D", "P1W", "P1M", "P1Y2M") as a number of days; a
 * month counts 30 days and a year 365.
 */
object BillingPeriodParser {
    private val pattern = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?")

    /** Throws IllegalArgumentException for text that is not such a period. */
    @JvmStatic
    fun parse(period: String?): Int {
        val match = period?.let { pattern.matchEntire(it) }
        if (match == null || period == "P") {
            throw IllegalArgumentException("Not a billing period: $period")
        }
        val (years, months, weeks, days) = match.destructured
        return years.toIntOrZero() * 365 + months.toIntOrZero() * 30 + weeks.toIntOrZero() * 7 + days.toIntOrZero()
    }

    private fun String.toIntOrZero() = if (isEmpty()) 0 else toInt()
}
