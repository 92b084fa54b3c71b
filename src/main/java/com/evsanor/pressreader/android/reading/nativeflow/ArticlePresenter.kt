/*
 * Drives a single article screen. It binds the current article into the details view, the tools
 * block and the page preview, and routes the view's callbacks to a popup presenter, the article
 * menu, the translation picker and the newspaper opener. loadArticle is the main path.
 * updateCurrentArticle records the article, resolves its service and pushes it into the feed, and
 * then the tools, details view and page preview are bound. Views are reached through provider
 * lambdas read at call time, so each step is skipped when a provider returns null. release
 * detaches the view listener and destroys the popup.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.view.View
import android.widget.Toast
import articles.Article
import app.bus.EventBus
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import dialogs.ArticleListDialog
import app.translate.TranslationLanguagePicker
import app.events.ArticleEvent
import feed.ArticleListFeed
import feed.BaseFeed
import app.base.BaseFragment
import app.di4.AppContainer
import kotlin.jvm.internal.Ref
import languages.LanguageCatalog
import loading.ArticleLoader
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.articles2.ArticleLanguageSelectedListener
import app.articles2.ArticleSource2
import app.articles2.ArticleToolsListener
import app.articles2.ArticleDialog
import app.actions.ActionsConfig
import app.actions.ArticleActionCallbacks
import app.actions.PresenterBuilder
import app.ads2.ActiveServiceHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import app.base.activityAsBase

/**
 * When dataSource is an ArticleListFeed it supplies the popup's library item at construction, and
 * any non-null dataSource receives each new current article through replaceArticle.
 */
abstract class ArticlePresenter(
    val fragment: BaseFragment,
    private val articleDetailsView: () -> ArticleDetailsView?,
    private val articleToolsBlock: () -> ArticleToolsBlock?,
    private val dataSource: BaseFeed?,
    private val animatedPagePreview: () -> AnimatedPagePreview?
) : ArticleDetailsView.Listener {

    /**
     * Set only by updateCurrentArticle, so refreshArticle, onTextModeSwitch and onTranslateClick
     * throw UninitializedPropertyAccessException if they run before any article has been loaded,
     * opened or given to a menu.
     */
    lateinit var currentArticle: Article
    /**
     * Starts as the active service; updateCurrentArticle replaces it with the service looked up by
     * the name of the article's content source, and that name is null when the issue or its source
     * is missing.
     */
    var service: Service? = ActiveServiceHolder.getActiveService()
    /**
     * Assigned in the init block; its callbacks object sends popup events back to this presenter.
     */
    private var previewController: ArticlePopupPresenter? = null

    /** The article view, for the popup's callbacks. */
    @JvmField
    val viewProvider: () -> ArticleDetailsView? = articleDetailsView
    /**
     * Returns the same lambda as viewProvider, exposed through a getter instead of a field.
     */
    val detailsViewProvider: () -> ArticleDetailsView?
        get() = articleDetailsView

    /** The object the popup and this screen share while the popup is open. */
    @JvmField
    var sharedObject: Any? = null

    /**
     * Each call makes a new object that carries nothing but its identity, and it replaces any
     * previous sharedObject.
     */
    fun createSharedObject(): Any {
        val shared = Any()
        sharedObject = shared
        return shared
    }

    /** Shows the article the popup opened in this screen. */
    fun openArticle(article: Article) {
        loadArticle(article)
    }

    /** The popup's options: the article becomes the current one and the article menu opens for it. */
    fun openMenu(article: Article) {
        updateCurrentArticle(article)
        val menu = PresenterBuilder(fragment.activity).apply {
            this.article = article.issue
            config = ActionsConfig.forArticle(service, article)
            listener = ArticleActionCallbacks()
        }.build() as ArticleDialog
        // The listener receives an empty option holder, whereas showTranslationDialog may pass a
        // filled one; a missing source region becomes an empty string.
        menu.translationListener = ArticleLanguageSelectedListener(this, article, Ref.ObjectRef(), article.sourceRegion.orEmpty(), fragment.context)
        menu.showActionMenu(article, null, true, false, true, 0, 0, 0, true, true, article.issue != null)
    }

    /** The host's handler of shares of the shown article. */
    interface ShareListener {
        fun shareArticle(article: Article)
    }

    var listener: ShareListener? = null

    /** The tools' primary action: the article is read on its page in the newspaper. */
    fun handlePrimaryAction(article: Article) {
        openNewspaperInfo(article)
    }

    /** The tools' secondary action: the article is offered in another language. */
    fun handleSecondaryAction(article: Article) {
        showTranslationDialog(article)
    }

    /** The tools' "more" menu for the article, anchored at the tapped view. */
    fun showMenu(article: Article, x: Int, y: Int, anchor: View) {
        updateCurrentArticle(article)
        // The coordinates are not used: the menu is delegated to the popup's callbacks with the
        // anchor view, and nothing happens when those callbacks are unset.
        previewController?.callbacks?.onMenuClick(article, anchor)
    }

    /** A translation of the article is about to be shown: it becomes the current article. */
    fun prepareTranslation(article: Article) {
        updateCurrentArticle(article)
    }

    init {
        // The popup takes the active service at construction, not the per-article service that
        // updateCurrentArticle resolves later.
        previewController = ArticlePopupPresenter(fragment.activity).apply {
            service = ActiveServiceHolder.getActiveService()
            callbacks = ArticlePopupCallbacks(this@ArticlePresenter)
            // Only a list feed has a source with a library item; for any other feed the popup's
            // item stays unset.
            if (dataSource is ArticleListFeed) {
                libraryItem = dataSource.source.getLibraryItem()
            }
        }
    }

    /**
     * Loads the preview of the article's page. Nothing happens when no preview view exists, and
     * the preview is hidden when the issue, the service or the page number is missing.
     */
    fun showPagePreview(
        article: Article,
        service: Service?
    ) {
        val pagePreview = animatedPagePreview.invoke() ?: return

        val issue = article.issue
        if (issue == null || service == null) {
            pagePreview.hide()
            return
        }

        // Without a footer page number there is no page to address, so the preview is hidden.
        val pageNumber = article.footer?.number ?: run {
            // Only this branch clears currentPageKey; the branch for a missing issue or service
            // hides the preview but keeps the key.
            pagePreview.currentPageKey = null
            pagePreview.hide()
            return
        }
        val pageAddress = issue.buildUrl(service, pageNumber)
        pagePreview.loadPreview(article, pageAddress, false, false)
    }

    fun release() {
        NewspaperOpenHelper.dispose()
        articleDetailsView.invoke()?.setListener(null)
        previewController?.destroy()
    }

    /**
     * Reloads the preview only when the refreshed article has the same name as the current one,
     * and it uses the service manager's current service rather than the service field.
     */
    override fun refreshArticle(article: Article) {
        if (currentArticle.name == article.name)
            showPagePreview(article, AppContainer.current().serviceManager.getCurrentService())
    }

    override fun onPageClick(article: Article, blocksPerPage: Int, articlePosition: Int, sender: View?) {
        articleDetailsView.invoke()
        // A page tap opens the popup on this article at the given block position, passing the
        // tapped view as the sender.
        previewController?.showArticle(article, blocksPerPage, articlePosition, sender, false)
    }

    fun updateCurrentArticle(article: Article) {
        currentArticle = article
        var src: String? = null
        // src stays null when the issue or its content source is missing, and getService is then
        // called with null.
        article.issue?.getContentSource()?.let {
            src = article.issue?.getContentSource()?.serviceName
        }
        service = AppContainer.current().serviceManager.getService(src)
        // The feed's entry for this article is replaced, so later reads from the feed see this
        // copy.
        dataSource?.replaceArticle(article)
    }

    fun loadArticle(article: Article) {
        updateCurrentArticle(article)
        articleToolsBlock.invoke()
            ?.bind(article, true, ArticleToolsListener(this, article))

        articleDetailsView.invoke()?.apply{
            this.setListener(this@ArticlePresenter)
            // Inside apply, mode is the view's own mode, so the article is rebound in whichever
            // mode the view is currently showing.
            this.bindArticle(article, this@ArticlePresenter.service, null, null, mode,null)
        }

        // Uses the service that updateCurrentArticle has just resolved, not the active one.
        showPagePreview(article, service)
    }

    fun openArticleDialog(article: Article?) {
        val service = ActiveServiceHolder.getActiveService()
        // Without an active, authorized service the sign-in screen is shown, and this runs even
        // when article is null because the null check comes afterwards.
        if (service == null || !ArticleLoader.isAuthorized(service)) {
            articleDetailsView.invoke()?.let { view ->
                AppContainer.current().navigationController.showSignIn(view.context)
            }

            return
        }
        article ?: return
        val activeServiceArticleHolder = AppContainer.current()
        // The app configuration chooses between a dialog that lists the article by its ids and
        // loading the article in place.
        if (activeServiceArticleHolder.appConfiguration.reading.openInDialog) {
            articleDetailsView.invoke()?.let { view ->
                view.context?.let {
                    ArticleListDialog(
                        it,
                        service,
                        null,
                        article.ids,
                        article
                    ).show()
                }
            }
        } else {
            // ArticleEvent is posted from the load's callback and again in the error handler, so
            // listeners hear about the article on both paths; the error also shows a network
            // toast.
            ArticleLoader.load(service, article) {
                EventBus.instance.post(ArticleEvent(article))
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({}) {
                    EventBus.instance.post(ArticleEvent(article))
                    articleDetailsView.invoke()?.let { view ->
                        Toast.makeText(
                            view.context,
                            R.string.error_network_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
        }
    }

    fun openNewspaperInfo(article: Article?) {
        // A missing article or issue makes this a no-op, and a missing footer page number becomes
        // page 0.
        article ?: return
        val issue = article.issue ?: return

        val newspaper = NewspaperInfo.fromCidAndDate(issue.getNewspaperId(), issue.getIssueDate()).apply {
            contentUrl = article.contentUrl
            pageNumber = article.footer?.number ?: 0
        }
        val options =
            NewspaperOpenPresenter.OpenOptions(newspaper).apply {
                // Forces a refresh and opens the issue at the article's page.
                forceRefresh = true
                openFromArticle = true
                showPage = true
            }
        NewspaperOpenHelper.openWithOptions(
            fragment.activityAsBase,
            options,
            null
        )
    }

    fun showTranslationDialog(article: Article?) {
        // Returns early, in order, when there is no view, no article or no source region.
        val view = articleDetailsView.invoke() ?: return
        article ?: return
        val sourceRegion = article.sourceRegion
        sourceRegion ?: return
        val context = view.context
        var originalLanguageCode = sourceRegion

        // Holds the "show original" option; the translation callback reads it later
        val originalLangOption = Ref.ObjectRef<LanguageCatalog.LanguageOption?>()

        // Show original is offered only when the view already displays a translation whose
        // language differs from the source. For example, with source "fr" and translated "en", the
        // option is named with Locale("fr").displayName followed by the show_original string in
        // parentheses.
        if (view.translatedLanguageIso?.let {
                it != originalLanguageCode
            } == true
        ) {
            val displayName = java.util.Locale(originalLanguageCode).displayName
            val s = context.getString(R.string.show_original)
            val formatted = java.lang.String.format(" (%s)", s)
            val name = displayName + formatted
            originalLangOption.element = LanguageCatalog.LanguageOption(originalLanguageCode, name, arrayOf())
        }

        // The picker and the listener share the same holder, which stays empty when no
        // show-original option was built.
        TranslationLanguagePicker(context, originalLangOption.element).also { v ->
            v.themeOverride = R.style.Theme_Pressreader_Info_Dialog_Alert
            v.article = article
            v.viewMode = view.mode
            v.contentSource = article.issue?.getContentSource()
            v.listener = ArticleLanguageSelectedListener(this@ArticlePresenter, article, originalLangOption, originalLanguageCode, context)
            v.showTranslationDialog()
        }
    }

    override fun onBackPressed() {
        fragment.finish(0, null)
    }

    override fun onTextModeSwitch() {
        // The popup reopens the current article, with a flag saying whether the view is in text
        // mode.
        previewController?.openArticle(currentArticle, null, (articleDetailsView.invoke()?.mode) == ArticleSource2.TextView)
    }

    override fun onDismiss() {
        fragment.finish(0, null)
    }

    override fun onNothing() {}

    override fun onArticleChanged(article: Article?) {
        // A null article is ignored.
        article ?: return
        previewController?.openArticle(article, null, (articleDetailsView.invoke()?.mode) == ArticleSource2.TextView)
    }

    override fun onTranslateClick() {
        showTranslationDialog(currentArticle)
    }
}
