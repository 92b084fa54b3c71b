/*
 * Opens the app's screens by building fragments or intents and handing them to a RouterFragment.
 * Most open methods attach a Bundle of arguments and add the fragment with an article or section
 * transition, and they add nothing when the router is null. Both collection requests go through
 * openFragmentWithArgs. Welcome and registration choose their target from the authentication
 * settings. getRouteKey gives each fragment class a string key and splits LocalStoreHubFragment
 * keys by their IS_HOME flag.
 */
package app.navigation

import activities.ActivityDelegate
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import articles.Article
import app.collections.fragment.CollectionsBaseFragment
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.factory2.AppConfiguration
import delegates.AppActivityDelegate
import app.ads2.DeviceTypes
import errors.NotSupportedException
import factories.FragmentFactory
import app.library.LibraryItem
import app.localstore.LocalStoreHubFragment
import ui.SearchResultsFragment
import media.EndListener
import media.EndListeners
import app.pdf.PdfDocumentController
import reading.ArticleFragment
import app.articles.HomeFeedSectionFragment
import app.articles.SimilarArticlesFragment
import app.navigation.ActivityUtils
import sections.SectionPickerFragment
import settings.SettingsFragment
import app.articles2.ArticleSource2
import transitions.applyArticleTransition
import transitions.applySectionTransition
import languages.LanguageCatalog

/**
 * Implementation of [ActivityUtils] that opens the app's screens.
 */
open class AppNavigator(
    context: Context,
    appConfiguration: AppConfiguration,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    fragmentFactory: FragmentFactory
) : ActivityUtils(context, serviceManager, appConfiguration, serviceReachability, fragmentFactory) {

    override fun openCollectionById(router: RouterFragment?, cid: String) {
        // The collection id is the only argument, so unlike openCollectionWithProfile the fragment
        // gets no COLLECTION parcelable or profile id.
        val collections = Bundle().apply { putString("CID", cid) }
        openFragmentWithArgs(router, collections)
    }

    override fun openCollectionWithProfile(
        router: RouterFragment?,
        cid: String?,
        collection: Collection,
        profileId: String?,
    ) {
        // cid and profileId may be null, and putString stores the key with a null value.
        val collections = Bundle().apply {
            putString("CID", cid)
            putParcelable("COLLECTION", collection)
            putString("COLLECTION_PROFILE_ID", profileId)
        }
        openFragmentWithArgs(router, collections)
    }

    override fun openWelcome(router: RouterFragment?) {
        // When the welcome screen is off, the request goes to the library with no arguments, as
        // openLibrary does.
        if (appConfiguration.authentication.showWelcome) {
            val fragment = fragmentFactory.createWelcomeFragment(Bundle(0))
            router?.add(fragment, getFragmentKey(fragment))
        } else {
            openLibraryWithArgs(router, null)
        }
    }

    override fun createActivityDelegate(activity: Activity): ActivityDelegate = AppActivityDelegate(activity)

    override fun getRouteKey(className: Class<*>, data: Any?): String {
        return when (className) {
            // LocalStoreHubFragment routes are told apart by IS_HOME. The flag's hash is added to
            // the class hash: Boolean.hashCode is 1231 for true and 1237 for false, so the key is
            // classHash + 1231 or classHash + 1237. A missing flag counts as false. Data that is
            // neither an Intent nor a Bundle leaves only the class hash.
            LocalStoreHubFragment::class.java -> {
                var key = className.hashCode()
                if (data is Intent) {
                    key += data.getBooleanExtra("IS_HOME", false).hashCode()
                }
                if (data is Bundle) {
                    key += data.getBoolean("IS_HOME", false).hashCode()
                }
                key.toString()
            }
            else -> {
                className.hashCode().toString()
            }
        }
    }

    override fun getMainIntent() = Intent(activity, Main::class.java)

    /**
     * setFlags replaces any earlier flags. The viewer starts in a new task, and CLEAR_TOP finishes
     * the activities above an existing NewspaperView.
     */
    override fun getArticleIntent(item: LibraryItem) = Intent(activity, NewspaperView::class.java)
        .putExtra("issue_id", item.getMetadata().issueKey)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    override fun openRegistration(router: RouterFragment?, data: Bundle?, requestCode: Int) {
        appConfiguration.authentication.run {
            val welcomeUrl = externalRegistrationUrl
            // The external page is used only when the flag is on and the URL is non-empty.
            // Otherwise the in-app registration fragment is shown.
            if (externalRegistration && welcomeUrl.isNotEmpty()) {
                val activity = router?.activity
                openWelcomeAppPage(activity, welcomeUrl)
            } else {
                // When data is given, requestForResult is written into the caller's own Bundle.
                val args = data ?: Bundle()
                // -1 means no result is requested, so the requestForResult key is not set.
                if (requestCode != -1) {
                    args.putInt("requestForResult", requestCode)
                }
                val fragment = fragmentFactory.createRegistrationFragment(args)
                // On tablets the fragment is shown as a dialog through the router's child fragment
                // manager with the tag RegistrationFragment. On phones it is added to the router.
                // A null router shows nothing in either case.
                if (DeviceTypes.isTablet()) {
                    router?.childFragmentManager?.let { fragment.show(it, "RegistrationFragment") }
                } else {
                    router?.add(fragment)
                }
            }
        }
    }

    override fun isNavigationSupported(context: Context?, router: RouterFragment?): Boolean {
        // True when the current fragment, the root fragment or the router matches
        // SearchResultsFragment, checked in that order and stopping at the first match.
        return matches(SearchResultsFragment::class.java, ActivityUtils.getCurrentFragment(context))
                || matches(SearchResultsFragment::class.java, ActivityUtils.getRootFragment(context))
                || matches(SearchResultsFragment::class.java, router)
    }

    fun openFragmentWithArgs(router: RouterFragment?, arguments: Bundle) {
        // Both collection openers end here, so CID, COLLECTION and COLLECTION_PROFILE_ID are the
        // arguments this fragment receives.
        val fragment = CollectionsBaseFragment().apply { this.arguments = arguments }
        router?.add(fragment) { applyArticleTransition() }
    }

    override fun openLibrary(router: RouterFragment?) {
        openLibraryWithArgs(router, null)
    }

    override fun openHome(router: RouterFragment?, mode: String) {
        // The intent carries IS_HOME = true, the same flag getRouteKey reads when building
        // LocalStoreHubFragment keys.
        openWithIntent(router, Intent().putExtra("IS_HOME", true))
    }

    override fun openSettings(router: RouterFragment?) {
        router?.add(SettingsFragment())
    }

    override fun openSectionPicker(router: RouterFragment?, requestCode: Int?, debugEnabled: Boolean) {
        // A null requestCode becomes 1 for open_section.
        val args = bundleOf(
            "open_section" to (requestCode ?: 1),
            "debug_enabled" to debugEnabled,
        )

        router?.add(SectionPickerFragment().also { it.arguments = args })
    }

    override fun openHomeFeedSection(router: RouterFragment?, section: HomeFeedSection) {
        // The section's own id goes in as the second argument, where openSectionWithId passes a
        // layout type.
        if (router != null) {
            val fragment = HomeFeedSectionFragment.newInstance(section, section.id)
            router.add(fragment) { applySectionTransition() }
        }
    }

    override fun openSectionWithId(router: RouterFragment?, section: HomeFeedSection?, layoutType: String?) {
        if (section != null && router != null) {
            val fragment = HomeFeedSectionFragment.newInstance(section, layoutType)
            router.add(fragment) { applySectionTransition() }
        }
    }

    override fun openArticle(router: RouterFragment?, similarArticle: Article?) {
        // A null article returns before any fragment is built.
        if (similarArticle == null) return
        if (router != null) {
            val fragment = SimilarArticlesFragment.newInstance(similarArticle)
            router.add(fragment) { applySectionTransition() }
        }
    }

    override fun openArticleView(
        router: RouterFragment?,
        translation: LanguageCatalog.LanguageOption?,
        mode: ArticleSource2?,
        newspaperMode: Boolean,
        popupKey: Boolean,
        article: Article,
        pdfController: PdfDocumentController?,
        endListener: EndListener?,
    ) {
        if (router != null) {
            // A null endListener is replaced with EndListeners.DEFAULT, so the fragment always
            // gets a listener.
            val fragment = ArticleFragment.newInstance(
                translation = translation,
                mode = mode,
                newspaperMode = newspaperMode,
                popupKey = popupKey,
                article = article,
                pdfController = pdfController,
                endListener = endListener ?: EndListeners.DEFAULT,
            )
            router.add(fragment) { applyArticleTransition() }
        }
    }

    override fun getStartIntent(): Intent {
        // Every call throws NotSupportedException.
        throw NotSupportedException("Not supported.")
    }
}
