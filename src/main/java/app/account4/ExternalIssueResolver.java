package app.account4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceStatusKt;

import app.bus.EventBus;
import app.common.SubscriptionState;
import app.events.UserSubscriptionLoadedEvent;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The user's subscription with a service (plan, status, trial, expiry), as the server reports it,
 * and the user's reference in the publisher's own (external) system.
 */
public final class ExternalIssueResolver {

    /** The XML command that asks the server for the subscription of the service's user. */
    public static final String COMMAND = "get-subscription-status";

    private ExternalIssueResolver() {
    }

    /**
     * Asks the server at once (call it off the main thread); null for no service or when the
     * request fails.
     */
    public static SubscriptionState resolve(Service service) {
        if (service == null) {
            return null;
        }
        try {
            return request(service);
        } catch (Throwable e) {
            Timber.e(e);
            return null;
        }
    }

    /** The subscription, loaded on the io scheduler when subscribed to. */
    public static Single<SubscriptionState> loadSubscriptionState(Service service) {
        return Single.fromCallable(() -> request(service)).subscribeOn(Schedulers.io());
    }

    /** Like {@link #loadSubscriptionState(Service)}, for callers that only need to start it. */
    public static Maybe<SubscriptionState> getSubscriptionStatusAsync(Service service) {
        return loadSubscriptionState(service).toMaybe();
    }

    private static SubscriptionState request(Service service) {
        SubscriptionState state = new SubscriptionState();
        ServerRequest request = new ServerRequest(COMMAND, false);
        SubscriptionParser parser = new SubscriptionParser(state);
        request.responseElement.getChild("subscription").setStartElementListener(attributes -> {
            parser.start(attributes);
            service.freeAccess = "1".equals(attributes.getValue("is-free"));
        });
        request.sendRequestDefault(service, null);
        service.activeSubscription = state.hasActiveSubscription();
        ServiceStatusKt.setStatus(service, state);
        app.di4.AppContainer.current().getAppState().setActiveSubscription(state.hasActiveSubscription());
        EventBus.instance.post(new UserSubscriptionLoadedEvent(service, state));
        return state;
    }

    /** The user's id in the publisher's own system, from the user's library profile. */
    public static class ExternalIssueRef {
        public final String externalId;

        public ExternalIssueRef(String externalId) {
            this.externalId = externalId;
        }
    }

    /** The answer when the profile cannot be loaded: the user has no external id. */
    public static final class ResponseFunction extends ExternalIssueRef {
        public ResponseFunction() {
            super(null);
        }
    }
}
