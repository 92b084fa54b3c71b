/*
 * Assembles a CatalogPresenter from nine providers. get reads each provider once, in field order,
 * and passes the values to the CatalogPresenter constructor in that same order, so the parameter
 * order here has to match CatalogPresenter's. No instance is kept; every get call builds a new
 * presenter.
 */
package app.catalog.sort;

import analytics.CompositeAnalyticsTracker;
import app.catalog2.CatalogBundlesManager;
import app.common.ContextResources;
import app.factories.PurchaseSubmitter;
import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import billing.BillingServiceFacade;
import data.DataRepository;
import di.Factory;
import inject.Provider;
import payment.PaymentDataSource;

public final class CatalogPresenterFactory implements Factory {
    /**
     * Supplies the CatalogBundlesManager, the first presenter argument.
     */
    public final Provider<CatalogBundlesManager> catalogPresenterProvider;
    /**
     * Supplies ContextResources, the second argument.
     */
    public final Provider<ContextResources> publicationsRepository;
    public final Provider<DataRepository> dataProvider;
    /**
     * Supplies the BillingServiceFacade, the fourth argument.
     */
    public final Provider<BillingServiceFacade> billingFacade;
    public final Provider<AppConfiguration> userSession;
    /**
     * Supplies the PurchaseSubmitter, the sixth argument.
     */
    public final Provider<PurchaseSubmitter> paymentService;
    /**
     * Supplies the AppSettings, the seventh argument.
     */
    public final Provider<AppSettings> subscriptionService;
    /**
     * Supplies the PaymentDataSource, the eighth argument.
     */
    public final Provider<PaymentDataSource> navigator;
    /**
     * Supplies the CompositeAnalyticsTracker, the ninth and last argument.
     */
    public final Provider<CompositeAnalyticsTracker> analytics;

    /**
     * Stores the providers only; no provider is called until get, so construction creates none of
     * the dependencies.
     */
    public CatalogPresenterFactory(
            Provider<CatalogBundlesManager> catalogPresenterProvider,
            Provider<ContextResources> publicationsRepository,
            Provider<DataRepository> dataProvider,
            Provider<BillingServiceFacade> billingFacade,
            Provider<AppConfiguration> userSession,
            Provider<PurchaseSubmitter> paymentService,
            Provider<AppSettings> subscriptionService,
            Provider<PaymentDataSource> navigator,
            Provider<CompositeAnalyticsTracker> analytics) {
        this.catalogPresenterProvider = catalogPresenterProvider;
        this.publicationsRepository = publicationsRepository;
        this.dataProvider = dataProvider;
        this.billingFacade = billingFacade;
        this.userSession = userSession;
        this.paymentService = paymentService;
        this.subscriptionService = subscriptionService;
        this.navigator = navigator;
        this.analytics = analytics;
    }

    /**
     * Each provider is invoked exactly once per call, and its value is handed over without null
     * checks.
     */
    @Override
    public final Object get() {
        CatalogBundlesManager catalogBundlesManager = catalogPresenterProvider.get();
        ContextResources contextResources = publicationsRepository.get();
        DataRepository dataRepository = dataProvider.get();
        BillingServiceFacade billingServiceFacade = billingFacade.get();
        AppConfiguration appConfiguration = userSession.get();
        PurchaseSubmitter purchaseSubmitter = paymentService.get();
        AppSettings appSettings = subscriptionService.get();
        PaymentDataSource paymentDataSource = navigator.get();
        CompositeAnalyticsTracker analyticsTracker = analytics.get();
        return new CatalogPresenter(
                catalogBundlesManager,
                contextResources,
                dataRepository,
                billingServiceFacade,
                appConfiguration,
                purchaseSubmitter,
                appSettings,
                paymentDataSource,
                analyticsTracker);
    }
}
