/*
 * Pushes each received download status to the progress view, always passing -1 as the second
 * argument.
 */
package app.ui

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class DownloadStateAction(private val progressView: NewspaperDownloadProgress) :
    Function1<NewspaperDownloadProgress.Status, Unit> {

  override operator fun invoke(state: NewspaperDownloadProgress.Status) {
    progressView.setState(state, -1)
  }
}
