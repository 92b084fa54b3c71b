package app.publications

import app.catalog.items.Article
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.InterestsCarouselBlock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stories found are listed in whole rows of six; the rest waits for the next page. */
@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {

    private val repository = SearchRepository(PublicationSearch(), PublicationSearch())

    private fun stories(count: Int): MutableList<Article> = MutableList(count) { InterestsCarouselBlock() }

    @Test
    fun storiesFillWholeRowsAndKeepTheRestForLater() {
        // 4 listed and 5 new: 2 fill the row of 6, 3 wait
        val listed = stories(4)
        val found = stories(5)
        SearchRepository.distributeArticles(repository, listed, found)
        assertEquals(found.take(2), listed.drop(4))
        assertEquals(found.drop(2), repository.articleBuffer)

        // 8 listed and 3 new give no new whole row above 8: all are listed, none wait
        val more = stories(8)
        SearchRepository.distributeArticles(repository, more, stories(3))
        assertEquals(11, more.size)
        assertEquals(0, repository.articleBuffer.size)
    }
}
