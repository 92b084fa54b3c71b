/*
 * Sends both scroll-state changes and every scroll step of the recycler to
 * PublicationsSectionView.handleScroll with the section view, so the handler runs during movement
 * as well as on settle.
 */
package app.layout

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class PublicationsSectionScrollListener(private val sectionView: PublicationsSectionView) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        PublicationsSectionView.handleScroll(sectionView, recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        PublicationsSectionView.handleScroll(sectionView, recyclerView)
    }
}
