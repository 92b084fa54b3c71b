package billing

/**
 * How often a plan is billed, with the ISO-8601 period the store gives for it (e.g. "P1M").
 */
sealed class BillingPeriod(val isoPeriod: String, val months: Int)

object WeeklyPeriod : BillingPeriod("P1W", 0)
object MonthlyPeriod : BillingPeriod("P1M", 1)
object QuarterlyPeriod : BillingPeriod("P3M", 3)
object HalfYearlyPeriod : BillingPeriod("P6M", 6)
object YearlyPeriod : BillingPeriod("P1Y", 12)
