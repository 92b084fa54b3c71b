/*
 * Runs one of three actions on click, chosen by actionId, and casts target to the type that action
 * needs; if target does not match the id, the click throws ClassCastException.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView
import details.DetailsFragment
import navigation.PageController
import service.ServiceFragment

class DispatchClickListener(
    @JvmField val target: Any,
    @JvmField val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                val toolbar: View = target as PageViewToolbar
                PageController.getActivity(toolbar.context).onBackPressed()
            }
            1 -> {
                val fragment = target as ServiceFragment
                // Popping to the root first puts the new details screen directly above the root,
                // not on top of earlier screens.
                fragment.childRouterFragment.popToRoot()
                val details = DetailsFragment.newInstance(fragment.args)
                fragment.childRouterFragment.showFragment(details)
            }
            else -> {
                val view = target as SettingsItemView
                view.onItemClick?.invoke()
            }
        }
    }
}
