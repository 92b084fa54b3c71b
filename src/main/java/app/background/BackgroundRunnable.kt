/*
 * Runs one of four unrelated actions on a single target, picked by the action code given to the
 * constructor. The target is cast to the type the chosen branch expects, so a mismatched code and
 * target fail with ClassCastException only when run is called.
 */
package app.background

import ui.ProfileScreen
import com.appsflyer.internal.AFj1vSDK
import java.util.zip.ZipInputStream
import v4.ZipUtils

class BackgroundRunnable : Runnable {
    private var action: Int = 0
    private lateinit var target: Any

    constructor(activity: Any, action: Int) {
        this.action = action
        this.target = activity
    }

    override fun run() {
        when (action) {
            0 -> {
                val inputStream = target as ZipInputStream
                ZipUtils.closeQuietly(inputStream)
            }

            1 -> {
                val feedback = target as AFj1vSDK
                AFj1vSDK.c(feedback)
            }

            2 -> {
                val profileScreen = target as ProfileScreen
                profileScreen.refresh()
            }

            else -> {
                val sliderView = target as com.evsanor.pressreader.android.pageslider.PageSliderView
                sliderView.updateSectionLabel()
            }
        }
    }

}
