package handlers

import android.view.View
import android.widget.Toast
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * A comments thread that failed to load: the progress goes away, the reader sees the error and
 * it is logged. Kind 1 is the comments dialog.
 */
class ThreadErrorCallback(private val view: CommentsThreadView, private val kind: Int) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        view.progressView.visibility = View.GONE
        Toast.makeText(view.context, error.localizedMessage, Toast.LENGTH_LONG).show()
        Logger.error(error)
    }
}
