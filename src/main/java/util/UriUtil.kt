package util

import android.content.ContentResolver
import android.net.Uri

object UriUtil {

  private const val ASSET_FOLDER = "android_asset"

  /**
   * A file URI whose path starts in the app's asset folder (file:///android_asset/...): its path
   * names an asset, not a file on disk.
   */
  @JvmStatic
  fun isSpecial(uri: Uri): Boolean =
    uri.scheme == ContentResolver.SCHEME_FILE && uri.pathSegments.firstOrNull() == ASSET_FOLDER
}
