/*
 * Consumer with three cases chosen by kind. Kind 0 refreshes a StartupController with true after a
 * manual sign-in to an enabled, online service. Kind 1 takes a loaded catalog item list and either
 * reruns a pending refresh or records the update time and language and publishes the items on the
 * EventBus. Other kinds apply a ServiceChanged event to an ArticleDetailsView.
 */
package app.onboarding;

import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.bus.EventBus;

import app.di4.AppContainer;

import app.events.CatalogItems;
import app.events.ServiceChanged;
import io.reactivex.functions.Consumer;

public final class ManualSignInConsumer implements Consumer {
	public final Object target;
	public final int kind;

	public ManualSignInConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void accept(Object o) {
		switch (kind) {
			case 0: {
				StartupController controller = (StartupController) target;
				Objects.requireNonNull(controller);
				app.events.ManualSignInEvent event = (app.events.ManualSignInEvent) o;
				Service newsPaper = event.getService();
				// A null, disabled or offline service skips the refresh entirely.
				if (newsPaper != null && newsPaper.enabled && !newsPaper.isOffline()) {
					controller.refresh(true);
				}
				break;
			}
			case 1: {
				Catalog controller = (Catalog) target;
				List list = (List) o;
				controller.loading = false;
				// A refresh requested during the load wins: the loaded list is dropped, and
				// neither the preferences nor the bus are touched.
				if (controller.pendingRefresh) {
					controller.refresh();
					break;
				} else {
					controller.items = null;
					SharedPreferences pref = AppContainer.current().getAppState().preferences;
					long time = new Date().getTime();
					// Keys are suffixed with the service id, so service 42 writes
					// CatalogUpdateDate_42 with the current epoch milliseconds and
					// ITEMS_UPDATE_DATE_LANGUAGE_42 with the language key, in one apply.
					SharedPreferences.Editor item = pref.edit().putLong("CatalogUpdateDate_" + controller.service.id, time);
					item.putString("ITEMS_UPDATE_DATE_LANGUAGE_" + controller.service.id, controller.getLanguageKey()).apply();
					EventBus.instance.post(new CatalogItems(controller, list));
					break;
				}
			}
			default: {
				ArticleDetailsView view = (ArticleDetailsView) target;
				Objects.requireNonNull(view);
				ServiceChanged event = (ServiceChanged) o;
				view.service = event.getService();
				// The subtitle is refreshed on every service change; content views and buttons are
				// rebuilt only when needsSignIn() returns true.
				view.showSubtitle(view.article.subtitle);
				if (view.needsSignIn()) {
					view.buildContentViews();
					view.updateButtonVisibility();
				}
				break;
			}
		}
	}
}
