/*
 * Runnable whose kind selects one of two navigation steps on target: kind 0 loads the web viewer
 * layout on a NewspaperView, and any other kind opens the service screen from a web popup's JS
 * bridge.
 */
package app.click;

import app.di4.AppContainer;
import app.popup.webview.PopupWebDialog;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import app.navigation.ActivityUtils;
import app.base.BaseFragment;

public final class NavigationTask implements Runnable {
    public final Object target;
    public final int kind;


    public NavigationTask(Object object, int n) {
        this.target = object;
        this.kind = n;

    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                RouterFragment routerFragment = ((PopupWebDialog.JsBridge) this.target).getRouterFragment();
                ActivityUtils activityUtils = AppContainer.current().getBillingClient();
                Service service = activityUtils.serviceManager.getCurrentService();
                Long noServiceId = null;
                // An inactive current service counts as no service, so createServiceFragment
                // receives null instead of its id.
                if (service != null && !service.isActive()) {
                    service = null;
                }
                BaseFragment baseFragment = activityUtils.createServiceFragment(service != null ? Long.valueOf(service.id) : noServiceId);
                // Without a router fragment the created fragment is not shown.
                if (routerFragment != null) {
                    routerFragment.add(baseFragment, activityUtils.getFragmentKey(baseFragment));

                }
                return;

            }

            // Kind 0 falls through to the viewer step below.
            case 0:
        }

        NewspaperView newspaperView = (NewspaperView) this.target;
        newspaperView.loadWebViewerLayout();
    }
}
