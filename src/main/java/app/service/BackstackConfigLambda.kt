/*
 * A function on a fragment activity that does nothing when invoked.
 */
package app.service

import androidx.fragment.app.FragmentActivity

object BackstackConfigLambda : Function1<FragmentActivity, Unit> {

    override fun invoke(p1: FragmentActivity) {
    }

}
