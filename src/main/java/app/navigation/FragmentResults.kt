package app.navigation

import androidx.fragment.app.FragmentResultListener
import com.evsanor.pressreader.android.core.RouterFragment

/** The results that pickers opened over a router post to it (see `CollectionDialogListener`). */
object FragmentResults {

    /**
     * Hands the results posted to the router under the key to the listener while the router lives; a listener set
     * before for the key is replaced.
     */
    @JvmStatic
    fun setListener(router: RouterFragment, key: String, listener: FragmentResultListener) {
        router.parentFragmentManager.setFragmentResultListener(key, router, listener)
    }
}
