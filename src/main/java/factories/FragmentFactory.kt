package factories

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import articles.Article
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Makes the fragment of each screen of the app; the navigator asks it for the screen it opens.
 * Arguments given as a bundle become the fragment's arguments.
 */
interface FragmentFactory {
    fun createAboutFragment(): Fragment
    fun createAccountsFragment(): Fragment
    fun createAlertsFragment(bundle: Bundle?): Fragment
    fun createArticleFragment(bundle: Bundle?): Fragment
    fun createBannerFragment(bannerScreen: String): Fragment
    fun createBookReaderFragment(): Fragment
    fun createBookShelfFragment(): Fragment
    fun createBooksFragment(): Fragment
    fun createBookmarksFragment(bundle: Bundle?): Fragment
    fun createCatalogFragment(
        filter: NewspaperFilter,
        haveIssues: Boolean,
        onlyTitles: Boolean,
        showPopupOnMissingContent: Boolean
    ): Fragment
    fun createCommentsFragment(article: Article, comment: String?, newspaperMode: Boolean): Fragment
    fun createFeedFragment(bundle: Bundle?): Fragment
    fun createHomeFragment(bundle: Bundle?): Fragment
    fun createHotspotListFragment(): Fragment
    fun createHotspotMapFragment(): Fragment
    fun createIssuesFragment(bundle: Bundle?): Fragment
    fun createLibraryFragment(bundle: Bundle?): Fragment
    fun createLoginFragment(): Fragment
    fun createMenuFragment(bundle: Bundle?): Fragment
    fun createMessagesFragment(bundle: Bundle?): Fragment
    fun createNewsFragment(): Fragment
    fun createPdfFragment(bundle: Bundle?): Fragment
    fun createPreferencesFragment(bundle: Bundle?): Fragment
    fun createProfileFragment(bundle: Bundle?): Fragment
    fun createSearchFragment(bundle: Bundle?): Fragment
    fun createSectionFragment(bundle: Bundle?): Fragment
    fun createServiceFragment(serviceId: Long?): Fragment
    fun createSettingsFragment(bundle: Bundle?): Fragment
    fun createSubscriptionsFragment(): Fragment
    fun createTitlesFragment(filter: NewspaperFilter, onlyTitles: Boolean): Fragment
    fun createTopicFragment(args: Bundle?): Fragment
    fun createTranslationFragment(): Fragment
    fun createViewerFragment(bundle: Bundle?): Fragment
    fun createWebFragment(bundle: Bundle?): Fragment

    /** The first screen of a new user; shown only when the configuration turns it on. */
    fun createWelcomeFragment(args: Bundle?): Fragment

    /** Registration: a dialog on tablets, a screen of its own on phones. */
    fun createRegistrationFragment(args: Bundle?): DialogFragment
}
