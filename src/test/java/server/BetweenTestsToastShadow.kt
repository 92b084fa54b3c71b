package server

import android.widget.Toast
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/**
 * A toast that an earlier test's background work posts (a download failing once that test's server is gone) can reach
 * the main looper while the host sets up the next test, before it has an application: it is dropped then, as no
 * screen of the app is up to show it.
 */
@Implements(Toast::class)
class BetweenTestsToastShadow : ShadowToast() {
    @Implementation
    override fun show() {
        if (RuntimeEnvironment.getApplication() != null) {
            super.show()
        }
    }
}
