package app.accounts.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import app.base.BaseFragment

/**
 * The kind decides how target is cast: 0 expects BaseUserInfoView, anything else
 * BaseFragment; a mismatch throws ClassCastException on click.
 */
class ClickHandler(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                (target as BaseUserInfoView).listener.close()
            }
            // 1
            else -> {
                val fragment = target as BaseFragment
                // Does nothing when routerFragment is null.
                fragment.routerFragment?.handleBack()
            }
        }
    }
}
