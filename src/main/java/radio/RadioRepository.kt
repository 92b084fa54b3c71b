package radio

import app.database.CatalogRepository
import app.di4.AppContainer
import app.library.LibraryItem
import app.network.AccountManager
import app.provider.NewspaperProviderHolder
import articles.ParseContext
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import model.Article
import model.IssueState
import model.Section2
import java.util.Date

/**
 * What the radio (read-aloud) screens read: the account's server commands and the catalog of the
 * publications that can be listened to.
 */
class RadioRepository(
    val accountManager: AccountManager,
    private val newspaperProviderHolder: NewspaperProviderHolder
) {
    val catalog: CatalogRepository get() = newspaperProviderHolder.newspaperProvider

    /** The issue of the library with this id (its cid and date) to play, section by section. */
    fun a(issueId: String?, date: Date?, service: Service?): Single<IssueState> = Single.fromCallable {
        val library = AppContainer.current().userRepository
        val item = library.find(issueId) ?: library.findByPrefixAndDate(issueId, date)
            ?: throw IllegalStateException("No issue $issueId in the library")
        issueState(item)
    }

    /** The library's issue to play, section by section. */
    fun b(publication: LibraryItem?, service: Service?): Single<IssueState> = Single.fromCallable {
        issueState(publication ?: throw IllegalStateException("No issue"))
    }

    /** The articles of the issue's layout by section (the sections of its pages), in page order. */
    private fun issueState(item: LibraryItem): IssueState {
        val layout = ParseContext.of(item) ?: throw IllegalStateException("No layout for ${item.getIssueId()}")
        val sections = LinkedHashMap<String?, Section2>()
        for (page in layout.getPages(false)) {
            val section = sections.getOrPut(page.section) { Section2(page.section) }
            val seen = section.articles.map { it.article?.articleId }.toSet()
            section.articles = section.articles + (page.regions ?: emptyList())
                .filter { it.articleId !in seen }
                .distinctBy { it.articleId }
                .map { Article(null as String?, it) }
        }
        return IssueState().apply {
            issueId = item.getIssueId()
            this.sections = sections.values.filter { it.articles.isNotEmpty() }
            if (this.sections.isEmpty()) throw IllegalStateException("No articles in ${item.getIssueId()}")
        }
    }
}
