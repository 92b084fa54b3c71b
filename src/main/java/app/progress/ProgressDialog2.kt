package app.progress

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.evsanor.camdennews.android.R
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * A modal progress dialog that is shown while an Rx source runs. Composed into a chain it shows
 * on subscription and goes away when the source ends or is disposed; given to doOnSubscribe it
 * only shows, and the caller dismisses it. Cancelling the dialog (back key) disposes the
 * subscription it was shown for.
 */
class ProgressDialog2<T> @JvmOverloads constructor(
    val context: Context,
    private val messageRes: Int = R.string.progress_please_wait
) : SingleTransformer<T, T>, ObservableTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer,
    Consumer<Disposable> {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var dialog: ProgressDialog? = null
    private var dismissed = false

    /** Shows the dialog; a cancel by the user disposes [subscription]. */
    @Synchronized
    fun show(subscription: Disposable?) {
        dismissed = false
        runOnMain {
            if (dismissed || dialog != null) return@runOnMain
            @Suppress("DEPRECATION")
            val progress = ProgressDialog(context)
            progress.setMessage(context.getString(messageRes))
            progress.isIndeterminate = true
            progress.setCancelable(subscription != null)
            progress.setCanceledOnTouchOutside(false)
            if (subscription != null) {
                progress.setOnCancelListener { subscription.dispose() }
            }
            dialog = progress
            try {
                progress.show()
            } catch (e: RuntimeException) {
                // the window may already be gone (activity finishing)
                dialog = null
            }
        }
    }

    @Synchronized
    fun dismiss() {
        dismissed = true
        runOnMain {
            val shown = dialog
            dialog = null
            if (shown != null && shown.isShowing) {
                try {
                    shown.dismiss()
                } catch (e: RuntimeException) {
                    // the window was detached meanwhile
                }
            }
        }
    }

    /** The completable with this dialog shown while it runs. */
    fun wrap(completable: Completable): Completable = apply(completable)

    override fun accept(subscription: Disposable) {
        show(subscription)
    }

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.doOnSubscribe(this).doFinally { dismiss() }

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.doOnSubscribe(this).doFinally { dismiss() }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
        upstream.doOnSubscribe(this).doFinally { dismiss() }

    override fun apply(upstream: Completable): Completable =
        upstream.doOnSubscribe(this).doFinally { dismiss() }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
