/*
 * Lists how often a publication is issued and turns each period into a localized display string.
 */
package app.common

import android.content.Context
import com.evsanor.camdennews.android.R

// NOTE: ordinal is index in this enum.
enum class IssuePeriod(index: Int) {
    Daily(0), Weekly(1), BiWeekly(2), Monthly(3), BiMonthly(4),
    Quarterly(5), HalfYearly(6), Yearly(7), BiYearly(8), Irregular(9),
    OneOff(10), Months(11);

    /**
     * Months and OneOff both map to the same period_once string.
     */
    fun toString(context: Context): String {
        val id = when (this) {
            Daily -> R.string.period_daily
            Weekly -> R.string.period_weekly
            BiWeekly -> R.string.period_biweekly
            Monthly -> R.string.period_monthly
            BiMonthly -> R.string.period_bimonthly
            Quarterly -> R.string.period_quarterly
            HalfYearly -> R.string.period_half_quarterly
            Yearly -> R.string.period_yearly
            BiYearly -> R.string.period_biyearly
            Irregular -> R.string.period_irregular
            Months, OneOff -> R.string.period_once
        }
        return context.getString(id)
    }

    companion object {
        /**
         * Out-of-range values give null instead of throwing: 3 gives Monthly, while 12 or -1 gives
         * null.
         */
        fun fromOrdinal(value: Int): IssuePeriod? =
            if (value in IssuePeriod.values().indices) IssuePeriod.values()[value] else null
    }
}
