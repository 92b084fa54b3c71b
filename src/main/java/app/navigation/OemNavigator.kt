/*
 * Navigator for the oem build that shows web content by adding KymWebViewerFragment to a router. A
 * purchase builds a store URL from three parts: the issue in the params, a publication lookup in
 * CatalogRepository and a token from WebLinkResolver. Plain URLs reach the same viewer through
 * openWebUrl. All other navigation is inherited from AppNavigator.
 */
package app.navigation

import android.content.Context
import android.os.Bundle
import app.callbacks.BundleFactory
import app.database.CatalogRepository
import weblinks.WebLinkResolver
import app.factory2.AppConfiguration
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import factories.FragmentFactory
import app.navigation.ActivityUtils
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale

class OemNavigator(
    context: Context,
    appConfiguration: AppConfiguration,
    tokenService: WebLinkResolver,
    newspaperProvider: CatalogRepository,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    fragmentFactory: FragmentFactory,
) : AppNavigator(
    context,
    appConfiguration,
    serviceManager,
    serviceReachability,
    fragmentFactory,
) {

    /**
     * Kept as public properties; within this class only openPurchasePage reads them.
     */
    val newspaperProvider: CatalogRepository = newspaperProvider
    val tokenService: WebLinkResolver = tokenService

    override fun showWebViewer(router: RouterFragment?, params: Bundle?) {
        // With a null router nothing is shown and no error is raised.
        if (router != null) {
            router.add(KymWebViewerFragment(params))
        }
    }

    override fun openPurchasePage(router: RouterFragment?, params: Bundle?) {
        // Missing params or a missing get_issues_result leave issue null, and then cid is null as
        // well.
        var issue = params?.getParcelable<GetIssuesResponse>("get_issues_result")
        val token = tokenService.token()

        /**
         * <Host>/appInterface/appPurchase/<PublisherNameOrCid>/<CatalogCid>/<IssueDate>/<PurchaseToken>
         */
        val cid = issue?.cid
        val publication = newspaperProvider.findPublication(null, cid)
        // The title uses the publisher name first, then the linked cid, then the issue cid.
        val title = publication.publisherName ?: publication.linkedCid ?: cid;
        var date: String? = null
        // The date is formatted as eight digits for year, month and day. Locale.US keeps the
        // digits Latin whatever the device locale is. Without an issue date, the date stays null.
        if (issue != null && issue.issueDate != null) {
            date = SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.issueDate)
        }

        val args = Bundle()
        // Only the token is URL-encoded, as UTF-8. Title, cid and date are inserted as they are,
        // and a null value appears as the text null.
        args.putString(
            "WEB_URL",
            "https://store.example/appInterface/appPurchase/$title/$cid/$date/${
                URLEncoder.encode(
                    token,
                    StandardCharsets.UTF_8.toString()
                )
            }"
        )

        if (router != null) {
            router.add(KymWebViewerFragment(args))
        }
    }

    override fun openWebUrl(context: Context?, url: String?) {
        // The router is looked up from the context, and the URL is wrapped under WEB_URL, the key
        // openPurchasePage also uses, so showWebViewer handles both cases the same way.
        val viewer = ActivityUtils.getRouterFragment(context)
        val bundle = BundleFactory.create("WEB_URL", url)
        showWebViewer(viewer, bundle)
    }

}
