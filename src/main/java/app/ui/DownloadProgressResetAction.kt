/*
 * Resets the download progress view on every call; the received boolean is ignored.
 */
package app.ui

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class DownloadProgressResetAction(private val progressView: NewspaperDownloadProgress) :
    Function1<Boolean, Unit> {

  override operator fun invoke(value: Boolean) {
    progressView.reset()
  }
}
