package app.callbacks

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Makes the argument bundles of the screens.
 */
object BundleFactory {

    /** A bundle with the one string value under the key. */
    @JvmStatic
    fun create(key: String, value: String?): Bundle = bundleOf(key to value)
}
