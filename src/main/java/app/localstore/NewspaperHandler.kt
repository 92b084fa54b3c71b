package app.localstore

import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * Puts the publication's title in the masthead and marks the follow button when it is followed.
 */
internal class NewspaperHandler(private val fragment: PublicationDetailsFragment) : (Publication?) -> Unit {
    override fun invoke(publication: Publication?) {
        publication ?: return
        fragment.masthead?.text = publication.title
        fragment.followButton?.isChecked = publication.favorite
    }
}
