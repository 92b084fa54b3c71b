package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem;

/**
 * Opens the app's screens in a {@link RouterFragment}. The statics find the activity and router a
 * view's context belongs to.
 */
public interface NavigationController {

    /**
     * Takes the router back to the app's main screen; with clearStack the screens above it are
     * dropped.
     */
    void navigate(RouterFragment router, boolean clearStack);

    void openMainScreen(RouterFragment router, boolean clearStack);

    void openSignIn(Context context);

    void openOrder(RouterFragment router, String cid, String editionId, String issueDate, String serviceName);

    /**
     * Opens a section of the home feed by its name ("TopNews" is the top news).
     */
    void openSection(RouterFragment router, String sectionName);

    /**
     * Opens the library of the downloaded issues.
     */
    void openLibrary(RouterFragment router);

    /**
     * Opens the catalog of the publications.
     */
    void openCatalog(RouterFragment router);

    /**
     * Opens the place a link leads to; screens shown over the main ones (the dialog router) are
     * closed first.
     */
    void openDeepLink(RouterFragment router, RouterFragment dialogRouter, DeepLinkItem item);

    /**
     * The activity behind a (possibly wrapped) context, or null when there is none.
     */
    static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * The router screens of the context's activity are shown in: the last visible router among
     * its fragments, else the last router; null when it has none.
     */
    static RouterFragment findRouterFragment(Context context) {
        Activity activity = findActivity(context);
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        RouterFragment found = null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RouterFragment) {
                if (fragment.isVisible()) {
                    found = (RouterFragment) fragment;
                } else if (found == null || !found.isVisible()) {
                    found = (RouterFragment) fragment;
                }
            }
        }
        return found;
    }

    /**
     * The screen on top of the context's router, or null.
     */
    static Fragment findFragment(Context context) {
        RouterFragment router = findRouterFragment(context);
        return router != null ? router.getTopBaseFragment() : null;
    }
}
