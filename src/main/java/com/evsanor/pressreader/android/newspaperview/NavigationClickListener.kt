package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.localstore.PublicationDetailsFragment

/**
 * Toolbar navigation clicks; kind 2 is the back arrow of the publication details, which goes back
 * in the details' router.
 */
class NavigationClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 2) {
            (target as PublicationDetailsFragment).routerFragment?.handleBack()
        }
    }
}
