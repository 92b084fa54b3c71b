/*
 * Builds the fragment for each screen the navigation layer asks for, implementing FragmentFactory
 * for the oem build. Most methods create one fixed fragment type and attach the caller's bundle as
 * its arguments. A few pack typed parameters into a new bundle under string keys that the target
 * fragments read. Home, issues, library, menu and topic screens pick their fragment from flags on
 * AppConfiguration; library and menu also ask AccountProviderManager whether only one provider
 * exists. Screens this build lacks, such as books, hotspots, translation and welcome, throw
 * UnsupportedFeatureException instead of returning a fragment.
 */
package app.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import app.account2.AuthorizationController
import app.account2.NewsFragment
import app.account2.SubscriptionsFragment
import app.account5.AccountFragment
import app.account5.DataBindingFragment
import app.collections2.PreferencesFragment
import app.defaults.DefaultLibraryFragment
import app.defaults.DefaultSettings
import app.defaults.LoginFragment
import app.events.ui.ServiceFragment
import app.factory.MenuFragment
import app.factory.RegistrationFragment
import app.factory.UserInfoDialogFragment
import app.factory2.AppConfiguration
import androidx.fragment.app.Fragment
import app.localstore.LocalStoreHubFragment
import app.localstore.PublicationDetailsFragment
import app.localstore.PublicationsHubFragment
import app.localstore.PublicationsListFragment
import app.localstore.SearchResultsFragment
import app.player.PlayerFragment
import app.ui.FeedFragment
import app.ui.FreeTrialExpiredFragment
import app.ui.MyLibraryFragment
import app.ui.OemOrderFragment
import app.viewmodel2.CommentsFragment
import account.AccountProviderManager
import articles.Article
import bookmarks.BookmarksFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import banners.BannerFragment
import homefeed.HomeFeedFragment
import homefeed.IssuesListFragment
import app.base.BaseFragment
import web.WebFragment
import titles.TitlesFragment
import errors.UnsupportedFeatureException
import uk.SignInFragment
import payment.PremiumConfirmationFragment
import settings.AboutFragment
import settings.SettingsFragment
import factories.FragmentFactory
import sections.SectionFragment
import accountlibrary.AccountLibraryFragment

/**
 * Both dependencies are read on every call and are not cached at construction.
 * clientConfigRepository is only used for the single-provider check in the library and menu
 * chains.
 */
class AppFragmentFactory(
    private val appConfiguration: AppConfiguration,
    private val clientConfigRepository: AccountProviderManager,
) : FragmentFactory {

    override fun createAboutFragment(): Fragment = AboutFragment()

    /**
     * The arguments are cleared explicitly, so this dialog never gets a bundle from this factory.
     */
    override fun createAccountsFragment(): Fragment = UserInfoDialogFragment().apply { arguments = null }

    override fun createAlertsFragment(bundle: Bundle?): BaseFragment {
        val fragment = MyLibraryFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun createArticleFragment(bundle: Bundle?): BaseFragment {
        // The bundle goes to the constructor rather than to arguments. The same pattern is used
        // for FreeTrialExpiredFragment, TitlesFragment and WebFragment.
        return OemOrderFragment(bundle)
    }

    override fun createBannerFragment(bannerScreen: String): Fragment {
        return BannerFragment()
    }

    override fun createBookReaderFragment(): BaseFragment {
        // Callers must avoid the book, hotspot, translation and welcome routes in this build,
        // because these methods throw instead of returning a fragment.
        throw UnsupportedFeatureException("Books not supported in oem.")
    }

    override fun createBookShelfFragment(): BaseFragment {
        throw UnsupportedFeatureException("Books not supported in oem.")
    }

    override fun createBooksFragment(): BaseFragment {
        throw UnsupportedFeatureException("Books not supported in oem.")
    }

    override fun createBookmarksFragment(bundle: Bundle?): Fragment {
        return BookmarksFragment().apply {
            arguments = bundle
        }
    }

    override fun createCatalogFragment(
        filter: NewspaperFilter,
        haveIssues: Boolean,
        onlyTitles: Boolean,
        showPopupOnMissingContent: Boolean
    ): BaseFragment {
        // The four values are stored under keys that match the parameter names. bundleOf throws
        // IllegalArgumentException if the filter's type cannot be put into a Bundle.
        val bundle = bundleOf(
            "filter" to filter,
            "haveIssues" to haveIssues,
            "onlyTitles" to onlyTitles,
            "showPopupOnMissingContent" to showPopupOnMissingContent
        )

        return PublicationsListFragment().apply {
            arguments = bundle
        }
    }

    override fun createCommentsFragment(
        article: Article,
        comment: String?,
        newspaperMode: Boolean
    ): CommentsFragment {
        // Only comment and newspaperMode travel in the arguments; a null comment is stored as a
        // null string under its key.
        val args = Bundle()
        args.putString("comment", comment)
        args.putBoolean("newspaper_mode", newspaperMode)
        return CommentsFragment().apply {
            // The article is set directly on the fragment instance and is not part of the
            // arguments bundle.
            this.article = article
            arguments = args
        }
    }

    override fun createFeedFragment(bundle: Bundle?): BaseFragment {
        return FeedFragment().apply {
            arguments = bundle
        }
    }

    override fun createHomeFragment(bundle: Bundle?): BaseFragment {
        // Non-oem builds reuse createIssuesFragment with the caller's bundle. Oem builds branch on
        // homeFirst. When it is true, the details screen is built from a fresh bundle holding
        // IS_HOME false, and the caller's bundle is dropped. When it is false, the local store hub
        // gets the caller's bundle.
        return if (!appConfiguration.isOemApp()) {
            createIssuesFragment(bundle)
        } else when (appConfiguration.oem.homeFirst) {
            true -> PublicationDetailsFragment.newInstance(bundleOf("IS_HOME" to false))

            false -> LocalStoreHubFragment().apply { arguments = bundle }
        }
    }

    override fun createHotspotListFragment(): BaseFragment {
        throw UnsupportedFeatureException("Hotspot map not supported")
    }

    override fun createHotspotMapFragment(): Fragment {
        throw UnsupportedFeatureException("Hotspot map not supported")
    }

    override fun createIssuesFragment(bundle: Bundle?): BaseFragment {
        val oem = appConfiguration.oem

        // Branches are tried in order and the first match wins. For example, mode None with
        // homeFirst false and publicationsEnabled false falls past the first two branches; a
        // tablet home page then gives HomeFeedFragment, and any other page gives
        // IssuesListFragment. Any mode other than None goes straight to the tablet check.
        val fragment: BaseFragment = when {
            oem.mode == AppConfiguration.OemMode.None && oem.homeFirst ->
                PublicationDetailsFragment.newInstance(bundle)

            oem.mode == AppConfiguration.OemMode.None && !oem.homeFirst && oem.publicationsEnabled ->
                PublicationsHubFragment().apply { arguments = bundle }

            AppConfiguration.HomePageMode.isTablet(oem.homePage) ->
                HomeFeedFragment().apply { arguments = bundle }

            else ->
                IssuesListFragment().apply { arguments = bundle }
        }
        return fragment
    }

    override fun createLibraryFragment(bundle: Bundle?): Fragment {
        val features = appConfiguration.features

        // The order sets priority: a single-account setup with one provider wins even when an oem
        // code is set, and defaultLibrary beats defaultSettings. This chain differs from
        // createMenuFragment only in its fallback, AuthorizationController instead of
        // MenuFragment.
        return when {
            features.singleAccount && clientConfigRepository.hasSingleProvider() -> {
                AccountLibraryFragment().apply { arguments = bundle }
            }
            // An empty oem code falls through to the feature flags.
            appConfiguration.oem.oemCode.isNotEmpty() -> {
                LoginFragment().apply { arguments = bundle }
            }
            features.defaultLibrary -> {
                DefaultLibraryFragment().apply { arguments = bundle }
            }
            features.defaultSettings -> {
                DefaultSettings().apply { arguments = bundle }
            }
            else -> {
                AuthorizationController().apply { arguments = bundle }
            }
        }
    }

    override fun createLoginFragment(): BaseFragment {
        return SignInFragment()
    }

    override fun createMenuFragment(bundle: Bundle?): Fragment {
        val features = appConfiguration.features

        // This runs the same four checks in the same order as createLibraryFragment, so any change
        // to the priority has to be made in both chains to keep them in step.
        return when {
            features.singleAccount && clientConfigRepository.hasSingleProvider() -> {
                AccountLibraryFragment().apply { arguments = bundle }
            }
            appConfiguration.oem.oemCode.isNotEmpty() -> {
                LoginFragment().apply { arguments = bundle }
            }
            features.defaultLibrary -> {
                DefaultLibraryFragment().apply { arguments = bundle }
            }
            features.defaultSettings -> {
                DefaultSettings().apply { arguments = bundle }
            }
            else -> {
                MenuFragment().apply { arguments = bundle }
            }
        }
    }

    override fun createMessagesFragment(bundle: Bundle?): BaseFragment {
        return FreeTrialExpiredFragment(bundle)
    }

    override fun createNewsFragment(): Fragment {
        return NewsFragment()
    }

    override fun createPdfFragment(bundle: Bundle?): BaseFragment {
        return SearchResultsFragment().apply { arguments = bundle }
    }

    override fun createPreferencesFragment(bundle: Bundle?): Fragment {
        return PreferencesFragment().apply { arguments = bundle }
    }

    override fun createProfileFragment(bundle: Bundle?): BaseFragment {
        return PlayerFragment().apply {
            arguments = bundle
        }
    }

    override fun createSearchFragment(bundle: Bundle?): Fragment {
        return PremiumConfirmationFragment().apply { arguments = bundle }
    }

    override fun createSectionFragment(bundle: Bundle?): BaseFragment {
        return SectionFragment().apply { arguments = bundle }
    }

    override fun createServiceFragment(serviceId: Long?): BaseFragment {
        // A null serviceId is still written under service_id as a null value, so the key is
        // present either way.
        val args = bundleOf("service_id" to serviceId)
        return ServiceFragment().apply { arguments =  args }
    }

    override fun createSettingsFragment(bundle: Bundle?): Fragment {
        return SettingsFragment().apply { arguments = bundle }
    }

    override fun createSubscriptionsFragment(): Fragment {
        return SubscriptionsFragment()
    }

    override fun createTitlesFragment(filter: NewspaperFilter, onlyTitles: Boolean): BaseFragment {
        // Uses the same filter and onlyTitles keys as createCatalogFragment, but builds the bundle
        // by hand.
        val bundle = Bundle()
        bundle.putParcelable("filter", filter)
        bundle.putBoolean("onlyTitles", onlyTitles)
        return TitlesFragment(bundle)
    }

    override fun createTopicFragment(args: Bundle?): Fragment {
        // The oem accountsEnabled flag picks between AccountFragment and DataBindingFragment; both
        // receive the same args.
        return if (appConfiguration.oem.accountsEnabled) {
            AccountFragment().apply { arguments = args }
        } else {
            DataBindingFragment().apply { arguments = args }
        }
    }

    override fun createTranslationFragment(): BaseFragment {
        throw UnsupportedFeatureException("Auto translation not supported in oem.")
    }

    override fun createViewerFragment(bundle: Bundle?): BaseFragment {
        // The viewer route and the homeFirst branches of home and issues all create
        // PublicationDetailsFragment through its newInstance factory.
        return PublicationDetailsFragment.newInstance(bundle)
    }

    override fun createWebFragment(bundle: Bundle?): BaseFragment {
        return WebFragment(bundle)
    }

    override fun createWelcomeFragment(args: Bundle?): BaseFragment {
        throw UnsupportedFeatureException("Welcome screen not supported in oem.")
    }

    /** Registration: the sign-up form of the registration presenter. */
    override fun createRegistrationFragment(args: Bundle?): RegistrationFragment =
        RegistrationFragment().apply { arguments = args }
}
