/*
 * One click listener serves two screens, casting target and argument to the types its flag
 * expects: a preference row forwards its item to the adapter's listener, while the promo card asks
 * for fine location permission and records a proceed action.
 */
package app.preferences

import android.Manifest
import android.view.View
import android.view.ViewGroup
import analytics.EventTracker
import app.permission.PermissionHelper
import app.preferences.model.PreferenceItem
import app.publications.ui.PublicationsController
import app.navigation.ActivityUtils
// flag 0 handles a preference row click, any other value the hotspot location prompt
class DelegatingClickListener(val target: Any, val argument: Any, val flag: Int) : View.OnClickListener
{
	override fun onClick(view: View)
	{
		when (flag)
		{
			0 -> {
				// A flag that does not match the target and argument types fails with a
				// ClassCastException on click.
				val adapter = target as PreferenceAdapter
				val model = argument as PreferenceItem
				adapter.listener?.onItemClick(model)
			}
			else -> {
				val parent = target as ViewGroup
				val model = argument as PublicationsController
				val activity = ActivityUtils.getActivity(parent.context)
				// The permission request is skipped when the view's context has no activity, but
				// the tracking below still runs.
				if (activity != null) {
					PermissionHelper.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
				}
				model.tracker.trackPromoCardAction(EventTracker.PromoCard.HotSpotServices, EventTracker.CardAction.Proceed, EventTracker.HomeTab.Publications)
			}
		}
	}
}
