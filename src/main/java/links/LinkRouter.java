package links;

import android.app.Activity;

import app.di4.AppContainer;

/**
 * Opens links tapped in the app's own content through the app's navigator.
 */
public final class LinkRouter {

    private LinkRouter() {
    }

    public static void open(Activity activity, String url) {
        AppContainer.current().activityUtils().openWebUrl(activity, url);
    }
}
