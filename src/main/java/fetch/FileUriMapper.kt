/*
 * Maps a Uri to a File when it has no scheme or the file scheme and an absolute path with at least
 * one segment; otherwise it returns null.
 */
package fetch

import android.content.ContentResolver
import android.net.Uri
import collections.CollectionUtils
import java.io.File
import load.FetchOptions
import util.UriUtil

internal class FileUriMapper : UriFetcher<Uri> {

  override fun fetch(
    data: Uri,
    options: FetchOptions,
  ): Any? {
    val isFile = !UriUtil.isSpecial(data) &&
      (data.scheme == null || data.scheme.equals(ContentResolver.SCHEME_FILE)) &&
      data.path.orEmpty().startsWith('/') &&
      CollectionUtils.firstOrNull(data.pathSegments) != null

    if (!isFile) return null

    return if (data.scheme != ContentResolver.SCHEME_FILE) File(data.toString()) else data.path?.let(::File)
  }
}
