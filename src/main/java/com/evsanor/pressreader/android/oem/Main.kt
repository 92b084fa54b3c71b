/*
 * Hosts the reader's start-up and navigation in two router fragments: a main router for content
 * and a dialog router stacked above it for the splash, consent, sign-in and article screens.
 * onCreate injects dependencies, puts a splash on the dialog router when it is empty, subscribes
 * to service events and the resource download, starts device authorization and only then creates
 * MainViewModel and observes its splash state and navigation events. Splash, GDPR, sign-in and
 * free trial callbacks, fragment results and activity results each end in a view model step,
 * mostly continueStartup or a new navigation event. Incoming intents open articles or deep links,
 * and all Rx subscriptions share one CompositeDisposable that onDestroy disposes.
 */
package com.evsanor.pressreader.android.oem

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import app.click.BaseReaderActivity
import app.analytics.AuthorizationSuccessHandler
import app.flow.listeners.AuthorizationSignInHandler
import app.flow.listeners.CallbackAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleItemMapper
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import app.di3.IssueDownloader
import feed.ArticleLoadHandler
import io.reactivex.schedulers.Schedulers
import hj.ArticleDetailsFragment
import app.base.BaseFragment
import il.GdprFragment
import app.background.AuthorizationDismissHandler
import javax.inject.Inject
import app.bootstrap.OemComponentProvider
import app.ui.CustomSplashFragment
import app.ui.FreeTrialExpiredFragment
import app.ui.LogoFragment
import app.ui.SplashFragment
import app.status.SessionState
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.common.UpdateInfoCallback
import app.common.UpdateManager
import mi.ResourceUrlDownloader
import io.reactivex.disposables.CompositeDisposable
import app.ixdarix.DialogClickListener
import analytics.CompositeAnalyticsTracker
import app.navigation.NavigationContract
import app.navigation.NavigationController
import app.extensions.subscribeFlowableLogged
import app.library.MyLibraryCatalog
import app.events.ui.RetryClickListener
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.GeneralInfo
import uk.SignInFragment
import app.bus.EventBus
import app.account3.DeviceAuthorizer
import logging.Logger
import app.di4.ServiceLocator
import app.profile.UserProfileRepository
import app.norvolio.GdprAcceptedAction
import app.norvolio.LoginCompletedAction
import app.norvolio.MigrationCancelClickListener
import app.norvolio.MigrationSignInClickListener
import app.norvolio.NavigationEventHandler
import app.norvolio.ResourcesLoadedAction
import app.norvolio.SplashState
import app.norvolio.SplashStateObserver
import app.norvolio.SplashTransactionSetup
import app.events.ServiceChangedEvent
import app.events.ServiceChangedEventMapper
import app.events.ServiceUpdateEvent
import app.events.ServiceUpdateEventMapper
import android.app.Activity

/**
 * Implements the listener interfaces of the splash, GDPR and free trial fragments, so those
 * fragments call back into this activity; onCreate reattaches it as their listener after the
 * system restores them.
 */
class Main : BaseReaderActivity(), NavigationContract, app.ui.SplashFragment2.SplashListener, GdprFragment.Listener,
    FreeTrialExpiredFragment.FreeTrialListener, app.activity.ActivityHost {

    lateinit var navigationBar: ViewGroup
    lateinit var navigationBarContainer: ViewGroup
    /**
     * Taken from ServiceLocator in onCreate; every navigation path here, deep links and start
     * screens alike, goes through it.
     */
    lateinit var navigationController: NavigationController
    /**
     * Copied from appConfiguration in onCreate; loadArticle reads its socialProfileId, so an
     * article load before onCreate would throw.
     */
    lateinit var oemParams: AppConfiguration.OemParams

    /**
     * Non-null while the migration sign-in dialog is up; showMigrationSignInDialog returns early
     * while it is set, and onResume rebuilds it.
     */
    var signInDialog: AlertDialog? = null
    /** The dialog shown over the start screen, if any; its buttons clear it once they dismiss it. */
    var activeDialog: AlertDialog? = null
    /**
     * Replaced on each showNoInternetDialog call, so it holds only the latest dialog.
     */
    var noInternetDialog: AlertDialog? = null
    /**
     * Built once by initAuthorization and reused on later calls, keeping its listeners.
     */
    var authorizationDialog: DeviceAuthorizer? = null
    /**
     * Created in onCreate; onActivityResult compares results with its requestCode, and onDestroy
     * unregisters its listener.
     */
    var appUpdateManager: UpdateManager? = null

    /**
     * Assigned near the end of onCreate, after initAuthorization; as a lateinit, any read before
     * that throws.
     */
    lateinit var viewModel: MainViewModel

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var sessionStore: IssueDownloader

    @Inject
    lateinit var dataStore: AppSettings

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var resourceUrlDownloader: ResourceUrlDownloader

    @Inject
    lateinit var deepLinking: DeepLinkResolver

    @Inject
    lateinit var featureFlags: CompositeAnalyticsTracker

    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var appStartupRepository: GeneralInfo

    @Inject
    lateinit var networkScheduler: MyLibraryCatalog

    /**
     * Request codes matched in onActivityResult; LoginRequestCode is also dispatched from
     * onNewIntent when a data uri carries a token.
     */
    val SignInRequestCode = 4001
    val GDPRRequestCode = 4002
    val LoginRequestCode = 4003
    val UpdateRequestCode = 4004
    val PurchaseRequestCode = 4005

    /**
     * Main content stack; back presses reach it only after the dialog router declines them.
     */
    lateinit var routerFragment: RouterFragment
    /**
     * Stack drawn over the main router; it gets back presses, activity results and permission
     * results first whenever it holds a fragment.
     */
    lateinit var dialogRouterFragment: RouterFragment
    /**
     * Lazy, so ServiceLocator is first read when onCreate attaches the bar.
     */
    val navigationBarController by lazy { ServiceLocator.getInstance().navigationBarController }
    /**
     * Every Rx subscription made here is added to this set and disposed together in onDestroy.
     */
    val disposables = CompositeDisposable()
    /** The account profiles of the services, reloaded when a service changes. */
    val userProfileRepository = UserProfileRepository()
    /** The library, under the name the library catalog task reads it by. */
    val myLibraryCatalog: MyLibraryCatalog get() = networkScheduler

    /**
     * Reads the uri from the intent data, else parses the "command" extra. For a uri like
     * "x?article_id=42" it starts loading article 42 and still resolves the same uri as a deep
     * link. A missing uri does nothing.
     */
    fun handleIntent(intent: Intent?) {
        var uri = intent?.data
        if (uri == null) {
            val query = intent?.extras?.getString("command")
            uri = query?.let { Uri.parse(it) }
        }
        if (uri != null) {
            // The article path and the deep link path are independent: both run for a uri carrying
            // article_id.
            uri.getQueryParameter("article_id")?.let {
                disposables.add(loadArticle(it).subscribeFlowableLogged())
                setIntent(null)
            }
            disposables.add(
                deepLinking
                    .resolve(uri)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
                        (result?.value as DeepLinkItem?)?.let { item ->
                            navigationController.openDeepLink(routerFragment, dialogRouterFragment, item)
                            // Clears the activity's intent once the deep link opened, so getIntent
                            // returns null afterwards.
                            setIntent(null)
                        }
                    }
            )
        }
    }

    /**
     * Returns the splash fragment from the dialog router, or null when splashFragmentIndex reports
     * -1.
     */
    fun splashFragment(): BaseFragment? {
        val index = splashFragmentIndex()
        if (index != -1) {
            return dialogRouterFragment.fragments[index] as? BaseFragment
        }
        return null
    }

    /**
     * Counts only fragments that are SplashFragment instances; -1 when there are none.
     */
    fun splashFragmentIndex(): Int = dialogRouterFragment.fragments.indexOfFirst { it is SplashFragment }

    /**
     * Prefers the dialog router's top fragment while it has any; with both stacks empty the result
     * is null and forwarding is skipped.
     */
    fun currentTopFragment(): Fragment? =
        if (dialogRouterFragment.stackSize >= 1) {
            dialogRouterFragment.getTopBaseFragment()
        } else if (routerFragment.stackSize > 0) {
            routerFragment.getTopBaseFragment()
        } else {
            null
        }

    fun initAuthorization() {
        if (authorizationDialog == null) {
            val authorizer = object : DeviceAuthorizer(this@Main, true) {
                override fun onAuthorizationCancelled() {
                    // The activity is finished before the base cancel handling runs.
                    this@Main.finish()
                    super.onAuthorizationCancelled()
                }
            }
            authorizer.signInListener = AuthorizationSignInHandler(this)
            authorizer.listener = AuthorizationSuccessHandler(this)
            authorizer.dismissListener = AuthorizationDismissHandler(this)
            authorizer.message = resources.getString(R.string.dlg_authorization_required)
            authorizer.callback = CallbackAdapter(this)
            authorizationDialog = authorizer
        }
        // A device with no service yet must be registered, which needs the network: the check shows
        // the no-internet dialog while offline (CallbackAdapter.onOffline) and registers otherwise.
        if (serviceManager.currentService == null) {
            authorizationDialog?.checkAuthorization()
            return
        }
        // With a current service the authorizer asks for authorization directly instead of first
        // checking registration.
        authorizationDialog?.authorize()
    }

    /**
     * Every path ends in continueStartup. When the destination is sign-up, a ShowGdpr event
     * follows, built from the negated gdprRequired flag: gdprRequired true gives ShowGdpr(false).
     */
    fun handleSignInResult(resultCode: Int, intent: Intent?) {
        val destination = intent?.getStringExtra("DESTINATION_SCREEN_KEY")
        // Only result code 2 marks a pending refresh; any other code sets the flag to false.
        val pendingRefresh = resultCode == 2
        val model = viewModel
        SessionState.getInstance().setPendingRefresh(pendingRefresh)
        if (destination == "DESTINATION_SCREEN_SIGN_UP") {
            model.continueStartup()
            model.navigationEvent.value = MainNavigationEvent.ShowGdpr(!model.appConfiguration.oemParams.gdprRequired)
        } else {
            model.continueStartup()
        }
    }

    /**
     * Result code 0 counts as accepted and sets a pending refresh; other codes leave the flag as
     * it was. Start-up continues either way.
     */
    fun handleGdprResult(resultCode: Int) {
        val accepted = resultCode == 0
        val model = viewModel
        if (accepted) {
            SessionState.getInstance().setPendingRefresh(true)
        }
        model.continueStartup()
    }

    /**
     * Requests one article from articles/GetItems with fixed query values plus the profile's
     * socialProfileId. The response is mapped on the io scheduler, then on the main thread handed
     * to ArticleLoadHandler and shown as ArticleDetailsFragment on the dialog router.
     */
    fun loadArticle(articleId: String): Completable {
        val service = serviceManager.currentService
        val params = hashMapOf("socialProfileId" to oemParams.socialProfileId)
        val request = RestRequest(service, "articles/GetItems")
        request.addQueryParam("articles", articleId)
        request.addQueryParam("pages", "")
        request.addQueryParam("options", "1")
        request.addQueryParam("comment", "LatestByAll")
        request.addQueryParam("viewType", "bookmarks")
        // The map holds one entry, so this adds socialProfileId once.
        for (key in params.keys) {
            request.addQueryParam(key, params[key])
        }
        return request.execute()
            .observeOn(Schedulers.io())
            .map(ArticleItemMapper.INSTANCE)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { article ->
                ArticleLoadHandler(this).handle(article)
                val fragment = ArticleDetailsFragment().apply { this.article = article }
                dialogRouterFragment.add(fragment, setup = ArticleTransactionSetup.INSTANCE)
            }
            .doOnError { Logger.error(it, "openArticle") }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Opens a DeepLinkItem passed as the "openDeeplink" parcelable extra; intents without it are
     * ignored.
     */
    fun openDeepLinkFromExtras(intent: Intent?) {
        val item = intent?.extras?.getParcelable<DeepLinkItem>("openDeeplink")
        if (item != null) {
            navigationController.openDeepLink(routerFragment, dialogRouterFragment, item)
        }
    }

    /**
     * Only BaseFragment children of the router get the new configuration; other fragments are
     * skipped.
     */
    fun dispatchConfigurationChanged(router: RouterFragment, configuration: Configuration) {
        for (fragment in router.fragments) {
            if (fragment is BaseFragment) {
                fragment.onConfigurationChanged(configuration)
            }
        }
    }

    /**
     * Runs only when the main router is empty, so an existing stack is never replaced. Home opens
     * the "TopNews" section; any other start screen value opens nothing.
     */
    fun openStartScreen() {
        if (!routerFragment.hasFragments()) {
            when (appConfiguration.oemParams.startScreen) {
                AppConfiguration.StartScreen.Home -> navigationController.openSection(routerFragment, "TopNews")
                AppConfiguration.StartScreen.Library -> navigationController.openLibrary(routerFragment)
                AppConfiguration.StartScreen.Catalog -> navigationController.openCatalog(routerFragment)
                else -> {}
            }
        }
    }

    /**
     * At most one migration dialog at a time; the message includes the app name, and both buttons
     * are handled by the migration click listeners.
     */
    fun showMigrationSignInDialog() {
        if (signInDialog != null) {
            return
        }
        signInDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.migration_sign_in, appConfiguration.appName))
            .setPositiveButton(R.string.sing_in, MigrationSignInClickListener(this))
            .setNegativeButton(R.string.btn_cancel, MigrationCancelClickListener(this))
            .show()
    }

    /**
     * Shows the first-launch offline dialog; retry and cancel are handled by listeners built with
     * the numbers 2 and 1.
     */
    fun showNoInternetDialog() {
        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Light_Dialog_Alert)
        builder.setTitle(R.string.error_dialog_title)
        builder.setMessage("You need internet for the first launch")
        builder.setPositiveButton(R.string.btn_retry, RetryClickListener(this, 2))
        builder.setNegativeButton(R.string.btn_cancel, DialogClickListener(1, this))
        val dialog = builder.create()
        noInternetDialog = dialog
        dialog.show()
    }

    /**
     * Picks one of three steps. GDPR required and not accepted posts ShowGdpr(false). Otherwise an
     * authorized user with "need_show_onboarding" true goes to home. Everything else continues
     * start-up.
     */
    fun onSplashFinished() {
        val model = viewModel
        if (model.appConfiguration.oemParams.gdprRequired && !model.isGdprAccepted()) {
            model.navigationEvent.value = MainNavigationEvent.ShowGdpr(!model.appConfiguration.oemParams.gdprRequired)
        } else if (model.settings.isAuthorized() &&
            model.settings.preferences.getBoolean("need_show_onboarding", false)
        ) {
            model.navigateTo("DESTINATION_SCREEN_HOME")
        } else {
            model.continueStartup()
        }
    }

    /**
     * Stores "GdprAccepted" with apply, which writes in the background, then shows sign-in if the
     * view model asks for it or else refreshes the user with GdprAcceptedAction.
     */
    override fun onGdprAccepted() {
        val model = viewModel
        model.settings.preferences.edit().putBoolean("GdprAccepted", true).apply()
        if (model.shouldShowSignIn()) {
            model.navigationEvent.value = MainNavigationEvent.ShowSignIn()
        } else {
            model.refreshUser(GdprAcceptedAction(model))
        }
    }

    fun onShowHome() {
        viewModel.navigateTo("DESTINATION_SCREEN_HOME")
    }

    /**
     * GDPR and free trial results return true; a sign-in result is handled but returns false, the
     * same value as for any other fragment.
     */
    override fun onFragmentResult(fragment: BaseFragment, resultCode: Int, intent: Intent?): Boolean {
        if (fragment is GdprFragment) {
            handleGdprResult(resultCode)
            return true
        }
        if (fragment is SignInFragment) {
            handleSignInResult(resultCode, intent)
            return false
        }
        if (fragment is FreeTrialExpiredFragment) {
            viewModel.continueStartup()
            return true
        }
        return false
    }

    override fun onContinue() {
        viewModel.continueStartup()
    }

    fun onSignInRequested() {
        viewModel.navigationEvent.value = MainNavigationEvent.ShowSignIn()
    }

    /**
     * The top fragment sees every result before the request code is matched. For LoginRequestCode
     * any nonzero result is handled: an authorized user gets the splash set to Loading or Closed
     * and a user refresh, otherwise start-up continues.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val updateManager = appUpdateManager
        // Any result other than RESULT_OK from the in-app update flow gets logged.
        // Handling then carries on as usual.
        if (updateManager != null && requestCode == updateManager.requestCode && resultCode != Activity.RESULT_OK) {
            Logger.log("Application update flow failed with result code: $resultCode")
        }
        super.onActivityResult(requestCode, resultCode, data)
        currentTopFragment()?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            UpdateRequestCode -> {
                // The update flow counts as finished for RESULT_OK or result code 2.
                if (resultCode == Activity.RESULT_OK || resultCode == 2) {
                    viewModel.onUpdateFlowFinished()
                }
            }
            LoginRequestCode -> {
                if (resultCode != 0) {
                    val model = viewModel
                    if (model.settings.isAuthorized()) {
                        val state = if (model.isLoadingRequired()) SplashState.Loading else SplashState.Closed
                        // A splash that is already Closed stays closed; otherwise, for example,
                        // Loading with no loading required becomes Closed.
                        if (model.splashState.value != SplashState.Closed) {
                            model.splashState.value = state
                        }
                        model.refreshUser(LoginCompletedAction(model))
                    } else {
                        model.continueStartup()
                    }
                }
            }
            // GDPR and sign-in results arriving as activity results share the handlers used for
            // fragment results.
            GDPRRequestCode -> handleGdprResult(resultCode)
            SignInRequestCode -> handleSignInResult(resultCode, data)
            PurchaseRequestCode -> viewModel.continueStartup()
        }
    }

    /**
     * With the splash on top the system back runs. Otherwise the dialog router gets the first
     * chance, then the main router if it has more than one back stack entry, and only then the
     * system back.
     */
    override fun onBackPressed() {
        if (isSplashOnTop()) {
            super.onBackPressed()
        } else {
            var handled = false
            if (dialogRouterFragment.stackSize >= 1) {
                handled = dialogRouterFragment.handleBack()
            }
            if (!handled) {
                // More than one entry is required, so the main router never pops its last screen
                // here.
                if (routerFragment.childFragmentManager.backStackEntryCount > 1) {
                    routerFragment.handleBack()
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Both routers' BaseFragments get the change after the activity's own handling.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchConfigurationChanged(routerFragment, newConfig)
        dispatchConfigurationChanged(dialogRouterFragment, newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, which restores fragments, so injected fields are
        // set by then.
        OemComponentProvider.get()?.inject(this)
        super.onCreate(savedInstanceState)
        setupWindow()
        setContentView(R.layout.oem_main)
        navigationController = ServiceLocator.getInstance().navigationController
        oemParams = appConfiguration.oemParams
        navigationBar = findViewById<ViewGroup>(R.id.navigation_bar)!!
        navigationBarContainer = findViewById<ViewGroup>(R.id.navigation_bar_container)!!
        dialogRouterFragment = supportFragmentManager.findFragmentById(R.id.dialog_fragment_container) as RouterFragment
        routerFragment = supportFragmentManager.findFragmentById(R.id.fragment_container_view) as RouterFragment
        // On recreation the restored dialog stack is kept and no new splash is added.
        if (!dialogRouterFragment.hasFragments()) {
            // getIdentifier returns 0 when the app has no such layout, which selects the plain
            // SplashFragment below.
            val identifier = resources.getIdentifier("fragment_splash_arkansas", "layout", packageName)
            val layoutArgs = Bundle()
            layoutArgs.putInt("layoutId", identifier)
            // showLogo wins over the layout check; CustomSplashFragment gets neither a listener
            // nor the layoutId argument.
            val splash: BaseFragment = if (appConfiguration.splash.showLogo) {
                LogoFragment().also { it.listener = this; it.arguments = layoutArgs }
            } else if (identifier == 0) {
                SplashFragment().also { it.listener = this }
            } else {
                CustomSplashFragment()
            }
            dialogRouterFragment.reset()
            dialogRouterFragment.add(splash, setup = SplashTransactionSetup.INSTANCE)
        }
        navigationBarController.attach(routerFragment, this, navigationBar)

        // Service update events are mapped on the computation scheduler and handled on the main
        // thread.
        disposables.add(
            EventBus.instance.listen(ServiceUpdateEvent::class.java)
                .hide()
                .observeOn(Schedulers.computation())
                .map(ServiceUpdateEventMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceUpdateEventHandler.INSTANCE)
        )
        // A changed service empties both routers; if the new service is not authorized, the
        // migration sign-in dialog follows.
        disposables.add(
            EventBus.instance.listen(ServiceChangedEvent::class.java)
                .hide()
                .observeOn(Schedulers.computation())
                .map(ServiceChangedEventMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { service ->
                    routerFragment.reset()
                    dialogRouterFragment.reset()
                    if (!service.isAuthorized()) {
                        showMigrationSignInDialog()
                    }
                }
        )
        // onErrorComplete turns a failed download into completion, so ResourcesLoadedAction runs
        // even after a failure.
        disposables.add(
            resourceUrlDownloader.download(true)
                .onErrorComplete()
                .subscribe(ResourcesLoadedAction.INSTANCE) { Logger.error(it) }
        )
        appUpdateManager = UpdateManager(this)
        resourceUrlDownloader.scheduleDownload()
        initAuthorization()

        // Fragments restored by the system need their listeners attached again
        for (fragment in dialogRouterFragment.fragments) {
            when (fragment) {
                is SplashFragment -> fragment.listener = this
                is GdprFragment -> fragment.listener = this
                is FreeTrialExpiredFragment -> fragment.listener = this
            }
        }

        // The view model is created after the routers and listeners are set up; its observers are
        // bound to this activity's lifecycle.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(MainViewModel::class.java)
        viewModel.splashState.observe(this, SplashStateObserver(this, 0))
        viewModel.navigationEvent.observe(this, NavigationEventHandler(this))
        // The dialog router is restored last, once the view model and its observers exist.
        dialogRouterFragment.restore()
    }

    override fun onDestroy() {
        disposables.dispose()
        // The update manager's listener is unregistered before the activity is destroyed.
        appUpdateManager?.let { it.playUpdateManager.unregisterListener(it) }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A data uri carrying a "token" query parameter is treated as a finished login. It is sent
        // as LoginRequestCode with RESULT_OK.
        val hasToken = intent?.data?.queryParameterNames?.contains("token") == true
        if (hasToken) {
            ServiceLocator.getInstance().activityResultDispatcher.dispatch(LoginRequestCode, Activity.RESULT_OK, intent)
        }
        // The extras deep link is opened before the intent uri is handled.
        openDeepLinkFromExtras(intent)
        handleIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to the same top fragment that currentTopFragment picks for
        // activity results.
        currentTopFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The reference is cleared before showing again, since showMigrationSignInDialog returns
        // early while it is set.
        signInDialog?.let {
            it.dismiss()
            signInDialog = null
            showMigrationSignInDialog()
        }
        appUpdateManager?.let {
            // Update info is requested on every resume and passed to UpdateInfoCallback.
            it.playUpdateManager.getAppUpdateInfo().addOnSuccessListener(UpdateInfoCallback(it))
        }
    }

    fun onSignUpRequested() {
        viewModel.navigationEvent.value = MainNavigationEvent.ShowSignUp()
    }

    /**
     * True only when the last fragment of the dialog router is a SplashFragment; an empty router
     * gives false.
     */
    fun isSplashOnTop(): Boolean {
        if (dialogRouterFragment.stackSize > 0) {
            val index = splashFragmentIndex()
            if (index == dialogRouterFragment.stackSize - 1) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null until onCreate has assigned the router, instead of throwing on the lateinit.
     */
    override fun getDialogRouter(): RouterFragment? =
        if (::dialogRouterFragment.isInitialized) dialogRouterFragment else null

    override fun close() {
        finish()
    }

    override fun getMainRouter(): RouterFragment? =
        if (::routerFragment.isInitialized) routerFragment else null

    override fun getHostActivity(): android.app.Activity = this

    /**
     * The root router is the main router, with the same null before onCreate.
     */
    override fun getRootRouterFragment(): RouterFragment? = getMainRouter()

    /**
     * Results delivered from elsewhere take the same path as system activity results.
     */
    override fun deliverActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        onActivityResult(requestCode, resultCode, intent)
    }

    /** Asks for the device authorization again, as at start-up. */
    fun showAuthorizationDialog() {
        initAuthorization()
    }

    /** Phones show the main screen in portrait only; tablets turn with the device. */
    fun setupWindow() {
        if (!app.ads2.DeviceTypes.isTablet()) {
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Sign-in from a fragment listener posts the same ShowSignIn event as onSignInRequested.
     */
    override fun onSignInClicked() {
        onSignInRequested()
    }

    /**
     * A free trial request is treated as a sign-up request.
     */
    override fun onTryForFreeClicked() {
        onSignUpRequested()
    }

    override fun onClose() {
        close()
    }

    /** The free trial screen was left to go on reading: startup goes on as after its result. */
    override fun onKeepReading() {
        viewModel.continueStartup()
    }

    /**
     * Dismissing the listener's screen continues start-up, as onContinue does.
     */
    override fun onDismissed() {
        viewModel.continueStartup()
    }

    /** Takes the user to the home tab, as [onShowHome] does. */
    fun navigateToHomeTab() = onShowHome()

    companion object {
        const val DEFAULT_VALUE = 0
        const val TAG = "Main"
    }

    /** The app's stored settings, as the start-up steps read them. */
    val userSettings: AppSettings get() = dataStore

    /**
     * Opens the subscriptions screen through the shared billing client of the app container.
     */
    fun showSubscriptions() {
        app.di4.AppContainer.current().billingClient.openSubscriptions(this)
    }

    /** Reloads the services after the primary one was selected again, then goes on with start-up. */
    fun reloadServices() {
        app.norvolio.ViewModelRefreshTask(this).run()
    }
}
