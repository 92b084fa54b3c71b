package app.navigation;

import android.app.Activity;
import app.account3.DeviceAuthorizer;
import app.altavex.GiftedIssueCampaignFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Date;

import activities.ActivityDelegate;
import app.account3.KeyAuthenticator;
import app.articles2.ArticleSource2;
import app.base.BaseFragment;
import app.pdf.PdfDocumentController;
import app.factory2.AppConfiguration;
import app.library.LibraryItem;
import app.localstore.LocalStoreHubFragment;
import app.ui.MyLibraryFragment;
import articles.Article;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import factories.FragmentFactory;
import java.text.SimpleDateFormat;
import java.util.Locale;
import languages.LanguageCatalog;
import media.EndListener;

/**
 * The app's navigator: opens the app's screens in a router and builds the intents of its
 * activities (AppNavigator is the implementation). The static helpers find the activity and the
 * router of a context.
 */
public abstract class ActivityUtils implements NavigationController, navigation.Navigator {

    public final Context context;
    public final ServiceManager serviceManager;
    public final AppConfiguration appConfiguration;
    public final ServiceReachability serviceReachability;

    /** The section home opens with: the top news. */
    public static final String HOME_SECTION = "TopNews";

    /** Makes the fragments of the screens this navigator opens. */
    public final FragmentFactory fragmentFactory;

    protected ActivityUtils(Context context, ServiceManager serviceManager,
                            AppConfiguration appConfiguration, ServiceReachability serviceReachability,
                            FragmentFactory fragmentFactory) {
        this.context = context;
        this.serviceManager = serviceManager;
        this.appConfiguration = appConfiguration;
        this.serviceReachability = serviceReachability;
        this.fragmentFactory = fragmentFactory;
    }

    /**
     * The context the navigator's intents are built with (the application's).
     */
    public Context getActivity() {
        return context;
    }

    // <editor-fold desc="Screens">

    /**
     * Opens sign-in; with forResult the result is delivered back to the router's top screen.
     */
    public void openSignIn(RouterFragment router, Bundle args, boolean forResult) {
        if (router == null) {
            return;
        }
        Bundle arguments = args != null ? args : new Bundle();
        if (forResult) {
            arguments.putBoolean("requestForResult", true);
        }
        Fragment fragment = fragmentFactory.createLoginFragment();
        fragment.setArguments(arguments);
        router.add(fragment, getFragmentKey(fragment));
    }

    /**
     * Opens sign-up (the registration) with the request code its result is sent back with.
     */
    public void showAuthorization(RouterFragment router, Bundle args, int requestCode) {
        openRegistration(router, args, requestCode);
    }

    /**
     * Opens sign-in in the router of the context's activity.
     */
    public void showSignIn(Context context) {
        openSignIn(getRouterFragment(context), null, false);
    }

    @Override
    public void openSignIn(Context context) {
        showSignIn(context);
    }

    /**
     * Sends the user to sign in, in the router of the context's activity, for access to content
     * that needs an account.
     */
    public void openAuthorization(Context context) {
        showSignIn(context);
    }

    /**
     * Opens sign-in so that its result comes back to the host's top screen; the request code is not used.
     */
    public void showSignInForResult(RouterFragment host, Bundle args, int requestCode) {
        openSignIn(host, args, true);
    }

    /**
     * Opens the sign-in of the accounts (the service logins this build offers).
     */
    public void launchLogin(RouterFragment router, Bundle args) {
        if (router != null) {
            Fragment fragment = fragmentFactory.createLibraryFragment(args);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Opens the management of the account's devices, with the details of the refused
     * authorization.
     */
    public void open(Activity activity, Bundle args, boolean forResult) {
        RouterFragment router = getRouterFragment(activity);
        if (router != null) {
            Bundle arguments = args != null ? args : new Bundle();
            if (forResult) {
                arguments.putBoolean("requestForResult", true);
            }
            Fragment fragment = fragmentFactory.createTopicFragment(arguments);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Opens the subscriptions on sale in the country (its ISO code), for an account without an
     * active one.
     */
    public void open(Activity activity, String countryCode) {
        RouterFragment router = getRouterFragment(activity);
        if (router != null) {
            Fragment fragment = fragmentFactory.createSubscriptionsFragment();
            Bundle args = new Bundle();
            args.putString("country_code", countryCode);
            fragment.setArguments(args);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Opens the contact page of the current service's site.
     */
    public void openContactUs(RouterFragment router, Bundle args, boolean forResult) {
        openPage(router, "contactus");
    }

    /**
     * Opens a page of the service's site, given by its path relative to the site.
     */
    public void openPage(RouterFragment router, String path) {
        Service service = serviceManager.getCurrentService();
        if (service == null || service.url == null) {
            return;
        }
        String site = service.url.endsWith("/") ? service.url : service.url + "/";
        String page = path != null && path.startsWith("/") ? path.substring(1) : path;
        openWebUrl(router != null && router.getContext() != null ? router.getContext() : context,
                page != null ? site + page : site);
    }

    /**
     * Shows the page of the url in a web viewer screen of the context's router.
     */
    public void openWebUrl(Context context, String url) {
        openLink(getRouterFragment(context), url, null);
    }

    /**
     * Shows a web page (its url is the "WEB_URL" argument) in the router.
     */
    public void showWebViewer(RouterFragment router, Bundle params) {
        if (router != null) {
            Fragment fragment = fragmentFactory.createWebFragment(params);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Opens the purchase of the issue given as "get_issues_result" in the params.
     */
    public void openPurchasePage(RouterFragment router, Bundle params) {
        openIssueDetails(router, params);
    }

    /**
     * Opens the page of the url outside the app, in the browser.
     */
    public void openWelcomeAppPage(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public abstract void openLibrary(RouterFragment router);

    /**
     * Opens the library in the router of the activity.
     */
    public void openLibrary(Activity activity) {
        openLibrary(getRouterFragment(activity));
    }

    public void openSubscriptions(Activity activity) {
        RouterFragment router = getRouterFragment(activity);
        if (router != null) {
            Fragment fragment = fragmentFactory.createSubscriptionsFragment();
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Starts the purchase flow over the activity: the subscriptions on sale open in its router.
     */
    public void launch(Activity activity) {
        startPurchase(getRouterFragment(activity), null);
    }

    /**
     * Starts a purchase: the subscriptions on sale open in the router, with args as their
     * arguments.
     */
    public void startPurchase(RouterFragment router, Bundle args) {
        if (router != null) {
            Fragment fragment = fragmentFactory.createSubscriptionsFragment();
            fragment.setArguments(args);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Opens a collection; the profile id names whose collection it is (null for the user's own).
     */
    public abstract void openCollectionWithProfile(RouterFragment router, String cid, Collection collection, String profileId);

    public void showSubscriptionOptions(RouterFragment router, Bundle args) {
        openIssueDetails(router, args);
    }

    /**
     * Asks the user for the details an order needs (name, e-mail), in the user info dialog.
     */
    public void requestUserInfo(RouterFragment router) {
        if (router != null) {
            router.add(fragmentFactory.createAccountsFragment());
        }
    }

    /**
     * Opens the order of an issue: its catalog id and date, or the issues answer under
     * "get_issues_result".
     */
    public void openIssueDetails(RouterFragment router, Bundle args) {
        if (router != null) {
            Fragment fragment = fragmentFactory.createArticleFragment(args);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * The arguments of an issue's order (see {@link #openOrder}): its catalog id, date (yyyyMMdd)
     * and service; the title and the flag are not among them.
     */
    public Bundle createIssueBundle(String title, String cid, Date issueDate, String serviceName, boolean fromReader) {
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        args.putString("new_order_date", issueDate != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate) : null);
        args.putString("new_order_service_name", serviceName);
        return args;
    }

    /** Opens the order of the issue the arguments name (see {@link #createIssueBundle}); the request code is not used. */
    public void openIssue(RouterFragment router, Bundle args, int requestCode) {
        openIssueDetails(router, args);
    }

    /**
     * Opens the details of a publication of the named service: its issues, and following it.
     */
    public void openPublicationDetails(RouterFragment router, String cid, String serviceName) {
        if (router != null) {
            Bundle args = new Bundle();
            args.putString("new_order_cid", cid);
            args.putString("service_name", serviceName);
            Fragment fragment = fragmentFactory.createViewerFragment(args);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    public void openIssues(Activity activity, GetIssuesResponse response) {
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", response);
        if (response.getCid() != null) {
            args.putString("new_order_cid", response.getCid());
        }
        if (response.getIssueDate() != null) {
            args.putString("new_order_date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(response.getIssueDate()));
        }
        openIssueDetails(getRouterFragment(activity), args);
    }

    /**
     * Tells the user that the issues could not be ordered.
     */
    public void showIssuesError(RouterFragment router, GetIssuesResponse response, boolean isLong) {
        Context target = router != null && router.getContext() != null ? router.getContext() : context;
        Toast.makeText(target, R.string.error_ordering_issue, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void openIssueForDate(RouterFragment router, String title, Date date) {
        Service service = serviceManager.getCurrentService();
        openIssueByDate(router, title, title, new SimpleDateFormat("yyyyMMdd", Locale.US).format(date),
                service != null ? service.name : null);
    }

    /**
     * Opens the issue of a title for a date given as yyyyMMdd, on the named service.
     */
    public void openIssueByDate(RouterFragment router, String title, String catalogId, String date, String serviceName) {
        openOrder(router, catalogId, null, date, serviceName);
    }

    public void openIssue(Activity activity, String catalogId, String serviceName, String date, int requestCode) {
        openOrder(getRouterFragment(activity), catalogId, null, date, serviceName);
    }

    /**
     * Opens the book reader on the book the arguments name ("book_id").
     */
    public void openBook(RouterFragment router, Bundle args) {
        if (router != null) {
            Fragment fragment = fragmentFactory.createBookReaderFragment();
            fragment.setArguments(args);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Opens the order of a title's issue of the date on the named service.
     */
    public void openIssue(RouterFragment router, String catalogId, String serviceName, Date date) {
        openOrder(router, catalogId, null, date != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(date) : null, serviceName);
    }

    /**
     * Opens search; its extras become the search screen's arguments, and "requestForResult" sends
     * the chosen result back.
     */
    public void startSearchForResult(Activity activity, Intent intent) {
        RouterFragment router = getRouterFragment(activity);
        if (router != null) {
            Fragment fragment = fragmentFactory.createSearchFragment(intent.getExtras());
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    @Override
    public void openOrder(RouterFragment router, String cid, String editionId, String issueDate, String serviceName) {
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        args.putString("new_order_date", issueDate);
        args.putString("new_order_edition_id", editionId);
        args.putString("new_order_service_name", serviceName);
        openIssueDetails(router, args);
    }

    /** Opens home on top of the screens of the activity's router. */
    public void navigate(Activity activity) {
        navigate(getRouterFragment(activity), false);
    }

    /**
     * With clearStack the router goes back to its root; otherwise home is opened on top.
     */
    @Override
    public void navigate(RouterFragment router, boolean clearStack) {
        if (router == null) {
            return;
        }
        if (clearStack) {
            router.reset();
        }
        if (!clearStack || !router.hasFragments()) {
            openHome(router, HOME_SECTION);
        }
    }

    @Override
    public void openMainScreen(RouterFragment router, boolean clearStack) {
        navigate(router, clearStack);
    }

    @Override
    public void openSection(RouterFragment router, String sectionName) {
        openHome(router, sectionName);
    }

    /**
     * Opens a section of the home feed.
     */
    public void openSection(RouterFragment router, HomeFeedSection section) {
        openHomeFeedSection(router, section);
    }

    /**
     * Opens the article view of the article in the router, with no translation, source mode or
     * page controller.
     */
    public void openArticleInFragment(RouterFragment router, Article article) {
        openArticleView(router, null, null, false, false, article, null, null);
    }

    /**
     * Opens the article in the article view of the activity's router.
     */
    public void openArticleInReader(Activity activity, Article article) {
        openArticleInFragment(getRouterFragment(activity), article);
    }

    /**
     * Opens the comments screen of the article in the router, at the comment with the id when one
     * is given; newspaperMode tells that the article was opened from a page of the newspaper.
     */
    public void openComments(RouterFragment router, Article article, String commentId, boolean newspaperMode) {
        if (router != null && article != null) {
            router.add(fragmentFactory.createCommentsFragment(article, commentId, newspaperMode));
        }
    }

    /**
     * The catalog: the publications of the local store.
     */
    @Override
    public void openCatalog(RouterFragment router) {
        openLocalStore(router);
    }

    /**
     * The local store hub, not as home.
     */
    public void openLocalStore(RouterFragment router) {
        openWithIntent(router, new Intent());
    }

    /**
     * Opens the home screen (the Home tab).
     */
    public void openFragment(RouterFragment router) {
        openHome(router, HOME_SECTION);
    }

    /**
     * A library link opens the issue when asked and its date is known, else the library; a gift
     * campaign link opens the campaign's screen over the current one.
     */
    @Override
    public void openDeepLink(RouterFragment router, RouterFragment dialogRouter, DeepLinkItem item) {
        if (item instanceof DeepLinkItem.MyLibrary) {
            DeepLinkItem.MyLibrary link = (DeepLinkItem.MyLibrary) item;
            if (dialogRouter != null) {
                dialogRouter.reset();
            }
            Service service = serviceManager.getCurrentService();
            if (link.openIssue && link.cid != null && link.issueDate != null) {
                openIssueByDate(router, null, link.cid, link.issueDate, service != null ? service.name : null);
            } else {
                Bundle args = new Bundle();
                args.putString("CID", link.cid);
                args.putString("issue_date", link.issueDate);
                openLibraryWithArgs(router, args);
            }
        } else if (item instanceof DeepLinkItem.GiftedCampaign) {
            // The campaign screen reads the campaign's id from its "id" argument.
            Bundle args = new Bundle();
            args.putString("id", ((DeepLinkItem.GiftedCampaign) item).id);
            GiftedIssueCampaignFragment fragment = new GiftedIssueCampaignFragment();
            fragment.setArguments(args);
            RouterFragment target = dialogRouter != null ? dialogRouter : router;
            if (target != null) {
                target.add(fragment, getFragmentKey(fragment));
            }
        }
    }

    /**
     * The library of downloaded issues; args are the screen's arguments.
     */
    public void openLibraryWithArgs(RouterFragment router, Bundle args) {
        if (router != null) {
            MyLibraryFragment fragment = new MyLibraryFragment();
            fragment.setArguments(args);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * The local store hub, with the intent's extras as its arguments; IS_HOME makes it home.
     */
    public void openWithIntent(RouterFragment router, Intent intent) {
        if (router == null) {
            return;
        }
        Bundle args = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        LocalStoreHubFragment fragment = new LocalStoreHubFragment();
        fragment.setArguments(args);
        router.add(fragment, getRouteKey(LocalStoreHubFragment.class, intent));
    }

    public abstract void openCollectionById(RouterFragment router, String cid);

    public abstract void openWelcome(RouterFragment router);

    public abstract void openRegistration(RouterFragment router, Bundle data, int requestCode);

    public abstract boolean isNavigationSupported(Context context, RouterFragment router);

    public abstract void openHome(RouterFragment router, String mode);

    public abstract void openSettings(RouterFragment router);

    public abstract void openSectionPicker(RouterFragment router, Integer requestCode, boolean debugEnabled);

    public abstract void openHomeFeedSection(RouterFragment router, HomeFeedSection section);

    public abstract void openSectionWithId(RouterFragment router, HomeFeedSection section, String layoutType);

    public abstract void openArticle(RouterFragment router, Article similarArticle);

    /**
     * Opens the article view: in the translation (null for none), from the source mode, with the
     * page controller of the newspaper view; the end listener is told when the article ends.
     */
    public abstract void openArticleView(RouterFragment router, LanguageCatalog.LanguageOption translation,
                                         ArticleSource2 mode, boolean newspaperMode, boolean popupKey,
                                         Article article, PdfDocumentController pdfController,
                                         EndListener endListener);

    /**
     * The delegate that does the app's part of the activity's work.
     */
    public abstract ActivityDelegate createActivityDelegate(Activity activity);

    /**
     * The intent that starts the app's first screen.
     */
    public abstract Intent getStartIntent();

    /**
     * Whether the object is a screen of the type.
     */
    public static boolean matches(Class<?> type, Object screen) {
        return screen != null && type.isInstance(screen);
    }

    /**
     * The screen on top of the context's router, or null.
     */
    public static Fragment getCurrentFragment(Context context) {
        RouterFragment router = getRouterFragment(context);
        return router != null ? router.getTopBaseFragment() : null;
    }

    /**
     * The first screen of the context's router, or null.
     */
    public static Fragment getRootFragment(Context context) {
        RouterFragment router = getRouterFragment(context);
        return router != null && router.hasFragments() ? router.getFragments().get(0) : null;
    }

    /**
     * The screen of a service's account; a null id stands for no service.
     */
    public BaseFragment createServiceFragment(Long serviceId) {
        return (BaseFragment) fragmentFactory.createServiceFragment(serviceId);
    }

    /**
     * The key of a screen's route: screens with the same key are the same route.
     */
    public abstract String getRouteKey(Class<?> screenClass, Object data);

    public String getFragmentKey(Fragment fragment) {
        return getRouteKey(fragment.getClass(), fragment.getArguments());
    }

    /**
     * Signs the user in with a key the server issued; the key sign-in needs no screen of the
     * activity.
     */
    public KeyAuthenticator authenticator(Activity activity) {
        return new KeyAuthenticator();
    }

    // </editor-fold>

    // <editor-fold desc="Intents">

    /**
     * The intent of the app's main activity.
     */
    public abstract Intent getMainIntent();

    /**
     * The intent that opens an issue or document of the library in the reader.
     */
    public abstract Intent getArticleIntent(LibraryItem item);

    // </editor-fold>

    // <editor-fold desc="Context helpers">

    /**
     * The activity a context belongs to, found through its ContextWrapper chain; null when the
     * context is not an activity's.
     */
    public static Activity getActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * The router that hosts the screens of the context's activity: the first router fragment added
     * to the activity. Null when the context has no activity or the activity no router.
     */
    public static RouterFragment getRouterFragment(Context context) {
        Activity activity = getActivity(context);
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RouterFragment && fragment.isAdded()) {
                return (RouterFragment) fragment;
            }
        }
        return null;
    }

    // </editor-fold>

    // <editor-fold desc="Screens of the flow and the hubs">

    /**
     * The page a reader is sent to when reading needs an account: sign-in, in the router of the
     * context's activity.
     */
    public void showPage(Context context) {
        showSignIn(context);
    }

    /**
     * Opens the article in the dialog router, over the screen the reader is on.
     */
    public void showArticleDialog(RouterFragment dialogRouter, Article article) {
        openArticleInFragment(dialogRouter, article);
    }

    /**
     * Opens the details of the article in the router.
     */
    public void showArticleDetails(RouterFragment router, Article article) {
        openArticleInFragment(router, article);
    }

    /**
     * Shows a child router again (its screens stay as they are).
     */
    public void showChildRouter(RouterFragment childRouter) {
        if (childRouter != null && childRouter.getView() != null) {
            childRouter.getView().setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Shows the page of the url in the web viewer of the context's router.
     */
    public void openUrl(Context context, String url) {
        openWebUrl(context != null ? context : this.context, url);
    }

    /**
     * Opens a link in the web viewer of the router; args are the viewer's further arguments.
     */
    public void openLink(RouterFragment router, String url, Bundle args) {
        Bundle params = args != null ? new Bundle(args) : new Bundle();
        params.putString("WEB_URL", url);
        showWebViewer(router, params);
    }

    /**
     * Opens the store (the local store hub) with the extras as its arguments; a request code of
     * 0 or more sends its result back.
     */
    public void showStore(RouterFragment router, Bundle extras, int requestCode) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (requestCode >= 0) {
            intent.putExtra("requestForResult", true);
        }
        openWithIntent(router, intent);
    }

    /**
     * Opens the collections picker ({@link app.collections2.CollectionsDialog}) over the router with the
     * arguments; the collection picked comes back to the router as a "collections" result.
     */
    public void openCollections(RouterFragment router, Bundle args) {
        if (router != null) {
            app.collections2.CollectionsDialog dialog = new app.collections2.CollectionsDialog();
            dialog.setArguments(args);
            dialog.show(router.getChildFragmentManager(), "collections");
        }
    }

    /**
     * Opens the channel picker ({@link com.evsanor.pressreader.android.oem.channels.ChannelsDialog}) over the
     * router, with the channels of "CHANNEL_CIDS" ticked; those ticked come back to the router as a "channels"
     * result.
     */
    public void openChannels(RouterFragment router, Bundle args) {
        if (router != null) {
            com.evsanor.pressreader.android.oem.channels.ChannelsDialog dialog = new com.evsanor.pressreader.android.oem.channels.ChannelsDialog();
            dialog.setArguments(args);
            dialog.show(router.getChildFragmentManager(), "channels");
        }
    }

    // </editor-fold>

    /**
     * Makes the dialog that asks the reader to sign in, with the arguments its caller gives.
     */
    public app.account2.SignInPromptDialog.Factory getDialogFactory() {
        return new app.account2.SignInPromptDialog.Factory();
    }

    /**
     * Opens the catalog of the filter in the router: with haveIssues the titles' issues are
     * listed, with onlyTitles the titles alone.
     */
    public void showCatalog(RouterFragment router, com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter,
                            boolean haveIssues, boolean onlyTitles) {
        if (router != null) {
            Fragment fragment = fragmentFactory.createCatalogFragment(filter, haveIssues, onlyTitles, false);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Opens the search of the publications and stories (the hub's search field) in the router; its
     * filter is the default one, so the whole catalogue is searched.
     */
    public void showCatalog(RouterFragment router, boolean haveIssues,
                            com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter, boolean onlyTitles) {
        if (router != null) {
            Fragment fragment = fragmentFactory.createPdfFragment(null);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /**
     * Opens the books of the filter ("filter" argument) in the router. A build that offers no books
     * refuses the screen; the refusal shows in the error dialog and nothing opens.
     */
    public void showBooks(RouterFragment router, com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter,
                          boolean haveIssues) {
        if (router != null) {
            Fragment fragment;
            try {
                fragment = fragmentFactory.createBooksFragment();
            } catch (errors.UnsupportedFeatureException e) {
                new app.handlers.ErrorDialogConsumer(router.getActivity(), 0).accept(e);
                return;
            }
            Bundle args = new Bundle();
            args.putParcelable("filter", filter);
            args.putBoolean("haveIssues", haveIssues);
            fragment.setArguments(args);
            router.add(fragment, getFragmentKey(fragment));
        }
    }

    /** The dialog screens opened by arguments are the issue details (e.g. "is_long"). */
    @Override
    public void showDialog(RouterFragment router, Bundle args) {
        openIssueDetails(router, args);
    }

    /** Opens the catalogue of a filter picked in a filter row. */
    public void showFilteredCatalog(RouterFragment router, boolean haveIssues,
                                    com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter, boolean onlyTitles) {
        showCatalog(router, filter, haveIssues, onlyTitles);
    }

    /** A device authorization for a sign-in made on the activity's screen. */
    public DeviceAuthorizer createChecker(Activity activity) {
        return new DeviceAuthorizer(activity, false);
    }

    /** Starts billing from the router's screen: the subscriptions on sale open there. */
    public void start(RouterFragment router) {
        startPurchase(router, null);
    }
}
