/*
 * Shows an HTML popup page in a transparent full-screen dialog and connects that page to native
 * code in both directions. The constructor loads popups.html from a local directory into a WebView
 * with JavaScript turned on. It also registers JsBridge as "jwindow", and JsBridge.call then
 * routes each page command by its "cmd" parameter, either running scripts back into the page or
 * posting tasks to the main thread. The native show methods wait, behind a progress dialog, until
 * pageLoaded is set. setOnlineState sets that flag, and the page's "ready" command triggers it.
 * Every script goes through runScript or postScript, which post to the main-thread handler and do
 * nothing once the activity is finishing.
 */
package app.popup.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import account.AccountProviderManager;

import app.actions.ActionsConfig;
import app.actions.ArticleActionCallbacks;
import app.actions.ArticleView;

import articles.Article;
import articles.Issue;

import app.auth.SignInProvider;

import callbacks.PostScriptTask;
import callbacks.SignInTask;

import app.click.DismissClickListener;
import app.click.NavigationTask;
import app.click.UiTask;

import app.common.NetworkUtils;

import app.comments.model.Comment;
import app.comments.model.PageSet;
import articles.Page;

import app.di4.AppContainer;

import app.dialogs.ViewTaskRunnable;

import app.account4.HomeFeedRequests;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import json.ArticleJson;

import com.google.gson.JsonElement;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.TaskQueue;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.search.SearchView;

import app.library.LibraryItem;

import localization.Language;

import app.navigation.ActivityUtils;
import parsing.QueryParser;

import app.ads.AdvSearchParams;

import search.AdvSearchTask;

import settings.WebPageLocations;

import app.handlers.ShareHelper;

import app.ads2.DeviceTypes;
import util.MainThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Acts as an ArticleView, so an action controller drives it through showPage, updateActions and
 * hideActions. It is also a ServiceReachability.Listener, whose accept receives service list
 * updates.
 */
public final class PopupWebDialog
        extends Dialog
        implements ArticleView, ServiceReachability.Listener {

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @SuppressWarnings("deprecation")
    public PopupWebDialog(final Activity activity, final LibraryItem issue, final Service service) {
        // The translucent, title-less theme lets the activity show through around the page.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.issue = issue;
        this.service = service;
        this.activity = activity;
        // The actions config is built once from the issue and the starting service, and it does
        // not change when accept later replaces the service.
        actionsConfig = ActionsConfig.forPublication(issue, service);

        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        // The alpha byte is zero, so the WebView background is fully transparent and only the
        // page's own drawing is visible.
        webView.setBackgroundColor(0x00FFFFFF);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);

        // Scripts from the file-origin page are kept from reading content of other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // The bridge appears to the page as window.jwindow. The scripts built in JsBridge.call
        // also call back through it with jwindow.share and jwindow.getResults.
        webView.addJavascriptInterface(new JsBridge(), "jwindow");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A mailto link opens a send-to intent straight away. A link starting with "http",
                // which also covers https, first asks the user in an alert before it opens in an
                // external app. Both return true, so the WebView never loads them itself, and any
                // other scheme falls through to the default behaviour.
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                } else if (url.startsWith("http") && activity != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(activity.getString(R.string.navigate_external_link, url));
                    builder.setNegativeButton(R.string.btn_no, DismissClickListener.dismissOnly);
                    builder.setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        PopupWebDialog.this.activity.startActivity(i);
                        dialog.dismiss();
                    });
                    builder.show();
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView load every resource request normally.
                return null;
            }
        });

        // The client is kept in a field so that onActivityResult can hand the file chooser's
        // result to its filePathCallback.
        chromeClient = new FileChooserChromeClient(activity);
        webView.setWebChromeClient(chromeClient);

        String html = new File(WebPageLocations.dirHolder.getDir(), "popups.html").getAbsolutePath();
        webView.loadUrl("file://" + (html.startsWith("/") ? "" : "/")
                + html + (html.endsWith("popups.html") ? "?systemName=Android" : ""));

        // The subscription goes into disposables so that destroy's clear() stops the service
        // updates.
        disposables.add(AppContainer.current().getServiceProvider().subscribe(this));
    }

    @Override
    public void showArticle(Article article, Comment comment) {
        // Showing an article with a comment means opening the page's comment input, pre-filled
        // with the comment's text.
        showCommentInput(article, comment.text);
    }

    @Override
    public void accept(List<Service> services) {
        // The first step drops a service that the service manager no longer lists. prevService is
        // taken after that step, so a dropped service counts as null when the change is checked
        // below.
        boolean isServiceAvailable = AppContainer.current().getServiceManager().getServices().contains(service);

        if (!isServiceAvailable) {
            service = null;
        }

        Service prevService = service;

        try {
            List<Service> onlineServices = AppContainer.current().getServiceProvider().getServices(false);
            // If the service is not among the online services, the fallbacks are tried in order:
            // the manager's current service, then the only available service when exactly one
            // exists, then the first online service. If none apply, service keeps its value.
            if (!onlineServices.contains(service)) {
                Service activeService = AppContainer.current().getServiceManager().getCurrentService();

                if (activeService != null) {
                    service = activeService;
                } else {
                    // The manager's list is copied before its size and first entry are read.
                    List<Service> availableServices = new ArrayList<>(AppContainer.current().getServiceManager().getServices());
                    if (availableServices.size() == 1) {
                        service = availableServices.get(0);
                    } else {
                        if (onlineServices.size() > 0) {
                            service = onlineServices.get(0);
                        }
                    }
                }
            }
        } finally {
            // The page is told only when the service ends up non-null and different from
            // prevService. For example, a dropped service replaced by the current service S sends
            // S's device-account flag as 1 or 0 and then resends the online state without a
            // refresh.
            if (prevService != service && service != null) {
                runScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", service.isDeviceAccount() ? "1" : "0"));
                setOnlineState(false);
            }
        }
    }

    @Override
    public void showText(String text) {
        // Before the page has loaded, a progress dialog is shown and a ViewTaskRunnable carrying
        // the text is posted 250 ms later instead of running the script now.
        if (!pageLoaded) {
            showProgress();
            MainThread.handler().postDelayed(new ViewTaskRunnable(this, text, 1), 250);
            return;
        }

        // The dialog window is shown with its WebView left invisible.
        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        setOnlineState(false);
        // The text goes inside a single-quoted JavaScript string, so it is escaped first.
        runScript("TextViewAPI.showInvalidSubscriptionDialog('" + escapeJs(text) + "')");
    }

    @Override
    public void destroy() {
        // Clearing disposables also cancels any pending sign-in or sign-up subscriptions added by
        // the bridge.
        disposables.clear();

        // Each teardown step has its own try, so a failure in one step still lets the next step
        // and dismiss() run.
        try {
            webView.removeJavascriptInterface("jwindow");
        } catch (Throwable e) {
            Timber.e(e);
        }

        try {
            webView.loadUrl("about:blank");
        } catch (Throwable e) {
            Timber.e(e);
        }

        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The dismissed flag makes the hide-all script and the controller's onPageChanged run once
        // per showing, while super.dismiss() runs on every call. show() clears the flag again.
        if (!dismissed) {
            dismissed = true;
            runScript("TextViewAPI.HideAllDialogs()");

            if (menuController != null)
                menuController.onPageChanged();
        }
    }

    public final class JsBridge {

        /** The popup this bridge belongs to. */
        public final PopupWebDialog dialog = PopupWebDialog.this;

        @JavascriptInterface
        public void call(final String request) {
            String message = "requestFromHtmlView " + request;
            String TAG = PopupWebDialog.class.getSimpleName();
            Timber.tag(TAG);
            Timber.d(message);

            // Full http or https URLs are not parsed as commands; InvalidRequestTask handles them
            // on the main thread instead.
            if (request.startsWith("http://") || request.startsWith("https://")) {
                MainThread.handler().post(new InvalidRequestTask(this, request));
                return;
            }

            // After cmd is removed, the map holds only that command's parameters. Commands up to
            // "bookmarked" are matched case-insensitively, while those from "signIn" onward use
            // exact, case-sensitive equals.
            Map<String, String> paramsMap = QueryParser.parse(request);
            String cmd = paramsMap.remove("cmd");
            if (cmd.equalsIgnoreCase("modalSet")) {
                // UiTask is given the bridge and the value 3 on the main thread.
                MainThread.handler().post(new UiTask(this, 3));
            } else if (cmd.equalsIgnoreCase("modalReset")) {
                if (!activity.isFinishing())
                    MainThread.handler().post(new ModalResetTask(PopupWebDialog.this));
            } else if (cmd.equalsIgnoreCase("init")) {
                // The device info is built as a JavaScript object literal. deviceType is "Tablet"
                // when screenClass is above 3 and "Phone" otherwise, and debug is always '0'.
                // uiLanguage joins Language.code of the locale's language, a dash and the
                // lower-cased country, so a default en_US locale gives Language.code("en") +
                // "-us".
                String init = String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s' }",
                        "Android",
                        Build.MODEL,
                        DeviceTypes.screenClass > 3 ? "Tablet" : "Phone",
                        Build.DISPLAY,
                        Build.VERSION.RELEASE,
                        Build.MANUFACTURER,
                        0,
                        AppContainer.current().appContext.getString(R.string.smart_flow_custom_css),
                        Language.code(Locale.getDefault().getLanguage())
                                + "-" + (Locale.getDefault().getCountry().toLowerCase())
                );

                // Scripts posted to the same main-thread handler run in the order posted, so Init
                // reaches the page before the URL provider and the parameters.
                runScript(String.format("TextViewAPI.Init(%s)", init));
                runScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})", WebPageLocations.urlProvider.serviceUrl(service)));

                String smartFlowDisabled = "1";
                String enableOpinions = "0";

                // Smart flow is enabled for the page only when the app setting is on and there is
                // an issue that is neither hidden nor free. Opinions and device-account sharing
                // are always sent as disabled.
                if (AppContainer.current().getAppState().isSmartFlowEnabled() && issue != null && !issue.isHiddenIssue && !issue.isFree) {
                    smartFlowDisabled = "0";
                }

                // IsDeviceAccount is 0 only for a non-null service that is not a device account; a
                // null service reports 1.
                runScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s, noEventStream:1, SFisDisabled:%s, enableOpinions:%s, allowDeviceAccountSharing: %s})",
                        service != null && !service.isDeviceAccount() ? "0" : "1",
                        smartFlowDisabled,
                        enableOpinions,
                        "0"
                ));
                runScript(String.format("TextViewAPI.contextMenuOverride('share')"));
                runScript("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");

                AccountProviderManager accountProviders = AppContainer.current().getAnalytics();
                // Each sign-in provider's id is registered with the page, and the page later names
                // one of them in the externalAuthentication command.
                for (SignInProvider externalAuth : accountProviders.getSignInProviders().values()) {
                    runScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", externalAuth.getId()));
                }
            } else if (cmd.equalsIgnoreCase("ready")) {
                // "ready" is where the issue and the actions config are first sent. The
                // setOnlineState call that follows sets pageLoaded, which releases the deferred
                // show calls.
                if (issue != null) {
                    initIssue(actionsConfig);
                }

                setOnlineState(false);
            } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                // A refresh requested by the page passes true to both the auth ticket and the
                // preload lookups.
                setOnlineState(true);
            } else if (cmd.equalsIgnoreCase("share")
                    || cmd.startsWith("share.")) {
                // With tokens present, the page is asked to send its waiting data back through
                // jwindow.share. For cmd "share.email" and tokens "t1", the script is
                // jwindow.share('email',TextViewAPI.getWaitingData('t1')). A plain "share" passes
                // "share" through unchanged.
                if (paramsMap.containsKey("tokens")) {
                    String script = new StringBuilder()
                            .append("jwindow.share('")
                            .append(cmd.replace("share.", ""))
                            .append("',")
                            .append("TextViewAPI.getWaitingData('")
                            .append(paramsMap.get("tokens"))
                            .append("'))")
                            .toString();
                    runScript(script);
                } else {
                    MainThread.handler().post(new ShareTask(this));
                }
            } else if (cmd.equalsIgnoreCase("listen")) {

                // "listen", "textview" and several later commands do nothing until setListener has
                // supplied a menuController.
                if (menuController != null)
                    MainThread.handler().post(new ListenTask(this));

            } else if (cmd.equalsIgnoreCase("print")) {
                // nothing to do for print
            } else if (cmd.equalsIgnoreCase("textview")) {
                if (menuController != null)
                    MainThread.handler().post(new TextViewTask(this));
            } else if (cmd.equalsIgnoreCase("pageview")) {
                // When the request names an issue other than this dialog's issue, that issue is
                // opened and the method returns. Otherwise the request falls through to
                // PageViewTask.
                if (paramsMap.containsKey("artid")
                        || paramsMap.containsKey("issueid")) {
                    String articleId = paramsMap.get("artid");
                    String issueId = paramsMap.get("issueid");
                    String pageNumber = paramsMap.get("page");

                    String listIndexString = paramsMap.get("listIndex");

                    if (!TextUtils.isEmpty(issueId)
                            && (issue == null || !issue.getIssueId().equals(issueId))) {
                        // The first four characters of the issue id are used as the publication
                        // display id, both for the list-index tracking and for OpenIssueTask.
                        String displayId = issueId.substring(0, 4);
                        Publication publication = AppContainer.current().getSubscriptionStore().getPublication(null, displayId);

                        if (!TextUtils.isEmpty(listIndexString) && publication != null) {
                            AppContainer.current().crashReporter.trackListIndex(Integer.parseInt(listIndexString), publication.getDisplayId());
                        }

                        // This local issue shadows the field. When the user repository has the
                        // issue, it opens directly at the requested article and page through the
                        // billing client's article intent.
                        LibraryItem issue = AppContainer.current().getUserRepository().find(issueId);
                        if (issue != null) {
                            Intent intent = AppContainer.current().getBillingClient().getArticleIntent(issue);
                            intent.putExtra("article_id", articleId);
                            intent.putExtra("page_number", pageNumber);
                            activity.startActivity(intent);
                        } else {
                            String date = null;
                            // When the issue is not found locally, an id longer than four
                            // characters may give a date through Issue.dateOf, formatted as
                            // yyyy-MM-dd. Otherwise OpenIssueTask gets a null date.
                            if (issueId.length() > 4) {
                                Date d = Issue.dateOf(issueId);
                                if (d != null) {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    date = format.format(d);
                                }
                            }

                            final String finalDisplayId = displayId;
                            final String finalDate = date;
                            MainThread.handler().post(new OpenIssueTask(this, finalDisplayId, finalDate));
                        }

                        // Returning here keeps PageViewTask from also being posted after another
                        // issue has been opened.
                        return;
                    }
                }
                if (menuController != null)
                    MainThread.handler().post(new PageViewTask(this));

            } else if (cmd.equalsIgnoreCase("showCatalog")) {
                MainThread.handler().post(new ShowCatalogTask(this));

            } else if (cmd.equalsIgnoreCase("startSearch")) {
                // "startSearch" and "showUserProfileView" use a round trip: the page's waiting
                // data for the tokens comes back through jwindow.getResults, with the command name
                // as the method name.
                runScript(new StringBuilder()
                        .append("jwindow.getResults('")
                        .append("startSearch")
                        .append("', TextViewAPI.getWaitingData('")
                        .append(paramsMap.get("tokens"))
                        .append("'))")
                        .toString());

            } else if (cmd.equalsIgnoreCase("bookmarked")) {
                // A bookmark change is handled only when the article id is present.
                if (paramsMap.containsKey("artid"))
                    MainThread.handler().post(new BookmarkedTask(this, paramsMap));

            } else if (cmd.equals("signIn")) {
                // SignInTask is given the bridge and the value 1 on the main thread.
                MainThread.handler().post(new SignInTask(this, 1));

            } else if (cmd.equals("showUserProfileView")) {
                runScript(new StringBuilder()
                        .append("jwindow.getResults('")
                        .append("showUserProfileView")
                        .append("', TextViewAPI.getWaitingData('")
                        .append(paramsMap.get("tokens"))
                        .append("'))")
                        .toString());

            } else if (cmd.equals("hotzonestatuschanged")) {
                // A status fetch happens only when the page's integer status differs from the
                // hotspot controller's current status.
                if (AppContainer.current().getHotspotController().getCurrentStatus().status != Integer.parseInt(paramsMap.get("status")))
                    AppContainer.current().getHotspotController().fetchStatus();

            } else if (cmd.equals("articleCommentsCountUpdate")) {
                if (menuController != null)
                    MainThread.handler().post(new CommentsCountTask(this, paramsMap));
            } else if (cmd.equals("externalAuthentication")) {
                String provider = paramsMap.get("provider");
                // The account provider manager is stored so that onActivityResult can forward the
                // provider's activity results to it.
                activityResultHandler = AppContainer.current().getAnalytics();
                SignInProvider externalAuth = activityResultHandler.getProvider(provider);
                // "signup" in authtype chooses signUp, and any other value chooses signIn. Both
                // listeners call processExternalAuth, with no argument on a result and with the
                // escaped token on a token.
                if ("signup".equals(paramsMap.get("authtype"))) {
                    Disposable disposable = externalAuth.signUp(activity,
                            service,
                            true,
                            null,
                            new SignInProvider.AuthDialogListener() {
                                @Override
                                public void onResult(String user) {
                                    runScript("TextViewAPI.processExternalAuth()");
                                }

                                @Override
                                public void onToken(String token, boolean newAccount) {
                                    runScript("TextViewAPI.processExternalAuth('" + escapeJs(token) + "')");
                                }
                            });

                    // A returned subscription is added to disposables so that destroy cancels it.
                    if (disposable != null)
                        disposables.add(disposable);
                } else {
                    Disposable disposable = externalAuth.signIn(activity,
                            service,
                            new SignInProvider.AuthDialogListener() {
                                @Override
                                public void onResult(String user) {
                                    runScript("TextViewAPI.processExternalAuth()");
                                }

                                @Override
                                public void onToken(String token, boolean newAccount) {
                                    runScript("TextViewAPI.processExternalAuth('" + escapeJs(token) + "')");
                                }
                            });

                    if (disposable != null)
                        disposables.add(disposable);
                }
            } else if (cmd.equals("showAccount")) {
                // NavigationTask is given the bridge and the value 1 on the main thread.
                MainThread.handler().post(new NavigationTask(this, 1));
            } else if (cmd.equals("openUrlInExternalBrowser")) {
                // When no app can open the URL, the failure is only logged.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(paramsMap.get("url")));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Timber.e(e);
                }
            } else if (cmd.equals("pagesetupdated")) {
                // Unlike the other controller calls, this one runs directly on the bridge thread
                // instead of being posted to the main thread.
                if (menuController != null)
                    menuController.onScrolledToEnd();
            } else if (cmd.equals("documentview") &&
                    paramsMap.containsKey("documentId")) {
                String documentId = paramsMap.get("documentId");
                String listIndexString = paramsMap.get("listIndex");

                // An empty document id is ignored. The list index is passed on as a string and can
                // be null.
                if (!TextUtils.isEmpty(documentId)) {
                    MainThread.handler().post(new OpenDocumentTask(this, documentId, listIndexString, 0));
                }
            }
        }


        @JavascriptInterface
        public void getResults(final String methodName, final String data) {
            // This receives the results from the "startSearch" and "showUserProfileView" round
            // trips and drops them when there is no menuController.
            if (menuController != null)
                MainThread.handler().post(new GetResultsTask(this, methodName, data));
        }

        @JavascriptInterface
        public void share(String tokens, final String url) {
            try {
                // The second argument, which is the page's waiting data in the share round trip,
                // is passed to ShareHelper as the url, and any failure is logged.
                ShareHelper.shareArticleText(activity, null, null, url);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }

        public RouterFragment getRouterFragment() {
            // The router fragment is looked up from the dialog's context.
            return ActivityUtils.getRouterFragment(getContext());
        }
    }

    public void showProgress() {
        // At most one progress dialog exists at a time, so repeated deferred calls reuse it.
        // Cancelling it clears the field, which lets a later call create a new one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(AppContainer.current().appContext.getResources().getString(R.string.dlg_processing));

            progressDialog.show();
            progressDialog.setOnCancelListener(dialog -> {
                progressDialog = null;
            });
        }
    }

    public void postScript(String script) {
        if (activity.isFinishing()) return;

        // The script runs after a 500 ms delay through PostScriptTask; showCommentInput and
        // showAdvSearch use this instead of runScript.
        MainThread.handler().postDelayed(new PostScriptTask(this, script, 1), 500);
    }

    public void runScript(String script) {
        if (activity.isFinishing()) return;

        String message = "runJavaScript:" + script;
        String TAG = PopupWebDialog.class.getSimpleName();
        Timber.tag(TAG);
        Timber.d(message);

        // RunScriptTask carries the script to the main thread, and scripts posted this way keep
        // their order.
        MainThread.handler().post(new RunScriptTask(this, script));
    }

    // Escapes a value so it can be placed inside a single-quoted JavaScript string.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled again. For example, a'b becomes a\'b.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public void showContextMenu(final Article article,
                                final Page page,
                                final boolean isModal,
                                final int left,
                                final int top,
                                final int dialogHeight) {
        // Before the page has loaded, the call is deferred by 250 ms with all its arguments while
        // the progress dialog is shown.
        if (!pageLoaded) {
            showProgress();
            MainThread.handler().postDelayed(new ShowContextMenuTask(this, article, page, isModal, left, top, dialogHeight), 250);
            return;
        }

        // show() clears needsShow, so this path shows the dialog only the first time and does not
        // show it again after a dismiss.
        if (needsShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        setOnlineState(false);

        // Pixel coordinates are divided by screen density and truncated to int. A top of 301 at
        // density 2.0 gives y "150".
        String y = String.valueOf((int) (top * 1.0f / DeviceTypes.density));
        String x = String.valueOf((int) (left * 1.0f / DeviceTypes.density));
        // The last ShowContextMenu argument is dialogHeight converted to a string.
        String isContextMenuModal = String.valueOf(dialogHeight);

        runScript(String.format("TextViewAPI.ShowContextMenu(%s ,{ x:%s, y:%s }, %s)",
                article != null ? ArticleJson.toJson(article) : "null",
                x,
                y,
                isContextMenuModal));

        if (article != null) {
            // The listen menu item is enabled when the article's visible flag is set.
            runScript(String.format("TextViewAPI.enableContextMenuItem('listen', %s)", article.visible ? 1 : 0));
        }

        // The article is remembered after its scripts have been queued, and it is null when the
        // menu was shown without one.
        pendingItem = article;
    }

    public void showCommentInput(final Article article, final String text) {
        if (!pageLoaded) {
            showProgress();
            MainThread.handler().postDelayed(new ShowCommentInputTask(this, article, text), 250);
            return;
        }

        if (needsShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        setOnlineState(false);

        // The comment input script is posted with the extra 500 ms delay, not run through
        // runScript.
        postScript(String.format("TextViewAPI.ShowCommentInput(%s)", ArticleJson.toJson(article)));

        // The comment is reported to the crash reporter together with the article.
        AppContainer.current().crashReporter.trackComment(activity, article);
    }

    public void showAdvSearch(String searchData) {
        if (!pageLoaded) {
            showProgress();
            MainThread.handler().postDelayed(new AdvSearchTask(this, searchData, 1), 250);
            return;
        }

        // Unlike the context menu and comment input, this check ignores needsShow, so a dismissed
        // dialog is shown again.
        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        setOnlineState(false);
        // The parsed search parameters are kept in a field, and their toString() is the argument
        // given to ShowAdvSearchDialog.
        advSearchParams = new AdvSearchParams(searchData);
        postScript(String.format("TextViewAPI.ShowAdvSearchDialog(%s)", advSearchParams.toString()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to the account provider manager stored when an external sign-in or
        // sign-up started, and nothing is forwarded before that.
        if (activityResultHandler != null) {
            activityResultHandler.dispatchActivityResult(requestCode, resultCode, data);
        }

        // result of the web page's file chooser
        if (chromeClient != null && requestCode == FileChooserChromeClient.REQUEST_CODE) {
            // The WebView's file callback must always get an answer. A successful pick delivers
            // the parsed URIs, and anything else delivers null. The callback is cleared in both
            // cases so a later chooser can start.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (chromeClient.filePathCallback != null) {
                    try {
                        chromeClient.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    } catch (Exception e) {
                        Timber.e(e);
                    } finally {
                        chromeClient.filePathCallback = null;
                    }
                }
            } else if (chromeClient.filePathCallback != null) {
                chromeClient.filePathCallback.onReceiveValue(null);
                chromeClient.filePathCallback = null;
            }
        }

        // A cancelled result for request code 2008 tells the page that authentication was
        // cancelled.
        if (requestCode == 2008 && resultCode == Activity.RESULT_CANCELED) {
            runScript("TextViewAPI.authCancelled()");
        }
    }

    public void initIssue(ActionsConfig config) {
        if (issue != null) {
            try {
                // putOpt skips null values, so a missing id or title is left out of the JSON
                // rather than sent as null.
                JSONObject collection = new JSONObject();
                collection.putOpt("id", issue.getIssueId());
                collection.putOpt("mid", issue.getLastModifiedTime());
                collection.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);

                // Language and smart version are added only when the issue has an article map.
                if (issue.getArticleMap() != null) {
                    collection.putOpt("language", issue.getMetadata().language);
                    collection.putOpt("smartVersion", issue.getMetadata().getSmartVersion());
                }

                collection.putOpt("title", issue.getTitle());

                runScript(String.format("TextViewAPI.InitIssue(%s)", collection.toString()));
            } catch (JSONException e) {
                Timber.e(e);
            }

            // The actions config's string form is run as a script right after InitIssue.
            runScript(config.toString());
        } else {
            // Without an issue, the page gets an empty actions config.
            runScript("TextViewAPI.ActionsConfig({})");
        }
    }

    public void setOnlineState(final boolean refresh) {
        // The online path runs only when the device is connected and the offline-mode feature is
        // off. Otherwise the page is told it is offline and pageLoaded is set at once.
        if (NetworkUtils.isConnected() && !AppContainer.current().getAppConfiguration().features.offlineMode) {

            TaskQueue.shared.enqueue(new TaskQueue.Task() {

                @Override
                public void run() {

                    // A finishing activity ends the task here, before pageLoaded is set.
                    if (activity.isFinishing()) return;

                    try {

                        String ticket = AuthService.getAuthTicket(refresh, service);
                        JsonElement preloaded = HomeFeedRequests.getPreloaded(refresh, service);

                        // A non-empty ticket sends an online state with the local server, the
                        // ticket and any preloaded data. An empty ticket sends offline.
                        if (!TextUtils.isEmpty(ticket)) {
                            JSONObject jsUpdateOnlineState = new JSONObject();
                            try {
                                jsUpdateOnlineState.putOpt("state", "online");
                                jsUpdateOnlineState.putOpt("localserver", service.localServerUrl);
                                jsUpdateOnlineState.putOpt("ticket", ticket);

                                if (preloaded != null) {
                                    jsUpdateOnlineState.putOpt("preload", preloaded);
                                }

                                runScript(String.format("TextViewAPI.SetOnlineState(%s)", jsUpdateOnlineState.toString()));
                            } catch (JSONException e) {
                                Timber.e(e);
                            }
                        } else {
                            runScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        }
                    } catch (Throwable e) {
                        try {
                            Timber.e(e);
                            runScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        } finally {
                            pageLoaded = true;
                        }
                    } finally {
                        // pageLoaded becomes true on every path past the finishing check, whether
                        // the task succeeds or fails.
                        pageLoaded = true;
                    }
                    pageLoaded = true;
                }
            });
        } else {
            runScript("TextViewAPI.SetOnlineState({state:'offline'})");
            pageLoaded = true;
        }
    }

    /** The progress dialog shown while the page loads (null when none), as the bridge's tasks name it. */
    public ProgressDialog getDialog() {
        return progressDialog;
    }

    public void setDialog(ProgressDialog dialog) {
        // Lets the task classes replace or clear the progress dialog reference.
        progressDialog = dialog;
    }

    public WebView getWebview() {
        return webView;
    }

    @Override
    public void show() {
        // Resetting dismissed here lets the next dismiss() run the hide script and notify the
        // controller again.
        super.show();
        needsShow = false;
        dismissed = false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fields                                                                //
    ///////////////////////////////////////////////////////////////////////////

    public boolean needsShow = true;
    /**
     * Volatile because setOnlineState's queued task writes it, while deferred show calls read it
     * on the main thread.
     */
    public volatile boolean pageLoaded;
    public boolean dismissed;

    /**
     * The article given to the latest context menu, or null when the menu was shown without an
     * article.
     */
    public Article pendingItem;

    public final LibraryItem issue;
    public final WebView webView;
    public final Activity activity;
    public final ActionsConfig actionsConfig;
    /**
     * Null until the page starts an external authentication, and onActivityResult forwards nothing
     * before then.
     */
    public AccountProviderManager activityResultHandler;
    public AdvSearchParams advSearchParams;
    public final FileChooserChromeClient chromeClient;

    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Replaced by accept when the service list changes, and read by the bridge commands and by
     * setOnlineState.
     */
    public Service service;
    /**
     * Set through setListener. Most controller-bound bridge commands do nothing while it is null.
     */
    public ArticleActionCallbacks menuController;
    public ProgressDialog progressDialog;
    public SearchView searchView;

    public static final int DEFAULT_FLAG;
    static {
        DEFAULT_FLAG = 0;
    }


    @Override
    public void showPage(Article article, PageSet pageSet, int position, int top, int visibile) {
        // Forwards position as left and visibile as dialogHeight, with no page and a non-modal
        // menu.
        showContextMenu(article, null, false, position, top, visibile);
    }

    @Override
    public void setListener(ArticleActionCallbacks listener) {
        menuController = listener;
    }

    @Override
    public void setBookmarked(boolean bookmarked) {

    }

    @Override
    public ActionsConfig getActionsConfig() {
        return actionsConfig;
    }

    @Override
    public void attachToolbar(View toolbar) {

    }

    @Override
    public void updateActions(int left, int top, int visible, boolean isModal, boolean bookmark, boolean listenButtonVisible) {
        // Shows the context menu with no article at the given position, passing visible as the
        // dialogHeight argument.
        showContextMenu(null, null, isModal, left, top, visible);
    }

    @Override
    public void hideActions() {
        // Resends the issue and the actions config to the page.
        initIssue(actionsConfig);
    }
}
