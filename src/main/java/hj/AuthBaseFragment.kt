package hj

import app.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the sign-in screens: the requests a sign-in starts are kept in [disposables] and stopped
 * when the screen goes away.
 */
open class AuthBaseFragment : BaseFragment() {

    val disposables = CompositeDisposable()

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
