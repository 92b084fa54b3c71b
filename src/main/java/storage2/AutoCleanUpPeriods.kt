package storage2

import app.di4.AppContainer
import com.evsanor.camdennews.android.R

/**
 * The periods, in days, after which downloaded issues may be deleted automatically, in the order
 * the clean-up dialog lists them after its first item ("never").
 */
class AutoCleanUpPeriods(val periods: IntArray) {

    /** The app's periods (R.array.auto_cleanup_periods). */
    constructor() : this(AppContainer.current().appContext.resources.getIntArray(R.array.auto_cleanup_periods))

    /** The clean-up dialog's items: "never" first, then one per period. */
    val labels: Array<CharSequence>
        get() {
            val resources = AppContainer.current().appContext.resources
            return arrayOf<CharSequence>(resources.getString(R.string.cleanup_never)) +
                periods.map { resources.getString(R.string.keep_back_issues, it) }
        }
}
