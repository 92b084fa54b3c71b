/*
 * Builds and shows a popup of article actions, or an article's comment thread, over the current
 * activity. showActionMenu collects MenuItem2 entries gated by the ActionsConfig flags, the passed
 * booleans and the network state. It then uses a CreatePageSetContextView or a plain ListView as
 * content and places it at the anchor view or around the given point. Share and save can be
 * deferred: when authorization is missing, the action is queued in pendingRequests and sign-in is
 * opened. Rx observers for menu loads are kept in subscriptions, while a comment-thread load
 * belongs to the comments view's own set.
 */
package app.articles2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.ui.overlay.FixedPopupWindow
import auth.AuthUtils
import app.bus.EventBus
import app.analytics.JsonConsumer
import clicks.TextViewMenuListener
import app.collections3.CollectionRepository
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.newspaperview.TranslateClickListener
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import combiners.CollectionsZipper
import app.ads2.DeviceTypes
import core.Injector
import io.reactivex.internal.operators.completable.CompletableFromSingle
import app.factory2.AppConfiguration
import app.account4.ResultConsumer
import app.di4.AppContainer
import io.reactivex.disposables.CompositeDisposable
import app.ixdarix.ErrorHandler
import app.events.ServiceChanged
import font.FontSizeClickListener
import io.reactivex.internal.functions.Functions
import handlers.ThreadErrorCallback
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import menu.CollectionMenuItem
import app.menu.MenuAction
import app.menu.MenuAdapter
import app.menu.MenuItem2
import articles.Article
import articles.Issue
import app.navigation.ActivityUtils
import app.common.NetworkUtils
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import pending.PendingRequests
import app.actions.ActionsConfig
import app.actions.ArticleActionCallbacks
import app.actions.ArticleView
import io.reactivex.Single
import saving.SavePageSetAction
import io.reactivex.android.schedulers.AndroidSchedulers
import settings.SettingsClickListener
import app.handlers.ShareHelper
import share.ThreadCallbacks
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import app.comments.model.Comment
import social.IdItem
import app.comments.model.PageSet
import social.SocialRepository
import android.view.ContextThemeWrapper
import app.translate.TranslationLanguagePicker
import app.account4.VoteCountMapper
import voting.VoteClickListener

/**
 * A PopupWindow themed with the day/night base theme that serves both as an ArticleView for a
 * presenter and as a ServiceReachability listener. The constructor's actionsConfig may be null;
 * the property below then builds a default from service.
 */
class ArticleDialog(context: Context, var source: ArticleSource2?, var sourceInfo: Issue?, var service: Service?, actionsConfig: ActionsConfig?) :
    FixedPopupWindow(ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)), ArticleView, ServiceReachability.Listener {
    /**
     * Filled by Injector in init; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var collectionsRepo: CollectionRepository

    /**
     * Its feature flags decide whether page sets and collections are offered, which content view
     * the menu uses and whether saving goes through the picker.
     */
    @Inject
    lateinit var appConfig: AppConfiguration
    /**
     * Holds actions postponed until sign-in: showPopup queues a retry of itself and showDialog
     * queues a PendingSaveAction, and onActivityResult removes the entry keyed by the
     * ServiceChanged class.
     */
    val pendingRequests = PendingRequests()
    /**
     * The last save-to-collection item built by showActionMenu; it is replaced on each call that
     * has an article and allows collections.
     */
    var saveToCollectionItem: CollectionMenuItem? = null
    /**
     * The explicit JVM name keeps this property's getter from clashing with the getActionsConfig
     * override below.
     */
    @get:JvmName("currentActionsConfig")
    var actionsConfig: ActionsConfig = actionsConfig ?: ActionsConfig(service)
    /**
     * Same theme as the window's own context; used for strings, views and to find the hosting
     * activity.
     */
    val themedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
    /**
     * Formatter for the localized date_format_2 pattern in the default locale.
     */
    var dateFormat = SimpleDateFormat(themedContext.getString(R.string.date_format_2), Locale.getDefault())
    /**
     * Collections the article belongs to; null until setSocialUsers first runs, then refilled in
     * place.
     */
    var socialUsers: ArrayList<IdItem>? = null
    /**
     * Passed unchanged to TranslationLanguagePicker and SavePageSetAction in showDialog.
     */
    var socialJson: JsonElement? = null

    /**
     * Set by setListener and cleared by destroy; showArticle's selection handler and the
     * settings-only case in showActionMenu dereference it with !!, so a listener must be set
     * before those run.
     */
    var presenter: ArticleActionCallbacks? = null
    /** Takes the language picked from the translate item, when the screen shows the translation itself. */
    var translationListener: TranslationLanguagePicker.LanguageSelectedListener? = null
    /**
     * When set, showActionMenu places the popup at this view's screen position instead of around
     * the given x and y.
     */
    var anchorView: View? = null
    /**
     * Collects this popup's Rx observers: collection loads, vote counts and add-to-collection
     * calls.
     */
    var subscriptions = CompositeDisposable()

    /** The screen the popup is opened from (bookmarks, a feed, ...). */
    val viewMode: ArticleSource2?
        get() = source

    /**
     * Exposes the injected repository through a plain getter.
     */
    val collectionsRepository: CollectionRepository
        get() = collectionsRepo

    /** The collections that hold the article, as loaded last. */
    val collectionState: List<IdItem>?
        get() = socialUsers

    /**
     * Injection runs first because the rest of the class reads appConfig and collectionsRepo. With
     * focusable and outside-touchable set, a tap outside the window dismisses it, as PopupWindow
     * does. Each ServiceChanged event is handed to SignInCompletedConsumer on the main thread.
     */
    init {
        Injector.component.injectSearchResults(this)
        this.isOutsideTouchable = true
        this.isTouchable = true
        this.isFocusable = true
        setOnDismissListener(DismissListener(this))
        EventBus.instance.listen(ServiceChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(SignInCompletedConsumer(this, 0))
    }

    /**
     * Holds only the page id passed in; it and CollectionIdSet differ only by type, marking
     * whether a MenuAction came from the share item or from the collection item.
     */
    class ShareIdSet(i: Int) : HashSet<Int>() {
        init {
            add(i)
        }
    }

    class CollectionIdSet(i: Int) : HashSet<Int>() {
        init {
            add(i)
        }
    }

    fun refresh() {
    }
    /**
     * Page-level menu with no article, so the collection load, page view, text view, comments,
     * collection, copy and vote items are skipped, and font size and translate are off. Only
     * listen, share (when page sets are enabled) and settings can appear.
     */
    fun showAt(x: Int, y: Int, pageId: Int, showSettingsItem: Boolean, showShareItem: Boolean, isTextViewToShow: Boolean) {
        showActionMenu(
            null, null, true, showSettingsItem, showShareItem, x,
            y, pageId, isTextViewToShow, false, false
        )
    }
    /**
     * Only font size and translate can appear here: supportTextView false drops listen, and the
     * null article and false flags drop the rest. x, y and pageId are 0, so without an anchor the
     * popup's left edge lands at -160dp (for example -480px at density 3).
     */
    fun showTranslateMenu(allowTranslate: Boolean) {
        showActionMenu(
            null, null, false, false, false, 0,
            0, 0, false, true, allowTranslate
        )
    }


    override fun setListener(presenter: ArticleActionCallbacks) {
        this.presenter = presenter
    }

    fun setAnchor(anchorView: View?) {
        this.anchorView = anchorView
    }

    override fun getActionsConfig(): ActionsConfig {
        return actionsConfig
    }

    /**
     * Always throws; text display is not handled by this popup.
     */
    override fun showText(url: String) {
        throw RuntimeException("User Html based SmartPopup implementation")
    }

    /**
     * article is non-null by type, so font size is always offered and translate depends only on
     * the article having an issue.
     */
    override fun showPage(article: Article, pageSet: PageSet, x: Int, y: Int, pageId: Int) {
        showActionMenu(article, pageSet, true, false, true, x, y, pageId, true, article != null, article != null && article.issue != null)
    }

    /**
     * Replaces the content with a comment thread and shows it centred on the activity's content
     * view. On tablets the width is the smaller of 700dp and the shorter screen side, with
     * WRAP_CONTENT (-2) height; phones get MATCH_PARENT (-1) for both. Example: density 2 on a
     * 1200x1920 screen gives min(1400, 1200) = 1200px.
     */
    override fun showArticle(article: Article, comment: Comment?) {
        val commentsView = CommentsThreadView(
            ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_Light_DarkActionBar), null
        )
        contentView = commentsView
        commentsView.setListener(object : CommentsThreadView.Listener {

            override fun dismiss() {
                this@ArticleDialog.dismiss()
            }

            override fun onSignInRequested() {
                val container = AppContainer.current()
                container.navigation().showSignIn(themedContext)
            }

            override fun onArticleSelected(selected: Article) {
                // An article without a footer opens with page number 0.
                presenter!!.openArticle(selected.id, selected.footer?.number ?: 0)
            }
        })
        if (DeviceTypes.isTablet()) {
            val point = DeviceTypes.getScreenSize(themedContext)
            val min = Math.min(point.x, point.y)
            setWidth(Math.min((700 * DeviceTypes.density).toInt(), min))
            setHeight(-2)
        } else {
            setWidth(-1)
            setHeight(-1)
        }
        // The window is shown before the view gets its service and article; the thread load below
        // fills it afterwards.
        showAtLocation(ActivityUtils.getActivity(themedContext).findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        val service = this.service
        commentsView.service = service
        commentsView.article = article
        commentsView.commentInput.callbacks = commentsView.inputCallbacks
        val commentSubscriptions = commentsView.subscriptions
        // Results and errors arrive on the main thread in ThreadCallbacks and ThreadErrorCallback.
        // The observer is owned by the comments view's subscriptions, not by this popup.
        val loading = commentsView.commentsRepository.loadThread(service, article).observeOn(AndroidSchedulers.mainThread())
        val observer = ConsumerSingleObserver(ThreadCallbacks(commentsView, comment, 2), ThreadErrorCallback(commentsView, 1))
        loading.subscribeWith(observer)
        commentSubscriptions.add(observer)
    }

    /**
     * Duplicate ids collapse into one entry; an empty collection gives an empty set.
     */
    fun collectUserIds(collection: Collection<IdItem>): Set<String> {
        val set = HashSet<String>(collection.size)
        for (item in collection) {
            set.add(item.id)
        }
        return set
    }

    /**
     * element is read as an array of objects with id and name, array as the article's collection
     * items. Each item gets the name whose id matches, or null when there is none. Example: names
     * {a: Sports} and array [a, b] give item a named Sports and item b with a null name. After the
     * first call the list is cleared and refilled, so a list already returned by collectionState
     * shows the new items.
     */
    fun setSocialUsers(array: JsonArray, element: JsonElement) {
        val asJsonArray = element.asJsonArray
        val names = HashMap<String, String>()
        for (i in 0 until asJsonArray.size()) {
            val asJsonObject = asJsonArray.get(i).asJsonObject
            names[asJsonObject.get("id").asString] = asJsonObject.get("name").asString
        }
        val current = socialUsers
        if (current == null) {
            socialUsers = ArrayList()
        } else {
            current.clear()
        }
        for (i in 0 until array.size()) {
            val item = IdItem(array.get(i).asJsonObject)
            item.name = names[item.id]
            socialUsers!!.add(item)
        }
    }

    /**
     * Returns at once when the hosting activity is missing or finishing. Items are added in a
     * fixed order. The popup shows only if some item exists or collections with page sets are
     * enabled, and a menu holding just the settings item calls presenter.showSettings instead.
     * Vote counts are requested afterwards whether or not the popup showed.
     */
    fun showActionMenu(
        article: Article?, pageSet: PageSet?, supportTextView: Boolean, showSettingsItem: Boolean,
        showShareItem: Boolean, x: Int, y: Int, pageId: Int, isTextViewToShow: Boolean,
        showFontSizeItem: Boolean, showTranslateBtn: Boolean
    ) {
        val activity = ActivityUtils.getActivity(themedContext)
        if (activity == null || activity.isFinishing) return
        val res = themedContext.resources
        val items = ArrayList<MenuItem2>()
        if (article != null) {
            if (NetworkUtils.isConnected()) {
                // Online: the article's collections and the full collection list are loaded
                // together. SavedCollectionsUpdater gets the items list, which is still being filled
                // below, and runs on the main thread after both loads finish.
                val collections = Single.zip(collectionsRepo.fetchArticleCollections(service, article.id),
                    collectionsRepo.getCollections(service),
                    CollectionsZipper(this))
                val completion = CompletableFromSingle(collections).observeOn(AndroidSchedulers.mainThread())
                val observer = CallbackCompletableObserver(ErrorHandler.reportInstance, SavedCollectionsUpdater(this, article, items, res))
                completion.subscribeWith(observer)
                subscriptions.add(observer)
            } else if (CollectionRepository.isFresh("collections_cache", 0L)) {
                val collections = collectionsRepo.getCollections(service)
                val observer = ConsumerSingleObserver(JsonConsumer(this, 5), ErrorHandler.reportInstance)
                collections.subscribeWith(observer)
                subscriptions.add(observer)
            }
        }
        // Enabled when online, or offline when the article's issue is found among the local
        // issues.
        if (actionsConfig.allowPageView && article != null) {
            val item = MenuItem2(0, R.drawable.ic_pageview, res.getString(R.string.page_view), null,
                PageViewClickListener(this, article))
            item.enabled =
                NetworkUtils.isConnected() || article.issue != null && AppContainer.current().localIssues().find(
                    article.issue.issueKey
                ) != null
            items.add(item)
        }
        if (actionsConfig.allowTextView && article != null) {
            items.add(
                MenuItem2(0, R.drawable.ic_textview, res.getString(R.string.text_view), null,
                    TextViewMenuListener(this, article, 1))
            )
        }
        Log.v(
            "SmartPopupWindow",
            "Translate config: " + actionsConfig.allowTranslate + ", allow translate:" + showTranslateBtn
        )
        // article may be null here (see showTranslateMenu); the item is enabled only when online.
        if (actionsConfig.allowTranslate && showTranslateBtn) {
            val translateBtn = MenuItem2(
                0, R.drawable.ic_translate_black_24dp, themedContext.getString(R.string.translate),
                null,
                TranslateClickListener(this, article))
            translateBtn.needsDownload = true
            translateBtn.enabled = NetworkUtils.isConnected()
            items.add(translateBtn)
        }
        // Disabled for page numbers of 0 or below and when offline: page 3 online is enabled, page
        // 0 is not.
        if (actionsConfig.allowComments && article != null) {
            val commentsItem =
                MenuItem2(0, R.drawable.ic_comment, res.getString(R.string.comments), null,
                    CommentsClickListener(this, article))
            commentsItem.needsDownload = true
            commentsItem.enabled = !(article.pageNumber <= 0 || !NetworkUtils.isConnected())
            items.add(commentsItem)
        }
        // The saved mark comes from article.hasIds(). The action dismisses the popup first, then
        // opens the save flow with a set holding just pageId.
        if (actionsConfig.allowCollections && article != null) {
            saveToCollectionItem =
                CollectionMenuItem(res.getString(R.string.save_to_collection), "",
                    object : MenuAction(article, pageSet, CollectionIdSet(pageId)) {
                        override fun execute() {
                            this@ArticleDialog.dismiss()
                            saveToCollection(this.article, this.ids, this.pageSet)
                        }
                    })
            val addToCollectionItem = saveToCollectionItem
            addToCollectionItem!!.setSaved(article.hasIds())
            addToCollectionItem.needsDownload = true
            addToCollectionItem.enabled = !(!NetworkUtils.isConnected() || false)
            items.add(addToCollectionItem)
        }
        // Offered even without an article. It needs a download unless offline speech is ready, and
        // it is enabled when online or when offline speech is ready.
        if (actionsConfig.allowListen && supportTextView) {
            val item = MenuItem2(
                0,
                R.drawable.ic_volume_up_black_24dp,
                res.getString(R.string.btn_listen),
                null,
                ListenClickListener(this, article)
            )
            item.needsDownload = !AppContainer.current().speech().isOfflineReady()
            item.enabled = NetworkUtils.isConnected() || AppContainer.current().speech().isOfflineReady()
            items.add(item)
        }
        // Can appear with no article when page sets are enabled; showPopup then shares the page
        // set or the source issue.
        if (actionsConfig.allowShare && showShareItem && (article != null || appConfig.features.pageSetsEnabled)) {
            val shareItem = MenuItem2(R.drawable.ic_share_black_24dp,
                res.getString(R.string.btn_share),
                object : MenuAction(article, pageSet, ShareIdSet(pageId)) {
                    override fun execute() {
                        this@ArticleDialog.dismiss()
                        showPopup(this)
                    }
                })
            shareItem.needsDownload = true
            shareItem.enabled = NetworkUtils.isConnected()
            items.add(shareItem)
        }
        if (actionsConfig.allowCopy && article != null) {
            val copyItem =
                MenuItem2(0, R.drawable.ic_copy, res.getString(R.string.menu_copy), null,
                    CopyClickListener(this, article))
            items.add(copyItem)
        }
        if (actionsConfig.allowFontSize && showFontSizeItem) {
            items.add(MenuItem2(0, R.drawable.am_font, res.getString(R.string.btn_font_size), null,
                FontSizeClickListener(this)))
        }
        if (article != null && actionsConfig.allowVotes) {
            items.add(ArticleVoteItem(article))
        }
        if (showSettingsItem) {
            items.add(MenuItem2(0, R.drawable.ic_settings_black_24dp, res.getString(
                R.string.main_settings), null, SettingsClickListener(this)))
        }
        val smartPopupActivity = ActivityUtils.getActivity(themedContext)
        if (smartPopupActivity != null && !smartPopupActivity.isFinishing &&
            (items.isNotEmpty() || actionsConfig.allowCollections && appConfig.features.pageSetsEnabled)) {
            // A lone settings item is recognised by its icon; any other single item still opens a
            // popup.
            if (items.size == 1 && items[0].iconRes == R.drawable.ic_settings_black_24dp) {
                presenter!!.showSettings()
            } else {
                // With collections and page sets enabled, the page-set view wraps the items and
                // offers text view only if isTextViewToShow and collections are both on.
                if (actionsConfig.allowCollections && appConfig.features.pageSetsEnabled) {
                    val content = CreatePageSetContextView(themedContext, items,
                        sourceInfo, pageId, pageSet, ArticleDialogContextHost(this),
                        service, isTextViewToShow && appConfig.features.collectionsEnabled)
                    contentView = content
                } else {
                    val list = ListView(themedContext)
                    list.contentDescription = themedContext.getString(R.string.text_view_feed_tools_more_list_view_content_description)
                    list.adapter = MenuAdapter(themedContext, items)
                    contentView = list
                }
                // 320dp wide. Without an anchor the popup is centred horizontally on x with its
                // top at y: at density 3 and x = 540, the width is 960 and the left edge is 60.
                val prefferedWidth = (320 * DeviceTypes.density).toInt()
                width = prefferedWidth
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (anchorView != null) {
                    val location = IntArray(2)
                    anchorView!!.getLocationOnScreen(location)
                    // The anchor's screen coordinates become the popup's top-left corner.
                    showAtLocation(anchorView, Gravity.TOP or Gravity.START, location[0], location[1])
                } else {
                    showAtLocation(
                        ActivityUtils.getActivity(themedContext).findViewById<View>(android.R.id.content), Gravity.NO_GRAVITY,
                        x - prefferedWidth / 2, y
                    )
                }
            }
        }
        // The social/get response for the article is mapped by VoteCountMapper and handed to
        // ResultConsumer with the article id, then to the success or error consumer.
        if (article != null && NetworkUtils.isConnected()) {
            val articleId = article.id
            val request = RestRequest(service, "social/get")
            request.addQueryParam("id", articleId)
            val response = request.execute()
            val mapped = SingleMap(response, VoteCountMapper.INSTANCE)
            val counts = SingleDoOnSuccess(mapped, ResultConsumer(articleId, 0))
            val observer = ConsumerSingleObserver(SocialSuccessConsumer.INSTANCE, SocialErrorConsumer.INSTANCE)
            counts.subscribeWith(observer)
            subscriptions.add(observer)
        }
    }

    /**
     * A menu row that carries the article_vote_control layout on the secondary colour background,
     * with taps going to VoteClickListener.
     */
    inner class ArticleVoteItem(article: Article) : MenuItem2() {
        init {
            kind = 0
            colorRes = R.layout.article_vote_control
            backgroundRes = R.color.colorSecondary
            clickListener = VoteClickListener(this, article)
        }
    }

    /**
     * 20004 is the request code showDialog passes to showSignInForResult. The other branch hands a
     * picked attachment's URI to the comments view, but only when that view is the current
     * content.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (requestCode == 20004) {
            // Sign-in was cancelled: the waiting action is dropped
            if (resultCode == Activity.RESULT_CANCELED) {
                pendingRequests.actions.remove(ServiceChanged::class.java)
            }
        } else if (requestCode == 30001 && data != null && data.data != null && contentView is CommentsThreadView) {
            (contentView as CommentsThreadView).addCommentView.uploadAttachment(data.data!!)
        }
    }

    /**
     * Page sets from a local service are shared at once, with no sign-in. Otherwise an authorized
     * user shares the article with its own issue, or sourceInfo when there is no article, along
     * with the ids set holding the page id. An unauthorized call queues a retry of this same
     * action and opens sign-in.
     */
    fun showPopup(action: MenuAction) {
        val issueFromPageSet = action.pageSet
        val articleToShare = action.article
        val shareMode = action.ids
        if (issueFromPageSet != null) {
            val pageService = issueFromPageSet.service
            if (pageService != null && pageService.isLocal()) {
                ShareHelper.sharePageSet(ActivityUtils.getActivity(themedContext), issueFromPageSet)
                return
            }
        }
        if (AuthUtils.isAuthorized(service)) {
            val activity = ActivityUtils.getActivity(themedContext)
            var localIssue: Issue? = null
            if (articleToShare != null) {
                localIssue = articleToShare.issue
            } else {
                localIssue = sourceInfo
            }
            ShareHelper.share(activity, service, articleToShare, localIssue,
                shareMode)
        } else {
            pendingRequests.enqueue { showPopup(action) }
            AppContainer.current().navigation().showSignIn(themedContext)
        }
    }

    /**
     * A save without a page set or with a non-local one waits for sign-in unless the social
     * repository is available or the user is authorized. Sign-in is opened only when requestSignIn
     * is true. With collections enabled, a picker opens: for an article it gets the article's ids,
     * otherwise a SavePageSetAction over the page ids and known collection ids. Without
     * collections, an article is added to the default collection directly, and nothing happens
     * when there is no article.
     */
    fun showDialog(
        article: Article?,
        pageSetIds: Set<Int>,
        selectedPageSet: PageSet?,
        requestSignIn: Boolean,
    ) {
        val localPageSet = selectedPageSet
        val selectedService = if (localPageSet != null) localPageSet.service else null
        if (selectedService == null || !selectedService.isLocal()) {
            if (!SocialRepository.isAvailable(service) && !AuthUtils.isAuthorized(service)) {
                // Retried once the user has signed in
                pendingRequests.enqueue(PendingSaveAction(this, article, pageSetIds, localPageSet))
                if (requestSignIn) {
                    val container = AppContainer.current()
                    val host = ActivityUtils.getRouterFragment(themedContext)
                    container.navigation().showSignInForResult(host,
                        null,
                        20004)
                }
                return
            }
        }
        if (appConfig.features.collectionsEnabled) {
            val translationLanguagePicker: TranslationLanguagePicker
            // The collection ids come from the page set's own collections when it has them,
            // otherwise from socialUsers, and are null when neither is known.
            val users: Set<String>?
            if (localPageSet != null && localPageSet.collections != null) {
                users = collectUserIds(localPageSet.collections)
            } else {
                val current = socialUsers
                users = if (current != null) collectUserIds(current) else null
            }
            if (themedContext == null) return
            if (article != null) {
                translationLanguagePicker = TranslationLanguagePicker(themedContext,
                    service,
                    socialJson,
                    article.ids,
                    article)
            } else {
                val picker = TranslationLanguagePicker(themedContext, service, users)
                // Works on a HashSet copy of pageSetIds, so changes the caller makes later do not
                // reach the action.
                picker.saveAction = SavePageSetAction(service,
                    sourceInfo,
                    HashSet(pageSetIds),
                    localPageSet,
                    socialJson,
                    users)
                translationLanguagePicker = picker
            }
            translationLanguagePicker.show()
        } else if (article != null) {
            subscriptions.add(SocialRepository.addToCollection(
                service,
                article,
                SavedToDefaultCollectionFunction(article)
            ).subscribe(SavedToCollectionConsumer.INSTANCE, ErrorHandler.reportInstance))
        }
    }

    override fun accept(o: List<Service>?) {
        // The list itself is not used by this popup
        val list = o as List<*>?
    }

    /**
     * Clears the presenter set by setListener.
     */
    override fun destroy() {
        presenter = null
    }

    // This popup has no toolbar, bookmark state or floating action bar of its own.

    override fun setBookmarked(bookmarked: Boolean) {}

    override fun attachToolbar(toolbar: View) {}

    override fun updateActions(x: Int, y: Int, offset: Int, above: Boolean, hasSelection: Boolean, animate: Boolean) {}

    override fun hideActions() {}

    /** Runs the save-to-collection flow again, e.g. once the collections were loaded after sign-in. */
    fun reload(article: Article?, pageSetIds: Set<Int>, selectedPageSet: PageSet?, requestSignIn: Boolean) {
        showDialog(article, pageSetIds, selectedPageSet, requestSignIn)
    }

    /**
     * Always asks for sign-in when the save has to wait for it, while reload lets the caller
     * decide.
     */
    fun saveToCollection(article: Article?, ids: Set<Int>, pageSet: PageSet?) {
        showDialog(article, ids, pageSet, true)
    }

    /** Opens the save-to-collection flow for the given page numbers (e.g. the pages of a saved set). */
    fun showSaveToCollection(article: Article?, pages: Collection<*>, pageSet: PageSet?) {
        // Every element must be an Int, otherwise the cast throws ClassCastException.
        saveToCollection(article, pages.mapTo(HashSet()) { it as Int }, pageSet)
    }

}
