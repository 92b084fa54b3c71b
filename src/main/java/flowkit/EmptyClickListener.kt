package flowkit

import android.view.View
import app.ui.NoOpClickListener

/**
 * The click listener of views that only swallow taps (so the views behind them get none).
 */
object EmptyClickListener {
    @JvmField
    val instance: View.OnClickListener = NoOpClickListener.instance
}
