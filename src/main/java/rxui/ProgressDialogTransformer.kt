package rxui

import android.app.Activity
import app.progress.ProgressDialog2
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Shows the progress dialog over [activity] while the composed load runs; without an activity the
 * load runs without one.
 */
class ProgressDialogTransformer<T>(private val activity: Activity?) : SingleTransformer<T, T> {
    override fun apply(upstream: Single<T>): SingleSource<T> =
        if (activity == null) upstream else upstream.compose(ProgressDialog2<T>(activity))
}
