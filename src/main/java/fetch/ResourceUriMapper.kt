/*
 * Rewrites android.resource URIs that name a resource by type and name into the numeric-id form,
 * and returns null for other schemes or shapes.
 */
package fetch

import android.content.ContentResolver
import android.net.Uri
import load.FetchOptions

internal class ResourceUriMapper : UriFetcher<Uri> {

  override fun fetch(
    data: Uri,
    options: FetchOptions
  ): Any? {
    return when {
      data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE -> return null
      // A blank authority, or anything other than exactly two path segments such as a URI already
      // in numeric form, is left unhandled.
      data.authority.let { it == null || it.isBlank() } || data.pathSegments.size != 2 -> null
      else -> {
        val resources = options.context.packageManager
          .getResourcesForApplication(data.authority.orEmpty())
        val id = resources.getIdentifier(data.pathSegments[1], data.pathSegments[0], data.authority.orEmpty())

        // getIdentifier returns 0 for an unknown name, which error reports as
        // IllegalStateException.
        if (id == 0) error("Invalid android.resource URI: $data")

        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${data.authority.orEmpty()}/$id")
      }
    }
  }
}
