/*
 * Shows a publication's title in a text view by passing it to TitleBinder.bind, with null as the
 * third argument.
 */
package app.titles

import android.widget.TextView
import app.layout.TitleBinder
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.Publication

object PublicationTitleBinder {

    /** Shows the publication's title in the view. */
    @JvmStatic
    fun bind(subscription: CompositeDisposable, publication: Publication, view: TextView) {
        TitleBinder.bind(view, publication.title, null)
    }
}
