/*
 * Sends both scroll-state changes and every scroll step of the recycler to
 * PublicationsListView.handleScroll with the list view, so the handler runs while moving and when
 * the scroll settles.
 */
package app.layout

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.PublicationsListView

class PublicationsListScrollListener(private val listView: PublicationsListView) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        PublicationsListView.handleScroll(listView, recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        PublicationsListView.handleScroll(listView, recyclerView)
    }
}
