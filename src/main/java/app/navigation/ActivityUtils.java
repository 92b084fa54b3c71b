package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Date;

import app.base.BaseFragment;
import app.factory2.AppConfiguration;
import app.library.LibraryItem;

/**
 * The app's navigator: opens the app's screens in a router and builds the intents of its
 * activities (AppNavigator is the implementation). The static helpers find the activity and the
 * router of a context.
 */
public abstract class ActivityUtils implements NavigationController {

    public final Context context;
    public final ServiceManager serviceManager;
    public final AppConfiguration appConfiguration;
    public final ServiceReachability serviceReachability;

    protected ActivityUtils(Context context, ServiceManager serviceManager,
                            AppConfiguration appConfiguration, ServiceReachability serviceReachability) {
        this.context = context;
        this.serviceManager = serviceManager;
        this.appConfiguration = appConfiguration;
        this.serviceReachability = serviceReachability;
    }

    // <editor-fold desc="Screens">

    /**
     * Opens sign-in; with forResult the result is delivered back to the router's top screen.
     */
    public abstract void openSignIn(RouterFragment router, Bundle args, boolean forResult);

    public abstract void showAuthorization(RouterFragment router, Bundle args, int requestCode);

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
     * Opens sign-in so that its result comes back to the host with the request code.
     */
    public void showSignInForResult(RouterFragment host, Bundle args, int requestCode) {
        showAuthorization(host, args, requestCode);
    }

    public abstract void launchLogin(RouterFragment router, Bundle args);

    /**
     * Opens the management of the account's devices, with the details of the refused
     * authorization.
     */
    public abstract void open(Activity activity, Bundle args, boolean forResult);

    public abstract void openContactUs(RouterFragment router, Bundle args, boolean forResult);

    /**
     * Opens a page of the service's site, given by its path relative to the site.
     */
    public abstract void openPage(RouterFragment router, String path);

    public abstract void openWebUrl(Context context, String url);

    public abstract void openLibrary(RouterFragment router);

    /**
     * Opens the library in the router of the activity.
     */
    public void openLibrary(Activity activity) {
        openLibrary(getRouterFragment(activity));
    }

    public abstract void openSubscriptions(Activity activity);

    /**
     * Opens a collection; the profile id names whose collection it is (null for the user's own).
     */
    public abstract void openCollectionWithProfile(RouterFragment router, String cid, Collection collection, String profileId);

    public abstract void showSubscriptionOptions(RouterFragment router, Bundle args);

    public abstract void requestUserInfo(RouterFragment router);

    public abstract void openIssueDetails(RouterFragment router, Bundle args);

    public abstract void openIssues(Activity activity, GetIssuesResponse response);

    public abstract void showIssuesError(RouterFragment router, GetIssuesResponse response, boolean isLong);

    public abstract void openIssueForDate(RouterFragment router, String title, Date date);

    /**
     * Opens the issue of a title for a date given as yyyyMMdd, on the named service.
     */
    public abstract void openIssueByDate(RouterFragment router, String title, String catalogId, String date, String serviceName);

    public abstract void openIssue(Activity activity, String catalogId, String serviceName, String date, int requestCode);

    public abstract void startSearchForResult(Activity activity, Intent intent);

    /**
     * The screen of a service's account; a null id stands for no service.
     */
    public abstract BaseFragment createServiceFragment(Long serviceId);

    /**
     * The key of a screen's route: screens with the same key are the same route.
     */
    public abstract String getRouteKey(Class<?> screenClass, Object data);

    public String getFragmentKey(Fragment fragment) {
        return getRouteKey(fragment.getClass(), fragment.getArguments());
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
}
