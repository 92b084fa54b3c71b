/*
 * Binds the received title to the details fragment's masthead, when one exists, passing the
 * publication's own title alongside it.
 */
package app.localstore

import app.layout.TitleBinder
import com.evsanor.pressreader.android.core.catalog.Publication

internal class MastheadTitleCallback(private val fragment: PublicationDetailsFragment, private val catalogDialog: Publication) : (String?, Throwable?) -> Unit {
    override fun invoke(title: String?, error: Throwable?) {
        fragment.masthead?.let { TitleBinder.bind(it, title,
            catalogDialog.title
        )
        }
    }
}
