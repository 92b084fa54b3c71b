package app.factory2;

import android.content.Context;
import android.content.res.Resources;

import com.evsanor.camdennews.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads2.DeviceTypes;

/**
 * The app's configuration, read from res/raw/app_configuration.json: one JSON object per group
 * (features, subscription, oem, ...), each holding that group's switches and values. A key left
 * out of the file counts as false, 0 or empty. {@link #load()} reads the file again (the device
 * type follows the current screen configuration) and {@link #validate()} rejects a configuration
 * the app cannot start with.
 */
public final class AppConfiguration {

    /** Name of the app's SharedPreferences file; set by AppContainer at start. */
    public static String appName = "app";

    public static String preferencesName() {
        return appName;
    }

    private final Context context;

    public String appIdentifier;
    /** Name of the service whose signed-in user is the app's own account; empty when there is none. */
    public String mainServiceName;
    private boolean newCatalogActive;
    public final String packageName;
    /** DeviceTypes.PHONE or DeviceTypes.TABLET, from the integer resource device_type. */
    public int deviceType;

    public Features features;
    public Subscription subscription;
    public Purchase purchase;
    public Account account;
    public Oem oem;
    public OemParams oemParams;
    public HomePage homePage;
    public AppInfo appInfo;
    public Settings settings;
    public Home home;
    public Analytics analytics;
    public Kym kym;
    public ReadingSettings reading;
    public ArticleActions articleActions;
    public Access access;
    public License license;
    public Common common;
    public HotSpotSettings hotSpotSettings;
    public Splash splash;
    public Ads ads;
    public Sandbox sandbox;
    public CatalogFlags catalogFlags;
    public AccountSettings accountSettings;
    public PurchaseSettings purchaseSettings;
    public AnalyticsSettings analyticsSettings;
    public GoogleAnalytics googleAnalytics;
    public General general;
    public Catalog catalog;
    public Billing billing;
    public AutoTranslationSettings autoTranslationSettings;
    public OnboardingExperiment onboardingExperiment;
    public Publications publications;
    public PublicationDetails publicationDetails;
    public Layout layout;
    public Masthead masthead;
    public Trial trial;
    public Issues issues;
    public Sync sync;
    public Legal legal;
    public FeaturedContentConfig featuredContentConfig;
    public Elements elements;
    public ArticleFlow articleFlow;
    public Notifications notifications;
    public Radio radio;
    public Banners banners;
    public CustomerService customerService;
    public SessionSettings sessionSettings;
    public PageSettings pageSettings;
    public MenuSettings menuSettings;
    public WebViewSettings webViewSettings;
    public MetricsConfig metricsConfig;
    public Library library;
    public Network network;
    public TextView textView;
    public UserGuide userGuide;
    public WifiPrompt wifiPrompt;
    public ArticleSettings articleSettings;
    public Books books;
    public DownloadSettings downloadSettings;
    public Appearance appearance;
    public Testing testing;
    public App app;
    public Install install;
    public Ui ui;
    public Search search;
    public Toolbar toolbar;

    public AppConfiguration(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        load();
        validate();
    }

    /**
     * Reads the configuration file and the device type from the resources.
     *
     * @throws IllegalStateException when the file cannot be read or is not valid JSON
     */
    public void load() {
        Resources res = context.getResources();
        JSONObject root;
        try (InputStream in = res.openRawResource(R.raw.app_configuration)) {
            root = new JSONObject(readText(in));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the app configuration", e);
        }
        appIdentifier = root.optString("appIdentifier");
        mainServiceName = root.optString("mainServiceName");
        newCatalogActive = root.optBoolean("newCatalogActive");
        features = new Features(group(root, "features"));
        subscription = new Subscription(group(root, "subscription"));
        purchase = new Purchase(group(root, "purchase"));
        account = new Account(group(root, "account"));
        oem = new Oem(group(root, "oem"));
        oemParams = new OemParams(group(root, "oemParams"));
        homePage = new HomePage(group(root, "homePage"));
        appInfo = new AppInfo(group(root, "appInfo"));
        settings = new Settings(group(root, "settings"));
        home = new Home(group(root, "home"));
        analytics = new Analytics(group(root, "analytics"));
        kym = new Kym(group(root, "kym"));
        reading = new ReadingSettings(group(root, "reading"));
        articleActions = new ArticleActions(group(root, "articleActions"));
        access = new Access(group(root, "access"));
        license = new License(group(root, "license"));
        common = new Common(group(root, "common"));
        hotSpotSettings = new HotSpotSettings(group(root, "hotSpotSettings"));
        splash = new Splash(group(root, "splash"));
        ads = new Ads(group(root, "ads"));
        sandbox = new Sandbox(group(root, "sandbox"));
        catalogFlags = new CatalogFlags(group(root, "catalogFlags"));
        accountSettings = new AccountSettings(group(root, "accountSettings"));
        purchaseSettings = new PurchaseSettings(group(root, "purchaseSettings"));
        analyticsSettings = new AnalyticsSettings(group(root, "analyticsSettings"));
        googleAnalytics = new GoogleAnalytics(group(root, "googleAnalytics"));
        general = new General(group(root, "general"));
        catalog = new Catalog(group(root, "catalog"));
        billing = new Billing(group(root, "billing"));
        autoTranslationSettings = new AutoTranslationSettings(group(root, "autoTranslationSettings"));
        onboardingExperiment = new OnboardingExperiment(group(root, "onboardingExperiment"));
        publications = new Publications(group(root, "publications"));
        publicationDetails = new PublicationDetails(group(root, "publicationDetails"));
        layout = new Layout(group(root, "layout"));
        masthead = new Masthead(group(root, "masthead"));
        trial = new Trial(group(root, "trial"));
        issues = new Issues(group(root, "issues"));
        sync = new Sync(group(root, "sync"));
        legal = new Legal(group(root, "legal"));
        featuredContentConfig = new FeaturedContentConfig(group(root, "featuredContentConfig"));
        elements = new Elements(group(root, "elements"));
        articleFlow = new ArticleFlow(group(root, "articleFlow"));
        notifications = new Notifications(group(root, "notifications"));
        radio = new Radio(group(root, "radio"));
        banners = new Banners(group(root, "banners"));
        customerService = new CustomerService(group(root, "customerService"));
        sessionSettings = new SessionSettings(group(root, "sessionSettings"));
        pageSettings = new PageSettings(group(root, "pageSettings"));
        menuSettings = new MenuSettings(group(root, "menuSettings"));
        webViewSettings = new WebViewSettings(group(root, "webViewSettings"));
        metricsConfig = new MetricsConfig(group(root, "metricsConfig"));
        library = new Library(group(root, "library"));
        network = new Network(group(root, "network"));
        textView = new TextView(group(root, "textView"));
        userGuide = new UserGuide(group(root, "userGuide"));
        wifiPrompt = new WifiPrompt(group(root, "wifiPrompt"));
        articleSettings = new ArticleSettings(group(root, "articleSettings"));
        books = new Books(group(root, "books"));
        downloadSettings = new DownloadSettings(group(root, "downloadSettings"));
        appearance = new Appearance(group(root, "appearance"));
        testing = new Testing(group(root, "testing"));
        app = new App(group(root, "app"));
        install = new Install(group(root, "install"));
        collections = new CollectionGroups(group(root, "collections"));
        ui = new Ui(group(root, "ui"));
        search = new Search(group(root, "search"));
        toolbar = new Toolbar(group(root, "toolbar"));
        deviceType = res.getInteger(R.integer.device_type);
    }

    /**
     * Checks the rules the app's start rests on.
     *
     * @throws IllegalStateException naming the first rule the configuration breaks
     */
    public void validate() {
        if (oemParams.startScreen == null) {
            throw new IllegalStateException("oemParams.startScreen must be one of Home, Library, Catalog");
        }
        if (oem.mode == null || oemParams.type == null || oem.homePage == null || home.layout == null
                || settings.type == null || settings.headerMode == null || settings.collectionsVisibility == null
                || license.type == null) {
            throw new IllegalStateException("Unknown value in oem, oemParams, home, settings or license");
        }
        if (subscription.required && !account.signInEnabled) {
            throw new IllegalStateException("A required subscription needs account.signInEnabled");
        }
        if (!analytics.platformToken.isEmpty()
                && (analytics.platformAccountKey.isEmpty() || analytics.region.isEmpty())) {
            throw new IllegalStateException("analytics.platformToken needs platformAccountKey and region");
        }
        if (reading.textScaleStep <= 0) {
            throw new IllegalStateException("reading.textScaleStep must be positive");
        }
    }

    /** Whether this is a publisher's own app rather than the general newsstand. */
    public boolean isOemApp() {
        return oem.mode != OemMode.None;
    }

    /** Whether the catalog has its own Local Store tab in the navigation bar. */
    public boolean isNewCatalogActive() {
        return newCatalogActive;
    }

    public String getAppName() {
        return context.getString(R.string.app_name);
    }

    private static JSONObject group(JSONObject root, String name) {
        JSONObject group = root.optJSONObject(name);
        return group != null ? group : new JSONObject();
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * The enum constant named by the key: the fallback when the key is absent, null when the name
     * is not one of the constants.
     */
    private static <E extends Enum<E>> E constant(JSONObject o, String key, Class<E> type, E fallback) {
        if (!o.has(key)) {
            return fallback;
        }
        try {
            return Enum.valueOf(type, o.optString(key));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static List<String> strings(JSONObject o, String key) {
        JSONArray array = o.optJSONArray(key);
        if (array == null) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return Collections.unmodifiableList(list);
    }

    public enum StartScreen {
        Home,
        Library,
        Catalog
    }

    /** What kind of app this is: the general newsstand (None) or a publisher's own app. */
    public enum OemMode {
        None,
        Publication,
        Group
    }

    /** Where the home feed comes from: the service (None), a collection or a profile. */
    public enum Mode {
        None,
        Collection,
        Profile
    }

    public enum HomePageMode {
        Phone,
        Tablet,
        /** The tablet home page on tablets, the phone one on phones. */
        Auto;

        public static boolean isTablet(HomePageMode mode) {
            return mode == Tablet || (mode == Auto && DeviceTypes.isTablet());
        }
    }

    public enum HomeLayout {
        PUBLICATIONS,
        PUBLICATIONS_AND_RSS
    }

    /** What the home screen lists. */
    public enum Type {
        Publications,
        PublicationsRSSFeed
    }

    public enum HeaderMode {
        Sticky,
        Scrolling
    }

    /** Which collections the collections screen shows. */
    public enum CollectionsVisibility {
        All,
        Main;

        public static boolean showsAll(CollectionsVisibility visibility) {
            return visibility == All;
        }
    }

    public enum LicenseType {
        Free,
        Paid
    }

    public static final class Features {
        public final boolean enabled;
        public final boolean accountsEnabled;
        public final boolean collectionsEnabled;
        public final boolean contentCardsEnabled;
        public final boolean deepLinks;
        public final boolean directPurchase;
        public final boolean disableCustomFonts;
        public final boolean downloadsEnabled;
        public final boolean eligibilityTrialFlow;
        public final boolean extendedOption;
        public final boolean finishOnEvent;
        public final boolean hideSignUp;
        public final boolean highlightsEnabled;
        public final boolean interestsEnabled;
        public final boolean keepScreenOn;
        public final boolean newsfeedEnabled;
        public final boolean offlineMode;
        public final boolean pageSetsEnabled;
        public final boolean pingEnabled;
        public final boolean singleAccount;
        public final boolean defaultLibrary;
        public final boolean defaultSettings;
        public final boolean hotspotsEnabled;
        /** The my-library screen shows its app bar and web page. */
        public final boolean mylibrary;

        Features(JSONObject o) {
            enabled = o.optBoolean("enabled");
            accountsEnabled = o.optBoolean("accountsEnabled");
            collectionsEnabled = o.optBoolean("collectionsEnabled");
            contentCardsEnabled = o.optBoolean("contentCardsEnabled");
            deepLinks = o.optBoolean("deepLinks");
            directPurchase = o.optBoolean("directPurchase");
            disableCustomFonts = o.optBoolean("disableCustomFonts");
            downloadsEnabled = o.optBoolean("downloadsEnabled");
            eligibilityTrialFlow = o.optBoolean("eligibilityTrialFlow");
            extendedOption = o.optBoolean("extendedOption");
            finishOnEvent = o.optBoolean("finishOnEvent");
            hideSignUp = o.optBoolean("hideSignUp");
            highlightsEnabled = o.optBoolean("highlightsEnabled");
            interestsEnabled = o.optBoolean("interestsEnabled");
            keepScreenOn = o.optBoolean("keepScreenOn");
            newsfeedEnabled = o.optBoolean("newsfeedEnabled");
            offlineMode = o.optBoolean("offlineMode");
            pageSetsEnabled = o.optBoolean("pageSetsEnabled");
            pingEnabled = o.optBoolean("pingEnabled");
            singleAccount = o.optBoolean("singleAccount");
            defaultLibrary = o.optBoolean("defaultLibrary");
            defaultSettings = o.optBoolean("defaultSettings");
            hotspotsEnabled = o.optBoolean("hotspotsEnabled");
            mylibrary = o.optBoolean("mylibrary");
        }
    }

    public static final class Subscription {
        public final boolean required;
        public final boolean trialEnabled;
        public final boolean bundlesEnabled;
        public final boolean couponsEnabled;
        public final boolean familyEnabled;
        public final boolean giftsEnabled;
        public final boolean renewalEnabled;
        public final boolean restoreEnabled;
        public final boolean upgradeEnabled;
        public final boolean syncEnabled;
        public final boolean syncAllowed;

        Subscription(JSONObject o) {
            required = o.optBoolean("required");
            trialEnabled = o.optBoolean("trialEnabled");
            bundlesEnabled = o.optBoolean("bundlesEnabled");
            couponsEnabled = o.optBoolean("couponsEnabled");
            familyEnabled = o.optBoolean("familyEnabled");
            giftsEnabled = o.optBoolean("giftsEnabled");
            renewalEnabled = o.optBoolean("renewalEnabled");
            restoreEnabled = o.optBoolean("restoreEnabled");
            upgradeEnabled = o.optBoolean("upgradeEnabled");
            syncEnabled = o.optBoolean("syncEnabled");
            syncAllowed = o.optBoolean("syncAllowed");
        }
    }

    public static final class Purchase {
        public final boolean disabled;
        /** Purchases only happen outside the app (on the publisher's site). */
        public final boolean externalOnly;
        public final boolean subscriptionsEnabled;
        /** Catalog of products offered in the app; empty for the service's own. */
        public final String catalogId;
        /** What a confirmed purchase offers on the issue screen: 0 asks to subscribe, other values open the issue with premium. */
        public final int mode;

        Purchase(JSONObject o) {
            mode = o.optInt("mode");
            disabled = o.optBoolean("disabled");
            externalOnly = o.optBoolean("externalOnly");
            subscriptionsEnabled = o.optBoolean("subscriptionsEnabled");
            catalogId = o.optString("catalogId");
        }
    }

    public static final class Account {
        public final boolean signInEnabled;
        /** Hides the free-trial offer (the splash's "try for free"). */
        public final boolean freeTrialDisabled;
        /** This build is the full app, not a trial edition that points to the full one. */
        public final boolean isFullVersion;

        Account(JSONObject o) {
            signInEnabled = o.optBoolean("signInEnabled");
            freeTrialDisabled = o.optBoolean("freeTrialDisabled");
            isFullVersion = o.optBoolean("fullVersion", true);
        }
    }

    /** Switches for test and demo builds. */
    public static final class Testing {
        /** A demo build: purchases are confirmed by the subscriptions repository alone. */
        public final boolean isDemoVersion;

        Testing(JSONObject o) {
            isDemoVersion = o.optBoolean("demoVersion");
        }
    }

    /** The installed app itself. */
    public static final class App {
        /** Version code of this build, compared with the version an issue requires. */
        public final int versionCode;

        App(JSONObject o) {
            versionCode = o.optInt("versionCode");
        }
    }

    /** Installing issues for a newer app version. */
    public static final class Install {
        /** Issue screens show a banner asking to update when an issue needs a newer app. */
        public final boolean showUpdateBanner;
        /** Installing a newer version from the issue screen is turned off. */
        public final boolean isInstallDisabled;

        Install(JSONObject o) {
            showUpdateBanner = o.optBoolean("showUpdateBanner", true);
            isInstallDisabled = o.optBoolean("installDisabled");
        }
    }

    /** How the brand is shown. */
    public static final class Appearance {
        /** The splash plays the animated (Lottie) logo instead of the still one. */
        public final boolean animatedLogo;
        /** Screens show the app's short name instead of its full name. */
        public final boolean useShortName;

        Appearance(JSONObject o) {
            animatedLogo = o.optBoolean("animatedLogo");
            useShortName = o.optBoolean("useShortName");
        }
    }

    public static final class Oem {
        public final OemMode mode;
        /** Open the publication itself rather than the publications hub on the home tab. */
        public final boolean homeFirst;
        public final boolean publicationsEnabled;
        public final HomePageMode homePage;
        /** Code of the publisher's login; non-empty sends library and menu to the login screen. */
        public final String oemCode;
        public final boolean accountsEnabled;

        Oem(JSONObject o) {
            mode = constant(o, "mode", OemMode.class, OemMode.None);
            homeFirst = o.optBoolean("homeFirst");
            publicationsEnabled = o.optBoolean("publicationsEnabled");
            homePage = constant(o, "homePage", HomePageMode.class, HomePageMode.Auto);
            oemCode = o.optString("oemCode");
            accountsEnabled = o.optBoolean("accountsEnabled");
        }
    }

    public static final class OemParams {
        public final StartScreen startScreen;
        /** Show the GDPR consent step at the first start. */
        public final boolean gdprRequired;
        public final Mode type;
        public final String collectionId;
        public final String collectionName;
        public final String profileId;
        public final String socialProfileId;
        /** The publisher's sign-in (Auth0) application: its client id and domain. */
        public final String clientId;
        public final String domain;
        /** The API the sign-in asks access to; empty for none. */
        public final String audience;
        /** The scopes the sign-in asks for; empty for the standard OpenID ones. */
        public final String scope;
        /** The shortest time, in seconds, the splash stays up at start. */
        public final long splashDelay;
        /** How often the offer to auto-download a title's new issues shows within intervalDays. */
        public final int maxShowTimes;
        /** The days after which the auto-download offer's shown count starts over. */
        public final int intervalDays;

        OemParams(JSONObject o) {
            startScreen = constant(o, "startScreen", StartScreen.class, null);
            gdprRequired = o.optBoolean("gdprRequired");
            type = constant(o, "type", Mode.class, Mode.None);
            collectionId = o.optString("collectionId");
            collectionName = o.optString("collectionName");
            profileId = o.optString("profileId");
            socialProfileId = o.optString("socialProfileId");
            clientId = o.optString("clientId");
            domain = o.optString("domain");
            audience = o.optString("audience");
            scope = o.optString("scope");
            splashDelay = o.optLong("splashDelay");
            maxShowTimes = o.optInt("maxShowTimes");
            intervalDays = o.optInt("intervalDays");
        }
    }

    /** Which tabs the navigation bar offers with the old feed. */
    public static final class HomePage {
        public final boolean exitMainScreenEnabled;
        public final boolean catalogMainScreenEnabled;
        public final boolean savedMainScreenEnabled;
        public final boolean archiveMainScreenEnabled;
        public final boolean profilePage;
        public final boolean ravHome;

        HomePage(JSONObject o) {
            exitMainScreenEnabled = o.optBoolean("exitMainScreenEnabled");
            catalogMainScreenEnabled = o.optBoolean("catalogMainScreenEnabled");
            savedMainScreenEnabled = o.optBoolean("savedMainScreenEnabled");
            archiveMainScreenEnabled = o.optBoolean("archiveMainScreenEnabled");
            profilePage = o.optBoolean("profilePage");
            ravHome = o.optBoolean("ravHome");
        }
    }

    public static final class AppInfo {
        public final boolean isOldFeedPreferred;

        AppInfo(JSONObject o) {
            isOldFeedPreferred = o.optBoolean("isOldFeedPreferred");
        }
    }

    /** The collections feed. */
    public static final class Settings {
        public final Type type;
        public final HeaderMode headerMode;
        public final String collectionsSection;
        public final CollectionsVisibility collectionsVisibility;
        public final boolean filterEnabled;
        /** Slug of the collection shown first; empty for the default. */
        public final String mainCollectionSlug;
        /** The comment threads' group of the settings; null when the configuration has none. */
        public final JSONObject commentSettings;

        Settings(JSONObject o) {
            type = constant(o, "type", Type.class, Type.Publications);
            headerMode = constant(o, "headerMode", HeaderMode.class, HeaderMode.Scrolling);
            collectionsSection = o.optString("collectionsSection");
            collectionsVisibility = constant(o, "collectionsVisibility", CollectionsVisibility.class, CollectionsVisibility.All);
            filterEnabled = o.optBoolean("filterEnabled");
            mainCollectionSlug = o.optString("mainCollectionSlug");
            commentSettings = o.optJSONObject("comments");
        }
    }

    public static final class Home {
        public final HomeLayout layout;

        Home(JSONObject o) {
            layout = constant(o, "layout", HomeLayout.class, HomeLayout.PUBLICATIONS);
        }
    }

    /** Ids of the outside analytics services; an empty id leaves that service off. */
    public static final class Analytics {
        public final String brazeApiKey;
        public final String accountId;
        public final boolean readerEnabled;
        public final String comscoreId;
        public final String appsFlyerId;
        public final String platformToken;
        public final String platformAccountKey;
        public final String region;
        public final String topic;
        /** Reading time in milliseconds after which an article counts as read; the server may change it. */
        public int readTrackThreshold;

        Analytics(JSONObject o) {
            brazeApiKey = o.optString("brazeApiKey");
            accountId = o.optString("accountId");
            readerEnabled = o.optBoolean("readerEnabled");
            comscoreId = o.optString("comscoreId");
            appsFlyerId = o.optString("appsFlyerId");
            platformToken = o.optString("platformToken");
            platformAccountKey = o.optString("platformAccountKey");
            region = o.optString("region");
            topic = o.optString("topic");
            readTrackThreshold = o.optInt("readTrackThreshold");
        }
    }

    /** The "know your member" analytics. */
    public static final class Kym {
        public final boolean isEnabled;

        Kym(JSONObject o) {
            isEnabled = o.optBoolean("enabled");
        }
    }

    public static final class ReadingSettings {
        public final boolean pageViewing;
        public final boolean listening;
        public final boolean openInDialog;
        public final boolean useDefaultTts;
        public final boolean favouritesEnabled;
        /** Added to the base text size of the text view, in sp. */
        public final int textSizeOffset;
        /** Size change in sp of one text scale step. */
        public final int textScaleStep;
        /** Address of the service's page, with {account_id} and {activation_id} placeholders. */
        public final String serviceUrl;

        ReadingSettings(JSONObject o) {
            pageViewing = o.optBoolean("pageViewing");
            listening = o.optBoolean("listening");
            openInDialog = o.optBoolean("openInDialog");
            useDefaultTts = o.optBoolean("useDefaultTts");
            favouritesEnabled = o.optBoolean("favouritesEnabled");
            textSizeOffset = o.optInt("textSizeOffset");
            textScaleStep = o.optInt("textScaleStep");
            serviceUrl = o.optString("serviceUrl");
        }
    }

    public static final class ArticleActions {
        public final boolean voting;
        public final boolean sharingDisabled;
        public final boolean comments;
        public final boolean printing;
        public final boolean translation;

        ArticleActions(JSONObject o) {
            voting = o.optBoolean("voting");
            sharingDisabled = o.optBoolean("sharingDisabled");
            comments = o.optBoolean("comments");
            printing = o.optBoolean("printing");
            translation = o.optBoolean("translation");
        }
    }

    public static final class Access {
        /** Locks the article actions for everyone. */
        public final boolean restricted;
        public final boolean checkExpiration;

        Access(JSONObject o) {
            restricted = o.optBoolean("restricted");
            checkExpiration = o.optBoolean("checkExpiration");
        }
    }

    public static final class License {
        public final LicenseType type;

        License(JSONObject o) {
            type = constant(o, "type", LicenseType.class, LicenseType.Paid);
        }
    }

    public static final class Common {
        /** Report the build version rather than the app version to the server. */
        public final boolean useBuildVersion;

        Common(JSONObject o) {
            useBuildVersion = o.optBoolean("useBuildVersion");
        }
    }

    public static final class HotSpotSettings {
        public final boolean disabled;
        public final boolean hidden;

        HotSpotSettings(JSONObject o) {
            disabled = o.optBoolean("disabled");
            hidden = o.optBoolean("hidden");
        }
    }

    public static final class Splash {
        public final boolean showLogo;

        Splash(JSONObject o) {
            showLogo = o.optBoolean("showLogo");
        }
    }

    public static final class Ads {
        public final boolean enabled;
        /** Ads come from AdMob rather than Ad Manager. */
        public final boolean isUsingAdMob;

        Ads(JSONObject o) {
            enabled = o.optBoolean("enabled");
            isUsingAdMob = o.optBoolean("usingAdMob");
        }
    }

    /** Purchases go to the store's test environment. */
    public static final class Sandbox {
        public final boolean enabled;

        Sandbox(JSONObject o) {
            enabled = o.optBoolean("enabled");
        }
    }

    /** The catalog is browsed by category. */
    public static final class CatalogFlags {
        public final boolean isEnabled;

        CatalogFlags(JSONObject o) {
            isEnabled = o.optBoolean("enabled");
        }
    }

    public static final class AccountSettings {
        public final boolean hidden;
        public final boolean showTrialStatus;

        AccountSettings(JSONObject o) {
            hidden = o.optBoolean("hidden");
            showTrialStatus = o.optBoolean("showTrialStatus");
        }
    }

    public static final class PurchaseSettings {
        /** Country whose prices are shown; empty for the user's own. */
        public final String countryCode;

        PurchaseSettings(JSONObject o) {
            countryCode = o.optString("countryCode");
        }
    }

    public static final class AnalyticsSettings {
        public final boolean customUserIdEnabled;

        AnalyticsSettings(JSONObject o) {
            customUserIdEnabled = o.optBoolean("customUserIdEnabled");
        }
    }

    /** Google Analytics; off without a tracking id. */
    public static final class GoogleAnalytics {
        public final boolean enabled;
        public final String trackingId;

        GoogleAnalytics(JSONObject o) {
            enabled = o.optBoolean("enabled");
            trackingId = o.optString("trackingId");
        }
    }

    public static final class General {
        /** Site address the tracked page views are reported under. */
        public final String baseUrl;
        public final boolean onboardingDisabled;
        public final boolean trackUserName;

        General(JSONObject o) {
            baseUrl = o.optString("baseUrl");
            onboardingDisabled = o.optBoolean("onboardingDisabled");
            trackUserName = o.optBoolean("trackUserName");
        }
    }

    public static final class Catalog {
        public final boolean openOnStart;
        public final boolean freeBadgeEnabled;
        /** Titles (cids) whose issues are offered as free samples. */
        public final List<String> sampleIssueCids;

        Catalog(JSONObject o) {
            openOnStart = o.optBoolean("openOnStart");
            freeBadgeEnabled = o.optBoolean("freeBadgeEnabled");
            sampleIssueCids = strings(o, "sampleIssueCids");
        }
    }

    public static final class Billing {
        public final boolean googleStoreEnabled;

        Billing(JSONObject o) {
            googleStoreEnabled = o.optBoolean("googleStoreEnabled");
        }
    }

    public static final class AutoTranslationSettings {
        public final boolean autoTranslationEnabled;
        /** Bit 0: text view, bit 1: article details. */
        public final int viewModeFlags;

        AutoTranslationSettings(JSONObject o) {
            autoTranslationEnabled = o.optBoolean("autoTranslationEnabled");
            viewModeFlags = o.optInt("viewModeFlags");
        }
    }

    public static final class OnboardingExperiment {
        public final boolean enabled;

        OnboardingExperiment(JSONObject o) {
            enabled = o.optBoolean("enabled");
        }
    }

    public static final class Publications {
        public final boolean showLimitedNotice;
        /** The publications lists show their filter row. */
        public final boolean showFilters;
        /** The hub's sections, a JSON list (see PubHubConfiguration); empty when not configured. */
        public final String hub;

        Publications(JSONObject o) {
            showLimitedNotice = o.optBoolean("showLimitedNotice");
            showFilters = o.optBoolean("showFilters");
            JSONArray sections = o.optJSONArray("hub");
            hub = sections != null ? sections.toString() : "[]";
        }
    }

    /** The details screen of a publication. */
    public static final class PublicationDetails {
        /** A date picked in the calendar is shown in the details pager instead of opening the issue. */
        public final boolean selectDateInline;

        PublicationDetails(JSONObject o) {
            selectDateInline = o.optBoolean("selectDateInline");
        }
    }

    /** How the screens lay out their headers. */
    public static final class Layout {
        /** One header for the whole screen: the toolbar extender always shows. */
        public final boolean oneHeader;

        Layout(JSONObject o) {
            oneHeader = o.optBoolean("oneHeader");
        }
    }

    /** The masthead of the publication screens. */
    public static final class Masthead {
        /** The masthead's moves are animated. */
        public final boolean animate;

        Masthead(JSONObject o) {
            animate = o.optBoolean("animate");
        }
    }

    public static final class Trial {
        /** Shortest trial, in days, that is offered to the user. */
        public final int minDays;

        Trial(JSONObject o) {
            minDays = o.optInt("minDays");
        }
    }

    /** Addresses of the legal pages. */
    public static final class Legal {
        public final String termsOfUseUrl;
        public final String privacyUrl;
        public final String fairUsageUrl;
        public final String cookiePolicyUrl;

        Legal(JSONObject o) {
            termsOfUseUrl = o.optString("termsOfUseUrl");
            privacyUrl = o.optString("privacyUrl");
            fairUsageUrl = o.optString("fairUsageUrl");
            cookiePolicyUrl = o.optString("cookiePolicyUrl");
        }
    }

    public static final class FeaturedContentConfig {
        public final boolean isDisabled;

        FeaturedContentConfig(JSONObject o) {
            isDisabled = o.optBoolean("disabled");
        }
    }

    public static final class Elements {
        public final int commentPreviewStyle;

        Elements(JSONObject o) {
            commentPreviewStyle = o.optInt("commentPreviewStyle");
        }
    }

    public static final class ArticleFlow {
        public final boolean similarEnabled;

        ArticleFlow(JSONObject o) {
            similarEnabled = o.optBoolean("similarEnabled");
        }
    }

    public static final class Notifications {
        public final boolean disabled;
        public final boolean disableNotificationIntent;

        Notifications(JSONObject o) {
            disabled = o.optBoolean("disabled");
            disableNotificationIntent = o.optBoolean("disableNotificationIntent");
        }
    }

    public static final class Radio {
        public final boolean isEnabled;

        Radio(JSONObject o) {
            isEnabled = o.optBoolean("enabled");
        }
    }

    /** The search of the publications hub. */
    public static final class Search {
        /** Search is a toolbar icon; otherwise the hub shows a search field. */
        public final boolean iconMode;

        Search(JSONObject o) {
            iconMode = o.optBoolean("iconMode");
        }
    }

    /** The toolbar of the publications screens. */
    public static final class Toolbar {
        /** The toolbar shows the search icon. */
        public final boolean searchIconVisible;

        Toolbar(JSONObject o) {
            searchIconVisible = o.optBoolean("searchIconVisible");
        }
    }

    public static final class Banners {
        public final boolean webViewEnabled;

        Banners(JSONObject o) {
            webViewEnabled = o.optBoolean("webViewEnabled");
        }
    }

    public static final class CustomerService {
        public final String phone;
        public final String email;

        CustomerService(JSONObject o) {
            phone = o.optString("phone");
            email = o.optString("email");
        }
    }

    public static final class SessionSettings {
        public final boolean enabled;

        SessionSettings(JSONObject o) {
            enabled = o.optBoolean("enabled");
        }
    }

    public static final class PageSettings {
        public final boolean titleAnimationEnabled;
        /** Phone, e-mail and web links on the pages can be followed. */
        public final boolean actionLinksEnabled;

        PageSettings(JSONObject o) {
            titleAnimationEnabled = o.optBoolean("titleAnimationEnabled");
            actionLinksEnabled = o.optBoolean("actionLinksEnabled");
        }
    }

    public static final class MenuSettings {
        public final boolean cornerMenuEnabled;

        MenuSettings(JSONObject o) {
            cornerMenuEnabled = o.optBoolean("cornerMenuEnabled");
        }
    }

    public static final class WebViewSettings {
        public final boolean enabled;

        WebViewSettings(JSONObject o) {
            enabled = o.optBoolean("enabled");
        }
    }

    /** Reading metrics; off unless both endpoint and aid are set. */
    public static final class MetricsConfig {
        public final String endpoint;
        public final String aid;

        MetricsConfig(JSONObject o) {
            endpoint = o.optString("endpoint");
            aid = o.optString("aid");
        }
    }

    public static final class Library {
        /** Every issue in the library opens without a subscription. */
        public final boolean fullAccess;

        Library(JSONObject o) {
            fullAccess = o.optBoolean("fullAccess");
        }
    }

    public static final class Network {
        public final boolean errorDialogDisabled;

        Network(JSONObject o) {
            errorDialogDisabled = o.optBoolean("errorDialogDisabled");
        }
    }

    public static final class TextView {
        public final boolean defaultFont;

        TextView(JSONObject o) {
            defaultFont = o.optBoolean("defaultFont");
        }
    }

    public static final class UserGuide {
        public final boolean enabled;

        UserGuide(JSONObject o) {
            enabled = o.optBoolean("enabled");
        }
    }

    public static final class WifiPrompt {
        public final boolean disabled;

        WifiPrompt(JSONObject o) {
            disabled = o.optBoolean("disabled");
        }
    }

    public static final class ArticleSettings {
        public final boolean previewEnabled;

        ArticleSettings(JSONObject o) {
            previewEnabled = o.optBoolean("previewEnabled");
        }
    }

    public static final class Books {
        /** Age in milliseconds after which the books cache is dropped. */
        public final long resetCacheTimeout;

        Books(JSONObject o) {
            resetCacheTimeout = o.optLong("resetCacheTimeout");
        }
    }

    public static final class DownloadSettings {
        /** Downloads run without progress notifications. */
        public final boolean silent;

        DownloadSettings(JSONObject o) {
            silent = o.optBoolean("silent");
        }
    }

    public static final class Ui {
        /** The publications toolbar keeps its title small and fixed instead of scaling it as it collapses. */
        public final boolean compactToolbarTitle;

        Ui(JSONObject o) {
            compactToolbarTitle = o.optBoolean("compactToolbarTitle");
        }
    }

    private Authentication authentication;

    /**
     * Sign-up settings: the "authentication" group of the configuration file, read on first use.
     */
    public synchronized Authentication getAuthentication() {
        if (authentication == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.app_configuration)) {
                authentication = new Authentication(group(new JSONObject(readText(in)), "authentication"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the app configuration", e);
            }
        }
        return authentication;
    }

    public static final class Authentication {
        /** New users see the welcome screen before the library. */
        public final boolean showWelcome;
        /** Sign-up happens on the publisher's site instead of in the app. */
        public final boolean externalRegistration;
        /** The page of the publisher's site where users sign up; empty when there is none. */
        public final String externalRegistrationUrl;

        Authentication(JSONObject o) {
            showWelcome = o.optBoolean("showWelcome");
            externalRegistration = o.optBoolean("externalRegistration");
            externalRegistrationUrl = o.optString("externalRegistrationUrl");
        }
    }

    /** Whether the app's features are switched on as a whole. */
    public boolean isEnabled() {
        return features.enabled;
    }

    /** How a publication's issues are opened from its details screen. */
    public static final class Issues {
        /** The latest issue opens at once instead of the subscription options being offered. */
        public final boolean openDirectly;

        Issues(JSONObject o) {
            openDirectly = o.optBoolean("openDirectly");
        }
    }

    public static final class Sync {
        /** The library is synced with the primary service's messages when the app starts. */
        public final boolean enabled;

        Sync(JSONObject o) {
            enabled = o.optBoolean("enabled");
        }
    }

    private Registration registration;

    /**
     * In-app sign-up: the "registration" group of the configuration file, read on first use.
     */
    public synchronized Registration getRegistration() {
        if (registration == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.app_configuration)) {
                registration = new Registration(group(new JSONObject(readText(in)), "registration"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the app configuration", e);
            }
        }
        return registration;
    }

    public static final class Registration {
        /** New accounts can be created in the app; else the reader can only sign in. */
        public final boolean enabled;

        Registration(JSONObject o) {
            enabled = o.optBoolean("enabled");
        }
    }

    public CollectionGroups collections;

    /** Whether the publications are grouped in categories and collections. */
    public static final class CollectionGroups {
        public final boolean hasCategories;
        public final boolean hasCollections;

        CollectionGroups(JSONObject o) {
            hasCategories = o.optBoolean("hasCategories");
            hasCollections = o.optBoolean("hasCollections");
        }
    }

    private Order order;

    /**
     * The order screen: the "order" group of the configuration file, read on first use.
     */
    public synchronized Order getOrder() {
        if (order == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.app_configuration)) {
                order = new Order(group(new JSONObject(readText(in)), "order"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the app configuration", e);
            }
        }
        return order;
    }

    public static final class Order {
        /** The order screen offers no calendar to pick another issue date. */
        public final boolean hideCalendar;

        Order(JSONObject o) {
            hideCalendar = o.optBoolean("hideCalendar");
        }
    }
}
