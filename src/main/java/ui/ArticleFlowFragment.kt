/*
 * Shows an issue's articles as a scrolling text feed under a collapsing toolbar that carries the
 * masthead or title, the current page and issue date, a page thumbnail and bottom tools for
 * favourites, listening, font and translation. The issue is found through a library item id in the
 * fragment arguments, wrapped in articleFlowModel and fed to the FeedAdapter built in
 * onViewCreated. Scrolling and table of contents jumps resolve a row to an article with
 * getArticleAt, then move the thumbnail with updatePagePreview and the toolbar text with
 * updatePagePosition. After loads, refreshContent switches the empty placeholder, restores the
 * saved page and sets the overlay and translation badge through updateLoadingState and
 * setLoadingState. Widgets that must follow the current view are held by viewLazy, which builds
 * them again for each new view.
 */
package ui

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.catalog.items.SectionHeader
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview

import account.ui.NavigationClickHandler
import app.navigation.ActivityUtils
import app.ui.NoOpClickListener
import app.actions.PresenterBuilder
import app.articles2.ArticleSource2
import app.autotranslate.AutoTranslateCallbacks
import app.autotranslate.ViewMode
import app.collections.FeedAdapter
import app.common.Resource
import app.coroutine.ArticleRow
import app.coroutine.ItemHolder
import app.coroutine.ArticleGroupRow
import app.di4.AppContainer
import app.feed.adapter.ViewHolderFactory
import app.library.LibraryItem
import app.translate.TranslationLanguagePicker
import articles.Article
import articles.ParseContext
import articles.Page
import device.DeviceConfig
import feed.IssueArticleProvider
import insets.applyWindowInsets
import languages.LanguageCatalog.LanguageOption
import theme.ThemeUtils as AppearanceUtils
import toc.TocPopupWindow
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import app.pdf.PdfDocumentController

class ArticleFlowFragment : FlowFragment() {
  lateinit var logoImageView: ImageView
  lateinit var toolbarTextView: TextView
  lateinit var toolbarCurrentPosition: TextView
  lateinit var categoryHeaderHolder: View
  lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
  lateinit var tocButton: ImageView
  lateinit var bottomToolbar: FrameLayout
  /** The issue's articles, read in the text view. */
  override val flowMode: ArticleSource2
    get() = ArticleSource2.TextView
  override val flowDisplayType: ArticleSource2
    get() = this.displayType
  /**
   * Mutable, and flowDisplayType reports it, while flowMode stays fixed; the same value is handed
   * to the FeedAdapter and to the language picker, so it should be set before onViewCreated builds
   * the adapter.
   */
  var displayType = ArticleSource2.TextView
  /** The page renderer of the issue: the one the flow's view model holds. */
  val pdfDocumentController: PdfDocumentController? get() = flowSettings
  /**
   * Looked up once per view and put in auto-translation mode; setLoadingState later updates its
   * state and attaches or clears its click listener.
   */
  val translationBadge: TranslationBadgeView by viewLazy {
    requireView().findViewById<TranslationBadgeView>(R.id.translation_badge_view).apply {
      mode = TranslationBadgeView.TranslationMode.AUTO_TRANSLATION
    }
  }
  private val favoriteButton: ImageView by viewLazy {
    (requireView().findViewById<View>(R.id.tools_favorite) as ImageView).apply {
      // The click listener reads the catalog item through this shared reference
      val itemRef = Ref.ObjectRef<Publication?>()
      // findCatalogItem reads articleFlowModel, so the first read of this button also builds the
      // issue model if it does not exist yet.
      val item: Publication? = findCatalogItem(this@ArticleFlowFragment)
      // A null catalog item shows the empty icon. The icon is set only when the button is
      // first looked up for a view.
      val isFlagged = item != null && item.flagged
      setImageResource(
        if (isFlagged) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty
      )
      // The listener gets the shared reference, the fragment and this button, so it can reach the
      // current publication and the icon it has to change.
      itemRef.element = item
      setOnClickListener(FavouriteClickListener(itemRef, this@ArticleFlowFragment, this))
    }
  }
  /**
   * Shown only while setLoadingState receives Resource.Loading, which reloadFeed passes when a
   * translation language is set.
   */
  private val loadingBlockingView: View by viewLazy {
    requireView().findViewById<View>(R.id.flLoading).apply {
      // The overlay takes the clicks, so the feed below stays out of reach while it loads
      setOnClickListener(NoOpClickListener.instance)
    }
  }
  private val listenButton: View by viewLazy {
    requireView().findViewById<View>(R.id.iv_tools_listen).apply {
      setOnClickListener(PageViewActionClickListener(this@ArticleFlowFragment, 0))
    }
  }
  /**
   * Built on first use from the activity found for the fragment's current context, with a
   * ViewActionHandler bound to this fragment as its listener.
   */
  private val readerHelper by lazy {
    PresenterBuilder(ActivityUtils.getActivity(context)).apply {
      listener = ViewActionHandler(
        this@ArticleFlowFragment,
      )
    }.build()
  }
  /**
   * Read while the fragment is being constructed, so AppContainer.current must be ready before the
   * fragment is created.
   */
  private val accessChecker: ServiceReachability = AppContainer.current.serviceProvider
  /**
   * Resolved once from the library item's service name; stays null when no stored library item
   * matches the argument id.
   */
  private val currentService: Service? by lazy {
    findIssueFromArgs(this)?.let {
      AppContainer.current.serviceManager.getService(it.serviceName)
    }
  }

  /**
   * Needs the argument id to match a stored library item, because the !! below throws otherwise;
   * every access to libraryItem or issue through the model depends on this.
   */
  val articleFlowModel: IssueArticleProvider by lazy {
    findIssueFromArgs(this).let { libraryItem ->
      val service = libraryItem?.let {
        AppContainer.current.serviceManager.getService(it.serviceName)
      }
      // Articles are parsed only when the item has no map yet, and the result is stored on the
      // item itself, so later builds reuse it and updatePagePosition sees a non-null articleMap
      // and shows the page number.
      if (libraryItem?.articleMap == null && libraryItem != null) {
        libraryItem.articleMap = ParseContext.load(libraryItem)
      }
      IssueArticleProvider(service, libraryItem!!)
    }
  }

  /**
   * Receives the page renderer and its click listener once per view, so a view made again after
   * the back stack gets its own setup.
   */
  private val pagePreview: AnimatedPagePreview by viewLazy {
    requireView().findViewById<AnimatedPagePreview>(R.id.page_preview).apply {
      setPdfDocumentController(this@ArticleFlowFragment.pdfDocumentController)
      setOnClickListener(PagePreviewClickListener())
    }
  }

  companion object {
    val initialScrollOffset = 0

    /** The mode the flow opens in. */
    const val DEFAULT_MODE = 0

    /**
     * Reads the id stored under my_library_item_id in the fragment's arguments and asks the user
     * repository for it; the result may be null.
     */
    fun findIssueFromArgs(fragment: ArticleFlowFragment): LibraryItem? {
      val myLibraryItemId = fragment.args.getLong("my_library_item_id")
      val libraryItem = AppContainer.current.userRepository.findById(
        myLibraryItemId
      )
      return libraryItem
    }

    /**
     * Looks up the publication by the issue's cid, passing null as the first argument.
     */
    fun findCatalogItem(fragment: ArticleFlowFragment): Publication? {
      return AppContainer.current.subscriptionStore
          .findPublication(
              null,
              fragment.articleFlowModel.libraryItem
                  .cid
          )
    }
  }
  /**
   * Applies the loading state again with the current feed emptiness, so the overlay and badge
   * match the content after a configuration change.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    updateLoadingState(isFeedEmpty)
  }
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.article_flow_text_view_fragment, container, false)
  }
  /**
   * The lateinit views are bound first because the visibility and masthead code below reads them;
   * the lazy buttons are first read here and are set up for this view on that first read.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bottomToolbar = view.findViewById(R.id.bottom)
    logoImageView = view.findViewById(R.id.toolbar_spinner_masthead)
    toolbarTextView = view.findViewById(R.id.toolbar_spinner)
    toolbarCurrentPosition = view.findViewById(R.id.title_current_position)
    categoryHeaderHolder = view.findViewById(R.id.category_header_holder)
    collapsingToolbarLayout = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
    tocButton = view.findViewById<ImageView>(R.id.toolbar_toc).apply {
      setOnClickListener(ToolbarClickListener2(this@ArticleFlowFragment, 0))
    }
    hideTitlePosition()
    searchView.visibility = View.GONE
    categoryHeaderHolder.visibility = View.VISIBLE
    tocButton.visibility = View.VISIBLE
    menuNav.visibility = View.GONE
    listenButton.visibility = if (canShowListen()) View.VISIBLE else View.GONE
    // The favourite button is shown only when favourites are enabled in the configuration and the
    // service manager lists no services.
    favoriteButton.visibility =
      if (AppContainer.current.appConfiguration.reading.favouritesEnabled && AppContainer.current.serviceManager.services.isEmpty()) View.VISIBLE else View.GONE
    view.findViewById<View>(R.id.root).applyWindowInsets()
    view.findViewById<View>(R.id.toolbar_extender).visibility = View.GONE
    // Lazy, so the theme is checked only when the masthead choice below reaches it.
    val maybeDarkTheme by lazy {
      AppearanceUtils.isDarkTheme(view.context)
    }
    // A white masthead is chosen only in a dark theme when its file exists; otherwise the colour
    // masthead is used if its file exists, and with neither the toolbar shows the title text.
    val masthead = when {
      maybeDarkTheme && articleFlowModel.libraryItem.getWhiteMastheadFile().exists() -> articleFlowModel.issue
          .getNewspaper().getWhiteMastheadFile().absolutePath
      articleFlowModel.libraryItem.getColorMastheadFile().exists() -> articleFlowModel.issue.getNewspaper().getColorMastheadFile().absolutePath
      else -> null
    }
    // A masthead file that cannot be decoded falls back to the title.
    val mastheadBitmap = masthead?.let { BitmapFactory.decodeFile(it) }
    if (mastheadBitmap != null) {
      logoImageView.setImageBitmap(mastheadBitmap)
      logoImageView.visibility = View.VISIBLE
      toolbarTextView.visibility = View.GONE
    } else {
      logoImageView.visibility = View.GONE
      toolbarTextView.text = articleFlowModel.libraryItem.title
      toolbarTextView.visibility = View.VISIBLE
    }
    val toolbarMoreButton: View? = bottomToolbar.findViewById(R.id.tools_more)
    val toolbarFontButton: View? = bottomToolbar.findViewById(R.id.iv_tools_font)
    val translateButton: View? = bottomToolbar.findViewById(R.id.tools_translate)
    // True only for an unlocked issue (isLocked of 0) whose auto translation is switched on for
    // the text view mode.
    val translatedByOs = articleFlowModel.libraryItem.isLocked == 0 &&
        AppContainer.current.translationController.autoTranslationRepository.enabledByViewMode[ViewMode.TEXT_VIEW] == true
    // The more and font buttons exclude each other: with prefersFontButton false and translation
    // enabled, more shows and font hides; if either condition flips, font shows and more hides.
    toolbarMoreButton?.visibility =
        if (DeviceConfig.prefersFontButton() || !isTranslationEnabled) View.GONE else View.VISIBLE
    toolbarFontButton?.visibility =
        if (DeviceConfig.prefersFontButton() || !isTranslationEnabled) View.VISIBLE else View.GONE
    translateButton?.visibility =
        if (translatedByOs || isTranslationEnabled) View.VISIBLE else View.GONE
    toolbarFontButton?.setOnClickListener(ActionClickListener(view, 0))
    translateButton?.setOnClickListener(NavigationClickListener(this, 0))
    toolbarMoreButton?.setOnClickListener(NavigationClickHandler(this, 1))
    // With both scrims null the collapsing toolbar draws no colour over its content or the status
    // bar when it collapses.
    collapsingToolbarLayout.contentScrim = null
    collapsingToolbarLayout.statusBarScrim = null
    adapter = FeedAdapter(
        articleFlowModel,
        ViewHolderFactory(),
        internalListener,
        pdfDocumentController,
        flowConfig,
        displayType,
        true,
        RefreshContentTask(this, true),
        RefreshContentTask(this, false),
        null
    )
    recyclerView?.apply {
      adapter = this@ArticleFlowFragment.adapter
      // Acts on scroll state changes rather than on every scrolled pixel, comparing the first
      // visible row with the one seen last time.
      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        var lastFirstVisible = 0
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          val index =
            (this@ArticleFlowFragment.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
          // A row with no article returns before lastFirstVisible changes, so the next comparison
          // still measures from the last row that had one.
          val article = this@ArticleFlowFragment.getArticleAt(index) ?: return
          if (lastFirstVisible != index) {
            // The difference gives the direction: moving from row 3 to row 5 passes 2, so the
            // preview goes forward, and moving back to row 1 passes -4.
            this@ArticleFlowFragment.updatePagePreview(index - lastFirstVisible, article)
            this@ArticleFlowFragment.updatePagePosition(article)
            lastFirstVisible = index
          }
        }
      })
      // Only the bottom padding changes; the other three sides keep their current values.
      setPadding(
          paddingLeft,
          paddingTop,
          paddingRight,
          view.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom)
      )
    }
  }
  /**
   * Resolves a row to its article: an article row gives its card's article, a group row gives its
   * first article, a section header defers to the next row (recursively, across consecutive
   * headers), and a bare card gives its article. An out-of-range index or any other row gives
   * null. Example: a header at 4 followed by an article row at 5 returns the article of row 5.
   */
  fun getArticleAt(index: Int): Article? {
    if (adapter.items.size > index && index >= 0) {
      val itemHolder = adapter.items[index] as ItemHolder?
      if (itemHolder is ArticleRow) {
        return (itemHolder.item as ArticleCardView).article
      } else if (itemHolder is ArticleGroupRow) {
        return (itemHolder.item as ArticleGroupModel).articles.first().article
      } else if (itemHolder?.item is SectionHeader) {
        return getArticleAt(index + 1)
      } else if (itemHolder?.item is ArticleCardView) {
        return (itemHolder.item as ArticleCardView).article
      }
    }
    return null
  }
  /**
   * The feed counts as empty when every item has view type 12 or 6; a feed with no items is empty
   * too.
   */
  val isFeedEmpty: Boolean
    get() {
      for (i in 0 until adapter.itemCount) {
        val itemViewType = adapter.getItemViewType(i)
        if (itemViewType != 12 && itemViewType != 6) {
          return false
        }
      }
      return true
    }
  /**
   * True only when auto translation is enabled in the configuration, the primary service is
   * missing or not authorized, this issue has a service without access, and the access checker
   * reports it unreachable.
   */
  val isTranslationEnabled: Boolean
    get() = AppContainer.current.appConfiguration.autoTranslationSettings.autoTranslationEnabled &&
            AppContainer.current.serviceManager.primaryService()?.isAuthorized() != true &&
            currentService != null &&
            currentService?.hasAccess != true &&
            !accessChecker.isReachable()
  /**
   * The placeholder and list visibility come first, then the loading state, then the saved page is
   * restored, and a pending translation reload runs last.
   */
  fun refreshContent(reloadRequired: Boolean) {
    val emptyFeed = isFeedEmpty
    requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)
        .apply {
          this.setText(R.string.newsfeed_recommended_card_halfempty)
          visibility = if (emptyFeed) View.VISIBLE else View.GONE
        }
    recyclerView?.visibility = if (emptyFeed) View.GONE else View.VISIBLE
    updateLoadingState(emptyFeed)
    // Finds the first loaded article on the library item's currentPage; when none matches, nothing
    // scrolls and the toolbar stays as it is.
    articleFlowModel.loadedArticles.find {
      it.page.number == (articleFlowModel.libraryItem).currentPage
    }?.also {
      if (reloadRequired) {
        (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            adapter.indexOfArticle(it), 0
        )
        updatePagePreview(
            0, it
        )
        updatePagePosition(it)
      }
    }
    if (!emptyFeed) {
      articleFlowModel.also {
        val pending = it.translationPending
        // The flag is cleared before reloadFeed runs, so a later call to refreshContent does not
        // start a second reload for the same request.
        it.translationPending = false
        if (pending) {
          reloadFeed(RefreshContentTask(this@ArticleFlowFragment, true))
        }
      }
    }
  }
  /**
   * Runs once the feed has reloaded for another language: the feed returns to the saved page.
   */
  fun onFeedReloaded() {
    refreshContent(true)
  }
  /**
   * The section builder is reset and onFirstLoad is set before refresh starts, so the task is in
   * place when the first load completes.
   */
  fun reloadFeed(postReloadTask: Runnable) {
    adapter.initSectionBuilder()
    adapter.run {
      this.onFirstLoad = postReloadTask
      refresh(true)
    }
    // With a translation language set, the loading overlay blocks the feed until a later
    // updateLoadingState clears it; without one the state is idle.
    if (articleFlowModel.getTranslationLanguage() != null) {
      setLoadingState(Resource.Loading(), null as LanguageOption?)
    } else {
      setLoadingState(Resource.Idle(), null as LanguageOption?)
    }
  }
  fun showInfoDialog() {
    val languageTo = articleFlowModel.getTranslationLanguage()
    val languageFrom = articleFlowModel.getSourceLanguage()
    // A show-original option is offered only when the feed is translated into a language other
    // than the source, labelled as the source name followed by the show original text in brackets;
    // languageFrom must then be non-null, or the !! throws.
    val originalLanguage = if (languageTo != null && languageTo != languageFrom) {
      LanguageOption(
          languageFrom!!.code, languageFrom.name + " (%s)"
          .format(getString(R.string.show_original))
      )
    } else {
      null
    }
    val dialog = TranslationLanguagePicker(context, originalLanguage).apply {
      themeOverride = R.style.Theme_Pressreader_Info_Dialog_Alert
      viewMode = displayType
      contentSource = articleFlowModel.libraryItem
      listener = TranslateSelectListener(
          this@ArticleFlowFragment, languageFrom
      )
    }
    dialog.showTranslationDialog()
  }
  fun updatePagePosition(article: Article) {
    val libraryItem = articleFlowModel.libraryItem
    val issueDate =
      libraryItem.getIssueDateString(resources.getString(R.string.date_format_1), Locale.getDefault())

    // With an article map the text reads as the issue date, a middle dot and the formatted page
    // title built from the article's page number and the issue number; without a map only the
    // issue date shows.
    val pagePosition = if (libraryItem.articleMap != null) {
      val page = String.format(
          getString(R.string.title_page),
          article.page.number,
          libraryItem.issueNumber
      )
      String.format(
          "%s · %s",
          issueDate,
          page
      )
    } else {
      issueDate
    }
    toolbarCurrentPosition.text = pagePosition
    toolbarCurrentPosition.visibility = View.VISIBLE
  }
  /**
   * Equal languages, including both being null, give idle. A translation language with a non-empty
   * feed gives success with that language. Any other case, such as a translated but empty feed,
   * gives idle.
   */
  fun updateLoadingState(emptyFeed: Boolean) {
    val translationLanguage = articleFlowModel.getTranslationLanguage()
    val sourceLanguageTranslated =
      translationLanguage == articleFlowModel.getSourceLanguage()
    if (sourceLanguageTranslated) {
      setLoadingState(Resource.Idle(), null as LanguageOption?)
    } else if (translationLanguage != null && !emptyFeed) {
      setLoadingState(
          (Resource.Success(true, false)), translationLanguage
      )
    } else {
      setLoadingState(Resource.Idle(), null as LanguageOption?)
    }
  }
  /**
   * The badge becomes clickable only when auto translation is enabled for the text view, the state
   * is a success and a language is given; otherwise its listener is removed.
   */
  fun setLoadingState(isTranslated: Resource<Boolean>, translationLanguage: LanguageOption?) {
    loadingBlockingView.visibility = if (isTranslated is Resource.Loading) View.VISIBLE else View.GONE
    translationBadge.updateBadge(isTranslated)
    if (AppContainer.current.translationController.autoTranslationRepository.isEnabled(ViewMode.TEXT_VIEW) && isTranslated is Resource.Success && translationLanguage != null) {
      translationBadge.setOnClickListener(
          SectionClickListener(
              this, translationLanguage, 0
          )
      )
    } else translationBadge.setOnClickListener(null)
  }
  /**
   * Nothing happens for an article without an issue. Only a positive diff counts as forward, and
   * the last-page flag is true for any nonzero diff and false for 0, the value passed after a page
   * restore or a table of contents jump.
   */
  fun updatePagePreview(diff: Int, article: Article) {
    val issue = article.issue ?: return
    val isGoingForward = diff > 0
    val isAtTheMiddle = diff == 0
    val isLastPage = !isAtTheMiddle
    pagePreview.loadPreview(
      article,
      issue.buildUrl(
        AppContainer.current.serviceManager.getService(
          article.issue?.issueData
            ?.serviceName
        ), article.page.number
      ),
      isGoingForward,
      isLastPage,
    )
  }
  /**
   * Receives the auto-translate callbacks: subscribing opens the billing client's subscriptions on
   * the fragment's activity, and the info action opens the language picker.
   */
  class ArticleFlowActions(private val fragment: ArticleFlowFragment) :
      AutoTranslateCallbacks.Listener {
    override fun onSubscribeClicked() {
      AppContainer.current().billingClient.openSubscriptions(ActivityUtils.getActivity(fragment.context))
    }
    override fun onInfoClicked() {
      fragment.showInfoDialog()
    }
  }
  class PageSelectionListener(
      private val libraryItem: LibraryItem,
      private val fragment: ArticleFlowFragment
  ) : TocPopupWindow.TocPopupListener {
    /**
     * Stores the page as currentPage, so a later refreshContent(true) comes back to it, then
     * scrolls to the first section header with that page number.
     */
    override fun onSectionSelected(page: Page) {
      libraryItem.currentPage = page.number
      val index = fragment.adapter.items.indexOfFirst {
        val block = (it as ItemHolder).item
        block is SectionHeader && block.pageNumber == page.number
      }
      (fragment.recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
          index, 0
      )
      // When no header matches, indexOfFirst gives -1, getArticleAt returns null and the preview
      // and position stay unchanged.
      fragment.getArticleAt(index)?.also {
        fragment.updatePagePreview(0, it)
        fragment.updatePagePosition(it)
      }
    }
  }
}

/**
 * Like lazy, but made again for each view the fragment creates, so that after the view is made
 * anew (back from the back stack) the new view's widgets are the ones updated. While the fragment
 * has no view, the last value is given, as lazy gives it.
 */
private fun <T> Fragment.viewLazy(init: () -> T) = object : ReadOnlyProperty<Any?, T> {
  // Holds the view the value was made for; it is compared by identity, so only a new view object
  // causes a rebuild.
  private var madeFor: View? = null
  private var value: T? = null

  override fun getValue(thisRef: Any?, property: KProperty<*>): T {
    val current = this@viewLazy.view
    // Rebuilds on the first read or when the fragment has a view other than madeFor; a first read
    // while there is no view fails at requireView.
    if (madeFor == null || current != null && current !== madeFor) {
      value = init()
      madeFor = requireView()
    }
    @Suppress("UNCHECKED_CAST")
    return value as T
  }
}
