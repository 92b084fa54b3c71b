package app.ui

import app.ixdarix.LibraryItem
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

/**
 * Passes the library group on to the progress view.
 */
class MyLibraryGroupAction(private val progressView: NewspaperDownloadProgress) : Function1<LibraryItem, Unit> {

  override operator fun invoke(group: LibraryItem) {
    progressView.setMylibraryGroup(group)
  }
}
