/*
 * Opens a newspaper issue from the reader. applyOptions takes the settings, loadIssues hands them
 * to an OrderHelper and starts the order, and ensureDownloaded either calls onLoaded at once or
 * waits for the issue's item to become ready. During a wait, the presenter holds state that
 * DispatchingConsumer, OpenErrorConsumer and DownloadCancelListener share: the event subscription,
 * the progress dialog, the pending order state and the completion callback. DispatchingConsumer
 * locks on the presenter while it ends the wait.
 */
package app.ixdarix;

import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.MessageDialogFactory;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.account4.ArticleTextHandler;
import app.billing.Subscription2;
import app.click.BaseReaderActivity;
import app.common.OrderHelper;
import io.reactivex.disposables.CompositeDisposable;
import app.events.ItemUpdatedEvent;
import javax.inject.Provider;
import app.library.LibraryItem;
import app.library.MyLibraryCatalog;
import logging.Logger;
import app.navigation.ActivityUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.subscribers.LambdaSubscriber;

public final class NewspaperOpenPresenter {

    public final ActivityUtils catalogController;
    public final BaseReaderActivity activity;
    public final Provider<MessageDialogFactory> serviceProvider;
    public final Provider<MyLibraryCatalog> documentStoreProvider;
    public final OrderHelper loader;
    /**
     * loadIssues sets this to loader. DelayedOpenTask reads its state, so the field is null until
     * loadIssues has run.
     */
    public OrderHelper issueLoader;
    /**
     * These are the callback and order state of the current wait. ensureDownloaded sets them, and
     * DispatchingConsumer matches item-update events against them.
     */
    public OrderHelper.DismissListener completionCallback;
    public OrderHelper.OrderState pendingIssue;

    public String issueCid;
    public Date issueDate;

    public Service service;
    public boolean autoDownload;
    public boolean forceRefresh;
    public boolean showIntro;
    public boolean fromNotification;
    public boolean noCache;
    public boolean showDialog;
    public boolean trialMode;
    public boolean useDefaultOptions;

    public Purchase purchase;
    public NewspaperInfo newspaperInfo;
    public ProgressDialog progressDialog;
    public OrderHelper.DismissListener onLoaded;
    public CompositeDisposable disposables;
    /**
     * This is the item-update subscription of the current wait. It is cleared once the issue is
     * ready and cancelled by the dialog's cancel listener.
     */
    public LambdaSubscriber subscription;

    public NewspaperOpenPresenter(BaseReaderActivity baseReaderActivity, OrderHelper issuesLoader, ActivityUtils catalogController, Provider<MessageDialogFactory> messageDialogFactoryProvider, Provider<MyLibraryCatalog> docStore) {
        this.disposables = new CompositeDisposable();
        this.activity = baseReaderActivity;
        this.loader = issuesLoader;
        this.catalogController = catalogController;
        this.serviceProvider = messageDialogFactoryProvider;
        this.documentStoreProvider = docStore;
    }

    /**
     * Copies nine settings and returns this for chaining. openAfterLoad and flags such as quiet or
     * showPage are not copied, and issueCid and issueDate must be set separately.
     */
    public final NewspaperOpenPresenter applyOptions(OpenOptions options) {
        this.newspaperInfo = options.info;
        this.forceRefresh = options.forceRefresh;
        this.showIntro = options.showIntro;
        this.autoDownload = options.autoDownload;
        this.fromNotification = options.fromNotification;
        this.useDefaultOptions = options.useDefaultOptions;
        this.noCache = options.noCache;
        this.showDialog = options.showDialog;
        this.trialMode = options.trialMode;
        return this;
    }

    public final void dismissProgress() {
        // Does nothing when there is no dialog or it is not showing. A failure while dismissing is
        // logged rather than thrown.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }

    public final void loadIssues() {
        // A dialog left over from an earlier wait is closed before a new order starts.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        issueLoader = loader;
        // The cid becomes the state's issueKey, and the date is wrapped in a new IssueDateInfo.
        // DispatchingConsumer later compares both with an updated item.
        OrderHelper.OrderState state = loader.state;
        state.issueKey = issueCid;
        state.issueDate = new IssueDateInfo(issueDate);
        state.service = service;
        state.autoDownload = autoDownload;
        loader.forceRefresh = forceRefresh;
        loader.showIntro = showIntro;
        loader.newspaperInfo = newspaperInfo;
        state.useDefaultOptions = useDefaultOptions;
        loader.fromNotification = fromNotification;
        loader.noCache = noCache;
        loader.showDialog = showDialog;
        loader.trialMode = trialMode;

        if (purchase != null) {
            // Only the first product of the purchase is used, together with its token.
            loader.subscription = new Subscription2(purchase.getProducts().get(0), purchase.getPurchaseToken(), null, null);
        }

        // On success, the response goes to the catalog controller's openIssues for this activity.
        // On error, it is shown in the activity's router fragment.
        issueLoader.responseListener = new OrderHelper.OrderCallback() {
            @Override
            public final void onSuccess(GetIssuesResponse response) {
                catalogController.openIssues(activity, response);
            }

            @Override
            public final void onError(GetIssuesResponse response) {
                catalogController.showIssuesError(ActivityUtils.getRouterFragment(activity), response, false);
            }
        };
        issueLoader.dismissCallback = new ArticleTextHandler(this);

        this.issueLoader.startOrder();
    }

    public final void ensureDownloaded(BaseReaderActivity requestActivity, OrderHelper.DismissListener onLoaded, boolean openAfterLoad, boolean forceRefresh, OrderHelper.OrderState orderState) {
        // A wait happens only when both flags are true. In every other case, onLoaded (if set) is
        // called at once with openAfterLoad.
        if (forceRefresh && openAfterLoad) {
            MyLibraryCatalog store = this.documentStoreProvider.get();
            LibraryItem issue = store.findByPrefixAndDate(orderState.issueKey, orderState.issueDate != null ? orderState.issueDate.date : null);
            // No wait is needed when there is no item, or when its download is already requested,
            // so onLoaded is called right away.
            if (issue == null || issue.isDownloadRequested()) {
                if (onLoaded != null) {
                    onLoaded.onDismissed(openAfterLoad);
                }
                return;
            } else if (!issue.isDownloadPending()){
                DownloadCancelListener cancelListener = new DownloadCancelListener(this);
                this.progressDialog = this.serviceProvider.get().createProgressDialog(requestActivity, requestActivity.getText(R.string.dlg_processing), cancelListener);
                progressDialog.show();
            }
            // Item updates arrive on the main thread. If the stream fails, OpenErrorConsumer
            // closes the dialog and calls onLoaded.
            subscription = (LambdaSubscriber) ItemUpdatedEvent.events()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DispatchingConsumer(this, 0),
                       new OpenErrorConsumer(this, onLoaded, requestActivity, openAfterLoad));
            // DispatchingConsumer ignores every event until pendingIssue is non-null.
            completionCallback = onLoaded;
            pendingIssue = orderState;
        } else if (onLoaded != null) {
            onLoaded.onDismissed(openAfterLoad);
        }
    }

    /**
     * Settings for one open call; openAfterLoad is the only flag that starts as true.
     */
    public static final class OpenOptions {

        public NewspaperInfo info;

        public boolean showIntro = false;
        public boolean autoDownload = false;
        public boolean fromNotification = false;
        public boolean noCache = false;
        public boolean showDialog = false;
        public boolean openAfterLoad = true;
        public boolean useDefaultOptions = false;
        public boolean trialMode = false;

        public boolean forceRefresh = false;
        // Open in the default view, without progress or prompts.
        public boolean defaultMode = false;
        public boolean quiet = false;
        public boolean silentOpen = false;
        /** Opened from an article: the issue opens at the article's page (info.pageNumber). */
        public boolean openFromArticle = false;
        /** Shows the page view rather than the text view when the issue opens. */
        public boolean showPage = false;
        /** Opened from the library screen. */
        public boolean fromLibrary = false;
        /** Opened as a downloaded document, from the library item's prompt. */
        public boolean document = false;

        public OpenOptions(NewspaperInfo info) {
            this.info = info;
        }

        /** Opens the issue without showing its preview first. */
        public boolean skipPreview = false;
        /** Opened from the article flow. */
        public boolean fromFlow = false;
        /** Opens the issue at the article it was opened from. */
        public boolean openArticle = false;
        /** Keeps the article it was opened from as the current one in the reader. */
        public boolean keepArticle = false;
    }
}
