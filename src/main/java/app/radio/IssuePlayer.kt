/*
 * Plays one issue section by section and article by article. Construction subscribes to a load of
 * an IssueState from the repository; the result gets its service and title, is moved to a
 * requested start article, is stored in issue and is emitted through states. Navigation methods
 * then change issue.sectionIndex and issue.articleIndex, which getPageCount and getCount report.
 * Each move hands the new current article, with a matching action, to requestThumbnail.
 * getArticles, getCount, getPageCount, selectPage and reload read issue without a guard, so they
 * need the load to have finished. invalidate writes the current position to the newspaper_radio
 * table.
 */
package app.radio

import account.ListConsumer
import android.content.ContentValues
import com.evsanor.pressreader.android.core.Service
import app.di4.AppContainer
import app.library.LibraryItem
import consumers.ErrorConsumer
import playback.MoveForwardEvent
import playback.NextArticleEvent
import playback.NextSectionEvent
import playback.PlaybackAction
import playback.PlaybackEvent
import playback.PreviousArticleEvent
import playback.PreviousSectionEvent
import playback.ReplayEvent
import model.Article
import model.IssueArgs
import model.IssueState
import model.Section2
import io.reactivex.internal.observers.ConsumerSingleObserver
import radio.RadioRepository
import storage.RadioStore
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class IssuePlayer(
    private val publication: LibraryItem?,
    private val service: Service?,
    repository: RadioRepository,
    private val title: String?,
    private val issueId: String?,
    private val issueDate: Date?,
    private val startArticle: IssueArgs?
) : PlaybackSource() {

    private lateinit var issue: IssueState
    /**
     * Set only after issue has been assigned on a successful load. getTitle, getIssues,
     * moveForward and close test it; other methods test whether issue is initialized.
     */
    private val started = AtomicBoolean(false)

    init {
        // hasMore is true only when the user is subscribed and a publication was given. In that
        // case the publication and service go to b; otherwise the issue id, date and service go to
        // a.
        val publicationThumbnail = if (hasMore()) {
            repository.b(publication, service)
        } else {
            repository.a(issueId, this.issueDate, service)
        }
        val disposable = ConsumerSingleObserver(
            ListConsumer({ value -> val newIssue = value as IssueState
                newIssue.service = this@IssuePlayer.service
                publication?.getLanguage()
                // The title prefers the language of a stored publication found by the
                // publication's cid, and otherwise uses the publication's own language.
                val existing = AppContainer.current.subscriptionStore
                    .findPublication(null, publication?.getCid() ?: "")
                newIssue.title = existing?.language ?: publication?.getLanguage()
                // issue is assigned before started is set, so any code that sees started as true
                // can read issue.
                issue = newIssue
                started.set(true)
                // Move to the requested start article, matched by its texts or by its id.
                startArticle?.let { start ->
                    if (!start.name.isNullOrEmpty()) {
                        // Scans every section from 0 to lastSection inclusive, and in each section
                        // every article up to lastArticleIndex(i) inclusive. The name is compared
                        // case-insensitively with the headline, subtitle, byline and title. The
                        // first match wins and ends both loops; with no match, the indices stay
                        // where the loaded state put them.
                        boundary@ for (i in 0 until issue.lastSection + 1) {
                            for (j in 0 until issue.lastArticleIndex(i) + 1) {
                                val article = issue.articleAt(i, j)
                                if (start.name.equals(article?.headline, ignoreCase = true) || start.name.equals(article?.subtitle, ignoreCase = true) || start.name.equals(article?.byline, ignoreCase = true) || start.name.equals(article?.title, ignoreCase = true)) {
                                    issue.sectionIndex = i
                                    issue.articleIndex = j
                                    break@boundary
                                }
                            }
                        }
                    } else if (start.articleId > 0) {
                        boundary@ for (i in 0 until issue.lastSection + 1) {
                            for (j in 0 until issue.lastArticleIndex(i) + 1) {
                                val article2 = issue.articleAt(i, j)
                                if (article2 != null && article2.id == start.articleId) {
                                    issue.sectionIndex = i
                                    issue.articleIndex = j
                                    break@boundary
                                }
                            }
                        }
                    }
                }
                if (this@IssuePlayer.publication == null) {
                    val entry = AppContainer.current.subscriptionStore
                        .findPublication(null, this@IssuePlayer.issueId)
                    issueTitle(newIssue, entry?.title, this@IssuePlayer.issueDate)
                } else {
                    issueTitle(newIssue, this@IssuePlayer.publication.getTitle(), this@IssuePlayer.issueDate)
                }
                // Emitted after the start position is applied, so observers receive the state
                // already at the requested article.
                states.emit(newIssue)
            }, 4),
            ErrorConsumer({
                // An empty state makes the isInitialized checks pass, while started stays false.
                issue = IssueState()
                states.onError(it)
            }, 4)
        )
        // The observer is added to disposables so it can be disposed together with the source.
        publicationThumbnail.subscribe(disposable)
        disposables.add(disposable)
    }

    // Builds a "title (date)" label; the result is not used.
    private fun issueTitle(publicationThumbnail: IssueState?, title: String?, publicationItem: Date?) {
        if (publicationThumbnail != null && publicationItem != null) {
            String.format("%1\$s (%2\$s)", title, SimpleDateFormat("dd MMM yyyy", Locale.US).format(publicationItem))
        }
    }

    override fun getTitle(): String {
        // A title passed to the constructor always wins; otherwise the loaded issue's title is
        // used, and before loading the title is empty.
        return title ?: if (started.get()) issue.title ?: "" else ""
    }

    override fun getArticles(index: Int): List<Article>? {
        return issue.sections[index]?.articles
    }

    override fun getIssues(): List<Section2>? {
        return if (started.get()) issue.sections else null
    }

    override fun getCount(): Int {
        return issue.articleIndex
    }

    override fun getPageCount(): Int {
        return issue.sectionIndex
    }

    override fun hasMore(): Boolean {
        return AppContainer.current.appState.isSubscribed && publication != null
    }

    override fun selectPage(index: Int) {
        // Does nothing when the request is for the current section and it is already at its first
        // article. For example, from section 2 article 3, selectPage(2) goes to section 2 article
        // 0 with PreviousSectionEvent; selectPage(4) goes to section 4 article 0 with
        // NextArticleEvent.
        if (index == getPageCount() && issue.articleIndex == 0) {
            return
        }
        val playbackAction: PlaybackAction = if (index > getPageCount()) NextArticleEvent else PreviousSectionEvent
        issue.articleIndex = 0
        issue.sectionIndex = index
        val article = issue.currentArticle
        requestThumbnail(PlaybackEvent(article, playbackAction))
    }

    override fun resume() {
        if (!::issue.isInitialized) {
            return
        }
        // At the last article of the last section there is nothing ahead, so the current article
        // is passed with NextSectionEvent; anywhere else the position advances.
        if (issue.sectionIndex == issue.lastSection && issue.articleIndex == issue.lastArticleIndex(getPageCount())) {
            val article = issue.currentArticle
            requestThumbnail(PlaybackEvent(article, NextSectionEvent))
        } else {
            moveForward(false)
        }
    }

    override fun reload() {
        val article = issue.currentArticle
        requestThumbnail(PlaybackEvent(article, ReplayEvent))
    }

    override fun pause() {
        moveForward(true)
    }

    fun moveForward(isResumingArticle: Boolean) {
        // Acts only once loaded and when not at the last article of the last section. For example,
        // in section 1 whose lastArticleIndex is 4, article 4 moves to section 2 article 0, while
        // article 2 moves to article 3.
        if (started.get() && (getPageCount() != issue.lastSection || getCount() != issue.lastArticleIndex(getPageCount()))) {
            if (getCount() == issue.lastArticleIndex(getPageCount())) {
                issue.articleIndex = 0
                issue.sectionIndex = getPageCount() + 1
            } else {
                issue.articleIndex = getCount() + 1
            }
            val article = issue.currentArticle
            requestThumbnail(PlaybackEvent(article, MoveForwardEvent))
        }
    }

    override fun release() {
        // Jumps to the first article of the next section; it does nothing before loading or in the
        // last section.
        if (!::issue.isInitialized || getPageCount() == issue.lastSection) {
            return
        }
        issue.articleIndex = 0
        issue.sectionIndex = issue.sectionIndex + 1
        val article = issue.currentArticle
        requestThumbnail(PlaybackEvent(article, NextArticleEvent))
    }

    override fun open() {
        // Steps back one article, crossing into the previous section when at article 0. For
        // example, section 3 article 0 becomes section 2 at lastArticleIndex(2), because
        // getPageCount already reads the decremented section. Nothing happens at section 0 article
        // 0.
        if (!::issue.isInitialized || issue.sectionIndex == 0 && issue.articleIndex == 0) {
            return
        }
        if (issue.articleIndex == 0) {
            issue.sectionIndex = issue.sectionIndex - 1
            issue.articleIndex = issue.lastArticleIndex(getPageCount())
        } else {
            issue.articleIndex = getCount() - 1
        }
        val article = issue.currentArticle
        requestThumbnail(PlaybackEvent(article, PreviousArticleEvent))
    }

    override fun close() {
        // Goes to the first article of the previous section; it does nothing before a successful
        // load or in section 0.
        if (!started.get() || getPageCount() == 0) {
            return
        }
        issue.articleIndex = 0
        issue.sectionIndex = getPageCount() - 1
        val article = issue.currentArticle
        requestThumbnail(PlaybackEvent(article, PreviousSectionEvent))
    }

    // Stores the playback position, updating the saved row or inserting a new one.
    override fun invalidate() {
        if (!::issue.isInitialized) {
            return
        }
        // Without a service nothing is saved, since the row is keyed by service id and issue id.
        val serviceReference = issue.service ?: return
        val serviceId = serviceReference.id
        val cursor = RadioStore.findIssue(serviceId, issue)
        // A null cursor means nothing is written. An existing row is updated; otherwise a new row
        // is inserted. Database errors are logged and not rethrown, and the cursor is closed in
        // both cases.
        if (cursor != null) {
            if (cursor.count > 0) {
                val values = ContentValues().apply {
                    put("current_article", issue.articleIndex)
                    put("current_section", issue.sectionIndex)
                    // The opened articles are stored as their toString text.
                    put("opened_articles", issue.openedArticles.toString())
                }
                val db = AppContainer.current.appEnvironment.writableDatabase
                try {
                    db?.update("newspaper_radio", values, "SERVICE_ID=? AND ISSUE_ID=?", arrayOf(serviceId.toString(), issue.issueId))
                } catch (e: Exception) {
                    Logger.debug(e)
                }
            } else {
                val values = ContentValues().apply {
                    put("service_id", serviceId)
                    put("issue_id", issue.issueId)
                    put("current_article", issue.articleIndex)
                    put("current_section", issue.sectionIndex)
                    put("opened_articles", issue.openedArticles.toString())
                }
                val db = AppContainer.current.appEnvironment.writableDatabase
                try {
                    db?.insert("newspaper_radio", null, values)
                } catch (e: Exception) {
                    Logger.debug(e)
                }
            }
            cursor.close()
        }
    }
}
