/*
 * Hands each received library group to the download progress view through setMylibraryGroup.
 */
package app.ui

import app.ixdarix.LibraryGroupItem
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class MyLibraryGroupAction(private val progressView: NewspaperDownloadProgress) : Function1<LibraryGroupItem, Unit> {

  override operator fun invoke(group: LibraryGroupItem) {
    progressView.setMylibraryGroup(group)
  }
}
