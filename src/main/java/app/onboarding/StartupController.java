/*
 * Drives the onboarding start for an Activity. The constructor registers with ComponentInjector
 * and subscribes to manual sign-in and account events, handled on the main thread. start() either
 * refreshes trial eligibility for a signed-in, non-anonymous service or opens sign-in. Every
 * subscription, both the event listeners and each refresh, goes into one CompositeDisposable,
 * which dispose() clears.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;

import app.ads2.ActiveServiceHolder;
import app.ads2.ComponentInjector;
import app.account4.TrialEligibilityRepository;
import app.di3.CatalogViewModel;
import app.di3.MirovikViewModel;
import app.di4.AppContainer;
import app.events.AccountEvent;
import app.events.ManualSignInEvent;


import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.util.Objects;

import app.progress.ProgressDialog2;
import app.navigation.ActivityUtils;
import androidx.appcompat.view.ContextThemeWrapper;

public final class StartupController implements onboarding.Onboarding {

    public ActivityUtils accountHandler;
    public final Activity activity;
    public MirovikViewModel presenter;

    public CatalogViewModel viewer;
    public TrialEligibilityRepository reader;

    public CompositeDisposable disposables = new CompositeDisposable();

    public StartupController(Activity context) {
        // Fails fast with a NullPointerException when no AppContainer is current, before any
        // registration or subscription happens.
        Objects.requireNonNull(AppContainer.current());
        ComponentInjector.INSTANCE.register(this);

        activity = context;
        accountHandler = AppContainer.current().getBillingClient();
        disposables.add(app.bus.EventBus.instance.listen(ManualSignInEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ManualSignInConsumer(this, 0)));
        disposables.add(app.bus.EventBus.instance.listen(AccountEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorOrResultConsumer(this, 0)));
    }

    /**
     * reader must be non-null when this runs, since nothing in this class assigns it. The lookup
     * and the mapping run on the io scheduler and results come back on the main thread. The active
     * service is passed to TrialEligibilityMapper even when null, unlike in start().
     */
    public final void refresh(boolean openResults) {
        Service service = ActiveServiceHolder.getActiveService();
        disposables.add(
                reader.getEligibility()
                        .flatMap(new TrialEligibilityMapper(this, service))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new ProgressDialog2<>(createThemedContext()))
                        .subscribe(new TrialEligibilityConsumer(this, openResults),
                                new ErrorOrTextConsumer(this, 0)));
    }

    public final StartupController start() {
        Service currentService = ActiveServiceHolder.getActiveService();
        if (currentService != null && !currentService.isAnonymous()) {
            refresh(true);
        } else {
            accountHandler.openSignIn(ActivityUtils.getRouterFragment(activity), null, true);
        }
        // Returns this so the call can be chained right after construction.
        return this;
    }

    public final void dispose() {
        // clear() disposes every subscription, including the constructor's event listeners, but
        // leaves the container usable, so a later refresh() still registers.
        disposables.clear();
    }

    public final Context createThemedContext() {
        // Wraps the activity in Theme_Pressreader for the progress dialog that refresh() shows.
        return new ContextThemeWrapper(activity, R.style.Theme_Pressreader);
    }
}
