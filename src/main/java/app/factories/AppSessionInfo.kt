/*
 * Bundles the configuration, account manager, general info and context into one holder, and its
 * companion builds a US-locale year-month-day date format.
 */
package app.factories

import android.content.Context
import app.factory2.AppConfiguration
import app.factory2.GeneralInfo
import app.network.AccountManager
import java.text.SimpleDateFormat
import java.util.Locale

class AppSessionInfo(
	val appConfiguration: AppConfiguration,
	val requestHelper: AccountManager,
	val generalInfo: GeneralInfo,
	val context: Context
) {
	val enabled: Boolean = true

	companion object dateFormatFactory
	{
		fun createIsoDateFormat() =  SimpleDateFormat("yyyy-MM-dd", Locale.US)
	}
}
