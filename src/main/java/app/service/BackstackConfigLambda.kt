package app.service

import androidx.fragment.app.q_2

/**
 * No-op configuration passed where a backstack configuration lambda is required.
 */
object BackstackConfigLambda : Function1<q_2, Unit> {

    override fun invoke(p1: q_2) {
    }

}
