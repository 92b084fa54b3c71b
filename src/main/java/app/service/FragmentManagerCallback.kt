/*
 * Three-argument callback taking a fragment manager, a fragment and a context. It ignores all
 * three and relays out the account screen's stored view.
 */
package app.service

import app.account5.AccountFragment

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentManagerCallback(
    private val fragment: AccountFragment,
    private val view: View
) : Function3<FragmentManager, Fragment, Context, Unit> {

    override fun invoke(p1: FragmentManager, p2: Fragment, p3: Context) {
        fragment.refreshLayout(view)
    }

}
