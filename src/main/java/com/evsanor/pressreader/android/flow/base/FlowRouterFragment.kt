/*
 * Routes navigation for the reading flow, holding the flow, article, profile and top-news child
 * fragments and turning their events into screen changes. On attach it builds the view model from
 * the flow component's factory. It then gives the view model an article-details service whose
 * popup callbacks, and a flow action listener, send child events back to router methods such as
 * showArticleFragment, openFragment and hideKeyboardAndOpenArticle. The router's service, the view
 * model's service and currentSection are shared state: switchMode rewrites all of them. The
 * factory must be assigned in onAttach before viewModel is first read, because the lazy delegate
 * reads it when the view model is created.
 */
package com.evsanor.pressreader.android.flow.base

import activities.BaseActivity
import analytics.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import articledetails.SingleArticleFragment
import articles.Article
import articleview.ArticleDetailScreen
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsService
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import common.ModeParams
import common.ServiceLocator
import app.di4.AppContainer
import download.DownloadDialogHelper
import feed.ProfileFeed
import feed.ReadLaterFactory
import flowcomponent.FlowComponent
import flowcomponent.FlowComponentImpl
import flowlisteners.FlowActionListener
import app.articles2.ArticleListener
import app.articles2.ArticleSource2
import app.articles2.TranslationInfo as TranslationInfoHolder
import app.comments.model.Comment
import app.comments.model.PageSet
import app.flow.listeners.ArticlePreviewController
import app.flow.listeners.LanguageChangeCallback
import app.flow.listeners.LayoutChangeListener
import flowscreens.FlowHostFragment
import flowscreens.ProfileFeedScreen
import ui.ProfileScreen
import app.base.BaseFragment
import sections.FeedSectionKey
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.library.LibraryItem
import navigation.PageController
import navigation.getPageController
import languages.LanguageCatalog
import app.common.NetworkUtils
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.ads.AdvSearchParams
import topnews.TopNewsAction
import topnews.TopNewsFragment
import transitions.FragmentTransitions
import app.translate.TranslationLanguagePicker
import app.articles2.TranslationInfo

/**
 * Router for the flow screens: hosts the flow, article and collection fragments and handles their actions.
 */
open class FlowRouterFragment : RouterFragment() {

    var service: Service? = null

    /**
     * Created lazily on first access through the factory in viewModelProvider; reading it before
     * onAttach has set that lateinit field throws UninitializedPropertyAccessException.
     */
    val viewModel: ArticlePreviewController by viewModels {
        viewModelProvider
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory
    private val disposables = CompositeDisposable()

    var currentSection: LibraryItem? = null
    var allowBackNavigation: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast assumes the holder returns a FlowComponentImpl; any other implementation throws
        // ClassCastException here, before any callbacks are wired.
        viewModelProvider = (FlowComponent.Holder.get() as FlowComponentImpl).viewModelFactoryProvider.get()

        registerLifecycleListener(object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                // After any child detaches and the router's fragment list is empty, the listener
                // is told to reset.
                if (fragments.isEmpty()) {
                    viewModel.listener?.onReset()
                }
            }

            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // A view created while exactly one entry is on the stack also resets the listener,
                // so returning to the root screen clears the article state.
                if (stackSize == 1) {
                    viewModel.listener?.onReset()
                }
            }
        })

        viewModel.apply {
            // Inside apply, the unqualified service is the view model's own property, the one
            // later read as viewModel.service; the router's Service field is separate.
            service = ArticleDetailsService(context)

            service?.callbacks = object : ArticleDetailsService.PopupCallbacks {

                // Mode is read from the most recently added FlowFragment, not from the top
                // fragment as the router's getCurrentMode does, so the two can differ when another
                // screen is on top.
                override fun getViewMode(): ArticleSource2? = findTopFlowFragment()?.getCurrentMode()

                override fun getSharedObject(): Any? = findTopFlowFragment()?.adapter?.collection

                override fun onSelectionChanged(article: Article) {
                    viewModel.listener?.onArticleUpdated(article, false, true)
                    if (getViewMode() == ArticleSource2.SmartFlow) {
                        // Passing null makes hideKeyboardAndOpenArticle fall back to the view
                        // model's selectedArticle.
                        hideKeyboardAndOpenArticle(null, false, false)
                    }
                }

                override fun reloadArticle(articleId: String) {
                    // Every hosted FlowFragment redraws its whole list and every
                    // SingleArticleFragment rebinds its details view; no lookup by articleId is
                    // done here.
                    fragments.forEach {
                        when (it) {
                            is FlowFragment -> {
                                val flowRecyclerView = it.recyclerView
                                flowRecyclerView?.apply {
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                            is SingleArticleFragment -> {
                                it.articleDetailsView?.apply {
                                    bindArticle(article, service, url, image, mode, translationTarget)
                                }
                            }
                        }
                    }
                }

                override fun onError(params: AdvSearchParams) {
                    // Uses the router's own Service, qualified explicitly, rather than the view
                    // model's details service.
                    openFragment(ProfileFeedScreen(this@FlowRouterFragment.service, params))
                }

                override fun onArticleOpened(article: Article) {
                    // There are three outcomes: if a subscription is required, the page controller
                    // shows its page and no article opens; a non-null mode other than SmartFlow
                    // reopens the article's newspaper issue; SmartFlow or a null mode just reports
                    // the article and resets.
                    if (viewModel.appConfiguration.subscription.required) {
                        this@FlowRouterFragment.getPageController().showPage(this@FlowRouterFragment.context)
                    } else if (getCurrentMode() != ArticleSource2.SmartFlow && getCurrentMode() != null) {
                        // The issue is rebuilt from the article's issue id and date, so the
                        // newspaper opens on the same edition as the article.
                        val info = NewspaperInfo.fromIssueId(article.issue?.issueId).apply {
                            issueDate = article.issueDate
                        }

                        val activity = PageController.getActivity(this@FlowRouterFragment.context) as BaseActivity
                        // The flags skip the preview and ask the opener to open and keep this
                        // article instead of starting at the issue's front.
                        val options = NewspaperOpenPresenter.OpenOptions(info).apply {
                            skipPreview = true
                            fromFlow = true
                            openArticle = true
                            keepArticle = true
                        }

                        NewspaperOpenHelper.openWithOptions(activity, options, null)
                    } else {
                        hideKeyboardAndOpenArticle(article, false, true)
                    }
                }

                override fun onMenuClick(article: Article, anchor: View) {
                    showTranslationDialog(article)
                }
            }

            actionListener = object : FlowActionListener {
                override fun onShowArticle(article: Article) {
                    showArticleFragment(null, article, null, getCurrentMode())
                }

                override fun openNewspaper(newspaperInfo: NewspaperInfo) {
                    val activity = PageController.getActivity(context) as BaseActivity
                    val options = NewspaperOpenPresenter.OpenOptions(newspaperInfo).apply {
                        skipPreview = true
                        fromFlow = true
                    }

                    NewspaperOpenHelper.openWithOptions(activity, options, null)
                }

                override fun onSectionClicked(homeFeedSection: HomeFeedSection) {
                    // Only types 0, 4, 6 and 7 are handled; any other section type is silently
                    // ignored.
                    when (homeFeedSection.type) {
                        0 -> {
                            val router = this@FlowRouterFragment
                            this@FlowRouterFragment.getPageController().openSectionWithId(router, homeFeedSection, "topnews")
                        }
                        4 -> {
                            val router = this@FlowRouterFragment
                            this@FlowRouterFragment.getPageController().openSectionWithId(router, homeFeedSection, "readerschoice")
                        }
                        6 -> getPageController().openHomeFeedSection(
                            this@FlowRouterFragment,
                            homeFeedSection
                        )
                        7 -> {
                            // the profile id is the second part of the section id
                            val imageId = homeFeedSection.id.split("_").toTypedArray()[1]
                            val entityId = imageId.toLong()
                            val image    = FeedSectionKey(entityId, homeFeedSection.title)
                            val feed     = ProfileFeed(this@FlowRouterFragment.service, image)
                            val screen   = ProfileScreen.newInstance(true, null, null, null)
                            // The screen is added first and configured afterwards, so the adapter
                            // and title are set on the instance just pushed; the safe call on
                            // recyclerView leaves it untouched if no view exists yet.
                            openFragment(screen)

                            screen.flowAdapter = screen.createAdapter(feed)
                            if (screen.useCustomToolbar) {
                                screen.mToolbarTitle.text = feed.title
                                screen.refreshToolbar()
                            } else {
                                screen.showTitle(feed.title)
                            }

                            screen.recyclerView?.adapter = screen.getAdapter()
                        }
                    }
                }

                override fun onShowArticleDetails(article: Article) {
                    openFragment(ArticleDetailScreen().also {
                        it.article = article
                    })
                }

                override fun onBack() {
                    // Both branches call handleBack, so back works whenever more than one fragment
                    // is stacked, and on the last one only while allowBackNavigation is true.
                    if (stackSize > 1) {
                        handleBack()
                    } else if (allowBackNavigation) {
                        handleBack()
                    }
                }

                override fun onAddReminder(article: Article, text: String?) {
                    // Resolves to the view model's details service; the final false is passed
                    // through unchanged.
                    service?.addReminder(
                        article,
                        text,
                        false
                    )
                }

                override fun onAddComment(article: Article, comment: Comment?) {
                    val context = this@FlowRouterFragment.context
                    // When offline, the user gets a toast and the comment is dropped; when online,
                    // a null comment is also dropped without a message.
                    val isConnected = NetworkUtils.isConnected()
                    if (!isConnected) {
                        Toast.makeText(
                            context,
                            AppContainer.get().context.getString(R.string.error_problem_internet_connection),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    if (isConnected && comment != null) {
                        viewModel.listener?.onCommentAdded(article, comment)
                    }
                }

                override fun onPlayVideo(article: Article, view: View?) {
                    service?.openVideoForArticle(article, 0, 0, view, true)
                }

                override fun onSearchByTag(article: Article) {
                    service?.handleSearchByTagClicks(article)
                }

                override fun onShowPage() {
                    getPageController().showPage(context)
                }

                override fun onShowArticleDialog(article: Article) {
                    // Shown on dialogRouter, not on this router.
                    this@FlowRouterFragment.getPageController().showArticleDialog(dialogRouter, article)
                }

                override fun onClosed() {
                }

                override fun onModeToggled(enabled: Boolean) {
                }

                override fun onPageSetClicked(pageSet: PageSet, anchor: View) {
                    service?.showPageSetMenu(pageSet, anchor)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnLayoutChangeListener(LayoutChangeListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is offered to the details service's file handler first, whatever the
        // request code.
        viewModel.service?.let {
            it.file?.onActivityResult(requestCode, resultCode, data)
        }

        // image picked for the add comment view
        if (requestCode == 30001 && data?.data != null) {
            getTopBaseFragment()?.view?.findViewById<View>(R.id.add_comment_view)?.let {
                if (it is AddCommentView) {
                    it.attachImage(data.data)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the shared newspaper-open helper together with this router, because both action
        // paths above open issues through it.
        NewspaperOpenHelper.release()
        disposables.dispose()
    }

    fun getCurrentMode(): ArticleSource2? {
        // The mode comes from the type of the top fragment; any other type, or an empty stack,
        // gives null, which onArticleOpened treats like SmartFlow.
        return when (val topFragment = getTopBaseFragment()) {
            is FlowFragment -> topFragment.getCurrentMode()
            is SingleArticleFragment -> topFragment.getCurrentMode()
            is FlowHostFragment -> topFragment.viewMode
            else -> null
        }
    }

    fun hideKeyboardAndOpenArticle(article: Article?, tracked: Boolean, fromGlobal: Boolean) {
        // The keyboard is hidden only if some view holds focus, using that view's window token.
        requireActivity().currentFocus?.let {
            val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
        (article ?: viewModel.selectedArticle)?.let { viewModel.listener?.onArticleUpdated(it, tracked, fromGlobal) }
        // reset runs after the listener has been notified, whether or not an article was found.
        reset()
    }

    fun findTopFlowFragment(): FlowFragment? {
        val fragments = fragments

        // Walks the list from its end, so the newest FlowFragment is returned even when a
        // different fragment sits above it.
        fragments.listIterator(fragments.count()).let {
            while (it.hasPrevious()) {
                val f = it.previous()
                if (f is FlowFragment) return f
            }
        }
        return null
    }

    fun switchMode(articleSource: ArticleSource2, params: ModeParams) {
        when(articleSource) {
            ArticleSource2.SmartFlow -> {
                // remember the section passed with the params
                currentSection = params.value as LibraryItem?

                viewModel.service?.section = currentSection
            }
            ArticleSource2.TopNews -> {
                val flowRouter = getTopBaseFragment()
                // Refresh is sent only when a TopNewsFragment is on top.
                when (flowRouter) {
                    is TopNewsFragment -> {
                        flowRouter.getTopNewsViewModel().dispatch(TopNewsAction.Refresh)
                    }
                    else -> throw NullPointerException()
                }
            }
            ArticleSource2.Bookmarks -> {
                val service = ServiceLocator.getCurrentService()
                val installationUrl = service?.userInfo?.photoUrl
                val profile = Collection.ALL()

                val isTextView = false
                val router = getTopBaseFragment()
                // This fills the service only when none is set; the assignment after the when
                // replaces it in every mode anyway.
                if (this.service == null) {
                    this.service = ServiceLocator.getCurrentService()
                    viewModel.service?.service = this.service
                }

                val profileFragment = ProfileScreen.newInstance(
                    isTextView,
                    installationUrl,
                    emptyList(),
                    profile
                )

                // An existing profile screen on top is replaced instead of stacking a second one.
                if (router is ProfileScreen) {
                    this.replace(profileFragment)
                } else {
                    this.add(profileFragment)
                }

                AppContainer.get().analyticsTracker?.trackCollectionViewed(requireActivity(), profile)
            }
            else -> {
            }
        }

        // use the service of the current section when one is set
        val service = if (currentSection != null) {
            AppContainer.get().serviceManager.getService(currentSection?.serviceName)
        } else {
            ServiceLocator.getCurrentService()
        }

        this.service = service
        viewModel.service?.service = service
    }

    fun showDownloadedArticleDialog(previewMode: LanguageCatalog.LanguageOption?, requested: LanguageCatalog.LanguageOption?, onDismissListener: Runnable?) {
        DownloadDialogHelper().show(
            requireContext(),
            DownloadDialogHelper.DownloadArgs(previewMode, requested),
            EventTracker.FlowType.DOWNLOADED_ARTICLE,
            object : DownloadDialogHelper.DownloadDialogCallback {

                // Cancel only runs the caller's dismiss hook; retry opens subscriptions on
                // dialogRouter's activity, which may be null.
                override fun onCancel() {
                    onDismissListener?.run()
                }

                override fun onRetry() {
                    AppContainer.get().navigationController.openSubscriptions(dialogRouter?.activity)
                }
            }
        )
    }

    fun showArticleFragment(parent: RouterFragment?,
                            article: Article,
                            previewMode: LanguageCatalog.LanguageOption?,
                            requested: ArticleSource2?) {

            // The collection comes from the newest FlowFragment, else from the view model's
            // adapter, else from a new ReadLaterFactory collection.
            val topFragment = findTopFlowFragment()
            val preview = topFragment?.adapter?.collection
                ?: viewModel.adapter?.collection
                ?: ReadLaterFactory.create()

            // insert the article after the last one from the same or the previous page
            with(preview.loadedArticles) {
                // Scanning from the end, the article goes after the last loaded article on its own
                // page or on the page before. With pages [1,1,2,3] and an article on page 2, index
                // 2 matches, so it is inserted at 3. If nothing matches, index stays -1 and it
                // goes first; an article already in the list is not added again.
                if (!contains(article)) {
                    val pageNumber = article.page.number
                    val iterator = listIterator(size)
                    var index = -1
                    while (iterator.hasPrevious()) {
                        val number = iterator.previous().page.number
                        if (number == pageNumber || number == pageNumber - 1) {
                            index = iterator.nextIndex()
                            break
                        }
                    }
                    preview.loadedArticles.add(index + 1, article)
                }
            }

            // Opens with the given parent or, if that is null, the main activity's router; the
            // text-view flag is true only when the requested source is TextView.
            AppContainer.get()
                        .pageController
                        .openArticleView(
                            parent ?: activityAsMain?.getMainRouter(),
                            previewMode,
                            requested,
                            requested == ArticleSource2.TextView,
                            false,
                            article,
                            viewModel.dataSource,
                            null
                        )
    }

    fun addComment(article: Article, comment: Comment) {
        // Nothing happens if the view model has no service or no comments controller for this
        // article.
        viewModel.service?.getCommentsController(article, null)?.addComment(article, comment)
    }

    fun setFlowListener(listener: ArticleListener) {
        // Replaces any earlier listener; onReset, onArticleUpdated and onCommentAdded calls
        // throughout the router go to this single listener.
        viewModel.listener = listener
    }

    // shows the translation language picker for the article
    fun showTranslationDialog(targetArticle: Article?) {
        val topFragment = getTopBaseFragment()
        // The holder is shared with LanguageChangeCallback, so the callback sees the same option
        // that was preselected in the picker.
        val selectedTranslation = Ref.ObjectRef<LanguageCatalog.LanguageOption?>()
        if (topFragment is TranslationInfoHolder && targetArticle != null) {
            val nativeLanguage = targetArticle.language
            val translateLanguage = topFragment.translatedLanguageIso

            // offer the original language when the article is translated or shown as text
            if (translateLanguage != null && translateLanguage != nativeLanguage || getCurrentMode() == ArticleSource2.TextView) {
                selectedTranslation.element = LanguageCatalog.LanguageOption(
                    nativeLanguage,
                    Locale(nativeLanguage).displayName + String.format(" (%s)", this.getString(R.string.show_original)),
                    emptyArray()
                )
            }
        }

        // With no matching top fragment or a null article, the picker opens with no preselected
        // option.
        TranslationLanguagePicker(context, selectedTranslation.element).apply {
            themeOverride = R.style.Theme_Pressreader_Info_Dialog_Alert
            article = targetArticle
            viewMode = getCurrentMode()
            contentSource = currentSection
            listener = LanguageChangeCallback(this@FlowRouterFragment, targetArticle, selectedTranslation)
        }.show()
    }

    fun openFragment(fragment: BaseFragment) {
        // Every screen opened through this method is added on top with the default transitions,
        // never replacing the current one.
        add(fragment) { FragmentTransitions.applyDefault(this) }
    }

    /** Hands the comments added in the flow to listener. */
    fun setFlowListener(listener: app.flow.FlowListener) {
        // Only comment additions are forwarded; the wrapper installs itself through the other
        // overload, replacing the current listener.
        setFlowListener(object : ArticleListener() {
            override fun onCommentAdded(article: Article, comment: Comment) {
                listener.commentAdded(article, comment)
            }
        })
    }
}
