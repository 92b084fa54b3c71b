/*
 * Maps a publication to its cid, as a reusable function object.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.Publication

public object PublicationCidExtractor : (Publication) -> String
{
  override fun invoke(it: Publication): String = it.cid
}
